/*
 * Runs a GET on a URL built by the caller and turns the "items" array inside "result" into
 * DoctorModel entries holding id, name and picture. The listener parses the whole array before
 * calling back once. A missing key in the wrapper or in any item raises a JSONException, which is
 * shown as a toast, and the callback is skipped. A network error likewise ends in a toast only.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.LaboratoryInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches laboratories or pharmacies: the caller supplies the whole list URL. Items have no
 * specialities, and the picture is read from "img".
 */
public class LaboratorySearchAPI {
    /**
     * Used for the error toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public LaboratorySearchAPI(Context context) {
        this.context = context;
    }

    /**
     * url is used exactly as given, with no base address prepended. The list is created per call
     * and captured by the listener, so each request fills its own list.
     */
    public void getData(String url, final LaboratoryInterface laboratoryInterface) {
        final List<DoctorModel> doctorModels = new ArrayList<>();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both "result" and "items" are required; if either is missing, the method
                    // throws before any item is read.
                    JSONObject result = response.getJSONObject("result");
                    JSONArray items = result.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        DoctorModel doctorModel = new DoctorModel();
                        JSONObject jsonObject = items.getJSONObject(i);
                        // All three keys are required. For example, if the second of five items
                        // has no "img", none of the five are delivered.
                        doctorModel.setAvatar(jsonObject.getString("img"));
                        doctorModel.setId(jsonObject.getString("id"));
                        doctorModel.setName(jsonObject.getString("name"));

                        doctorModels.add(doctorModel);
                    }

                    // Called with an empty list when nothing matched.
                    laboratoryInterface.Result(doctorModels);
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
        // A new VolleyRequest is created for every search from the stored context.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }
}
