/*
 * Fetches the home-page JSON and splits it into the parts the home screen shows. Every public
 * method hands getHome its own HomeReader lambda, so each one sends a separate GET to the same
 * address and parses only its own key. getHome builds and queues the request, and on success runs
 * the reader. When parsing throws a JSONException, or the network fails, a toast with the error
 * text appears. The only shared state is the context, which is used for toasts and for queueing.
 */
package ir.welvelio.patientvagtam.API;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.welvelio.patientvagtam.Interface.MainDoctorInterface;
import ir.welvelio.patientvagtam.Interface.SliderInterface;
import ir.welvelio.patientvagtam.Interface.SpecialityInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SliderModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the home page data from URLs.homeURL: the two sliders, some doctors, some clinics and the
 * speciality list. Each method makes its own GET and hands only its own part to its callback.
 */
public class HomeAPI {
    /**
     * Used both to show the error toasts and to build the VolleyRequest that queues each call.
     */
    private Context context;

    public HomeAPI(Context context) {
        this.context = context;
    }

    /**
     * relativeLayout is hidden once the top slides have parsed.
     */
    public void getSliderTop(final RelativeLayout relativeLayout, final SliderInterface sliderInterface) {
        // Result runs before the layout is hidden. If "slider_top" is missing, or a slide lacks
        // image or link, readSlides throws first, so neither the callback nor the hide happens and
        // the layout stays visible.
        getHome(response -> {
            sliderInterface.Result(readSlides(response.getJSONArray("slider_top")));
            relativeLayout.setVisibility(View.GONE);
        });
    }

    public void getSliderMiddle(final SliderInterface sliderInterface) {
        // Same parsing as the top slider but from "slider_middle", and no view is hidden
        // afterwards.
        getHome(response -> sliderInterface.Result(readSlides(response.getJSONArray("slider_middle"))));
    }

    /**
     * Each doctor adds exactly one speciality (its first), so the two lists line up by index.
     */
    public void getDoctorList(final MainDoctorInterface mainDoctorInterface) {
        getHome(response -> {
            // Both lists are created per response, so repeated calls never share or append to
            // earlier results.
            List<DoctorModel> doctorModels = new ArrayList<>();
            List<SpecialityModel> specialityModels = new ArrayList<>();
            JSONArray doctors = response.getJSONArray("doctors");
            for (int i = 0; i < doctors.length(); i++) {
                JSONObject jsonObject = doctors.getJSONObject(i);
                DoctorModel doctorModel = new DoctorModel();
                // id, name and avatar are read with getString, which throws on a missing key. One
                // incomplete doctor therefore drops the whole list and shows a toast.
                doctorModel.setId(jsonObject.getString("id"));
                doctorModel.setName(jsonObject.getString("name"));
                doctorModel.setAvatar(jsonObject.getString("avatar"));
                // optString does not throw, so a doctor without "online_reserve_count" is still
                // kept, holding an empty string instead of a count.
                doctorModel.setOnlineReserveCount(jsonObject.optString("online_reserve_count"));
                doctorModels.add(doctorModel);
                // optJSONArray gives null when the key is absent or not an array, and that null is
                // passed on to SpecialityModel.first as is.
                specialityModels.add(SpecialityModel.first(jsonObject.optJSONArray("specilaitys")));
            }
            // For example, three entries in "doctors" produce three DoctorModels and three
            // speciality entries, delivered together in one call.
            mainDoctorInterface.Result(doctorModels, specialityModels);
        });
    }

    /**
     * Clinics carry their picture in "img"; like the doctors, one speciality each.
     */
    public void getClinicList(final MainDoctorInterface mainDoctorInterface) {
        getHome(response -> {
            List<DoctorModel> clinicModels = new ArrayList<>();
            List<SpecialityModel> specialityModels = new ArrayList<>();
            JSONArray clinics = response.getJSONArray("clinics");
            for (int i = 0; i < clinics.length(); i++) {
                JSONObject jsonObject = clinics.getJSONObject(i);
                DoctorModel clinicModel = new DoctorModel();
                clinicModel.setId(jsonObject.getString("id"));
                clinicModel.setName(jsonObject.getString("name"));
                clinicModel.setAvatar(jsonObject.getString("img"));
                // No online reserve count is set for clinics, so getOnlineReserveCount returns
                // null for these entries.
                clinicModels.add(clinicModel);
                specialityModels.add(SpecialityModel.first(jsonObject.optJSONArray("specilaitys")));
            }
            mainDoctorInterface.Result(clinicModels, specialityModels);
        });
    }

    /**
     * relativeLayout is hidden once the specialities have parsed.
     */
    public void getSpeciality(final RelativeLayout relativeLayout, final SpecialityInterface specialityInterface) {
        getHome(response -> {
            List<SpecialityModel> specialityModels = new ArrayList<>();
            JSONArray specialities = response.getJSONArray("specialities");
            for (int i = 0; i < specialities.length(); i++) {
                JSONObject jsonObject = specialities.getJSONObject(i);
                SpecialityModel specialityModel = new SpecialityModel();
                specialityModel.setId(jsonObject.getString("id"));
                specialityModel.setName(jsonObject.getString("name"));
                specialityModels.add(specialityModel);
            }
            // The list is delivered before the layout is hidden; an entry lacking id or name
            // throws first and leaves the layout shown.
            specialityInterface.Result(specialityModels);
            relativeLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Keeps the server's order, and an empty array yields an empty list. A slide missing image or
     * link throws and discards every slide rather than skipping that one.
     */
    private List<SliderModel> readSlides(JSONArray slides) throws JSONException {
        List<SliderModel> sliderModels = new ArrayList<>();
        for (int i = 0; i < slides.length(); i++) {
            JSONObject jsonObject = slides.getJSONObject(i);
            SliderModel sliderModel = new SliderModel();
            sliderModel.setImage(jsonObject.getString("image"));
            sliderModel.setLink(jsonObject.getString("link"));
            sliderModels.add(sliderModel);
        }
        return sliderModels;
    }

    /**
     * The part of the answer each method reads; a missing key throws and ends in a toast.
     */
    private interface HomeReader {
        /**
         * The lambdas may throw JSONException; getHome catches it and turns it into a toast.
         */
        void read(JSONObject response) throws JSONException;
    }

    /**
     * Nothing is cached between calls, so calling two of the public methods back to back downloads
     * the same document twice.
     */
    private void getHome(final HomeReader reader) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URLs.homeURL, null
                , response -> {
            try {
                reader.read(response);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // A failure only shows a toast, and the callback is not called.
            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
        });
        // A fresh VolleyRequest is built on every call from the stored context.
        VolleyRequest volleyRequest = new VolleyRequest(context);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }
}
