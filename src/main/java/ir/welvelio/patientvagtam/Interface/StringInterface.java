/*
 * Callback that hands a plain String response to its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

public interface StringInterface {
    void Result(String response);
}
