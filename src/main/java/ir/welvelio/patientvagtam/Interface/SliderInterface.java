/*
 * Callback whose Result receives a list of SliderModel items.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.SliderModel;

import java.util.List;

public interface SliderInterface {
    void Result(List<SliderModel> modelList);
}
