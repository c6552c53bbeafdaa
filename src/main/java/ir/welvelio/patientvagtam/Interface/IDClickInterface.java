/*
 * Callback that passes an id, as a String, to Result.
 */
package ir.welvelio.patientvagtam.Interface;

public interface IDClickInterface {
    void Result(String id);
}
