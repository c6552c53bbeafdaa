/*
 * Shows one of five paged lists: doctors, clinics, hospitals, laboratories or pharmacies. The
 * "type" extra picks the list, and a horizontal category strip switches between them. initObjects
 * reads the extra and calls the matching getXList, which sets up the RecyclerView, a scroll
 * listener and an adapter over that kind's model lists, then queues the first GET through the
 * matching getXData. Each getXData parses result.items into DoctorModel rows, plus one
 * SpecialityModel per row for doctors, clinics and hospitals, then hides the progress bar,
 * notifies the adapter and advances page. The progress bar's visibility also acts as the in-flight
 * flag, because scroll loads start only while it is GONE. Picking another category restarts the
 * activity with a new type instead of swapping lists in place.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Adapter.FilterCategoryAdapter;
import ir.welvelio.patientvagtam.Adapter.LaboratorySearchAdapter;
import ir.welvelio.patientvagtam.Adapter.SearchAdapter;
import ir.welvelio.patientvagtam.Interface.CategoryItemClick;
import ir.welvelio.patientvagtam.Interface.IDClickInterface;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one model list per category, but a given instance fills only the lists of the category
 * named by its "type" extra, because a category switch restarts the activity.
 */
public class ListActivity extends AppCompatActivity {

    /**
     * Doctor rows, filled by getDoctorData and shown by the SearchAdapter built in getDoctorList.
     * specialityModelList gets one entry per doctor in the same order, so index i in both lists is
     * the same doctor.
     */
    public List<DoctorModel> doctorModelList = new ArrayList<>();
    public List<SpecialityModel> specialityModelList = new ArrayList<>();

    /**
     * Clinic rows; the specialty list gets the first specialty of every clinic, so it lines up
     * with the row list.
     */
    public List<DoctorModel> clinicDoctorModelList = new ArrayList<>();
    public List<SpecialityModel> clinicSpecialityModelList = new ArrayList<>();

    /**
     * Hospital rows and their first specialties. getHospitalData appends to both in the same step,
     * so index i of each list refers to the same hospital.
     */
    public List<DoctorModel> hospitalDoctorModelList = new ArrayList<>();
    public List<SpecialityModel> hospitalSpecialityModelList = new ArrayList<>();

