/*
 * Fetches the first page of doctors matching a speciality id, a phone value and optionally a
 * gender, and passes them to MainDoctorInterface.Result. Unlike the search calls, every speciality
 * of every doctor is appended to one flat list, so its length is the sum of the doctors'
 * speciality counts rather than the number of doctors. The RelativeLayout passed in is hidden
 * after a successful parse and stays visible on any failure, which only shows a toast.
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

import ir.welvelio.patientvagtam.Interface.MainDoctorInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterAPI {
    private Context context;

    public FilterAPI(Context context) {
        this.context = context;
    }


    public void getData(final RelativeLayout relativeLayout,String id,String phone,String gender, final MainDoctorInterface mainDoctorInterface){
        final List<DoctorModel> doctorModels = new ArrayList<>();
        final List<SpecialityModel> specialityModels = new ArrayList<>();


        String url;
        // gender must not be null, since equals is called on it. "0" leaves the gender parameter
        // out, and any other value is sent as is; for id "5", phone "p" and gender "2" the URL is
        // doctorListURL + "1&take=30&speciality_id=5&gender=2&phone=p".
        if (gender.equals("0")){
            // Always page 1 with take=30; unlike DoctorSearchAPI no text query is sent, and id and
            // phone are appended without encoding.
            url = URLs.doctorListURL + 1
                    + "&take=30&speciality_id=" + id + "&phone=" +
                    phone;

        }else {
            url = URLs.doctorListURL + 1
                    + "&take=30&speciality_id=" + id + "&gender=" + gender+ "&phone=" +
                    phone;


        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = response.getJSONObject("result");
                    JSONArray items = result.getJSONArray("items");

                    for (int i = 0; i <items.length() ; i++) {
                        DoctorModel doctorModel = new DoctorModel();
                        JSONObject jsonObject = items.getJSONObject(i);
                        doctorModel.setAvatar(jsonObject.getString("avatar"));
                        doctorModel.setId(jsonObject.getString("id"));
                        doctorModel.setName(jsonObject.getString("name"));
                        JSONArray specilaitys = jsonObject.getJSONArray("specilaitys");
                        // Two doctors with two and one specialities give a doctor list of 2 and a
                        // speciality list of 3, in doctor order.
                        for (int j = 0; j <specilaitys.length() ; j++) {
                            SpecialityModel specialityModel = new SpecialityModel();
                            JSONObject jsonObject1 = specilaitys.getJSONObject(j);
                            specialityModel.setId(jsonObject1.getString("id"));
                            specialityModel.setName(jsonObject1.getString("name"));
                            specialityModels.add(specialityModel);

                        }

                        doctorModels.add(doctorModel);
                    }

                    mainDoctorInterface.Result(doctorModels,specialityModels);
                    // Hidden only after the callback returns, and only on a complete parse.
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
