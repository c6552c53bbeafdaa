/*
 * Searches doctors by free text, one page at a time, and returns the matches through
 * MainDoctorInterface.Result as two lists of equal length. Besides id, name and avatar, each
 * doctor carries its online reserve count. getData only builds the URL, logs it and queues the
 * request; the lists arrive later in the response listener. Network or parse failures show the
 * error text in a toast and never reach the callback.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.MainDoctorInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorSearchAPI {
    /**
     * Same tag text as ClicnicSearchAPI, so log lines from both share it.
     */
    private static final String TAG = "DoctorSearchAPI";
    private Context context;

    public DoctorSearchAPI(Context context) {
        this.context = context;
    }


    public void getData(String query,int page,final MainDoctorInterface mainDoctorInterface){
        // Fresh lists on each call, so the results of one page never mix with another's.
        final List<DoctorModel> doctorModels = new ArrayList<>();
        final List<SpecialityModel> specialityModels = new ArrayList<>();
        // page is concatenated directly after URLs.doctorListURL, followed by a fixed take=200,
        // and query is appended URL-encoded. For example, page 2 and query "ali" give
        // doctorListURL + "2&take=200&search=ali".
        String url = URLs.doctorListURL + page +"&take=200&search="+ Uri.encode(query);

        // Logged at error level, so every search query shows up in the log.
        Log.e(TAG, "getData: "+url);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Results sit under "result" then "items"; an empty "items" array still calls
                    // back, with two empty lists.
                    JSONObject result = response.getJSONObject("result");
                    JSONArray items = result.getJSONArray("items");

                    for (int i = 0; i <items.length() ; i++) {
                        DoctorModel doctorModel = new DoctorModel();
                        JSONObject jsonObject = items.getJSONObject(i);
                        doctorModel.setAvatar(jsonObject.getString("avatar"));
                        doctorModel.setId(jsonObject.getString("id"));
                        doctorModel.setName(jsonObject.getString("name"));
                        JSONArray specilaitys = jsonObject.getJSONArray("specilaitys");

                        // Read before the speciality and before the doctor is added, so a missing
                        // count aborts the parse with nothing delivered.
                        doctorModel.setOnlineReserveCount(jsonObject.getString("online_reserve_count"));

                        // Only the first speciality of each doctor is kept, an empty one when it has
                        // none, so that specialityModels lines up with doctorModels.
                        specialityModels.add(SpecialityModel.first(specilaitys));

                        doctorModels.add(doctorModel);
                    }

                    // Called once per response, after every item has parsed.
                    mainDoctorInterface.Result(doctorModels,specialityModels);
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
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }
}
