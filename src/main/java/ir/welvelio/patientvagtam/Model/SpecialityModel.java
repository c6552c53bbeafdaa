package ir.welvelio.patientvagtam.Model;

/**
 * A medical speciality: its id and name.
 */
public class SpecialityModel {
    private String id;
    private String name;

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
}
