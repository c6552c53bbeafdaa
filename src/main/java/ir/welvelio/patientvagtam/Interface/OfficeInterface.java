/*
 * Callback that delivers a single OfficeModel through its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.OfficeModel;

public interface OfficeInterface {
    public void Result(OfficeModel result);
}
