/*
 * POSTs only the mobile number to URLs.resendCodeURL and reports the reply as a CodeModel. Unlike
 * the other POST calls here, it takes no view, so no button label is restored. Failures only raise
 * a toast.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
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
 * Asks for a new SMS code for the hour held by mobile, and reports the code/error pair.
 */
public class SendAgainAPI {

    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public SendAgainAPI(Context context) {
        this.context = context;
    }

    /**
     * Both "code" and "error" must be in the reply; if either is missing, the callback is skipped.
     */
    public void sendData(String mobile, CodeInterface codeInterface) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.resendCodeURL, response -> {
            try {
                // The reply arrives as raw text and is parsed here, so a non-JSON body throws into
                // the catch below.
                JSONObject jsonObject = new JSONObject(response);
                CodeModel codeModel = new CodeModel();
                codeModel.setCode(jsonObject.getString("code"));
                codeModel.setError(jsonObject.getString("error"));

                codeInterface.Result(codeModel);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }

        }, error -> Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // mobile is captured from the parameter and sent form-encoded when Volley builds
                // the body.
                map.put("mobile", mobile);
                return map;
            }
        };

        // A new VolleyRequest is built from the stored context for each request.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(stringRequest);
    }
}
