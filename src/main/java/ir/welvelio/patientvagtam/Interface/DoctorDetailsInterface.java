/*
 * Callback that delivers a single DoctorModel through its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.DoctorModel;

public interface DoctorDetailsInterface {
    void Result(DoctorModel result);
}
