/*
 * GETs the hours of one day and turns each entry of "clocks" into a ReservationTimeModel holding
 * id, time and the free flag. The whole array is parsed before the single callback. A missing key
 * anywhere shows a toast and delivers nothing, and so does a network error.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.ReservationTimeInterface;
import ir.welvelio.patientvagtam.Model.ReservationTimeModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the hours of one reservable day from URLs.timesURL + timeId.
 */
public class ReservationTimeAPI {
    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public ReservationTimeAPI(Context context) {
        this.context = context;
    }

    /**
     * timeId is appended to the base address as is. The list is created per call and captured by
     * the listener.
     */
    public void getData(String timeId, final ReservationTimeInterface reservationTimeInterface) {
        final List<ReservationTimeModel> reservationTimeModels = new ArrayList<>();

        String url = URLs.timesURL + timeId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "time" is "HH:mm" and "free" is "1" while nobody holds the hour.
                    JSONArray clocks = response.getJSONArray("clocks");
                    // Entries keep the server's order; the hours are not sorted here.
                    for (int i = 0; i < clocks.length(); i++) {
                        JSONObject jsonObject = clocks.getJSONObject(i);
                        ReservationTimeModel reservationTimeModel = new ReservationTimeModel();
                        // id, time and free are all required. For example, one clock lacking
                        // "free" makes the whole day fail with a toast.
                        reservationTimeModel.setId(jsonObject.getString("id"));
                        reservationTimeModel.setTime(jsonObject.getString("time"));
                        // free is stored as the raw string, and nothing here compares it to "1".
                        reservationTimeModel.setFree(jsonObject.getString("free"));

                        reservationTimeModels.add(reservationTimeModel);
                    }
                    // An empty "clocks" array still calls back, with an empty list.
                    reservationTimeInterface.Result(reservationTimeModels);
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
