/*
 * String holder for one office. online_reserve can be set but has no getter, so only id, address
 * and phone are read back.
 */
package ir.welvelio.patientvagtam.Model;

/**
 * A doctor's office: id, address, phone and its online reserve flag.
 */
public class OfficeModel {
    private String id;
    private String address;
    private String phone;
    private String online_reserve;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOnline_reserve(String online_reserve) {
        this.online_reserve = online_reserve;
    }
}
