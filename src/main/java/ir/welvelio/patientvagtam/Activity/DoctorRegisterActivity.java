/*
 * Collects a doctor's registration details from text fields, two radio buttons, two spinners and
 * up to two gallery images, then posts them as one multipart request. onCreate binds the views
 * through initObjects, which also fills the education spinner from a fixed list and the speciality
 * spinner from a list fetched by HomeAPI. Picked images come back through onActivityResult and are
 * kept as bitmaps. sendClick requires the document image before uploadData builds the request,
 * whose overridden getParams and getByteData supply the form values and image parts from the
 * activity's fields. The listeners and the request share gender, education, speciality, bitmapMd
 * and bitmapDoctor.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.API.HomeAPI;
import ir.welvelio.patientvagtam.Utils.URLs;
import ir.welvelio.patientvagtam.Utils.VolleyMultipartRequest;
import ir.welvelio.patientvagtam.Widgets.VolleyRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorRegisterActivity extends AppCompatActivity {

    private EditText nameEt, mobileEt, emailEt, passwordEt, phoneEt, addressEt, codeEt;
    private RadioButton manBtn, womanBtn;
    private Spinner specSpinner, educationSpinner;
    private TextView sendTv, selectDoctorImageTv, selectMdTv;
    private ImageView mdImg, doctorImg;
    private RelativeLayout progressRlv;

    private HomeAPI homeApi;

    /**
     * Request codes that onActivityResult uses to tell which picker returned, so the two values
     * must stay different.
     */
    public int PICK_IMAGE_MD = 1, PICK_IMAGE_DOCTOR = 2;

    /**
     * gender starts as "1", the same value the man button sets; education and speciality stay null
     * until their spinner listeners first fire.
     */
    public String gender = "1", speciality, education;
    /**
     * bitmapMd holds the required document image and bitmapDoctor the optional photo; both stay
     * null until an image is picked.
     */
    private Bitmap bitmapMd, bitmapDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_register);

        initObjects();
    }

    private void initObjects() {
        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        nameEt = findViewById(R.id.nameEt);
        mobileEt = findViewById(R.id.mobileEt);
        codeEt = findViewById(R.id.codeEt);
        phoneEt = findViewById(R.id.phoneEt);
        addressEt = findViewById(R.id.addressEt);

        manBtn = findViewById(R.id.manBtn);
        womanBtn = findViewById(R.id.womanBtn);
        educationSpinner = findViewById(R.id.educationSpinner);
        specSpinner = findViewById(R.id.specSpinner);
        sendTv = findViewById(R.id.sendTv);
        progressRlv = findViewById(R.id.progressRlv);
        selectMdTv = findViewById(R.id.selectMdTv);
        selectDoctorImageTv = findViewById(R.id.selectDoctorImageTv);
        mdImg = findViewById(R.id.mdImg);
        doctorImg = findViewById(R.id.doctorImg);

        homeApi = new HomeAPI(DoctorRegisterActivity.this);

        // The two buttons are kept exclusive by hand: checking one unchecks the other and sets
        // gender to "1" or "2". Unchecking does nothing, so gender keeps the last checked value.
        manBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                gender = "1";
                womanBtn.setChecked(false);
            }
        });
        womanBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                gender = "2";
                manBtn.setChecked(false);
            }
        });

        setEducationSpinner();
        setSpecSpinner();
    }

    /**
     * Fills the education spinner from a fixed four-entry list built here, so nothing is fetched.
     */
    private void setEducationSpinner() {
        List<String> categories = new ArrayList<String>();
        categories.add("کارشناس");
        categories.add("پزشک عمومی");
        categories.add("متخصص");
        categories.add("فوق تخصص");

        // Creating adapter for spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spec_row_spn, categories);

        // Drop down layout style
        adapter.setDropDownViewResource(R.layout.spec_row_spn_dropdown);

        // attaching data adapter to spinner
        educationSpinner.setAdapter(adapter);

        educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The education code sent is the one-based position, so the third entry gives "3".
                education = String.valueOf(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setSpecSpinner() {
        // The lambda runs once the speciality list has been fetched; until then the spinner has no
        // adapter.
        homeApi.getSpeciality(progressRlv, list -> {
            List<String> categories = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                // Names are added in the same order as list, so adapter position i always matches
                // list.get(i).
                categories.add(list.get(i).getName());
            }

            // Creating adapter for spinner
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spec_row_spn, categories);

            // Drop down layout style
            adapter.setDropDownViewResource(R.layout.spec_row_spn_dropdown);

            // attaching data adapter to spinner
            specSpinner.setAdapter(adapter);

            specSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The server id of the chosen speciality is stored, not its displayed name;
                    // this relies on the index match built above.
                    speciality = list.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        });
    }

    /**
     * Both picker methods build the same image chooser and differ only in request code, which
     * decides which bitmap the result fills.
     */
    public void openGalleryMd(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_MD);
    }

    public void openGalleryDoctor(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_DOCTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails the RESULT_OK test and a missing data intent fails the null test,
        // so in either case nothing changes.
        if (requestCode == PICK_IMAGE_MD && resultCode == RESULT_OK && null != data) {

            Uri uri = data.getData();
            try {

                // The bitmap is decoded before the views are swapped, so if decoding throws, the
                // placeholder text stays visible.
                bitmapMd = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                mdImg.setVisibility(View.VISIBLE);
                selectMdTv.setVisibility(View.GONE);
                mdImg.setImageBitmap(bitmapMd);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_DOCTOR && resultCode == RESULT_OK && null != data) {

            Uri uri = data.getData();
            try {
                doctorImg.setVisibility(View.VISIBLE);
                selectDoctorImageTv.setVisibility(View.GONE);
                bitmapDoctor = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                doctorImg.setImageBitmap(bitmapDoctor);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private byte[] compressorImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // For PNG, Bitmap.compress ignores the quality argument, so the output is lossless
        // whatever the 80 says.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Only the document image is checked here; text fields are sent as typed, including when
     * empty.
     */
    public void sendClick(View view) {
        if (bitmapMd == null) {
            Toast.makeText(DoctorRegisterActivity.this, "انتخاب تصویر مدرک الزامی می باشد", Toast.LENGTH_SHORT).show();
        } else {
            // The button text changes while sending, and each response, parse-failure and error
            // path below sets it back.
            sendTv.setText("در حال ارسال اطلاعات");
            uploadData();
        }
    }

    public void uploadData() {
        // Multipart POST to the doctor registration URL: text fields come from getParams and files
        // from getByteData.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST,
                URLs.doctorRegisterURL, response -> {

            try {
                // The body is read as JSON. A "code" of "1" means success; any other code shows
                // the server's "error" string. A missing key throws JSONException, which is caught
                // and shown as a toast.
                JSONObject jsonObject = new JSONObject(new String(response.data));
                if (jsonObject.getString("code").equals("1")) {
                    Toast.makeText(DoctorRegisterActivity.this, "ثبت نام شما با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DoctorRegisterActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                }

                sendTv.setText("تکمیل ثبت نام");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(DoctorRegisterActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                sendTv.setText("تکمیل ثبت نام");
            }

        }, error -> {
            // Network or HTTP failures arrive here instead of in the response lambda, and the
            // error text is shown as a toast.
            Toast.makeText(DoctorRegisterActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            sendTv.setText("تکمیل ثبت نام");
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", nameEt.getText().toString());
                params.put("mobile", mobileEt.getText().toString());
                params.put("email", emailEt.getText().toString());
                params.put("password", passwordEt.getText().toString());
                params.put("gender", gender);
                params.put("code", codeEt.getText().toString());
                params.put("education", education);
                params.put("speciality", speciality);
                params.put("phone", phoneEt.getText().toString());
                params.put("address", addressEt.getText().toString());

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() throws AuthFailureError {
                Map<String, DataPart> params = new HashMap<>();

                // One timestamp names both image parts, so both files get the same name; the
                // server tells them apart by the part keys "document" and "img".
                long imageName = System.currentTimeMillis();

                params.put("document", new DataPart(imageName + ".png", compressorImage(bitmapMd)));
                // The doctor's photo is optional
                if (bitmapDoctor != null) {
                    params.put("img", new DataPart(imageName + ".png", compressorImage(bitmapDoctor)));
                }

                return params;
            }
        };

        // The request is handed to the VolleyRequest helper, which adds it to its queue;
        // uploadData returns before any response arrives.
        VolleyRequest volleyRequest = new VolleyRequest(DoctorRegisterActivity.this);
        volleyRequest.AddToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Opens SearchActivity with the extra "type" set to "1".
     */
    public void searchClick(View view) {
        Intent intent = new Intent(DoctorRegisterActivity.this, SearchActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }
}