    /**
     * Laboratory and pharmacy rows have no specialty list, and both kinds are shown through
     * LaboratorySearchAdapter.
     */
    public List<DoctorModel> laboratoryDoctorModelList = new ArrayList<>();
    public List<DoctorModel> pharmacyDoctorModelList = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and survives the restart done on a category
     * switch. Only the doctor request sends it as "take", the same on every page of one list so
     * that page P follows page P-1; the other lists' scroll-loads still add 5 to it, so a later
     * doctor list starts from the last value.
     */
    public static int requestCount = 6;
    private RecyclerView categoryRecyclerView, recyclerview;
    private ProgressBar progressBar;
    private FilterCategoryAdapter adapter;
    /**
     * searchAdapter serves the doctor, clinic and hospital lists, and laboratorySearchAdapter
     * serves the laboratory and pharmacy lists. Each response handler notifies the adapter that
     * its own getXList built.
     */
    private SearchAdapter searchAdapter;
    private LaboratorySearchAdapter laboratorySearchAdapter;
    /**
     * Intent extras. "type" selects the list, and an optional "name" adds a search term to the
     * doctor query. They are read in initObjects, setCategory and getDoctorData.
     */
    private Bundle bundle;
    /**
     * Category labels in type order, so position p stands for type p + 1.
     */
    public List<String> NameItem = new ArrayList<>();
    /**
     * Set only by the category click, to the tapped position plus one.
     */
    public int mode = 0;
    /**
     * Next page to request, starting at 1 in each new instance. Every list builds its URL from it
     * and advances it only after a response parses without error. A failed or malformed page is
     * therefore requested again on the next scroll load.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initObjects();
    }

    private void initObjects() {
        // Requires extras to be present. If the intent carries none, bundle is null and the
        // getString call below throws NullPointerException.
        bundle = getIntent().getExtras();
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        recyclerview = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressBar);
        // Expects "1" to "5". A missing "type" gives null, and a switch on a null String throws
        // NullPointerException. Any other value loads no list but still reaches setCategory, which
        // parses the same string as an int and throws NumberFormatException if it is not numeric.
        switch (bundle.getString("type")) {
            case "1":
                getDoctorList();
                break;

            case "2":
                getClinicList();
                break;

            case "3":
                getHospitalList();
                break;

            case "4":
                getLaboratoryList();
                break;

            case "5":
                getPharmacyList();
                break;
        }
        setCategory();
    }

    /**
     * Builds the category strip, appending labels in the order doctor, clinic, hospital,
     * laboratory, pharmacy to match types 1 to 5. The index marked as selected is type minus one:
     * with type "3" the hospital label at index 2 is marked. Labels are appended on every call,
     * and this instance calls it once.
     */
    private void setCategory() {
        NameItem.add("پزشک");
        NameItem.add("کلینیک");
        NameItem.add("بیمارستان");
        NameItem.add("آزمایشگاه");
        NameItem.add("داروخانه");

        // Selecting a category restarts this activity with the new type
        adapter = new FilterCategoryAdapter(NameItem, this, Integer.parseInt(bundle.getString("type")) - 1, new CategoryItemClick() {
            @Override
            public void Result(int Position) {
                // Turns the tapped position back into a type, so position 0 gives mode 1, the
                // doctor list, and position 4 gives mode 5, the pharmacy list.
                mode = Position + 1;
                switch (mode) {
                    case 1:
                        // getIntent returns this activity's own Intent, so putExtra overwrites its
                        // "type" and the instance started next reads the new value in initObjects.
                        // The five cases differ only in the mode written and the loader called.
                        Intent intent = getIntent();
                        intent.putExtra("type", String.valueOf(mode));
                        finish();
                        startActivity(intent);
                        getDoctorList();
                        showLoadingPage();
                        break;

                    case 2:
                        Intent intent2 = getIntent();
                        intent2.putExtra("type", String.valueOf(mode));
                        finish();
                        startActivity(intent2);
                        getClinicList();
                        showLoadingPage();
                        break;

                    case 3:
                        Intent intent3 = getIntent();
                        intent3.putExtra("type", String.valueOf(mode));
                        finish();
                        startActivity(intent3);
                        getHospitalList();
                        showLoadingPage();
                        break;

                    case 4:
                        Intent intent4 = getIntent();
                        intent4.putExtra("type", String.valueOf(mode));
                        finish();
                        startActivity(intent4);
                        getLaboratoryList();
                        showLoadingPage();
                        break;

                    case 5:
                        Intent intent5 = getIntent();
                        intent5.putExtra("type", String.valueOf(mode));
                        finish();
                        startActivity(intent5);
                        getPharmacyList();
                        showLoadingPage();
                        break;
                }
            }
        });

        // One row that scrolls sideways.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        categoryRecyclerView.setAdapter(adapter);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void searchClick(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    public void filterClick(View view) {
        startActivity(new Intent(this, FilterActivity.class));
    }

    public void homeClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void timesClick(View view) {
        startActivity(new Intent(this, TimesActivity.class));
    }

