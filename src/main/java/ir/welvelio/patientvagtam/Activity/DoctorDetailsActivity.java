/*
 * Shows one doctor's profile, chosen by the "id" extra of the launching intent. onCreate records
 * once whether mobile or Wi-Fi is connected. initObjects then binds the views, builds a
 * DoctorDetailsAPI and calls getData, whose callbacks fill the header, a horizontal speciality
 * list and an image slider. The connected flag gates the reservation and gavanin actions, which
 * show an error toast when offline. Both back routes open ListActivity with type "1" and finish
 * this activity, and menuImg toggles a right-side drawer.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.welvelio.patientvagtam.R;
import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import ir.welvelio.patientvagtam.API.DoctorDetailsAPI;
import ir.welvelio.patientvagtam.Adapter.DrSpecAdapter;
import ir.welvelio.patientvagtam.Adapter.ImageSliderAdapter;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;
import ir.welvelio.patientvagtam.Widgets.Utils;

public class DoctorDetailsActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener  {

    //Variable Define
    private RelativeLayout  progressRlv;
    private ImageView       postImg;
    private TextView        titleTv;
    private TextView        codeTv;
    private RecyclerView    specRecyclerview;
    private DrSpecAdapter   drSpecAdapter;
    private DoctorDetailsAPI    api;
    private Bundle              bundle;
    private SliderView          sliderView;
    private TextView            textTv;
    private Toolbar             toolbar;
    private ImageView           menuImg;
    private DrawerLayout        drawer;
    private NavigationView      navigationView;
    private CardView            sliderCard;
    /**
     * Set only in onCreate and never refreshed, so infoClick and gavaninClick do not notice a
     * connection change made after the screen opens.
     */
    public boolean connected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_details);

        // Because && binds tighter than ||, this reads as (mobile info present and connected) or
        // Wi-Fi connected, so either network alone is enough.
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
        // The extras are read before getData, which looks up "id" in them. The views are found
        // first because getData's callbacks write into them.
        bundle              = getIntent().getExtras();
        progressRlv         = findViewById(R.id.progressRlv);
        postImg             = findViewById(R.id.postImg);
        titleTv             = findViewById(R.id.titleTv);
        codeTv              = findViewById(R.id.codeTv);
        specRecyclerview    = findViewById(R.id.specRecyclerview);
        sliderView          = findViewById(R.id.imageSlider);
        textTv              = findViewById(R.id.textTv);
        toolbar             = findViewById(R.id.toolbar);
        menuImg             = findViewById(R.id.menuImg);
        drawer              = findViewById(R.id.drawer_layout);
        navigationView      = findViewById(R.id.nav_view);
        sliderCard          = findViewById(R.id.sliderCard);

        api = new DoctorDetailsAPI(DoctorDetailsActivity.this);
        getData();

        setToolbar();
    }

    /**
     * Starts ListActivity with type "1" instead of returning to whatever screen launched this one,
     * then finishes so this screen leaves the back stack.
     */
    public void onBack(View view) {
        Intent intent=new Intent(this,ListActivity.class);
        intent.putExtra("type","1");
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the same "id" extra to DoctorReservationActivity; when offline it only shows the
     * internet error toast.
     */
    public void infoClick(View view) {
        if(connected) {
            Intent intent = new Intent(this, DoctorReservationActivity.class);
            intent.putExtra("id", bundle.getString("id"));
            startActivity(intent);
        }else{
            Toast.makeText(this,getResources().getString(R.string.internetError),Toast.LENGTH_SHORT).show();
        }
    }

    public void getData()
    {
        // Five callbacks are passed in this order: doctor model, speciality list, time, shift list
        // and search result. The time and search-result callbacks are empty, so only the first,
        // second and fourth change the screen.
        api.getData(progressRlv, bundle.getString("id"), (model) ->{
                Glide.with(this).load(URLs.imageURL+model.getAvatar()).into(postImg);
                titleTv.setText(ArabicNumber.ArabicNumer(model.getName()));
                codeTv.setText(ArabicNumber.ArabicNumer(model.getCode()));
                // The text is parsed as HTML, so markup in it renders as formatting instead of
                // showing as literal tags.
                textTv.setText(Html.fromHtml(ArabicNumber.ArabicNumer(model.getText())));

            },(specList)->{

                drSpecAdapter  = new DrSpecAdapter(this,specList);
                // One span in horizontal orientation gives a single row of specialities that
                // scrolls sideways.
                specRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1,
                        StaggeredGridLayoutManager.HORIZONTAL));
                specRecyclerview.setAdapter(drSpecAdapter);

            },(time)->{

            },(shift)->{

                // A non-empty shift list fills the auto-cycling slider, which advances every 4
                // seconds and marks the current page with a white indicator.
                if(shift.size()>0){

                    sliderView = findViewById(R.id.imageSlider);
                    ImageSliderAdapter adapter = new ImageSliderAdapter(this,shift,2)                    ;

                    sliderView.setSliderAdapter(adapter);
                    sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
                    sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                    sliderView.setAutoCycleDirection(2);
                    sliderView.setIndicatorSelectedColor(Color.WHITE);
                    sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.materialBlueA900));
                    sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
                    sliderView.startAutoCycle();

                }else{
                    // With no shift entries the whole card is hidden, so no empty slider frame is
                    // left on screen.
                    sliderCard.setVisibility(View.GONE);
                }


            }, (searchResult)->{

            });
    }



    /**
     * Sends a fixed plain-text message through the system chooser, so the user picks the app that
     * receives it.
     */
    public void shareClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n  لینک دعوت به وقتم \n\n" +
                "https://www.clinic.example/\n\n");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "choose one"));
    }

    private void setToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.category_white_shape));
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        //drawer
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState makes the toggle's icon match whether the drawer starts open or closed.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        toolbar.setNavigationIcon(R.drawable.menu);

        // Opens and closes the drawer at the right edge, checking its current state so one tap
        // opens it and the next closes it.
        menuImg.setOnClickListener((v)->{

            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }

        });
        // This empty listener replaces the click handling the toggle installed on the toolbar, so
        // tapping the navigation icon does nothing and menuImg is the way to open the drawer.
        toolbar.setNavigationOnClickListener((v)->{
        });



    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false means the tapped drawer item is not shown as selected and nothing else
        // happens.
        return false;
    }

    public void registerClick(View view) {
        startActivity(new Intent(this,RegisterActivity.class));
    }

    public void aboutUsClick(View view) {
        startActivity(new Intent(this,AboutUsActivity.class));
    }

    public void contactUsClick(View view) {
        startActivity(new Intent(this,ContactUsActivity.class));
    }

    /**
     * Opens URLs.gavaninURL through Utils.webSite only when the connected flag is set.
     */
    public void gavaninClick(View view) {
        if(connected) {
            Utils.webSite(this, URLs.gavaninURL);
        }else{
            Toast.makeText(this,getResources().getString(R.string.internetError),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,ListActivity.class);
        intent.putExtra("type","1");
        startActivity(intent);
        finish();
    }
}
