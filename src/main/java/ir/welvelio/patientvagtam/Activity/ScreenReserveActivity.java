/*
 * Confirmation screen for a booked reservation. It reads the order id, doctor name, phone, time,
 * address and patient name from the launching intent's extras, passes each through
 * ArabicNumber.ArabicNumer and shows it. Tapping the phone text dials the number, and mainClick
 * returns home.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.Widgets.Utils;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;

public class ScreenReserveActivity extends AppCompatActivity {

    private Bundle bundle;
    private TextView orderTv, drNameTv, phoneNumberTv, timeTv, nameTv, addressTv, callTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_reserve);
        initObject();
    }

    private void initObject() {
        nameTv = findViewById(R.id.nameTv);
        drNameTv = findViewById(R.id.drNameTv);
        phoneNumberTv = findViewById(R.id.phoneNumberTv);
        orderTv = findViewById(R.id.orderTv);
        timeTv = findViewById(R.id.timeTv);
        addressTv = findViewById(R.id.addressTv);
        callTv = findViewById(R.id.callTv);

        // The intent must carry extras; any missing key makes getString return null, which is then
        // passed to the converter.
        bundle = getIntent().getExtras();
        orderTv.setText(ArabicNumber.ArabicNumer(bundle.getString("orderId")));
        drNameTv.setText(ArabicNumber.ArabicNumer(bundle.getString("doctorName")));
        callTv.setText(ArabicNumber.ArabicNumer(bundle.getString("call")));
        timeTv.setText(ArabicNumber.ArabicNumer(bundle.getString("time")));
        addressTv.setText(ArabicNumber.ArabicNumer(bundle.getString("address")));
        nameTv.setText(ArabicNumber.ArabicNumer(bundle.getString("patient")));
        // The dialer gets the raw "call" extra, not the converted text shown in callTv.
        callTv.setOnClickListener(view -> Utils.dialContactPhone(this, bundle.getString("call")));
    }

    public void mainClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so pressing back from the new home screen does not return to
        // the confirmation.
        finish();
    }
}
