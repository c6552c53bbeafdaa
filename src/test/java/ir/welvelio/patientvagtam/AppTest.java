/*
 * Sets up what every screen test shares. A static initialiser copies all standard output into a
 * buffer, starts the local server once per JVM and publishes its address as the serverURL system
 * property, all before any subclass test runs. The helpers then drive screens as a user would:
 * start builds an activity from string extras, press and click tap views and run the main looper,
 * waitFor keeps running it until the server's answers arrive, and next reads the intents the app
 * started.
 */
package ir.welvelio.patientvagtam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StandInServer;

/**
 * Base of the app's tests: starts the stand-in server once for the JVM, points the app at it
 * (serverURL) and records what it prints, so that a test can read the SMS codes it sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Holds every byte printed to System.out since the class loaded. It is never cleared, which is
     * why smsCode takes the last match rather than the first.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        try {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    // smsCode copies the buffer under the same lock, so it never reads it in the
                    // middle of a write.
                    synchronized (printed) {
                        printed.write(b, off, len);
                    }
                }
            }, true, "UTF-8"));
            // Paths.get resolves the data file against the working directory, so the tests must
            // run from the folder that holds stubs. The port is read back from the server's
            // address rather than assumed.
            int port = StandInServer.start(0, Paths.get("stubs/server/data.json")).getAddress().getPort();
            System.setProperty("serverURL", "http://127.0.0.1:" + port + "/");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Puts the phone's mobile and wifi networks online or offline. */
    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // DetailedState.valueOf(state.name()) works because CONNECTED and DISCONNECTED are names
        // in both enums. Both network types get the same state, so the app sees one answer
        // whichever it asks about.
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
        }
    }

    /** Runs the main looper until the condition holds, as the server's answers come in. */
    protected static void waitFor(BooleanSupplier condition) {
        // Sets a 15 s wall-clock limit; past it, the assertTrue below fails the test with "timed
        // out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Reads extras as key, value pairs, so ("id", "3") puts id=3. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next intent that the app started, and so handed to the phone or to a screen. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Presses the first shown view of the screen that carries that text, as a user would. */
    protected static void press(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so a button that is GONE is never pressed.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts. The depth-first walk returns the first
        // such view in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last SMS code that the stand-in printed for that mobile. */
    protected static String smsCode(String mobile) {
        String all;
        synchronized (printed) {
            all = new String(printed.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The mobile goes into the pattern as given, so it must be plain digits; the code is the
        // run of digits after the colon.
        Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d+)").matcher(all);
        String code = null;
        // Keeps the last match, so after a resend the newest code wins. Returns null when none was
        // printed.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and clicks its row at that position. */
    protected static void clickRow(RecyclerView list, int position) {
        // Lays out a 1080 by 1920 list first so scrollToPosition has a size to work with, then
        // lays it out again so the row at that position is bound and
        // findViewHolderForAdapterPosition can return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text that the view shows, its children's too. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with a newline, so a row showing a and b gives "a\nb\n".
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
