/*
 * Callback whose Result receives a list of TimeModel items, the element type that TimesAdapter
 * displays.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.TimeModel;

import java.util.List;

public interface TimeInterface {
    void Result(List<TimeModel> modelList);
}
