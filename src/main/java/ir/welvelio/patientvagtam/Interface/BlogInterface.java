/*
 * Callback whose Result receives a list of BlogModel items.
 */
package ir.welvelio.patientvagtam.Interface;

import ir.welvelio.patientvagtam.Model.BlogModel;

import java.util.List;

public interface BlogInterface {
    void Result(List<BlogModel> result);
}
