/*
 * Loads one doctor's profile by id and splits a single GET response across five callbacks: the
 * doctor, the doctor's specialities, the office with its gallery when there is one, and the list
 * of office times. The callbacks fire in that order as each part is parsed, so a missing key
 * part-way stops the rest and leaves the earlier ones delivered. The office and slider callbacks
 * are skipped unless "has_office" is "1", while the times callback runs on every successful parse.
 * The RelativeLayout passed in is hidden only after all parts are read.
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

import ir.welvelio.patientvagtam.Interface.DoctorDetailsInterface;
import ir.welvelio.patientvagtam.Interface.OfficeInterface;
import ir.welvelio.patientvagtam.Interface.SliderInterface;
import ir.welvelio.patientvagtam.Interface.SpecialityInterface;
import ir.welvelio.patientvagtam.Interface.TimeInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.OfficeModel;
import ir.welvelio.patientvagtam.Model.SliderModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Model.TimeModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailsAPI {
    private Context context;

    public DoctorDetailsAPI(Context context) {
        this.context = context;
    }


    public void getData(final RelativeLayout relativeLayout, String id, final DoctorDetailsInterface doctorDetailsInterface, final SpecialityInterface specialityInterface, final OfficeInterface officeInterface, final SliderInterface sliderInterface, final TimeInterface timeInterface) {

        final List<SpecialityModel> specialityModels = new ArrayList<>();
        final List<SliderModel> sliderModels = new ArrayList<>();
        final List<TimeModel> timeModels = new ArrayList<>();

        // id is appended as is; for id "7" the request goes to doctorDetailsURL + "7".
        String url = URLs.doctorDetailsURL + id;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Doctor fields come from the nested "doctor" object, but "has_office" is read
                    // from the top level of the response.
                    JSONObject doctor = response.getJSONObject("doctor");
                    DoctorModel doctorModel = new DoctorModel();
                    doctorModel.setId(doctor.getString("id"));
                    doctorModel.setName(doctor.getString("name"));
                    doctorModel.setAvatar(doctor.getString("avatar"));
                    doctorModel.setCode(doctor.getString("code"));
                    doctorModel.setText(doctor.getString("text"));

                    // Kept as text; getString turns a numeric 1 into "1", which the office check
                    // below compares against.
                    doctorModel.setHasOffice(response.getString("has_office"));

                    doctorDetailsInterface.Result(doctorModel);


                    // Every entry of "speciality" is kept, in response order, and the list is
                    // handed over whole.
                    JSONArray speciality = doctor.getJSONArray("speciality");
                    for (int i = 0; i < speciality.length(); i++) {
                        SpecialityModel specialityModel = new SpecialityModel();
                        JSONObject jsonObject = speciality.getJSONObject(i);
                        specialityModel.setId(jsonObject.getString("id"));
                        specialityModel.setName(jsonObject.getString("name"));

                        specialityModels.add(specialityModel);
                    }

                    specialityInterface.Result(specialityModels);

                    // Only the exact string "1" counts as having an office; any other value, such
                    // as "0" or "true", skips the office block and both of its callbacks.
                    if (response.getString("has_office").equals("1")) {
                        // With has_office "1", a missing "office" object or any of its keys throws
                        // here, and the office times are then never read.
                        JSONObject office = response.getJSONObject("office");
                        OfficeModel officeModel = new OfficeModel();
                        officeModel.setId(office.getString("id"));
                        officeModel.setAddress(office.getString("address"));
                        officeModel.setPhone(office.getString("phone"));
                        officeModel.setOnline_reserve(office.getString("online_reserve"));

                        JSONArray gallery = office.getJSONArray("gallery");
                        for (int i = 0; i < gallery.length(); i++) {
                            if (gallery.length() > 0) {
                                SliderModel sliderModel = new SliderModel();
                                sliderModel.setImage(gallery.getString(i));

                                sliderModels.add(sliderModel);
                            }
                        }
                        // The office is delivered before its gallery list, and both are skipped
                        // together when the doctor has no office.
                        officeInterface.Result(officeModel);
                        sliderInterface.Result(sliderModels);

                    }
                    // Read whatever has_office is, so the response must carry "office_times" even
                    // for a doctor without an office.
                    JSONArray office_times = response.getJSONArray("office_times");
                    // Each entry becomes one TimeModel with eleven fields; a single missing key
                    // discards the whole list.
                    for (int i = 0; i < office_times.length(); i++) {
                        JSONObject jsonObject = office_times.getJSONObject(i);
                        TimeModel timeModel = new TimeModel();
                        timeModel.setId(jsonObject.getString("id"));
                        timeModel.setStartReserve(jsonObject.getString("start_reserve"));
                        timeModel.setEndReserve(jsonObject.getString("end_reserve"));
                        timeModel.setTotal(jsonObject.getString("total"));
                        timeModel.setRemaining(jsonObject.getString("remaining"));
                        timeModel.setDoctorID(jsonObject.getString("doctor_id"));
                        timeModel.setLocationId(jsonObject.getString("location_id"));
                        timeModel.setLocationType(jsonObject.getString("location_type"));
                        timeModel.setAvgTime(jsonObject.getString("avg_time"));
                        timeModel.setPhone(jsonObject.getString("phone"));
                        timeModel.setTurn(jsonObject.getString("turn"));

                        timeModels.add(timeModel);
                    }
                    timeInterface.Result(timeModels);


                    // On any JSONException the layout stays visible and only a toast with the
                    // exception text appears.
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
