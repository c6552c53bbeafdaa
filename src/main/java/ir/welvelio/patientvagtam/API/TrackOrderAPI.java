/*
 * Looks up an order by a code the user entered. getData posts the code as a form field to
 * URLs.trackOrderURL, builds an OrderModel from the JSON reply and hands it to the caller's
 * OrderInterface. On a parse failure or a network error, a toast shows the message and no model is
 * delivered. In all three outcomes the passed TextView gets the same fixed label back, so the
 * caller can change it while the request runs.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import ir.welvelio.patientvagtam.Interface.OrderInterface;
import ir.welvelio.patientvagtam.Model.OrderModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackOrderAPI {

    /**
     * Used for the toasts and for building the request queue wrapper.
     */
    private Context context;

    public TrackOrderAPI(Context context) {
        this.context = context;
    }

    public void getData(TextView followBtn,String code, OrderInterface orderInterface) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.trackOrderURL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                OrderModel orderModel = new OrderModel();
                // code and error are copied on every parsed reply, and a missing key throws before
                // the callback runs.
                orderModel.setCode(jsonObject.getString("code"));
                orderModel.setError(jsonObject.getString("error"));
                // Only code "1" fills the order details, so for any other code the receiver gets a
                // model whose detail fields were never set and must check getCode first; if code
                // is "1" but any detail key is absent, getString throws and Result is not called.
                if (jsonObject.getString("code").equals("1")) {
                    orderModel.setOrderId(jsonObject.getString("order_id"));
                    orderModel.setDoctorName(jsonObject.getString("doctor_name"));
                    orderModel.setCall(jsonObject.getString("call"));
                    orderModel.setTime(jsonObject.getString("time"));
                    orderModel.setAddress(jsonObject.getString("address"));
                    orderModel.setPhone(jsonObject.getString("phone"));
                    orderModel.setPatient(jsonObject.getString("patient"));
                }

                orderInterface.Result(orderModel);
                followBtn.setText("بررسی کن");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                followBtn.setText("بررسی کن");
            }

        }, error -> {
            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            followBtn.setText("بررسی کن");
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("code",code);
                return map;
            }
        };

        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(stringRequest);
    }
}
