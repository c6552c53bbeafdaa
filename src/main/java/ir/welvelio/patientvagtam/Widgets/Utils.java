package ir.welvelio.patientvagtam.Widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens outside apps: the browser, the dialer, Telegram, Instagram and WhatsApp. Each method
 * builds one ACTION_VIEW or ACTION_DIAL intent and starts it from the given context.
 */
public class Utils {

    /**
     * Opens nothing when no address is given (gallery slides carry none).
     */
    public static void webSite(Context context, String url) {
        if (url == null) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the dialer with the number filled in; the user still has to press call.
     */
    public static void dialContactPhone(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    /**
     * id is a Telegram username without "@"; the t.me link opens the Telegram app when it is
     * installed, otherwise the browser.
     */
    public static void telegram(Context context, String id) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + id)));
    }

    /**
     * id is an Instagram page name.
     */
    public static void instagram(Context context, String id) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + id)));
    }

    /**
     * Note the argument order: the phone number comes first. wa.me wants the number in
     * international form with digits only, so "+" and other non-digits are dropped.
     */
    public static void whatsApp(String phone, Context context) {
        String digits = phone.replaceAll("[^0-9]", "");
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits)));
    }

    /**
     * Adapters hold a plain Context, so a new task is asked for whenever it is not an Activity.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
