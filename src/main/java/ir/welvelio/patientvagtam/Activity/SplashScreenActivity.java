/*
 * Shows the splash screen and checks whether the mobile or Wi-Fi network is connected. When it is,
 * the main screen is scheduled to open, and otherwise a retry layout is shown. netClick hides that
 * layout and runs the same check again. The `handler` field is shared so that onDestroy can cancel
 * a launch that is still pending.
 */
package ir.welvelio.patientvagtam.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelio.patientvagtam.R;

public class SplashScreenActivity extends AppCompatActivity {

    private LinearLayout netLyt;
    /**
     * A Handler made without a Looper argument binds to the creating thread, which is the main
     * thread here, so the delayed launch runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initObjects();
    }

    /**
     * netLyt is only shown after a failed check, so a retry normally follows a failure. Each
     * successful check posts one more delayed launch.
     */
    public void netClick(View view) {
        netLyt.setVisibility(View.GONE);
        initObjects();
    }
    
    private void initObjects(){
        netLyt = findViewById(R.id.netLyt);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile and Wi-Fi types are checked, so a device connected only through another
        // network type takes the retry path.
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected = false;
        if ((mobileInfo != null && mobileInfo.getState() ==
                NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() ==
                        NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        } else
            connected = false;

        if (connected) {
            // After 4000 ms it opens the main screen with restart_key "0". It then finishes, so
            // Back does not return to the splash. Leaving the splash before then cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mi = new Intent(SplashScreenActivity.this, MainActivity.class);
                    mi.putExtra("restart_key", "0");
                    startActivity(mi);
                    finish();
                }
            }, 4000);
        } else {
            netLyt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