    /**
     * Returns true only when the adapter has items and the last one is fully on screen. An empty
     * list always returns false, so if a first page comes back empty, scrolling starts no further
     * load. The cast needs a LinearLayoutManager, which every getXList sets before adding its
     * listener.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    /**
     * Requests one page of doctors, with number becoming the take parameter; both callers pass
     * requestCount. Example: page 2 and number 6 with no name give doctorListURL + "2&take=6".
     * With name "a b", the search value is sent as "a%20b" by Uri.encode.
     */
    private void getDoctorData(int number) {
        String url;
        // When the "name" extra is absent, no search parameter is sent.
        if (bundle.getString("name") == null)
            url = URLs.doctorListURL + page + "&take=" + number;
        else
            url = URLs.doctorListURL + page + "&take=" + number + "&search=" + Uri.encode(bundle.getString("name"));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects an object "result" holding an "items" array. A missing key
                            // throws JSONException, which goes to the catch below.
                            JSONObject json = response.getJSONObject("result");
                            JSONArray items = json.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                DoctorModel doctorModel = new DoctorModel();
                                JSONObject itemsObject = items.getJSONObject(i);
                                // Doctors take their picture from "avatar", while the other kinds
                                // read "img". If any key read here is absent, getString throws;
                                // rows appended before that item stay in both lists, and page is
                                // not advanced.
                                doctorModel.setAvatar(itemsObject.getString("avatar"));
                                doctorModel.setId(itemsObject.getString("id"));
                                doctorModel.setName(itemsObject.getString("name"));
                                doctorModel.setOnlineReserveCount(itemsObject.getString("online_reserve_count"));
                                // Only the first specialty is kept, which keeps
                                // specialityModelList index-aligned with doctorModelList. An empty
                                // array gives an empty specialty.
                                specialityModelList.add(SpecialityModel.first(itemsObject.getJSONArray("specilaitys")));
                                doctorModelList.add(doctorModel);
                            }
                            // Hiding the bar also reopens the scroll guard for the next load.
                            progressBar.setVisibility(View.GONE);
                            searchAdapter.notifyDataSetChanged();
                            page++;
                        } catch (JSONException e) {
                            // The exception text is shown as a toast. The bar is hidden so a later
                            // scroll can request the same page again.
                            e.printStackTrace();
                            Toast.makeText(ListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure. page is unchanged, so the next scroll load asks
                        // for the same page.
                        Toast.makeText(ListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });
        // A new VolleyRequest is built on every call, with this activity passed as its context.
        VolleyRequest volleyRequest = new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }

    /**
     * Takes the full URL from its caller. Unlike the doctor loader, it reads the picture from
     * "img" and sets no reserve count.
     */
    private void getClinicData(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = response.getJSONObject("result");
                            JSONArray items = json.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                DoctorModel doctorModel = new DoctorModel();
                                JSONObject itemsObject = items.getJSONObject(i);
                                // Clinic rows reuse DoctorModel, with only avatar, id and name
                                // set.
                                doctorModel.setAvatar(itemsObject.getString("img"));
                                doctorModel.setId(itemsObject.getString("id"));
                                doctorModel.setName(itemsObject.getString("name"));

                                // Only the first specialty of the clinic is kept, an empty one when
                                // it has none, so that the list lines up with the clinics.
                                clinicSpecialityModelList.add(SpecialityModel.first(itemsObject.getJSONArray("specilaitys")));
                                clinicDoctorModelList.add(doctorModel);
                            }
                            progressBar.setVisibility(View.GONE);
                            searchAdapter.notifyDataSetChanged();
                            page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VolleyRequest volleyRequest = new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same parse as getClinicData, but it writes to the hospital lists.
     */
    private void getHospitalData(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = response.getJSONObject("result");
                            JSONArray items = json.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                DoctorModel doctorModel = new DoctorModel();
                                JSONObject itemsObject = items.getJSONObject(i);
                                doctorModel.setAvatar(itemsObject.getString("img"));
                                doctorModel.setId(itemsObject.getString("id"));
                                doctorModel.setName(itemsObject.getString("name"));

                                hospitalSpecialityModelList.add(SpecialityModel.first(itemsObject.getJSONArray("specilaitys")));
                                hospitalDoctorModelList.add(doctorModel);
                            }
                            progressBar.setVisibility(View.GONE);
                            searchAdapter.notifyDataSetChanged();
                            page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                });
        VolleyRequest volleyRequest = new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }

    /**
     * Laboratory items fill only laboratoryDoctorModelList, with no specialty array read. Success
     * notifies laboratorySearchAdapter.
     */
    private void getLaboratoryData(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        JSONObject json = response.getJSONObject("result");
                        JSONArray items = json.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            DoctorModel doctorModel = new DoctorModel();
                            JSONObject itemsObject = items.getJSONObject(i);
                            doctorModel.setAvatar(itemsObject.getString("img"));
                            doctorModel.setId(itemsObject.getString("id"));
                            doctorModel.setName(itemsObject.getString("name"));
                            laboratoryDoctorModelList.add(doctorModel);
                        }
                        progressBar.setVisibility(View.GONE);
                        laboratorySearchAdapter.notifyDataSetChanged();
                        page++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                },
                error -> {
                    Toast.makeText(ListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                });
        VolleyRequest volleyRequest = new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same as getLaboratoryData, but it appends to pharmacyDoctorModelList. It notifies the same
     * laboratorySearchAdapter field, which getPharmacyList builds over the pharmacy list.
     */
    private void getPharmacyData(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        JSONObject json = response.getJSONObject("result");
                        JSONArray items = json.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            DoctorModel doctorModel = new DoctorModel();
                            JSONObject itemsObject = items.getJSONObject(i);
                            doctorModel.setAvatar(itemsObject.getString("img"));
                            doctorModel.setId(itemsObject.getString("id"));
                            doctorModel.setName(itemsObject.getString("name"));
                            pharmacyDoctorModelList.add(doctorModel);
                        }
                        progressBar.setVisibility(View.GONE);
                        laboratorySearchAdapter.notifyDataSetChanged();
                        page++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ListActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                },
                error -> {
                    Toast.makeText(ListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                });
        VolleyRequest volleyRequest = new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sets up the doctor list. Called from initObjects on the main thread, runOnUiThread runs the
     * Runnable at once, so the first request is queued before the adapter below is built. The
     * response handler relies on searchAdapter being set by the time it calls
     * notifyDataSetChanged.
     */
    public void getDoctorList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDoctorData(requestCount);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy >= 0 skips upward scrolls. The bar check stops a second request from starting
                // while one is pending.
                if (dy >= 0) {
                    if (isLastItemDisplaying(recyclerView) && progressBar.getVisibility() == View.GONE) {
                        // Shown before queuing, so further scroll events in the same gesture find
                        // it VISIBLE and do nothing.
                        progressBar.setVisibility(View.VISIBLE);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getDoctorData(requestCount);
                            }
                        });
                    }
                }
            }
        });
        // The callback receives a row's id and passes it as the "id" extra to
        // DoctorReservationActivity. The last argument is 1 here and 2 for clinics and hospitals.
        searchAdapter = new SearchAdapter(ListActivity.this, doctorModelList, specialityModelList, new IDClickInterface() {
            @Override
            public void Result(String id) {
                Intent intent = new Intent(ListActivity.this, DoctorReservationActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, 1);
        recyclerview.setAdapter(searchAdapter);
    }

    /**
     * Same setup as getDoctorList, but over the clinic lists. take stays fixed at 6, so successive
     * URLs differ only in page.
     */
    private void getClinicList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With page 1, this requests clinicListURL + "1&take=6".
                getClinicData(URLs.clinicListURL + page + "&take=" + 6);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {
                    if (isLastItemDisplaying(recyclerView) && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        requestCount = requestCount + 5;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getClinicData(URLs.clinicListURL + page + "&take=" + 6);
                            }
                        });
                    }
                }
            }
        });
        searchAdapter = new SearchAdapter(ListActivity.this, clinicDoctorModelList, clinicSpecialityModelList, new IDClickInterface() {
            @Override
            public void Result(String id) {
                // Clinic rows open ClinicDetailsActivity with the id as the "id" extra.
                Intent intent = new Intent(ListActivity.this, ClinicDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, 2);
        recyclerview.setAdapter(searchAdapter);

    }

    /**
     * Hospital setup over the hospital lists, with the same fixed take of 6 and URLs built from
     * page alone.
     */
    private void getHospitalList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getHospitalData(URLs.hospitalListURL + page + "&take=" + 6);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {
                    if (isLastItemDisplaying(recyclerView) && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        requestCount = requestCount + 5;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getHospitalData(URLs.hospitalListURL + page + "&take=" + 6);
                            }
                        });
                    }
                }
            }
        });
        searchAdapter = new SearchAdapter(ListActivity.this, hospitalDoctorModelList, hospitalSpecialityModelList, new IDClickInterface() {
            @Override
            public void Result(String id) {
                // Hospital rows open the same details screen as clinics, and pass the same last
                // argument to SearchAdapter.
                Intent intent = new Intent(ListActivity.this, ClinicDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }, 2);
        recyclerview.setAdapter(searchAdapter);
    }

    /**
     * Laboratory setup using LaboratorySearchAdapter with no specialties. Tapping a row opens
     * PharmacyDetailsActivity with its id.
     */
    private void getLaboratoryList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getLaboratoryData(URLs.laboratoryListURL + page + "&take=" + 6);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {
                    if (isLastItemDisplaying(recyclerView) && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        requestCount = requestCount + 5;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getLaboratoryData(URLs.laboratoryListURL + page + "&take=" + 6);
                            }
                        });
                    }
                }
            }
        });
        laboratorySearchAdapter = new LaboratorySearchAdapter(ListActivity.this, laboratoryDoctorModelList, new IDClickInterface() {
            @Override
            public void Result(String id) {
                Intent intent = new Intent(ListActivity.this, PharmacyDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        recyclerview.setAdapter(laboratorySearchAdapter);
    }

    /**
     * Pharmacy setup, which builds a new laboratorySearchAdapter over pharmacyDoctorModelList.
     * Rows open PharmacyDetailsActivity with their id.
     */
    private void getPharmacyList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getPharmacyData(URLs.pharmacyListURL + page + "&take=" + 6);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {
                    if (isLastItemDisplaying(recyclerView) && progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        requestCount = requestCount + 5;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getPharmacyData(URLs.pharmacyListURL + page + "&take=" + 6);
                            }
                        });
                    }
                }
            }
        });
        laboratorySearchAdapter = new LaboratorySearchAdapter(ListActivity.this, pharmacyDoctorModelList, new IDClickInterface() {
            @Override
            public void Result(String id) {
                Intent intent = new Intent(ListActivity.this, PharmacyDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        recyclerview.setAdapter(laboratorySearchAdapter);
    }

    /**
     * Shows the bar, then hides it 2000 ms later through a Handler on the calling thread's looper.
     * It hides the bar whether or not a request is still pending, which also lets the scroll guard
     * start a new load.
     */
    private void showLoadingPage() {
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
