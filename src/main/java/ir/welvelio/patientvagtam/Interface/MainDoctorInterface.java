/*
 * Callback whose Result receives two lists at once, DoctorModel items first and then
 * SpecialityModel items.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;

import java.util.List;

public interface MainDoctorInterface {
    void Result(List<DoctorModel> doctorModelList, List<SpecialityModel>specialityModels);
}
