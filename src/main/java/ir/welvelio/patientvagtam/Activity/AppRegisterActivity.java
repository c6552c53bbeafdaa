/*
 * Shows the app registration layout and does nothing else: it has no click handlers, extras or
 * data loading of its own.
 */
package ir.welvelio.patientvagtam.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

public class AppRegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_register);
    }
}
