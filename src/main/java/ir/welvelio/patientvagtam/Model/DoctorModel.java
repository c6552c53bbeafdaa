/*
 * Plain string holder that the API parsers fill through setters. Every field starts null, and only
 * the setters a parser calls are filled. For example, HomeAPI's clinics and LaboratorySearchAPI's
 * items set just id, name and avatar, so their other fields stay null.
 */
package ir.welvelio.patientvagtam.Model;

/**
 * A doctor, or a clinic, hospital, laboratory or pharmacy shown in the same lists; avatar is a
 * path under URLs.imageURL.
 */
public class DoctorModel {
    private String id;
    private String name;
    private String avatar;
    private String code;
    private String text;
    private String hasOffice;
    /**
     * HomeAPI fills this with optString, which gives an empty string for doctors missing the key;
     * entries whose parser never sets it keep null.
     */
    private String onlineReserveCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHasOffice() {
        return hasOffice;
    }

    public void setHasOffice(String hasOffice) {
        this.hasOffice = hasOffice;
    }

    public String getOnlineReserveCount() {
        return onlineReserveCount;
    }

    public void setOnlineReserveCount(String onlineReserveCount) {
        this.onlineReserveCount = onlineReserveCount;
    }
}
