/*
 * Shows one clinic: its name and address, an auto-cycling image slider, and a list of its doctors
 * with their specialities. onCreate samples connectivity once, then initObjects binds the views,
 * reads the intent extras and calls getData. getData passes the clinic "id" extra and the progress
 * overlay to ClinicDetailsAPI, together with three callbacks, one for each part of the screen.
 * Tapping a doctor opens DoctorReservationActivity with that doctor's id. The four navigation
 * buttons open their screens only when connected was true at creation; otherwise they show the
 * internet error toast.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import ir.welvelio.patientvagtam.API.ClinicDetailsAPI;
import ir.welvelio.patientvagtam.Adapter.ImageSliderAdapter;
import ir.welvelio.patientvagtam.Adapter.SearchAdapter;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;

public class ClinicDetailsActivity extends AppCompatActivity {


    private SearchAdapter searchAdapter;

    private SliderView imageSlider;
    private TextView titleTv, addressTv;
    private RelativeLayout progressRlv;
    private RecyclerView recyclerview;
    private ClinicDetailsAPI api;
    private Bundle bundle;

    /**
     * Set once in onCreate and read by every navigation handler; it is not updated if the network
     * changes later.
     */
    public boolean connected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_details);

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
        imageSlider = findViewById(R.id.imageSlider);
        titleTv = findViewById(R.id.titleTv);
        addressTv = findViewById(R.id.addressTv);
        progressRlv = findViewById(R.id.progressRlv);
        recyclerview = findViewById(R.id.recyclerview);
        api = new ClinicDetailsAPI(this);
        // getExtras returns null when the launching intent carries no extras, so callers must put
        // at least the "id" extra that getData reads.
        bundle = getIntent().getExtras();
        // Must run after the views and api are assigned above, because the callbacks write into
        // those fields.
        getData();
    }

    private void getData() {
        // The first callback receives the clinic model; its name and address pass through
        // ArabicNumber.ArabicNumer before display.
        api.getData(progressRlv, bundle.getString("id"), clinicModel -> {
            titleTv.setText(ArabicNumber.ArabicNumer(clinicModel.getName()));
            addressTv.setText(ArabicNumber.ArabicNumer(clinicModel.getAddress()));
        }, sliderModels -> {
            //set image sliders
            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(this,sliderModels, 2);
            // A new adapter is built each time this callback runs, replacing any earlier one on
            // the slider.
            imageSlider.setSliderAdapter(imageSliderAdapter);
            imageSlider.setIndicatorAnimation(IndicatorAnimations.WORM);
            imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            imageSlider.setAutoCycleDirection(2);
            imageSlider.setIndicatorSelectedColor(Color.WHITE);
            imageSlider.setIndicatorUnselectedColor(getResources().getColor(R.color.materialBlueA900));
            // Each slide stays on screen for four seconds before the automatic cycle moves on.
            imageSlider.setScrollTimeInSec(4);
            imageSlider.startAutoCycle();
        }, (doctorItemModels, specialityItemModels) -> {
            // The doctor and speciality lists are passed side by side. The click callback receives
            // the chosen doctor's id and forwards it under the "id" key, the same key
            // DoctorCategoryListActivity uses for DoctorReservationActivity.
            searchAdapter = new SearchAdapter(this, doctorItemModels, specialityItemModels, id -> {
                Intent intent = new Intent(this, DoctorReservationActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }, 2);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            recyclerview.setAdapter(searchAdapter);
        });
    }

    public void searchClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, SearchActivity.class);
            // Here SearchActivity gets type "1", while DoctorCategoryListActivity opens it with no
            // extras.
            intent.putExtra("type", "1");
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

    public void filterClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, FilterActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }
}
