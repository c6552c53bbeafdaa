/*
 * Callback that delivers a single ClinicModel through its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.ClinicModel;

public interface ClinicInterface {
    void Result(ClinicModel result);
}
