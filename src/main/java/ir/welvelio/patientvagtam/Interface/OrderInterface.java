/*
 * Callback that delivers a single OrderModel through its Result method.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.OrderModel;

public interface OrderInterface {
    void Result(OrderModel result);
}
