/*
 * Runs a GET on a URL built by the caller and turns the "items" array under "result" into doctor
 * and speciality lists, delivered together through MainDoctorInterface.Result. Unlike the other
 * search calls, the URL arrives whole from the caller, and each item's picture is read from "img"
 * rather than "avatar". Any parse error or network failure shows the exception text in a toast and
 * skips the callback.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.MainDoctorInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClicnicSearchAPI {
    /**
     * Same tag text as DoctorSearchAPI, so log lines from both classes appear under one tag.
     */
    private static final String TAG = "DoctorSearchAPI";
    private Context context;

    public ClicnicSearchAPI(Context context) {
        this.context = context;
    }


    public void getData(String url,final MainDoctorInterface mainDoctorInterface){
        // One speciality per item, so the two lists line up by index.
        final List<DoctorModel> doctorModels = new ArrayList<>();
        final List<SpecialityModel> specialityModels = new ArrayList<>();

        // Logs the full request URL at error level on every call, so its query parameters show up
        // in the log.
        Log.e(TAG, "getData: "+url);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without "result" or "items", or an item missing any key read
                    // below, throws and discards every item already parsed, since the lists are
                    // only handed over after the loop.
                    JSONObject result = response.getJSONObject("result");
                    JSONArray items = result.getJSONArray("items");

                    for (int i = 0; i <items.length() ; i++) {
                        DoctorModel doctorModel = new DoctorModel();
                        JSONObject jsonObject = items.getJSONObject(i);
                        doctorModel.setAvatar(jsonObject.getString("img"));
                        doctorModel.setId(jsonObject.getString("id"));
                        doctorModel.setName(jsonObject.getString("name"));
                        // Read before the item is added, so an item lacking "specilaitys" aborts
                        // the parse rather than adding a doctor without a speciality.
                        JSONArray specilaitys = jsonObject.getJSONArray("specilaitys");

                        // Only the first speciality of each item is kept, an empty one when it has
                        // none, so that specialityModels lines up with doctorModels.
                        specialityModels.add(SpecialityModel.first(specilaitys));

                        doctorModels.add(doctorModel);
                    }

                    mainDoctorInterface.Result(doctorModels,specialityModels);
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
