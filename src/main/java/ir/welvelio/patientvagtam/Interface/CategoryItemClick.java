/*
 * Callback that reports a selected category, as an int, to Result.
 */
package ir.welvelio.patientvagtam.Interface;

public interface CategoryItemClick {
    void Result(int selectedCategory);
}
