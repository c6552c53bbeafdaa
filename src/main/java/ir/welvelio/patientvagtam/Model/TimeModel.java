/*
 * Holds one reservable day of an office as plain string fields set one at a time. No value is
 * parsed or checked, so every number stays text and each field is null until its setter runs. Only
 * id and the two reserve bounds have getters here.
 */
package ir.welvelio.patientvagtam.Model;

/**
 * One reservable day of an office; startReserve and endReserve are Unix seconds.
 */
public class TimeModel {
    private String id;
    /**
     * These are seconds, since BookingTest fills the field from LocalDateTime.toEpochSecond.
     * Turning it into a java.util.Date needs Long.parseLong of it times 1000.
     */
    private String startReserve;
    /**
     * Uses the same scale; the test sets it four hours after the start for a 09:00 to 13:00 row.
     */
    private String endReserve;
    private String total;
    private String remaining;
    private String doctorID;
    private String locationId;
    private String locationType;
    private String avgTime;
    private String phone;
    private String turn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartReserve() {
        return startReserve;
    }

    public void setStartReserve(String startReserve) {
        this.startReserve = startReserve;
    }

    public String getEndReserve() {
        return endReserve;
    }

    public void setEndReserve(String endReserve) {
        this.endReserve = endReserve;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setDoctorID(String doctorID) {
        this.doctorID = doctorID;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }
}
