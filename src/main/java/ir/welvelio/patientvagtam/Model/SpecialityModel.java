package ir.welvelio.patientvagtam.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A medical speciality: its id and name.
 */
public class SpecialityModel {
    private String id;
    private String name;

    /**
     * The first speciality of a "specilaitys" array, or an empty one (id and name "") when the
     * array is empty or missing, so that a list of them lines up one-to-one with its items.
     */
    public static SpecialityModel first(JSONArray specilaitys) throws JSONException {
        SpecialityModel specialityModel = new SpecialityModel();
        if (specilaitys != null && specilaitys.length() > 0) {
            JSONObject jsonObject = specilaitys.getJSONObject(0);
            specialityModel.setId(jsonObject.getString("id"));
            specialityModel.setName(jsonObject.getString("name"));
        } else {
            specialityModel.setId("");
            specialityModel.setName("");
        }
        return specialityModel;
    }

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
