/*
 * Callback whose Result receives a list of DoctorModel items.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.DoctorModel;

import java.util.List;

public interface DoctorInterface {
    void Result(List<DoctorModel> result);

}
