/*
 * POSTs name, mobile and the two ids as form fields and returns the server's code/error pair as a
 * CodeModel. The reply is parsed from raw text, and both keys must be present; otherwise the
 * JSONException branch shows a toast and the callback is skipped. Whatever the outcome, the send
 * TextView gets its label back. What a given code means is decided by the callback, not here.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import ir.welvelio.patientvagtam.Interface.CodeInterface;
import ir.welvelio.patientvagtam.Model.CodeModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to hold one hour for a patient. On code "1" the hour is held for that mobile
 * and an SMS code is sent to it.
 */
public class ReserveRequestAPI {

    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public ReserveRequestAPI(Context context) {
        this.context = context;
    }

    /**
     * timeId is the day's id and referId the hour's id. sendTv gets its button label
     * back on every outcome.
     */
    public void sendData(TextView sendTv, String name, String mobile, String timeId, String referId,
                         CodeInterface codeInterface) {
        // The single label restored on the success, parse-failure and network-error paths.
        final String label = "ثبت نوبت";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.reserveRequestURL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                CodeModel codeModel = new CodeModel();
                // "error" is read with getString even when code is "1", so a success reply without
                // an "error" key still lands in the catch.
                codeModel.setCode(jsonObject.getString("code"));
                codeModel.setError(jsonObject.getString("error"));

                // The callback runs before the label is reset, so it sees the TextView still in
                // its waiting state.
                codeInterface.Result(codeModel);
                sendTv.setText(label);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                sendTv.setText(label);
            }

        }, error -> {
            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            sendTv.setText(label);
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The server names differ from the parameters: timeId is sent as time_id and
                // referId as refer_id.
                map.put("name", name);
                map.put("mobile", mobile);
                map.put("time_id", timeId);
                map.put("refer_id", referId);
                return map;
            }
        };

        // A new VolleyRequest is built from the stored context for each request.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(stringRequest);
    }
}
