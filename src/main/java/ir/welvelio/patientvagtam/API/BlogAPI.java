/*
 * Loads blog posts from a fixed endpoint and hands them to a caller-supplied callback. getData
 * queues a GET request and returns at once, and the parsed list arrives later through
 * BlogInterface.Result. Each element of the "data" array under "items" becomes one BlogModel, kept
 * in response order. The callback runs once for a response that parses fully; on a network or
 * parse failure only a fixed toast is shown and the callback is never called.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.BlogInterface;
import ir.welvelio.patientvagtam.Model.BlogModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogAPI {
    /**
     * Used only to show the toasts and to build the request queue wrapper.
     */
    private Context context;
    public BlogAPI(Context context) {
        this.context = context;
    }

    public void getData(final BlogInterface blogInterface){
        // Created on each call and captured by the listener, so two calls never share a list.
        final List<BlogModel> blogModels = new ArrayList<>();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URLs.blogURL, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing key or wrong type in any element aborts the whole parse, so the
                // callback gets either every item or nothing.
                try {
                    JSONObject items = response.getJSONObject("items");
                    JSONArray data = items.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        BlogModel listItems = new BlogModel();
                        JSONObject jsonObject = data.getJSONObject(i);
                        // getString also returns numeric values as text, so id and priority reach
                        // the model as strings.
                        listItems.setId(jsonObject.getString("id"));
                        listItems.setTitle(jsonObject.getString("title"));
                        listItems.setText(jsonObject.getString("text"));
                        listItems.setImage(jsonObject.getString("image"));
                        listItems.setPriority(jsonObject.getString("priority"));
                        listItems.setUrl(jsonObject.getString("url"));

                        blogModels.add(listItems);
                    }

                    blogInterface.Result(blogModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "خطا در دریافت اطلاعات", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();

            }
        });
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }
}
