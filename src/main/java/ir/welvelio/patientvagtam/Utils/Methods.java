/*
 * Stores and reads a day/night mode string in the private "dayNight" preferences file, and reports
 * whether the mobile or wifi network is connected. setDayNight writes a "status" flag of "1" along
 * with the mode, while getDayNight reads back only the mode.
 */
package ir.welvelio.patientvagtam.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Methods {

    public static void setDayNight(Context context, String mode){

        SharedPreferences preferences = context.getSharedPreferences("dayNight",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("status","1");
        editor.putString("mode",mode);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getDayNight right after this sees the new mode.
        editor.apply();

    }

    public static String getDayNight(Context context){
        SharedPreferences preferences = context.getSharedPreferences("dayNight",Context.MODE_PRIVATE);
        // Gives null until setDayNight has been called at least once.
        return preferences.getString("mode",null);
    }

    public static boolean internetCheck(Context context){

        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // devices without a mobile or wifi radio report no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Either network being CONNECTED is enough; a null info counts as not connected rather
        // than throwing.
        return (mobileInfo != null && mobileInfo.getState()
                == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState()
                        == NetworkInfo.State.CONNECTED);

    }
}
