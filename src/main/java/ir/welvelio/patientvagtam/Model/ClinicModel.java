package ir.welvelio.patientvagtam.Model;

/**
 * The header of one clinic or hospital: name, address, phone and whether it reserves online.
 */
public class ClinicModel {
    private String name;
    private String address;
    private String phone;
    private String onlineReserve;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setOnlineReserve(String onlineReserve) {
        this.onlineReserve = onlineReserve;
    }
}
