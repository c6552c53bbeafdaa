/*
 * Callback whose Result receives a list of ReservationTimeModel items.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.ReservationTimeModel;

import java.util.List;

public interface ReservationTimeInterface {
    void Result(List<ReservationTimeModel> modelList);
}
