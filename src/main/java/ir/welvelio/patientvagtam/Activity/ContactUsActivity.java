/*
 * Contact screen: shows a fixed phone number and address, dials that number on tap, and opens the
 * website, Telegram, Instagram and WhatsApp through Utils helpers. Its navigation buttons start
 * their screens directly, without the connectivity check that other screens make.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Widgets.ArabicNumber;
import ir.welvelio.patientvagtam.Widgets.Utils;

public class ContactUsActivity extends AppCompatActivity {

    private TextView phoneNumberTv, addressTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contant_us);

        phoneNumberTv = findViewById(R.id.phoneNumberTv);
        addressTv = findViewById(R.id.addressTv);
        // The displayed text passes through ArabicNumber.ArabicNumer while the dialer receives the
        // raw string, so a new number must be changed in both calls.
        phoneNumberTv.setText(ArabicNumber.ArabicNumer("02100000000"));
        phoneNumberTv.setOnClickListener(v -> Utils.dialContactPhone(this, "02100000000"));
        addressTv.setText(ArabicNumber.ArabicNumer("تهران خیابان نمونه ساختمان نمونه طبقه 1 واحد 1"));
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void doctorClick(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        // Same extras as AboutUsActivity's doctor button: type "1" and an empty name for
        // ListActivity.
        intent.putExtra("type", "1");
        intent.putExtra("name", "");
        startActivity(intent);
    }


    public void timesClick(View view) {
        Intent intent = new Intent(this, TimesActivity.class);
        startActivity(intent);
    }

    public void homeClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void webClick(View view) {
        Utils.webSite(this, "https://www.clinic-app.example/");
    }

    public void telegramClick(View view) {
        // The Telegram and Instagram helpers are given an account name, not a link.
        Utils.telegram(this, "clinicapp");
    }

    public void instagramClick(View view) {
        Utils.instagram(this, "clinicapp_official");
    }

    public void whatsAppClick(View view) {
        Utils.whatsApp("+15550100000", this);
    }
}
