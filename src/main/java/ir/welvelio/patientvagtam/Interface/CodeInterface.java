/*
 * Callback that delivers a single CodeModel through its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.CodeModel;

public interface CodeInterface {
    void Result(CodeModel result);
}
