/*
 * Checks the verification code the user types and, on success, opens the reservation screen with
 * the returned order details. sendCode puts a sending message on `sendTv` and passes that view and
 * the code to SmsCodeAPI. A returned code of "1" means success, and any other value shows the
 * model's error. The mobile number comes from the starting intent's "mobile" extra. It is used
 * both for the resend request and as the "phone" extra.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

import ir.welvelio.patientvagtam.API.SendAgainAPI;
import ir.welvelio.patientvagtam.API.SmsCodeAPI;

public class SmsActivity extends AppCompatActivity {
    private EditText codeEt;
    private TextView sendTv;
    private TextView againTv;
    private SmsCodeAPI smsCodeAPI;
    private Bundle bundle;
    private CountDownTimer countDownTimer;
    private SendAgainAPI sendAgainAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        initObjects();
    }

    private void initObjects() {
        codeEt = findViewById(R.id.codeEt);
        sendTv = findViewById(R.id.sendTv);
        againTv = findViewById(R.id.againTv);
        // The starting intent must carry extras with "mobile", because sendCode and sendAgain both
        // call getString on this bundle.
        bundle = getIntent().getExtras();
        smsCodeAPI = new SmsCodeAPI(this);
        sendAgainAPI = new SendAgainAPI(this);
        sendTv.setOnClickListener(view -> {
            sendCode(codeEt.getText().toString());
        });
    }

    private void sendCode(String code) {
        sendTv.setText("در حال ارسال اطلاعات. . . ");
        smsCodeAPI.sendData(sendTv, code, smsModel -> {
            // getCode must not return null, since equals is called on it directly.
            if (smsModel.getCode().equals("1")) {
                Intent intent = new Intent(this, ScreenReserveActivity.class);
                intent.putExtra("orderId", smsModel.getOrderId());
                intent.putExtra("doctorName", smsModel.getDoctorName());
                intent.putExtra("call", smsModel.getCall());
                intent.putExtra("time", smsModel.getTime());
                intent.putExtra("address", smsModel.getAddress());
                // Unlike the other extras, the phone number comes from this screen's own intent
                // rather than from the response model.
                intent.putExtra("phone", bundle.getString("mobile"));
                intent.putExtra("patient", smsModel.getPatient());
                startActivity(intent);
            } else {
                Toast.makeText(this, smsModel.getError(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This public overload takes the clicked View and passes the stored mobile number to the
     * private overload, which is chosen by its String parameter.
     */
    public void sendAgain(View view) {
        sendAgain(bundle.getString("mobile"));
    }

    private void sendAgain(String mobile) {
        sendAgainAPI.sendData(mobile, sendAgainModel -> {
            if (sendAgainModel.getCode().equals("1")) {
                Toast.makeText(this, "کد تایید ارسال شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, sendAgainModel.getError(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
