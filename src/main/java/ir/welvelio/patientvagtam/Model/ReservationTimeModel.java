package ir.welvelio.patientvagtam.Model;

/**
 * One hour of a reservable day; time is "HH:mm" and free is "1" while nobody holds it.
 */
public class ReservationTimeModel {
    private String id;
    private String time;
    private String free;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }
}
