/*
 * Registration menu: each *Register handler opens a fixed web page for one kind of provider
 * through Utils.webSite. The remaining handlers navigate within the app to the doctor list, the
 * times screen or the home screen.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Widgets.Utils;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void doctorRegister(View view) {
        Utils.webSite(this, "https://www.appointments.example/register/doctor");
    }

    public void clinicRegister(View view) {
        Utils.webSite(this, "https://www.appointments.example/register/clinik");
    }

    public void hospitalRegister(View view) {
        Utils.webSite(this, "https://www.appointments.example/register/hospital");

    }

    public void labRegister(View view) {
        Utils.webSite(this, "https://www.appointments.example/register/laboratory");
    }

    public void pharmacyRegister(View view) {
        Utils.webSite(this, "https://www.appointments.example/register/pharmacy");
    }

    /**
     * Opens the doctor list with type "1" and an empty name, so no search text is applied, unlike
     * MainActivity's handler, which sends nameEt's text.
     */
    public void doctorClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("name", "");
        startActivity(intent);
    }

    public void timesClick(View view) {
        startActivity(new Intent(this, TimesActivity.class));
    }

    /**
     * Starts a new MainActivity without finishing this screen or setting intent flags, so the home
     * screen opens on top of the existing back stack.
     */
    public void homeClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
