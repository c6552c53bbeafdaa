/*
 * Loads and lists doctors filtered by the "gender" and "specialityId" extras of the launching
 * intent. onCreate records once whether mobile or Wi-Fi is connected, and initObjects binds the
 * views and calls getDoctorData with a take of 300. That method builds a GET URL and sends it
 * through a Volley queue. On success it parses result.items into two parallel lists that feed a
 * SearchAdapter, and tapping a row opens DoctorReservationActivity with that doctor's id. The
 * navigation buttons open their screens only while the connected flag is set; otherwise a toast
 * reports the missing connection.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class DoctorListActivity extends AppCompatActivity {

    private static final String TAG = "DoctorListActivity";
    private RecyclerView    categoryRecyclerView;
    private RecyclerView    recyclerview;
    private ProgressBar     progressBar;
    private RelativeLayout  progressRlv;
    /**
     * Parallel lists: index i of doctorModelList and specialityModelList describe the same doctor,
     * because each parsed item appends to both in the same loop pass. Nothing in this class clears
     * them.
     */
    public List<DoctorModel>     doctorModelList       = new ArrayList<>();
    public List<SpecialityModel> specialityModelList   = new ArrayList<>();
    public int  page =1;
    /**
     * getDoctorData's requestCount parameter shadows this static field, so the call from
     * initObjects sends take=300, not 6.
     */
    public static int requestCount = 6;
    private SearchAdapter   searchAdapter;
    private Bundle          bundle;
    public boolean connected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                NetworkInfo.State.CONNECTED ||
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                        NetworkInfo.State.CONNECTED) {
            connected = true;
        } else {
            connected = false;
        }

        initObjects();
    }

    private void initObjects(){
        bundle              = getIntent().getExtras();
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        recyclerview         = findViewById(R.id.recyclerview);
        progressBar          = findViewById(R.id.progressBar);
        progressRlv          = findViewById(R.id.progressRlv);

        getDoctorData(300);

    }

    /**
     * Delegates to onBackPressed, which this class does not override, so the default back
     * behaviour applies.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Like filterClick, homeClick and timesClick, this opens its screen only when connected was
     * true at creation; otherwise it shows the internet error string.
     */
    public void searchClick(View view) {
        if(connected) {
            startActivity(new Intent(this, SearchActivity.class));
        }else{
            Toast.makeText(this,getResources().getString(R.string.internetError),Toast.LENGTH_SHORT).show();
        }
    }

    public void filterClick(View view) {
        if(connected) {
            startActivity(new Intent(this, FilterActivity.class));
        }else{
            Toast.makeText(this,getResources().getString(R.string.internetError),Toast.LENGTH_SHORT).show();
        }
    }

    public void homeClick(View view) {
        if(connected) {
            startActivity(new Intent(this, MainActivity.class));
        }else{
            Toast.makeText(this,getResources().getString(R.string.internetError),Toast.LENGTH_SHORT).show();
        }
    }

    public void timesClick(View view) {
        if(connected) {
            startActivity(new Intent(this, TimesActivity.class));
        }else{
            Toast.makeText(this,getResources().getString(R.string.internetError),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the adapter has items and the last completely visible position is the
     * adapter's last index; with 10 items, position 9 must be fully on screen. A partly visible
     * last row gives false. The cast requires a LinearLayoutManager.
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
     * Both "gender" and "specialityId" extras must be present, since each branch may call equals
     * on them. A "0" in one of them drops that filter: gender "0" with specialityId "5" and take
     * 300 gives doctorListURL + "1&take=300&speciality_id=5". When both are "0" the first branch
     * wins and speciality_id=0 is still sent.
     */
    private void getDoctorData(int requestCount)
    {
        String REQUEST;
        if(bundle.getString("gender").equals("0")){
            REQUEST = URLs.doctorListURL +
                    "1&take="+requestCount+
                    "&speciality_id="+
                    bundle.getString("specialityId");
        }else if(bundle.getString("specialityId").equals("0")){
            REQUEST = URLs.doctorListURL +
                    "1&take="+requestCount+
                    "&gender="+
                    bundle.getString("gender");
        }else{
            REQUEST = URLs.doctorListURL +
                    "1&take="+requestCount+
                    "&speciality_id="+
                    bundle.getString("specialityId")+"&gender="+
                    bundle.getString("gender");
        }


        Log.e(TAG, "getDoctorData: "+REQUEST);

        JsonObjectRequest ObjectRequest
                = new JsonObjectRequest(Request.Method.GET, REQUEST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The response must have result.items. Each item needs avatar, id, name,
                    // online_reserve_count and a "specilaitys" array (an empty one gives an empty
                    // speciality). Any missing key throws a JSONException, which ends the loop and
                    // shows the exception text.
                    JSONObject jObj=response.getJSONObject("result");
                    JSONArray jsonArray=jObj.getJSONArray("items");

                    for(int i=0;i<jsonArray.length();i++) {

                        DoctorModel doctorModel = new DoctorModel();

                        JSONObject row = jsonArray.getJSONObject(i);
                        doctorModel.setAvatar(row.getString("avatar"));
                        doctorModel.setId(row.getString("id"));
                        doctorModel.setName(row.getString("name"));
                        doctorModel.setOnlineReserveCount(row.getString("online_reserve_count"));
                        JSONArray spec=row.getJSONArray("specilaitys");
                        // SpecialityModel.first reduces the item's array to one model, keeping the
                        // speciality list index-aligned with the doctor list.
                        specialityModelList.add(SpecialityModel.first(spec));
                        doctorModelList.add(doctorModel);
                    }

                    // With zero items a fixed toast message is shown and no adapter is attached,
                    // so the list stays blank.
                    if (doctorModelList.size()>0){

                        // The click callback receives a doctor id and forwards it as the "id"
                        // extra, the same key DoctorDetailsActivity reads.
                        searchAdapter = new SearchAdapter(DoctorListActivity.this,doctorModelList,
                                specialityModelList, (id)->{

                            Intent intent=new Intent(DoctorListActivity.this, DoctorReservationActivity.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        },1);
                        recyclerview.setLayoutManager(new LinearLayoutManager(DoctorListActivity.this));
                        recyclerview.setHasFixedSize(true);
                        recyclerview.setAdapter(searchAdapter);

                        // The progress layout is hidden on every outcome: filled list, empty
                        // result, JSON error and network error.
                        progressRlv.setVisibility(View.GONE);

                    }else{
                        Toast.makeText(DoctorListActivity.this,"نتیجه ای برای این جستجو وجود ندارد",Toast.LENGTH_SHORT).show();
                        progressRlv.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DoctorListActivity.this,e.toString(),Toast.LENGTH_SHORT).show();
                    progressRlv.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failures show Volley's error text and leave the list empty.
                Toast.makeText(DoctorListActivity.this,error.toString(),Toast.LENGTH_SHORT).show();
                progressRlv.setVisibility(View.GONE);
            }
        });
        // A new VolleyRequest wrapper is built for each call, with this activity as context, and
        // the request is queued through it.
        VolleyRequest volleyRequest=new VolleyRequest(this);
        volleyRequest.AddToRequestQueue(ObjectRequest);
    }





    /**
     * Shows progressBar and hides it 2000 ms later. The Handler is bound to the calling thread's
     * Looper, so this must run on a thread that has one, such as the main thread.
     */
    private void showLoadingPage(){
        progressBar.setVisibility(View.VISIBLE);
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        },2000);
    }
}
