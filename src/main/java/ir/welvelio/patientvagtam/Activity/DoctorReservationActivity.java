/*
 * Shows one doctor's reservation screen. It records network connectivity once at creation, then
 * loads the doctor named by the "id" extra through DoctorDetailsAPI, whose callbacks fill the
 * header, speciality chips, office contact and bookable times. When no times come back, the layout
 * switches to a call button that dials the phone stored by the office callback. A fixed location
 * filter only changes the heading text, and a toolbar with a right-side drawer hosts navigation
 * handlers, some of which check the stored connectivity flag before acting.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;
import com.google.android.material.navigation.NavigationView;

import ir.welvelio.patientvagtam.API.DoctorDetailsAPI;
import ir.welvelio.patientvagtam.Adapter.DrSpecAdapter;
import ir.welvelio.patientvagtam.Adapter.FilterCategoryAdapter;
import ir.welvelio.patientvagtam.Adapter.TimesAdapter;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;
import ir.welvelio.patientvagtam.Widgets.Utils;

import java.util.ArrayList;
import java.util.List;

public class DoctorReservationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private CardView timeCrd, addressCard;

    private ImageView postImg, menuImg;
    private TextView titleTv, codeTv, locationTv, phoneTv, addressTv, visitTv;
    private RecyclerView specRecyclerview, locationRecyclerView, timeRecyclerView;
    private RelativeLayout progressRlv, visitRlv, callRlv;

    private DrSpecAdapter drSpecAdapter;
    private FilterCategoryAdapter categoryAdapter;
    private TimesAdapter timesAdapter;
    /**
     * Set only in onCreate and never refreshed, so later clicks use the connection state at
     * launch.
     */
    public boolean connected = false;

    ///////////////  menu  /////////////////
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;

    private DoctorDetailsAPI api;
    private static final String TAG = "DoctorReservationActivi";
    /**
     * Filled by the office callback in getData; phone is read when the call button is tapped.
     */
    public String officeId, phone;
    /**
     * Holds the launch extras; getData, infoClick and visitClick all read the doctor "id" from it.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_reservation);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either the mobile or the wifi network being connected counts as online.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else {
            connected = false;
        }

        initObjects();
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void infoClick(View view) {
        Intent intent = new Intent(DoctorReservationActivity.this, DoctorDetailsActivity.class);
        intent.putExtra("id", bundle.getString("id"));
        startActivity(intent);
    }

    private void initObjects() {

        // The extras must be read before getData runs, because its request uses the "id" stored
        // here.
        bundle = getIntent().getExtras();
        progressRlv = findViewById(R.id.progressRlv);
        postImg = findViewById(R.id.postImg);
        titleTv = findViewById(R.id.titleTv);
        codeTv = findViewById(R.id.codeTv);
        locationTv = findViewById(R.id.locationTv);
        specRecyclerview = findViewById(R.id.specRecyclerview);
        locationRecyclerView = findViewById(R.id.locationRecyclerView);
        timeRecyclerView = findViewById(R.id.timeRecyclerView);
        phoneTv = findViewById(R.id.phoneTv);
        addressTv = findViewById(R.id.addressTv);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        menuImg = findViewById(R.id.menuImg);
        timeCrd = findViewById(R.id.timeCrd);
        visitTv = findViewById(R.id.visitTv);
        visitRlv = findViewById(R.id.visitRlv);
        callRlv = findViewById(R.id.callRlv);
        addressCard = findViewById(R.id.addressCard);

        api = new DoctorDetailsAPI(DoctorReservationActivity.this);

        // getData only starts an asynchronous load, so setLocation and setToolbar run at once
        // without waiting for its results.
        getData();
        setLocation();
        setToolbar();
    }

    public void getData() {

        // Five callbacks in order: doctor header, speciality list, office contact, image list
        // (ignored here) and office time list.
        api.getData(progressRlv, bundle.getString("id"), data -> {
            //Post img
            Glide.with(DoctorReservationActivity.this).load(URLs.imageURL + data.getAvatar()).into(postImg);

            titleTv.setText(ArabicNumber.ArabicNumer(data.getName()));
            codeTv.setText(ArabicNumber.ArabicNumer(data.getCode()));

            // When hasOffice is anything but "1", the details screen is opened for the same id;
            // this activity is not finished, so it stays on the back stack.
            if (!data.getHasOffice().equals("1")) {
                Intent intent = new Intent(DoctorReservationActivity.this, DoctorDetailsActivity.class);
                intent.putExtra("id", bundle.getString("id"));
                startActivity(intent);
            }
        }, categoryList -> {
            drSpecAdapter = new DrSpecAdapter(DoctorReservationActivity.this, categoryList);
            // A staggered grid with one span and horizontal orientation gives a single
            // horizontally scrolling row of chips.
            specRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            specRecyclerview.setAdapter(drSpecAdapter);
        }, model -> {
            phoneTv.setText(ArabicNumber.ArabicNumer(model.getPhone()));
            phone = model.getPhone();
            // The address is passed through ArabicNumber.ArabicNumer and then rendered as HTML, so
            // tags in it are formatted, not shown.
            addressTv.setText(Html.fromHtml(ArabicNumber.ArabicNumer(model.getAddress())));
            officeId = model.getId();
        }, imgList -> {
        }, officeList -> {

            // With no times, the time card and visit button are hidden and the call button is
            // shown. The address card is then re-anchored below the call button with 15-pixel
            // margins, since setMargins takes pixels.
            if (officeList.size() > 0) {
                timesAdapter = new TimesAdapter(DoctorReservationActivity.this, officeList);
                timeRecyclerView.setLayoutManager(new LinearLayoutManager(DoctorReservationActivity.this));
                timeRecyclerView.setAdapter(timesAdapter);
            } else {
                timeCrd.setVisibility(View.GONE);
                visitRlv.setVisibility(View.GONE);
                callRlv.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.callRlv);
                layoutParams.setMargins(15, 15, 15, 15);
                addressCard.setLayoutParams(layoutParams);

                // phone is read when the button is tapped, so it dials whatever the office
                // callback last stored.
                callRlv.setOnClickListener(view -> Utils.dialContactPhone(DoctorReservationActivity.this, phone));
            }

        });

    }

    /**
     * Builds a fixed three-entry filter; choosing an entry only swaps the heading text and does
     * not reload the time list.
     */
    private void setLocation() {
        List<String> locationList = new ArrayList<>();

        locationList.add("مطب ");
        locationList.add("کلینیک ");
        locationList.add("بیمارستان ");

        categoryAdapter = new FilterCategoryAdapter(locationList, DoctorReservationActivity.this,
                0, position -> {
            // Positions 0 to 2 each set their own heading; any other position leaves the text
            // unchanged.
            switch (position) {
                case 0:
                    locationTv.setText("سریع ترین زمان های قابل رزرو در مطب");
                    break;
                case 1:
                    locationTv.setText("سریع ترین زمان های قابل رزرو در کلینیک");
                    break;
                case 2:
                    locationTv.setText("سریع ترین زمان های قابل رزرو در بیمارستان");
                    break;
            }
        });

        locationRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        locationRecyclerView.setAdapter(categoryAdapter);
    }

    public void visitClick(View view) {
        // Uses the flag computed in onCreate; when offline, a toast is shown instead of opening
        // the visit screen.
        if (connected) {
            Intent i = new Intent(DoctorReservationActivity.this, DoctorVisitActivity.class);
            i.putExtra("id", bundle.getString("id"));
            startActivity(i);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is a fixed invitation line followed by the site link.
        String shareBody = "\n  لینک دعوت به وقتم \n\n";
        shareBody = shareBody + "https://www.clinic-app.example/\n\n";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // Replaces the action bar background and hides the default title, since the toolbar layout
        // supplies its own header.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.category_white_shape));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // ABDT = Action bar drawer toggle
        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows drawer open and close events, and syncState matches its icon to the
        // drawer's current state.
        drawer.addDrawerListener(abdt);
        abdt.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        toolbar.setNavigationIcon(R.drawable.menu);
        // menuImg opens or closes the drawer at the right edge depending on whether it is already
        // open.
        menuImg.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
        });
        // This empty listener replaces the click handler the drawer toggle installed, so tapping
        // the navigation icon does nothing.
        toolbar.setNavigationOnClickListener(v -> {

        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false leaves menu items unselected; the register, about, contact and gavanin
        // handlers below are separate click methods.
        return false;
    }

    public void registerClick(View view) {
        startActivity(new Intent(DoctorReservationActivity.this, RegisterActivity.class));
    }

    public void aboutUsClick(View view) {
        startActivity(new Intent(DoctorReservationActivity.this, AboutUsActivity.class));
    }

    public void contactUsClick(View view) {
        startActivity(new Intent(DoctorReservationActivity.this, ContactUsActivity.class));
    }

    /**
     * Opens URLs.gavaninURL through Utils.webSite only when connected was true at launch;
     * otherwise a toast is shown.
     */
    public void gavaninClick(View view) {
        if (connected) {
            Utils.webSite(DoctorReservationActivity.this, URLs.gavaninURL);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

}
