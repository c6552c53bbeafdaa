/*
 * Mostly static about screen with a bottom navigation bar. Network availability is sampled once in
 * onCreate into connected. Only the doctor list button checks it; the times and home buttons open
 * their screens regardless.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

public class AboutUsActivity extends AppCompatActivity {


    boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        final ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as online when the mobile network exists and is connected, or when Wi-Fi is
        // connected. The value is not refreshed if the connection changes while the screen stays
        // open.
        if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else {
            connected = false;
        }
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void doctorClick(View view) {
        if (connected) {
            Intent intent = new Intent(this, ListActivity.class);
            // Type "1" with an empty name is the same pair that ContactUsActivity sends when it
            // opens ListActivity.
            intent.putExtra("type", "1");
            intent.putExtra("name", "");
            startActivity(intent);
        } else {
            Toast.makeText(this, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
        }
    }


    public void timesClick(View view) {
        Intent intent = new Intent(this, TimesActivity.class);
        startActivity(intent);
    }

    public void homeClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
