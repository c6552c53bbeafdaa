/*
 * Loads one clinic by id and feeds three callbacks from a single GET response: ClinicInterface
 * gets the clinic's name, address, phone and online-reserve flag, SliderInterface gets its gallery
 * images, and MainDoctorInterface gets its doctors and their specialities. The callbacks fire in
 * that order as parsing proceeds, so an error part-way through leaves the earlier callbacks
 * delivered and the later ones never called. The RelativeLayout passed in is hidden only when the
 * whole response parses.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.ClinicInterface;
import ir.welvelio.patientvagtam.Interface.MainDoctorInterface;
import ir.welvelio.patientvagtam.Interface.SliderInterface;
import ir.welvelio.patientvagtam.Model.ClinicModel;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SliderModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicDetailsAPI {
    private Context context;

    public ClinicDetailsAPI(Context context) {
        this.context = context;
    }


    public void getData(final RelativeLayout relativeLayout, String id, final ClinicInterface clinicInterface, final SliderInterface sliderInterface, final MainDoctorInterface mainDoctorInterface) {

        // id is appended as is, with no encoding; for id "12" the request goes to clinicDetailsURL
        // + "12".
        String url = URLs.clinicDetailsURL + id;

        // All three lists are fresh on each call and captured by the listener.
        final List<SliderModel> sliderModels = new ArrayList<>();
        final List<DoctorModel> doctorModels = new ArrayList<>();
        final List<SpecialityModel> specialityModels = new ArrayList<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Clinic fields and the gallery live under "location"; the doctors sit at the
                    // top level of the response.
                    JSONObject location = response.getJSONObject("location");

                    ClinicModel clinicModel = new ClinicModel();
                    clinicModel.setName(location.getString("name"));
                    clinicModel.setAddress(location.getString("address"));
                    clinicModel.setPhone(location.getString("phone"));
                    clinicModel.setOnlineReserve(location.getString("online_reserve"));

                    // Delivered before the gallery and doctors are read, so the clinic header can
                    // show even if a later key is missing.
                    clinicInterface.Result(clinicModel);

                    JSONArray gallery = location.getJSONArray("gallery");
                    for (int i = 0; i < gallery.length(); i++) {
                        if (gallery.length() > 0) {
                            SliderModel sliderModel = new SliderModel();
                            sliderModel.setImage(gallery.getString(i));

                            sliderModels.add(sliderModel);
                        }
                        sliderInterface.Result(sliderModels);
                    }

                    // A missing "doctors" array throws here, after the clinic and gallery have
                    // already been delivered.
                    JSONArray doctors = response.getJSONArray("doctors");
                    for (int i = 0; i < doctors.length(); i++) {
                        DoctorModel doctorModel = new DoctorModel();
                        JSONObject jsonObject = doctors.getJSONObject(i);
                        doctorModel.setAvatar(jsonObject.getString("avatar"));
                        doctorModel.setId(jsonObject.getString("id"));
                        doctorModel.setName(jsonObject.getString("name"));

                        JSONArray specilaitys = jsonObject.getJSONArray("specilaitys");

                        // Only the first speciality of each doctor is read, so specialityModels
                        // lines up one-to-one with doctorModels by index. A doctor with an empty
                        // "specilaitys" array gets an empty one.
                        specialityModels.add(SpecialityModel.first(specilaitys));

                        doctorModels.add(doctorModel);
                    }
                    // Both lists hold one entry per doctor, in response order.
                    mainDoctorInterface.Result(doctorModels,specialityModels);

                    // Reached only when every key above was present; on any error the layout stays
                    // visible and a toast shows the exception.
                    relativeLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }
}
