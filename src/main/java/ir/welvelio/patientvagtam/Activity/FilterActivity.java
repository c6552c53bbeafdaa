/*
 * Collects doctor-list filters: visit type, gender and a speciality from a spinner loaded through
 * HomeAPI. presenceClick sets type "2" and phoneClick sets "1"; the gender clicks set "0", "1" or
 * "2". checkClick and genderClick repaint the choices from these strings. filterClick sends the
 * fields to DoctorListActivity with request code 21, and onActivityResult restores the returned
 * choices.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.API.HomeAPI;
import ir.welvelio.patientvagtam.Model.SpecialityModel;
import ir.welvelio.patientvagtam.Utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AppCompatActivity {

    private RelativeLayout onRlv, ofRlv, progressRlv;
    private ImageView onImg, ofImg;
    private TextView onTv, ofTv, mwTv, manTv, womanTv;
    private Spinner specSpinner;
    public ArrayAdapter<String> spinnerAdapter;
    private LinearLayout mwLyt, manLyt, womanLyt;

    /**
     * The default "2" matches the state painted in initObject and restored by clearClick.
     */
    public String type = "2";
    public String gender = "0";
    /**
     * Null until the spinner reports a selection while online; "0" means the placeholder entry,
     * and filterClick sends it even if it is still null.
     */
    public String specialityId;

    private HomeAPI homeApi;

    /**
     * Position 0 holds the placeholder, so spinner position i maps to model.get(i - 1).
     */
    public List<String> NameItem = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initObject();


    }

    private void initObject() {


        specSpinner = findViewById(R.id.specSpinner);
        progressRlv = findViewById(R.id.progressRlv);

        onImg = findViewById(R.id.onImg);
        ofImg = findViewById(R.id.ofImg);

        onTv = findViewById(R.id.onTv);
        ofTv = findViewById(R.id.ofTv);

        onRlv = findViewById(R.id.onRlv);
        ofRlv = findViewById(R.id.ofRlv);

        mwLyt = findViewById(R.id.mwLyt);
        mwTv = findViewById(R.id.mwTv);
        manLyt = findViewById(R.id.manLyt);
        manTv = findViewById(R.id.manTv);
        womanLyt = findViewById(R.id.womanLyt);
        womanTv = findViewById(R.id.womanTv);

        homeApi = new HomeAPI(this);
        // The two paint calls show the default type and gender at once, while the speciality list
        // loads.
        getSpecData();
        checkClick(type);
        genderClick(gender);
    }

    private void getSpecData() {
        homeApi.getSpeciality(progressRlv, model -> {
            setSpecSpinner(model);
        });
    }

    private void setSpecSpinner(List<SpecialityModel> model) {
        // The placeholder goes first, shifting every speciality one position down.
        NameItem.add("مهم نیست");
        for (int i = 0; i < model.size(); i++) {
            NameItem.add(model.get(i).getName());
        }

        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spec_row_spn, NameItem);
        spinnerAdapter.setDropDownViewResource(R.layout.spec_row_spn_dropdown);
        specSpinner.setAdapter(spinnerAdapter);
        specSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Offline, the spinner still moves, but specialityId keeps its previous value.
                if (Methods.internetCheck(FilterActivity.this)) {
                    if (i == 0) {
                        specialityId = "0";
                    } else {
                        // For example, position 3 maps to model index 2.
                        specialityId = model.get(i - 1).getId();
                    }
                } else {
                    Toast.makeText(FilterActivity.this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Each choice click changes its field and styling only when online; offline it shows the error
     * toast and keeps the old choice.
     */
    public void presenceClick(View v) {
        if (Methods.internetCheck(this)) {
            type = "2";
            checkClick("2");
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void phoneClick(View v) {
        if (Methods.internetCheck(this)) {
            type = "1";
            checkClick("1");
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void mwClick(View v) {
        if (Methods.internetCheck(this)) {
            gender = "0";
            genderClick("0");
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void manClick(View v) {
        if (Methods.internetCheck(this)) {
            gender = "1";
            genderClick("1");
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }

    public void womanClick(View v) {
        if (Methods.internetCheck(this)) {
            gender = "2";
            genderClick("2");

        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }


    public void filterClick(View v) {
        if (Methods.internetCheck(this)) {

            Intent intent = new Intent(this, DoctorListActivity.class);
            // Mode "2" is passed together with the three filter values.
            intent.putExtra("mode", "2");
            intent.putExtra("type", type);
            intent.putExtra("gender", gender);
            intent.putExtra("specialityId", specialityId);
            // Request code 21 is matched in onActivityResult.
            startActivityForResult(intent, 21);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for code 21 restores state. data must carry type, gender and
        // specialityId. The returned specialityId is parsed and used as a spinner position, so it
        // must be a numeric string within the item count, or parseInt or setSelection fails.
        if (requestCode == 21 && resultCode == RESULT_OK) {

            type = data.getStringExtra("type");
            gender = data.getStringExtra("gender");
            checkClick(type);
            genderClick(gender);
            specSpinner.setSelection(Integer.parseInt(data.getStringExtra("specialityId")));
        }
    }

    /**
     * "1" highlights the of views and greys the on views, "2" does the reverse; any other value
     * leaves the styling unchanged.
     */
    private void checkClick(String type) {
        switch (type) {
            case "1":
                ofTv.setTextColor(getResources().getColor(R.color.mainBlue));
                ofImg.setBackground(getResources().getDrawable(R.drawable.circle_filter_blue_shape));
                ofRlv.setBackground(getResources().getDrawable(R.drawable.filter_blue_shape));
                onTv.setTextColor(getResources().getColor(R.color.textColor));
                onImg.setBackground(getResources().getDrawable(R.drawable.circle_blue_grey_shape));
                onRlv.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                break;
            case "2":
                onTv.setTextColor(getResources().getColor(R.color.mainBlue));
                onImg.setBackground(getResources().getDrawable(R.drawable.circle_filter_blue_shape));
                onRlv.setBackground(getResources().getDrawable(R.drawable.filter_blue_shape));
                ofTv.setTextColor(getResources().getColor(R.color.textColor));
                ofImg.setBackground(getResources().getDrawable(R.drawable.circle_blue_grey_shape));
                ofRlv.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                break;
        }
    }

    /**
     * Highlights exactly one of the three gender options; any other value leaves the styling
     * unchanged.
     */
    private void genderClick(String gender) {
        switch (gender) {
            case "0":
                mwLyt.setBackground(getResources().getDrawable(R.drawable.filter_blue_shape));
                mwTv.setTextColor(getResources().getColor(R.color.mainBlue));
                manLyt.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                manTv.setTextColor(getResources().getColor(R.color.textColor));
                womanLyt.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                womanTv.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case "1":
                mwLyt.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                mwTv.setTextColor(getResources().getColor(R.color.textColor));
                manLyt.setBackground(getResources().getDrawable(R.drawable.filter_blue_shape));
                manTv.setTextColor(getResources().getColor(R.color.mainBlue));
                womanLyt.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                womanTv.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case "2":
                mwLyt.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                mwTv.setTextColor(getResources().getColor(R.color.textColor));
                manLyt.setBackground(getResources().getDrawable(R.drawable.filter_white_shape));
                manTv.setTextColor(getResources().getColor(R.color.textColor));
                womanLyt.setBackground(getResources().getDrawable(R.drawable.filter_blue_shape));
                womanTv.setTextColor(getResources().getColor(R.color.mainBlue));
                break;
        }
    }

    /**
     * Resets without a connectivity check. specialityId is only updated through the spinner
     * listener, so it does not change unless that listener fires and the device is online.
     */
    public void clearClick(View view) {
        gender = "0";
        genderClick("0");
        type = "2";
        checkClick("2");
        specSpinner.setSelection(0);
    }
}
