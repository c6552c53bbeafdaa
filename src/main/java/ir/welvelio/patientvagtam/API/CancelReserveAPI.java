/*
 * Asks the server to cancel a reservation identified by a code, sent as a form field in a POST,
 * and reports the server's "code" and "error" fields through CodeInterface.Result. The passed
 * TextView serves as a busy indicator. On a parsed reply, a malformed reply or a network failure
 * alike, its text is reset to the same fixed label, so the caller can change it while the request
 * runs.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.welvelio.patientvagtam.Interface.CodeInterface;
import ir.welvelio.patientvagtam.Model.CodeModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelReserveAPI {
    private Context context;



    public CancelReserveAPI(Context context) {
        this.context = context;
    }




    public void getData(final TextView textView,final String code, final CodeInterface codeInterface) {

        // StringRequest is used because the body must be form-encoded; the reply is parsed by hand
        // in the listener.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.cancelReserveURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);

                            CodeModel data = new CodeModel();
                            data.setCode(jsonObject.getString("code"));
                            data.setError(jsonObject.getString("error"));

                            // The label is reset only after the callback returns, so the callback
                            // still sees the view in its in-progress state.
                            codeInterface.Result(data);

                            textView.setText("لغو کن");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            textView.setText("لغو کن");

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                textView.setText("لغو کن");

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs form-encoded as the POST body, here just the single
                // "code" field.
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                return map;
            }
        };
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(stringRequest);
    }
}
