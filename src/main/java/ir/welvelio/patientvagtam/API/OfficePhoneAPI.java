/*
 * POSTs a mobile number as a form field and hands back the office phone read from the JSON reply.
 * StringRequest delivers raw text, so the body is parsed here, and malformed text ends in the
 * JSONException branch. Every path restores the TextView's label: a phone, a refusal, a parse
 * failure or a network error. Any text the caller placed there while waiting is therefore
 * replaced.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import ir.welvelio.patientvagtam.Interface.StringInterface;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the office phone of the doctor with the given mobile from URLs.officePhoneURL.
 */
public class OfficePhoneAPI {

    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public OfficePhoneAPI(Context context) {
        this.context = context;
    }

    /**
     * textView gets its button label back on every outcome.
     */
    public void getData(String mobile, TextView textView, StringInterface stringInterface) {
        // The single label written back on all three paths, so changing it here changes them
        // together.
        final String label = "تماس";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.officePhoneURL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A refusal comes as {"code":"0","error"}, with no phone: its error is shown.
                if (jsonObject.has("phone")) {
                    stringInterface.Result(jsonObject.getString("phone"));
                } else {
                    // getString throws if a refusal lacks "error" as well; the catch then shows
                    // the exception text instead.
                    Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                }
                // The label is reset after the callback, so the callback sees the TextView still
                // holding the caller's waiting text.
                textView.setText(label);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                textView.setText(label);
            }

        }, error -> {
            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            textView.setText(label);
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Volley reads getParams when it builds the body and sends these pairs
                // form-encoded; mobile is captured from the method's parameter.
                map.put("mobile", mobile);
                return map;
            }
        };

        // The request is queued through a new VolleyRequest built from the stored context.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(stringRequest);
    }
}
