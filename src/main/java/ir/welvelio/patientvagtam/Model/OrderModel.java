/*
 * Holds one reservation order as plain string fields that a caller fills through the setters and
 * reads back through the getters. Nothing is parsed or checked, so ids, times and phone numbers
 * stay the text they were given, and each field is null until its setter runs.
 */
package ir.welvelio.patientvagtam.Model;

/**
 * A reservation order as track_order and smscode answer it. Only code and error are set when
 * code is not "1".
 */
public class OrderModel {
    /**
     * This is a String, so testing for the success value needs "1".equals(code) or
     * code.equals("1"). The first form also copes with an order whose code was never set.
     */
    private String code;
    private String error;
    private String orderId;
    private String doctorName;
    private String call;
    private String time;
    private String address;
    private String phone;
    private String patient;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }
}
