/*
 * Callback whose Result receives a list of SpecialityModel items.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.SpecialityModel;

import java.util.List;

public interface SpecialityInterface {
    public void Result(List<SpecialityModel> modelList);
}
