/*
 * Lists the doctors of one speciality with endless scrolling. getDoctorList issues the first page
 * request, attaches a scroll listener and sets up SearchAdapter over two parallel lists,
 * doctorModelList and specialityModelList. Each response appends one doctor and one speciality for
 * each item, refreshes the adapter and advances page. Further pages load when the last row becomes
 * fully visible. The visibility of progressRlv acts as the flag that blocks a second request while
 * one is pending. The speciality id comes from the launching intent's "id" extra.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Adapter.SearchAdapter;
import ir.welvelio.patientvagtam.Model.DoctorModel;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorCategoryListActivity extends AppCompatActivity {

    private RecyclerView recyclerview;
    private SearchAdapter searchAdapter;
    public List<DoctorModel> doctorModelList = new ArrayList<>();
    public List<SpecialityModel> specialityModelList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It grows only after a response parses, so a failed
     * page is requested again on the next trigger.
     */
    public int page = 1;
    private RelativeLayout progressRlv;
    private static final String TAG = "DoctorCategoryListActiv";
    private Bundle bundle;
    /**
     * Sampled once in onCreate; it gates the navigation buttons only, not the paged requests.
     */
    public boolean connected = false;

    // number of items requested per page; the same on every page, so page P follows page P-1
    public static int requestCount = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_category_list);

        final ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else {
            connected = false;
        }

        initObjects();
    }

    private void initObjects() {
        // getExtras is null when the intent has no extras, and getDoctorData reads "id" from this
        // bundle for every page.
        bundle = getIntent().getExtras();
        recyclerview = findViewById(R.id.recyclerview);
        progressRlv = findViewById(R.id.progressRlv);
        getDoctorList();
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void searchClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void filterClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, FilterActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void homeClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void timesClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, TimesActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the list is non-empty and the last completely visible row is the adapter's
     * final position; for example, with 6 rows the last fully visible position must be 5. The
     * layout manager must be a LinearLayoutManager for the cast to work.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    private void getDoctorData(int number) {
        // Example: page 2, take 6 and speciality 7 give doctorListURL +
        // "2&take=6&speciality_id=7". So doctorListURL has to end right where the page value
        // goes.
        String url = URLs.doctorListURL + page + "&take=" + number + "&speciality_id=" + bundle.getString("id");
        Log.e(TAG, "getDoctorData: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                JSONObject result = response.getJSONObject("result");
                // Expects the items under result.items; a missing result or items key throws and
                // is handled by the catch below.
                JSONArray itemArray = result.getJSONArray("items");
                for (int i = 0; i < itemArray.length(); i++) {
                    DoctorModel doctorModel = new DoctorModel();
                    JSONObject jsonObject = itemArray.getJSONObject(i);
                    doctorModel.setAvatar(jsonObject.getString("avatar"));
                    doctorModel.setId(jsonObject.getString("id"));
                    doctorModel.setName(jsonObject.getString("name"));
                    doctorModel.setOnlineReserveCount(jsonObject.getString("online_reserve_count"));
                    // The key is spelled "specilaitys" in the response and must be kept exactly.
                    // Only the first speciality is used; an empty array gives an empty name.
                    specialityModelList.add(SpecialityModel.first(jsonObject.getJSONArray("specilaitys")));
                    // Both lists grow together, so position i in one matches position i in the
                    // other, as SearchAdapter receives them.
                    doctorModelList.add(doctorModel);
                }
                // Hiding progressRlv re-arms the scroll listener, which fetches only while the
                // overlay is GONE.
                progressRlv.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                // Incremented only on success: after page 1 with take 6, the next trigger requests
                // page 2.
                page++;
            } catch (JSONException e) {
                // Items parsed before the exception stay in both lists, but the adapter is not
                // notified and page is unchanged.
                e.printStackTrace();
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                progressRlv.setVisibility(View.GONE);
            }
        }, error -> {
            Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
            // Hidden on network errors as well; otherwise the listener would never request again.
            progressRlv.setVisibility(View.GONE);
        });

        VolleyRequest volleyRequest = new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(jsonObjectRequest);
    }

    /**
     * Get doctor list from server
     */
    public void getDoctorList() {
        // This first request is made before searchAdapter is assigned below. It depends on the
        // response callback, which calls searchAdapter.notifyDataSetChanged, running only after
        // this method has finished, so the adapter setup must stay in this method.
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
                // dy of 0 also passes, and RecyclerView reports a layout change as a scroll of 0,
                // so a short first page that fits on screen can start the next load without any
                // user scrolling.
                super.onScrolled(recyclerView, dx, dy);
                //check for scroll down
                if (dy >= 0) {
                    if (isLastItemDisplaying(recyclerView))
                        if (progressRlv.getVisibility() == View.GONE) {
                            // Shown before the request so that later scroll events see VISIBLE and
                            // do not queue a duplicate page.
                            progressRlv.setVisibility(View.VISIBLE);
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
        // The adapter wraps the same list objects that the response code appends to, which is why
        // notifyDataSetChanged alone shows the new rows. A click opens DoctorReservationActivity
        // with the doctor's id.
        searchAdapter = new SearchAdapter(this, doctorModelList, specialityModelList, id -> {
            Intent intent1 = new Intent(this, DoctorReservationActivity.class);
            intent1.putExtra("id", id);
            startActivity(intent1);
        }, 1);
        recyclerview.setAdapter(searchAdapter);
    }

}
