/*
 * Callback that delivers a single PharmacyModel through its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.PharmacyModel;

public interface PharmacyInterface {
    void Result(PharmacyModel result);
}
