/*
 * Builds the home screen from one layout and fills it from several data sources. onCreate inflates
 * the layout and then initObjects binds the views, creates a single HomeAPI and starts the loads
 * for two image sliders, a doctor section, a clinic section and a blog strip; each section is
 * filled only inside its own callback, when its result is delivered. The specialty strip is built
 * locally from three parallel lists, and the toolbar and drawer are wired in between. The public
 * methods taking a View are click handlers; most start another activity, and five pass a type code
 * plus the current text of nameEt to ListActivity.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvelio.patientvagtam.R;
import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import ir.welvelio.patientvagtam.API.BlogAPI;
import ir.welvelio.patientvagtam.API.HomeAPI;
import ir.welvelio.patientvagtam.Adapter.BlogAdapter;
import ir.welvelio.patientvagtam.Adapter.ImageSliderAdapter;
import ir.welvelio.patientvagtam.Adapter.MainCategoryAdapter;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Widgets.ClinicView;
import ir.welvelio.patientvagtam.Widgets.DoctorsView;
import ir.welvelio.patientvagtam.Widgets.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Image the user taps to open or close the drawer; in setToolbar it replaces the toolbar's own
     * navigation icon for this.
     */
    private ImageView menuImg;
    private RelativeLayout progressRlv;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private HomeAPI api;
    private SliderView middleImageSlider, bottomSliderView;
    private DoctorsView doctorView;
    private ClinicView clinicView;
    private RecyclerView specRecyclerView, blogRecyclerView;
    /**
     * IDItem, NameItem and ImageItem are parallel lists: index i in each describes the same
     * specialty, so entries must be added to all three together and in the same order.
     */
    private List<String> IDItem = new ArrayList<>();
    private List<String> NameItem = new ArrayList<>();
    private List<Drawable> ImageItem = new ArrayList<>();
    private MainCategoryAdapter mainCategoryAdapter;
    private EditText nameEt;
    public int check = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since every findViewById in initObjects needs the inflated
        // layout.
        initObjects();
    }

    private void initObjects() {
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        progressRlv = findViewById(R.id.progressRlv);
        doctorView = findViewById(R.id.doctorView);
        specRecyclerView = findViewById(R.id.specRecyclerView);
        menuImg = findViewById(R.id.menuImg);
        nameEt = findViewById(R.id.nameEt);
        clinicView = findViewById(R.id.clinicView);
        blogRecyclerView = findViewById(R.id.blogRecyclerView);

        // The API object is created before any get* call below, because each of them uses it;
        // setCategory and setToolbar need no network data and only use views bound above.
        api = new HomeAPI(this);
        getSliderTop();
        getMiddleSlider();
        getDoctorList();
        setCategory();
        setToolbar();
        getClinicList();
        getBlogData();
    }

    /**
     * Data from getSliderTop is shown in the view with id middleImageSlider.
     */
    private void getSliderTop() {
        // Only this request gets progressRlv passed in. The slider view is looked up inside the
        // callback, so the middleImageSlider field stays null until the first result arrives.
        api.getSliderTop(progressRlv, list -> {
            middleImageSlider = findViewById(R.id.middleImageSlider);
            ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(this,list, 2);
            middleImageSlider.setSliderAdapter(sliderAdapter);
            middleImageSlider.setIndicatorAnimation(IndicatorAnimations.WORM);
            middleImageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            middleImageSlider.setAutoCycleDirection(2);
            middleImageSlider.setIndicatorSelectedColor(Color.WHITE);
            middleImageSlider.setIndicatorUnselectedColor(getResources().getColor(R.color.materialBlueA900));
            // With a scroll time of 4 seconds, auto cycling moves to the next image every 4
            // seconds once startAutoCycle runs.
            middleImageSlider.setScrollTimeInSec(4);
            middleImageSlider.startAutoCycle();
        });
    }

    /**
     * Data from getSliderMiddle is shown in the view with id bottomSliderView; setup matches the
     * top slider, adapter mode included.
     */
    private void getMiddleSlider() {
        api.getSliderMiddle(list -> {
            // As with the top slider, the field is assigned only when the callback runs.
            bottomSliderView = findViewById(R.id.bottomSliderView);
            ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(this, list, 2);
            bottomSliderView.setSliderAdapter(sliderAdapter);
            bottomSliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
            bottomSliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            bottomSliderView.setAutoCycleDirection(2);
            bottomSliderView.setIndicatorSelectedColor(Color.WHITE);
            bottomSliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.materialBlueA900));
            bottomSliderView.setScrollTimeInSec(4);
            bottomSliderView.startAutoCycle();
        });
    }

    private void getDoctorList() {
        // The callback gets the list plus a second value, real, and hands both unchanged to the
        // widget.
        api.getDoctorList((list, real) -> {
            // Order kept: the widget inflates its layout first, then receives the list, its title
            // and this activity.
            doctorView.inflateLayout();
            doctorView.setList(list, real);
            doctorView.setTitle("برخی از پزشکان");
            doctorView.setIntent(this);
        });
    }

    private void getClinicList() {
        // Same sequence as getDoctorList, applied to the clinic widget with its own title.
        api.getClinicList((list, real) -> {
            clinicView.inflateLayout();
            clinicView.setList(list, real);
            clinicView.setTitle("برخی از کینیک ها و آزمایشگاه ها");
            clinicView.setIntent(this);
        });
    }

    /**
     * Each call creates a new BlogAPI and, on result, a new adapter and layout manager, so a
     * repeated call replaces the strip instead of adding to it.
     */
    public void getBlogData() {
        BlogAPI blogAPI = new BlogAPI(this);
        blogAPI.getData(list -> {
            BlogAdapter adapter = new BlogAdapter(this,list);
            blogRecyclerView.setAdapter(adapter);
            // A staggered grid with span count 1 in horizontal orientation gives a single row that
            // scrolls sideways.
            blogRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.HORIZONTAL));
        });
    }

    /**
     * Appends 14 entries to the parallel lists; for example, index 0 pairs id "15" with drawable
     * daxeli. It runs once from initObjects, and a second call would append a second copy of every
     * entry.
     */
    private void setCategory() {
        IDItem.add("15");
        NameItem.add("داخلی");
        ImageItem.add(getDrawable(R.drawable.daxeli));

        IDItem.add("18");
        NameItem.add("زنان و زایمان");
        ImageItem.add(getDrawable(R.drawable.zanan));

        IDItem.add("12");
        NameItem.add("قلب");
        ImageItem.add(getDrawable(R.drawable.ghalb));

        IDItem.add("93");
        NameItem.add("تغذیه");
        ImageItem.add(getDrawable(R.drawable.taghziye));

        IDItem.add("21");
        NameItem.add("زیبایی");
        ImageItem.add(getDrawable(R.drawable.zibayi));

        IDItem.add("32");
        NameItem.add("روانشناسی");
        ImageItem.add(getDrawable(R.drawable.ravan));

        IDItem.add("16");
        NameItem.add("اطفال");
        ImageItem.add(getDrawable(R.drawable.atfal));

        IDItem.add("25");
        NameItem.add("دندانپزشکی");
        ImageItem.add(getDrawable(R.drawable.dandan));

        IDItem.add("33");
        NameItem.add("ریه");
        ImageItem.add(getDrawable(R.drawable.riye));

        IDItem.add("26");
        NameItem.add("کلیه");
        ImageItem.add(getDrawable(R.drawable.koliye));

        IDItem.add("11");
        NameItem.add("چشم");
        ImageItem.add(getDrawable(R.drawable.cheshm));

        IDItem.add("92");
        NameItem.add("گوش، حلق و بینی");
        ImageItem.add(getDrawable(R.drawable.goush));

        IDItem.add("22");
        NameItem.add("ارتوپدی");
        ImageItem.add(getDrawable(R.drawable.ortupedi));

        IDItem.add("24");
        NameItem.add("مغز و اعصاب");
        ImageItem.add(getDrawable(R.drawable.maghz));

        // The adapter receives the three lists themselves, so the order fixed here is the display
        // order.
        mainCategoryAdapter = new MainCategoryAdapter(this, IDItem, NameItem, ImageItem);
        specRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        specRecyclerView.setAdapter(mainCategoryAdapter);
    }

    /**
     * Opens SearchActivity with type "1"; unlike the handlers below, no name is sent.
     */
    public void searchClick(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * doctorClick, clinicClick, hospitalClick, azClick and darouClick differ only in the type
     * code, "1" through "5"; each sends nameEt's current text, which is an empty string when the
     * field is blank.
     */
    public void doctorClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("name", nameEt.getText().toString());
        startActivity(intent);
    }

    public void clinicClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("name", nameEt.getText().toString());
        startActivity(intent);
    }

    public void hospitalClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("type", "3");
        intent.putExtra("name", nameEt.getText().toString());
        startActivity(intent);
    }

    public void azClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("type", "4");
        intent.putExtra("name", nameEt.getText().toString());
        startActivity(intent);
    }

    public void darouClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("type", "5");
        intent.putExtra("name", nameEt.getText().toString());
        startActivity(intent);
    }

    public void timesClick(View view) {
        startActivity(new Intent(this, TimesActivity.class));
    }

    public void filterClick(View view) {
        startActivity(new Intent(this, FilterActivity.class));
    }

    /**
     * Makes the toolbar the action bar with the title hidden, ties a drawer toggle to it and
     * routes drawer menu selections to onNavigationItemSelected.
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.category_white_shape));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Set after syncState, so this icon replaces the indicator the toggle drew.
        toolbar.setNavigationIcon(R.drawable.menu);
        // Opens the drawer anchored on the right edge when it is closed and closes it when it is
        // open.
        menuImg.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else
                drawer.openDrawer(Gravity.RIGHT);
        });
        // This empty listener replaces the click handling the toggle installed, so tapping the
        // toolbar's navigation icon does nothing; menuImg is the control that toggles the drawer.
        toolbar.setNavigationOnClickListener(view -> {
        });
    }

    public void registerClick(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void aboutUsClick(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    public void contactUsClick(View view) {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    /**
     * Opens the page at URLs.gavaninURL through Utils.webSite.
     */
    public void gavaninClick(View view) {
        Utils.webSite(this, URLs.gavaninURL);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
