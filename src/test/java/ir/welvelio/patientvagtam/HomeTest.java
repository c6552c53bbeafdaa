/*
 * Robolectric tests of the splash screen, the home screen and the side menu: each test starts a
 * screen, idles or advances the main looper, then checks the intents started and the views shown.
 * assertOpensMainAfterSplash keeps the splash delay between 3.9 and 4.1 seconds, and home() waits
 * until every server-filled part of the home screen has rows before the tests tap them.
 * Connectivity is set through setOnline and the ConnectivityManager shadow, and settle drives the
 * drawer's slide because no frames are drawn in these tests.
 */
package ir.welvelio.patientvagtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;
import com.welvelio.patientvagtam.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ir.welvelio.patientvagtam.Activity.AboutUsActivity;
import ir.welvelio.patientvagtam.Activity.ClinicDetailsActivity;
import ir.welvelio.patientvagtam.Activity.ContactUsActivity;
import ir.welvelio.patientvagtam.Activity.DoctorCategoryListActivity;
import ir.welvelio.patientvagtam.Activity.DoctorDetailsActivity;
import ir.welvelio.patientvagtam.Activity.DoctorListActivity;
import ir.welvelio.patientvagtam.Activity.DoctorReservationActivity;
import ir.welvelio.patientvagtam.Activity.FilterActivity;
import ir.welvelio.patientvagtam.Activity.ListActivity;
import ir.welvelio.patientvagtam.Activity.MainActivity;
import ir.welvelio.patientvagtam.Activity.RegisterActivity;
import ir.welvelio.patientvagtam.Activity.SearchActivity;
import ir.welvelio.patientvagtam.Activity.SplashScreenActivity;
import ir.welvelio.patientvagtam.Activity.TimesActivity;
import ir.welvelio.patientvagtam.Utils.URLs;

/** Jobs 1 to 3: the splash, the home screen and the side menu. */
public class HomeTest extends AppTest {

