/*
 * Fetches one laboratory or pharmacy and splits its "location" object into a PharmacyModel and a
 * list of gallery slides. Two callbacks fire in order: the page first, then the gallery. The
 * loading layout disappears only after both have run. A missing key stops parsing at that point.
 * If only "gallery" is missing, the page callback has already run, while the slider callback is
 * skipped and the layout stays visible.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.PharmacyInterface;
import ir.welvelio.patientvagtam.Interface.SliderInterface;
import ir.welvelio.patientvagtam.Model.PharmacyModel;
import ir.welvelio.patientvagtam.Model.SliderModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one laboratory or pharmacy from URLs.pharmacyDetailsURL + id: its page, then its gallery.
 */
public class PharmacyAPI {
    /**
     * Used for the toasts and for building the VolleyRequest that queues the call.
     */
    private Context context;

    public PharmacyAPI(Context context) {
        this.context = context;
    }

    /**
     * relativeLayout is hidden only after the whole answer has parsed. The slider callback runs
     * once, with an empty list when there is no gallery.
     */
    public void getData(final RelativeLayout relativeLayout, String id, final PharmacyInterface pharmacyInterface, final SliderInterface sliderInterface) {
        // Created per call and filled inside the listener, so separate requests never mix their
        // slides.
        final List<SliderModel> sliderModels = new ArrayList<>();

        // id is appended with no separator; for example, id "12" yields pharmacyDetailsURL
        // immediately followed by "12".
        String url = URLs.pharmacyDetailsURL + id;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Every field is read from "location"; if it is missing, the method throws
                    // before either callback runs.
                    JSONObject location = response.getJSONObject("location");

                    PharmacyModel pharmacyModel = new PharmacyModel();
                    pharmacyModel.setTitle(location.getString("title"));
                    pharmacyModel.setText(location.getString("text"));
                    pharmacyModel.setImg(location.getString("img"));

                    // The page is delivered before the gallery is parsed, so a gallery failure
                    // cannot undo it.
                    pharmacyInterface.Result(pharmacyModel);

                    JSONArray gallery = location.getJSONArray("gallery");
                    for (int i = 0; i < gallery.length(); i++) {
                        SliderModel sliderModel = new SliderModel();
                        // Gallery entries are plain strings, not objects. Each one becomes a slide
                        // with only an image, and its link is never set here.
                        sliderModel.setImage(gallery.getString(i));

                        sliderModels.add(sliderModel);
                    }
                    sliderInterface.Result(sliderModels);

                    // Reached only when title, text, img and gallery have all parsed.
                    relativeLayout.setVisibility(View.GONE);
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
