/*
 * POSTs the SMS code alone as a form field and builds an OrderModel from the reply. code and error
 * are read on every reply, while the order fields are read only on success. For any other code,
 * the callback receives a model whose order fields are never set here. The send TextView is
 * relabelled on every path.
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

/**
 * Posts the SMS code that confirms a held hour. The answer has the shape of track_order: the
 * confirmed order, whose order_id is the tracking code.
 */
public class SmsCodeAPI {

    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public SmsCodeAPI(Context context) {
        this.context = context;
    }

    /**
     * sendTv gets its button label back on every outcome.
     */
    public void sendData(TextView sendTv, String code, OrderInterface orderInterface) {
        // The single label restored on the success, parse-failure and network-error paths.
        final String label = "تایید";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.smsCodeURL, response -> {
            try {
                // StringRequest hands over raw text, so malformed JSON falls into the catch below.
                JSONObject jsonObject = new JSONObject(response);
                OrderModel orderModel = new OrderModel();
                // Both keys are required on every reply, including failures; a reply missing
                // "error" ends in a toast.
                orderModel.setCode(jsonObject.getString("code"));
                orderModel.setError(jsonObject.getString("error"));
                // As in TrackOrderAPI, the order is read only when code is "1".
                if (jsonObject.getString("code").equals("1")) {
                    // All seven order keys are required on success. For example, a code "1" reply
                    // without "patient" shows a toast and delivers no order.
                    orderModel.setOrderId(jsonObject.getString("order_id"));
                    orderModel.setDoctorName(jsonObject.getString("doctor_name"));
                    orderModel.setCall(jsonObject.getString("call"));
                    orderModel.setTime(jsonObject.getString("time"));
                    orderModel.setAddress(jsonObject.getString("address"));
                    orderModel.setPhone(jsonObject.getString("phone"));
                    orderModel.setPatient(jsonObject.getString("patient"));
                }

                // The callback runs before the label reset, so the TextView still holds its
                // waiting text when the callback runs.
                orderInterface.Result(orderModel);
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
                // Only the code is sent; no mobile or time id goes with it.
                map.put("code", code);
                return map;
            }
        };

        // A new VolleyRequest is built from the stored context for each request.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(stringRequest);
    }
}
