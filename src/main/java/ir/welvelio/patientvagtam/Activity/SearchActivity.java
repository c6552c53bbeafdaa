/*
 * Shows a category strip and a search box, and sends the typed text to one of five list searches
 * chosen by `mode`. The keyboard's search action, the search button and a category tap all branch
 * on the same switch (0 doctor, 1 clinic, 2 hospital, 3 laboratory, 4 pharmacy), and only the
 * category tap changes `mode`. Each get method builds a request and gives an API object a
 * callback. On a non-empty result the callback swaps in a new results adapter, and on an empty one
 * it shows a toast. Tapping a result opens a detail screen with the value the adapter reports
 * under "id".
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.API.ClicnicSearchAPI;
import ir.welvelio.patientvagtam.API.DoctorSearchAPI;
import ir.welvelio.patientvagtam.API.LaboratorySearchAPI;
import ir.welvelio.patientvagtam.Adapter.FilterCategoryAdapter;
import ir.welvelio.patientvagtam.Adapter.LaboratorySearchAdapter;
import ir.welvelio.patientvagtam.Adapter.SearchAdapter;
import ir.welvelio.patientvagtam.Utils.URLs;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "SearchActivity";
    /**
     * Holds the labels for the category strip, whose positions 0 to 4 become the `mode` values
     * every switch here tests. setCategory appends to it, so calling it more than once would
     * duplicate the labels.
     */
    private List<String> NameItem = new ArrayList<>();
    private FilterCategoryAdapter adapter;
    private RecyclerView categoryRecyclerView;
    private SearchAdapter searchAdapter;
    private LaboratorySearchAdapter laboratorySearchAdapter;
    private EditText searchEt;
    private DoctorSearchAPI doctorSearchAPI;
    private ClicnicSearchAPI clicnicSearchAPI;
    /**
     * Starts at 0, so a search made before any category tap looks up doctors. A value outside 0 to
     * 4 matches no case, and a search then only shows the spinner.
     */
    public int mode = 0;
    public int page = 1;
    private LaboratorySearchAPI laboratorySearchAPI;
    public static int requestCount;
    private RelativeLayout progressRlv;
    private ProgressBar progressBar;
    /**
     * Holds the box text read by the last category tap. The callbacks in the get methods declare
     * their own `name` parameter, which hides this field inside those lambdas.
     */
    public String name;

    private RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initObjects();
    }

    /**
     * The view lookups must come before setCategory and the listener, because both read
     * `categoryRecyclerView` and `searchEt`.
     */
    public void initObjects() {
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        recyclerview = findViewById(R.id.recyclerview);
        searchEt = findViewById(R.id.searchEt);
        progressRlv = findViewById(R.id.progressRlv);
        progressBar = findViewById(R.id.progressBar);
        doctorSearchAPI = new DoctorSearchAPI(this);
        clicnicSearchAPI = new ClicnicSearchAPI(this);
        laboratorySearchAPI = new LaboratorySearchAPI(this);
        // The keyboard is hidden on every editor action, but a search starts only for
        // IME_ACTION_SEARCH. Returning true marks that action as handled, and returning false
        // leaves other actions to their default behaviour.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                showLoadingPage();
                switch (mode) {
                    case 0:
                        getDoctor(searchEt.getText().toString());
                        break;
                    case 1:
                        getClinic(searchEt.getText().toString());
                        break;
                    case 2:
                        getHospital(searchEt.getText().toString());
                        break;
                    case 3:
                        getLaboratory(searchEt.getText().toString());
                        break;
                    case 4:
                        getPharmacy(searchEt.getText().toString());
                        break;
                }
                return true;
            }
            return false;
        });
        setCategory();
    }

    private void setCategory() {
        NameItem.add("پزشک");
        NameItem.add("کلینیک");
        NameItem.add("بیمارستان");
        NameItem.add("آزمایشگاه");
        NameItem.add("داروخانه");
        // Tapping a category stores its position as the mode and reruns the search for that
        // category using the text of the search box.
        adapter = new FilterCategoryAdapter(NameItem, this, 0, pos -> {
            // Storing the position makes later keyboard or button searches use this category as
            // well.
            mode = pos;
            name = searchEt.getText().toString();
            switch (mode) {
                case 0:
                    getDoctor(name);
                    // Here the spinner starts after the request call, while the keyboard and
                    // button paths start it before.
                    showLoadingPage();
                    break;
                case 1:
                    getClinic(name);
                    showLoadingPage();
                    break;
                case 2:
                    getHospital(name);
                    showLoadingPage();
                    break;
                case 3:
                    getLaboratory(name);
                    showLoadingPage();
                    break;
                case 4:
                    getPharmacy(name);
                    showLoadingPage();
                    break;
            }
        });
        // A staggered grid with one span in the horizontal direction lays the labels out in one
        // row that scrolls sideways.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        categoryRecyclerView.setAdapter(adapter);
    }

    public void timesClick(View view) {
        startActivity(new Intent(this, TimesActivity.class));
    }

    public void homeClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Runs the same dispatch as the keyboard search action, but leaves the keyboard open.
     */
    public void searchClick(View view) {
        showLoadingPage();
        switch (mode) {
            case 0:
                getDoctor(searchEt.getText().toString());
                break;
            case 1:
                getClinic(searchEt.getText().toString());
                break;
            case 2:
                getHospital(searchEt.getText().toString());
                break;
            case 3:
                getLaboratory(searchEt.getText().toString());
                break;
            case 4:
                getPharmacy(searchEt.getText().toString());
                break;
        }
    }

    private void getDoctor(String key) {
        // The page argument is fixed at 1. The callback gets parallel lists of names and ids, and
        // only the size of the name list decides between results and the toast.
        doctorSearchAPI.getData(key, 1, (name, id) -> {
            if (name.size() > 0) {
                // The last constructor argument is 1 here and 2 in getClinic and getHospital. The
                // tap handler puts whatever value the adapter passes as `pos` into the "id" extra.
                searchAdapter = new SearchAdapter(this, name, id, pos -> {
                    Intent intent = new Intent(this, DoctorReservationActivity.class);
                    intent.putExtra("id", pos);
                    startActivity(intent);
                }, 1);
                // Setting a new layout manager and adapter replaces the earlier results. When a
                // search finds nothing, the earlier list stays on screen behind the toast.
                recyclerview.setLayoutManager(new LinearLayoutManager(this));
                recyclerview.setAdapter(searchAdapter);
            } else {
                Toast.makeText(this, "نتیجه ای برای این جستجو وجود ندارد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getClinic(String key) {
        // Base URL, then page 1, at most 200 rows, and the key URL-encoded. For example, key "ab"
        // gives clinicListURL + "1&take=200&search=ab".
        String url = URLs.clinicListURL + 1 + "&take=" + 200 + "&search=" + Uri.encode(key);
        clicnicSearchAPI.getData(url, (name, id) -> {
            if (name.size() > 0) {
                searchAdapter = new SearchAdapter(this, name, id, pos -> {
                    Intent intent = new Intent(this, ClinicDetailsActivity.class);
                    intent.putExtra("id", pos);
                    startActivity(intent);
                }, 2);
                recyclerview.setLayoutManager(new LinearLayoutManager(this));
                recyclerview.setAdapter(searchAdapter);
            } else {
                Toast.makeText(this, "نتیجه ای برای این جستجو وجود ندارد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getHospital(String key) {
        // Builds the same query as getClinic but on hospitalListURL. It goes through the clinic
        // API and SearchAdapter and also opens ClinicDetailsActivity.
        String url = URLs.hospitalListURL + 1 + "&take=" + 200 + "&search=" + Uri.encode(key);
        clicnicSearchAPI.getData(url, (name, id) -> {
            if (name.size() > 0) {
                searchAdapter = new SearchAdapter(this, name, id, pos -> {
                    Intent intent = new Intent(this, ClinicDetailsActivity.class);
                    intent.putExtra("id", pos);
                    startActivity(intent);
                }, 2);
                recyclerview.setLayoutManager(new LinearLayoutManager(this));
                recyclerview.setAdapter(searchAdapter);
            } else {
                Toast.makeText(this, "نتیجه ای برای این جستجو وجود ندارد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getLaboratory(String key) {
        // This API hands the callback a single list, and LaboratorySearchAdapter renders it. A tap
        // on a laboratory opens PharmacyDetailsActivity.
        String url = URLs.laboratoryListURL + 1 + "&take=" + 200 + "&search=" + Uri.encode(key);
        laboratorySearchAPI.getData(url, (value) -> {
            if (value.size() > 0) {
                laboratorySearchAdapter = new LaboratorySearchAdapter(this, value, pos -> {
                    Intent intent = new Intent(this, PharmacyDetailsActivity.class);
                    intent.putExtra("id", pos);
                    startActivity(intent);
                });
                recyclerview.setLayoutManager(new LinearLayoutManager(this));
                recyclerview.setAdapter(laboratorySearchAdapter);
            } else {
                Toast.makeText(this, "نتیجه ای برای این جستجو وجود ندارد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getPharmacy(String key) {
        // Shares the API object, adapter type and detail screen with getLaboratory, and differs
        // only in the base URL.
        String url = URLs.pharmacyListURL + 1 + "&take=" + 200 + "&search=" + Uri.encode(key);
        laboratorySearchAPI.getData(url, (value) -> {
            if (value.size() > 0) {
                laboratorySearchAdapter = new LaboratorySearchAdapter(this, value, pos -> {
                    Intent intent = new Intent(this, PharmacyDetailsActivity.class);
                    intent.putExtra("id", pos);
                    startActivity(intent);
                });
                recyclerview.setLayoutManager(new LinearLayoutManager(this));
                recyclerview.setAdapter(laboratorySearchAdapter);
            } else {
                Toast.makeText(this, "نتیجه ای برای این جستجو وجود ندارد", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void filterClick(View view) {
        startActivity(new Intent(this, FilterActivity.class));
    }

    /**
     * The spinner is hidden after a fixed 2000 ms, however long the request takes. Each call posts
     * its own delayed hide, so after quick repeated searches the first timer to fire hides the
     * spinner while later searches may still be loading.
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
