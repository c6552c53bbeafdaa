/*
 * GETs the reservable days of one office and maps each entry of "times" to a TimeModel with eleven
 * string fields. The whole array is parsed before the single callback. One entry lacking any of
 * the eleven keys discards every entry and shows the exception as a toast. A network error also
 * ends in a toast only.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.TimeInterface;
import ir.welvelio.patientvagtam.Model.TimeModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the reservable days of one doctor's office from URLs.timeURL + doctorId + "/" + officeId.
 */
public class TimeAPI {
    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public TimeAPI(Context context) {
        this.context = context;
    }

    public void getData(String doctorID, String officeID, final TimeInterface timeInterface) {
        // Created per call and captured by the listener, so each request delivers its own list.
        final List<TimeModel> timeModels = new ArrayList<>();

        // For example, doctorID "7" and officeID "3" give URLs.timeURL followed by "7/3".
        String url = URLs.timeURL + doctorID + "/" + officeID;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each entry has the same fields as DoctorDetailsAPI's "office_times".
                    JSONArray times = response.getJSONArray("times");
                    // Entries keep the server's order; nothing is sorted or filtered here.
                    for (int i = 0; i < times.length(); i++) {
                        JSONObject jsonObject = times.getJSONObject(i);
                        TimeModel timeModel = new TimeModel();
                        // getString throws on any missing key, which ends the loop and skips the
                        // callback.
                        timeModel.setId(jsonObject.getString("id"));
                        timeModel.setStartReserve(jsonObject.getString("start_reserve"));
                        timeModel.setEndReserve(jsonObject.getString("end_reserve"));
                        timeModel.setTotal(jsonObject.getString("total"));
                        // total and remaining are stored as strings with no arithmetic, so
                        // remaining is never checked against total.
                        timeModel.setRemaining(jsonObject.getString("remaining"));
                        timeModel.setDoctorID(jsonObject.getString("doctor_id"));
                        timeModel.setLocationId(jsonObject.getString("location_id"));
                        timeModel.setLocationType(jsonObject.getString("location_type"));
                        timeModel.setAvgTime(jsonObject.getString("avg_time"));
                        timeModel.setPhone(jsonObject.getString("phone"));
                        timeModel.setTurn(jsonObject.getString("turn"));

                        timeModels.add(timeModel);
                    }
                    // Called even when there are no days, with an empty list.
                    timeInterface.Result(timeModels);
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
        // A new VolleyRequest is built from the stored context for each load.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }
}