    /**
     * Advancing 3.9 s must start nothing and 0.2 s more must start the home screen, which places
     * the delay in that window; the intent also carries restart_key "0", and the splash finishes
     * itself.
     */
    private static Intent assertOpensMainAfterSplash(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("restart_key"));
        assertTrue(splash.isFinishing());
        return intent;
    }

    @Test
    public void splashOnlineOpensHomeAfterFourSeconds() {
        setOnline(true);
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.netLyt).getVisibility());
        Intent intent = assertOpensMainAfterSplash(splash);
        // Building the home screen from the splash's own intent shows that its extras are enough
        // for the screen to set up its drawer, action bar and doctor list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(main.getSupportActionBar() != null);
        assertTrue(main.findViewById(R.id.doctorView).findViewById(R.id.recyclerview) != null);
    }

    @Test
    public void screensOnWifiOfAPhoneWithoutMobileRadioAreOnline() throws Exception {
        setOnline(true);
        // Wifi stays online while the mobile network entry is removed, as on a phone without a
        // mobile radio; each screen must still record that it is connected.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Class<?>[] screens = {AboutUsActivity.class, DoctorReservationActivity.class, DoctorDetailsActivity.class,
                ClinicDetailsActivity.class, DoctorCategoryListActivity.class, DoctorListActivity.class};
        for (Class<?> type : screens) {
            // The extras cover what the listed screens read; each screen's private field connected
            // is read by reflection, so renaming that field breaks this test.
            Activity screen = start(type.asSubclass(Activity.class), "id", "1", "gender", "0", "specialityId", "0");
            java.lang.reflect.Field connected = type.getDeclaredField("connected");
            connected.setAccessible(true);
            assertTrue(type.getName(), connected.getBoolean(screen));
        }
    }

    @Test
    public void splashOfflineShowsRetryThatChecksAgain() {
        setOnline(false);
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        View netLyt = splash.findViewById(R.id.netLyt);
        assertEquals(View.VISIBLE, netLyt.getVisibility());
        // While offline, five seconds pass and the home screen is still not started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(next());
        setOnline(true);
        // The retry press checks the network again, hides the offline panel and starts the same
        // four-second delay, counted from the press.
        press(splash, "تلاش مجدد");
        assertEquals(View.GONE, netLyt.getVisibility());
        assertOpensMainAfterSplash(splash);
    }

    private static MainActivity home() {
        // Waits for all server-filled parts at once (the overlay going away, doctor and clinic
        // rows, blog rows and slider pages), so callers can tap any of them.
        MainActivity main = start(MainActivity.class, "restart_key", "0");
        RecyclerView blog = main.findViewById(R.id.blogRecyclerView);
        waitFor(() -> main.findViewById(R.id.progressRlv).getVisibility() == View.GONE
                && count(main.findViewById(R.id.doctorView).findViewById(R.id.recyclerview)) > 0
                && count(main.findViewById(R.id.clinicView).findViewById(R.id.recyclerview)) > 0
                && count(blog) > 0
                && ((SliderView) main.findViewById(R.id.bottomSliderView)).getChildCount() > 0);
        return main;
    }

    @Test
    public void homeShowsServerRowsAndOpensEachScreen() {
        MainActivity main = home();
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("برخی از پزشکان"));
        RecyclerView doctors = main.findViewById(R.id.doctorView).findViewById(R.id.recyclerview);
        RecyclerView clinics = main.findViewById(R.id.clinicView).findViewById(R.id.recyclerview);
        RecyclerView specialities = main.findViewById(R.id.specRecyclerView);
        // The first of the 14 specialities has id 15, the same speciality that DirectoryTest pages
        // through.
        assertEquals(14, count(specialities));

        clickRow(doctors, 0);
        Intent intent = next();
        assertEquals(DoctorReservationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("id"));
        clickRow(clinics, 0);
        assertEquals(ClinicDetailsActivity.class.getName(), next().getComponent().getClassName());
        clickRow(specialities, 0);
        intent = next();
        assertEquals(DoctorCategoryListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("15", intent.getStringExtra("id"));
        clickRow(main.findViewById(R.id.blogRecyclerView), 0);
        // A blog row opens a view action on its data instead of a screen of the app.
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        // The clinic block's more button opens the directory at type 2 with an empty name.
        main.findViewById(R.id.clinicView).findViewById(R.id.moreRlv).performClick();
        intent = next();
        assertEquals("2", intent.getStringExtra("type"));
        assertEquals("", intent.getStringExtra("name"));

        ((EditText) main.findViewById(R.id.nameEt)).setText("رضا");
        String[] types = {"پزشکان", "کلینیک ها", "بیمارستان ها", "آزمایشگاه ها", "داروخانه ها"};
        // Each directory button passes on the typed name and one more than its position as the
        // type; for example, the third button sends type "3".
        for (int i = 0; i < types.length; i++) {
            press(main, types[i]);
            intent = next();
            assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("type"));
            assertEquals("رضا", intent.getStringExtra("name"));
        }
        press(main, "جستجو");
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        press(main, "نوبت های من");
        assertEquals(TimesActivity.class.getName(), next().getComponent().getClassName());
        press(main, "فیلتر");
        assertEquals(FilterActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Runs the drawer's slide to its end, as the frames that draw it would. */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms give the slide one second of clock, and computeScroll after each
        // step moves the drawer as a drawn frame would.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void sideMenuOpensFromTheRightOnEachDrawerScreen() {
        // Four screens that host the drawer; on each one the menu icon must open it from the
        // right.
        Activity[] screens = {
                home(),
                start(DoctorDetailsActivity.class, "id", "1"),
                start(DoctorReservationActivity.class, "id", "1"),
                start(TimesActivity.class)};
        for (Activity screen : screens) {
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            click(screen, R.id.menuImg);
            settle(drawer);
            assertTrue(screen.toString(), drawer.isDrawerOpen(Gravity.RIGHT));
            press(screen, "ثبت نام");
            assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
            press(screen, "درباره ما");
            assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
            press(screen, "تماس با ما");
            assertEquals(ContactUsActivity.class.getName(), next().getComponent().getClassName());
            press(screen, "قوانین و مقررات");
            // The rules entry opens a link instead of a screen, and its data must equal
            // URLs.gavaninURL.
            Intent rules = next();
            assertEquals(URLs.gavaninURL, rules.getDataString());
            // The menu icon toggles the drawer, so a second press closes it again before the next
            // screen.
            click(screen, R.id.menuImg);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        }
    }
}
