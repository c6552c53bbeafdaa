/*
 * Drives the clinic and hospital, laboratory and pharmacy, register, doctor registration, about,
 * contact and three plain screens through AppTest's helpers, checking the texts each shows and the
 * intent each button starts. Screens that fetch data are awaited until their progressRlv view is
 * gone, buttons are pressed by their visible label, and the started intent is read back with
 * next(), which the tests expect to be null when nothing started. Online state is set per test
 * where a button depends on it. The doctor form tests answer the image picker with generated PNGs
 * and read standard output to tell whether the form was sent.
 */
package ir.welvelio.patientvagtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvelio.patientvagtam.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ir.welvelio.patientvagtam.Activity.AboutUsActivity;
import ir.welvelio.patientvagtam.Activity.AppRegisterActivity;
import ir.welvelio.patientvagtam.Activity.BlogDetailsActivity;
import ir.welvelio.patientvagtam.Activity.ClinicDetailsActivity;
import ir.welvelio.patientvagtam.Activity.ClinicRegisterActivity;
import ir.welvelio.patientvagtam.Activity.ContactUsActivity;
import ir.welvelio.patientvagtam.Activity.DoctorRegisterActivity;
import ir.welvelio.patientvagtam.Activity.DoctorReservationActivity;
import ir.welvelio.patientvagtam.Activity.FilterActivity;
import ir.welvelio.patientvagtam.Activity.ListActivity;
import ir.welvelio.patientvagtam.Activity.MainActivity;
import ir.welvelio.patientvagtam.Activity.PharmacyDetailsActivity;
import ir.welvelio.patientvagtam.Activity.RegisterActivity;
import ir.welvelio.patientvagtam.Activity.SearchActivity;
import ir.welvelio.patientvagtam.Activity.TimesActivity;

/** Jobs 14 to 19: clinic or hospital, laboratory or pharmacy, register, doctor registration form,
 *  about and contact, the plain screens. */
public class PlacesTest extends AppTest {

    /**
     * Offline, the gated buttons show this toast instead of starting a screen.
     */
    private static final String OFFLINE = "اتصال اینترنت برقرار نیست";

    /** Presses the button and checks the screen it opened. */
    private static Intent opens(Activity screen, String button, Class<?> type) {
        press(screen, button);
        Intent intent = next();
        assertNotNull(button, intent);
        // The full class name is compared, so a screen with the same simple name in another
        // package fails.
        assertEquals(button, type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses the button and checks the address that the phone is asked to open. */
    private static void opensUri(Activity screen, String button, String action, String uri) {
        // Only the action and data are checked, because another app handles these intents and no
        // component is set.
        press(screen, button);
        Intent intent = next();
        assertEquals(button, action, intent.getAction());
        assertEquals(button, uri, intent.getDataString());
    }

    /**
     * Both buttons must start their screen; the offline about test shows they do so even without a
     * connection.
     */
    private static void assertBottomButtons(Activity screen) {
        opens(screen, "خانه", MainActivity.class);
        opens(screen, "نوبت های من", TimesActivity.class);
    }

    private static void assertBack(Activity screen) {
        press(screen, "بازگشت");
        // A back press counts as working only if it called finish() on the screen.
        assertTrue(screen.isFinishing());
    }

    private static ViewPager pager(Activity screen) {
        // The imageSlider view wraps the pager as its first child; the cast fails if that layout
        // changes.
        return (ViewPager) ((android.view.ViewGroup) screen.findViewById(R.id.imageSlider)).getChildAt(0);
    }

    private static int slides(Activity screen) {
        ViewPager pager = pager(screen);
        // A pager without an adapter counts as zero slides, which is how a place without a gallery
        // shows up.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T loaded(Class<T> type, String id) {
        // The place is chosen by the "id" extra, and the screen counts as loaded once its progress
        // view is GONE.
        T screen = start(type, "id", id);
        waitFor(() -> screen.findViewById(R.id.progressRlv).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void hospitalShowsItsPageDoctorsAndBottomButtons() {
        setOnline(true);
        ClinicDetailsActivity clinic = loaded(ClinicDetailsActivity.class, "301");
        assertEquals("بیمارستان امام", text(clinic, R.id.titleTv));
        assertEquals("تهران، بلوار کشاورز", text(clinic, R.id.addressTv));
        assertEquals(2, slides(clinic));
        // The first slide carries no link, so tapping it must start nothing.
        pager(clinic).getChildAt(0).performClick();
        assertNull(next());
        RecyclerView doctors = clinic.findViewById(R.id.recyclerview);
        assertEquals(3, count(doctors));
        // The third doctor row must open the reservation screen for doctor id "14".
        clickRow(doctors, 2);
        Intent intent = next();
        assertEquals(DoctorReservationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("id"));
        assertBottomButtons(clinic);
        assertEquals("1", opens(clinic, "جستجو", SearchActivity.class).getStringExtra("type"));
        opens(clinic, "فیلتر", FilterActivity.class);
    }

    @Test
    public void clinicWithoutGalleryStillListsDoctorsAndOfflineButtonsOnlyWarn() {
        // Even offline the page still loads and lists its doctors; only the navigation buttons are
        // gated.
        setOnline(false);
        ClinicDetailsActivity clinic = loaded(ClinicDetailsActivity.class, "203");
        assertEquals("کلینیک زیبایی رز", text(clinic, R.id.titleTv));
        assertEquals(0, slides(clinic));
        assertEquals(2, count(clinic.findViewById(R.id.recyclerview)));
        for (String button : new String[]{"خانه", "نوبت های من", "جستجو", "فیلتر"}) {
            // The toast is reset for each button, so a toast left by the previous press cannot
            // pass the check.
            ShadowToast.reset();
            press(clinic, button);
            assertNull(button, next());
            assertEquals(button, OFFLINE, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void laboratoryShowsTitleTextPictureAndGallery() {
        PharmacyDetailsActivity lab = loaded(PharmacyDetailsActivity.class, "401");
        assertEquals("آزمایشگاه پارس", text(lab, R.id.titleTv));
        // The expected text holds a zero-width non-joiner inside a word, and trim() drops the
        // whitespace around the rendered text.
        assertEquals("آزمایش خون و ادرار، نمونه\u200cگیری در منزل.", text(lab, R.id.textTv).trim());
        ImageView picture = lab.findViewById(R.id.postImg);
        // The picture arrives asynchronously, so the test waits until the view has a drawable.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.VISIBLE, lab.findViewById(R.id.sliderCard).getVisibility());
        assertEquals(2, slides(lab));
        assertBack(lab);
    }

    @Test
    public void pharmacyWithoutGalleryHidesItsCard() {
        PharmacyDetailsActivity pharmacy = loaded(PharmacyDetailsActivity.class, "503");
        assertEquals("داروخانه سپید", text(pharmacy, R.id.titleTv));
        // Unlike the clinic, which keeps an empty slider, a pharmacy without a gallery hides the
        // whole card.
        assertEquals(View.GONE, pharmacy.findViewById(R.id.sliderCard).getVisibility());
    }

    @Test
    public void registerOpensTheFivePagesAndTheBottomButtons() {
        RegisterActivity register = start(RegisterActivity.class);
        // Each pair is a button label and the last path segment of the page it must open.
        String[][] pages = {{"ثبت نام پزشک", "doctor"}, {"ثبت نام کلینیک", "clinik"},
                {"ثبت نام بیمارستان", "hospital"}, {"ثبت نام آزمایشگاه", "laboratory"}, {"ثبت نام داروخانه", "pharmacy"}};
        for (String[] page : pages) {
            opensUri(register, page[0], Intent.ACTION_VIEW, "https://www.appointments.example/register/" + page[1]);
        }
        Intent doctors = opens(register, "پزشکان", ListActivity.class);
        assertEquals("1", doctors.getStringExtra("type"));
        // The doctors list is opened with type "1" and an empty name, so no name filter is set.
        assertEquals("", doctors.getStringExtra("name"));
        assertBottomButtons(register);
        assertBack(register);
    }

    /** What the stand-in prints while the action runs. */
    private static String printedDuring(Runnable action) {
        // Every byte still goes to the old stream as well, so output stays visible while it is
        // captured.
        PrintStream old = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                // Other threads can print during the action, so writes and the final read share a
                // lock.
                synchronized (seen) {
                    seen.write(b);
                }
            }
        }, true));
        try {
            action.run();
        } finally {
            // Restoring in finally keeps System.out from staying redirected when the action
            // throws.
            System.setOut(old);
        }
        synchronized (seen) {
            return new String(seen.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static DoctorRegisterActivity registerForm() {
        DoctorRegisterActivity form = start(DoctorRegisterActivity.class);
        // The spinners are filled only after loading ends, so the form must not be used earlier.
        waitFor(() -> form.findViewById(R.id.progressRlv).getVisibility() == View.GONE);
        return form;
    }

    /** Taps the picture box that shows this label and answers the picker it opens. */
    private static void pick(DoctorRegisterActivity form, int label, int result, Uri picture) {
        ((View) form.findViewById(label).getParent()).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent asked = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        // A cancelled pick sends no data intent, matching what the form gets when the user backs
        // out.
        shadowOf(form).receiveResult(chooser, result, picture == null ? null : new Intent().setData(picture));
        // Idling the main looper lets the form's result handling run before the test looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Uri png(DoctorRegisterActivity form, String name) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // One red pixel makes the 8x8 image non-uniform, and the encoded bytes are registered so
        // the form can open the content URI.
        image.setRGB(3, 3, 0xFF0000);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        return uri;
    }

    /** Chooses an entry of the spinner and lays it out, so that it reports the choice. */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        spinner.layout(0, 0, 1080, 200);
        // The selection callback is posted to the main looper, so idling runs it and the form
        // fields update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void doctorRegisterSendsTheFormWithBothPictures() throws Exception {
        DoctorRegisterActivity form = registerForm();
        Spinner education = form.findViewById(R.id.educationSpinner);
        Spinner speciality = form.findViewById(R.id.specSpinner);
        assertEquals(4, education.getAdapter().getCount());
        assertEquals(14, speciality.getAdapter().getCount());
        choose(education, 2);
        choose(speciality, 2);
        // Position 2 maps to education "3" and speciality "12", so the form stores the server's
        // ids, not list positions.
        assertEquals("3", form.education);
        assertEquals("12", form.speciality);
        // Choosing the woman option sets gender "2" and must uncheck the man button.
        press(form, "خانم");
        assertEquals("2", form.gender);
        assertFalse(((android.widget.RadioButton) form.findViewById(R.id.manBtn)).isChecked());

        pick(form, R.id.selectMdTv, Activity.RESULT_OK, png(form, "1"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.mdImg).getVisibility());
        // A picked picture replaces its label: the image shows and the prompt text hides.
        assertEquals(View.GONE, form.findViewById(R.id.selectMdTv).getVisibility());
        assertNotNull(((ImageView) form.findViewById(R.id.mdImg)).getDrawable());
        pick(form, R.id.selectDoctorImageTv, Activity.RESULT_OK, png(form, "2"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.doctorImg).getVisibility());
        assertNotNull(((ImageView) form.findViewById(R.id.doctorImg)).getDrawable());

        ((EditText) form.findViewById(R.id.nameEt)).setText("دکتر نمونه");
        ((EditText) form.findViewById(R.id.mobileEt)).setText("09120000077");
        String printed = printedDuring(() -> {
            press(form, "تکمیل ثبت نام");
            // The send button shows its label again only after the request ends, which marks the
            // send as finished.
            waitFor(() -> text(form, R.id.sendTv).equals("تکمیل ثبت نام"));
        });
        assertEquals("ثبت نام شما با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // (?s) lets the dots cross line breaks, and [1-9]\d* rejects zero byte counts, proving
        // both pictures were in the body.
        assertTrue(printed, printed.matches("(?s).*Doctor registered: دکتر نمونه \\(09120000077\\), document [1-9]\\d* bytes, photo [1-9]\\d* bytes.*"));
        assertEquals("1", opens(form, "جستجو", SearchActivity.class).getStringExtra("type"));
    }

    @Test
    public void doctorRegisterWithoutItsDocumentWarnsAndSendsNothing() throws Exception {
        DoctorRegisterActivity form = registerForm();
        // A cancelled pick must leave the document prompt visible and no document chosen.
        pick(form, R.id.selectMdTv, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.selectMdTv).getVisibility());
        pick(form, R.id.selectDoctorImageTv, Activity.RESULT_OK, png(form, "3"));
        String printed = printedDuring(() -> {
            press(form, "تکمیل ثبت نام");
            // No request should start, so a single idle is enough and nothing is awaited.
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals("انتخاب تصویر مدرک الزامی می باشد", ShadowToast.getTextOfLatestToast());
        assertEquals("تکمیل ثبت نام", text(form, R.id.sendTv));
        assertFalse(printed, printed.contains("Doctor registered"));
    }

    @Test
    public void aboutAndContactOpenTheirIntentsAndScreens() {
        setOnline(true);
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals("1", opens(about, "پزشکان", ListActivity.class).getStringExtra("type"));
        assertBottomButtons(about);
        assertBack(about);

        ContactUsActivity contact = start(ContactUsActivity.class);
        // The number is shown in Persian digits, and that same text is the button label pressed
        // next.
        assertEquals("۰۲۱۰۰۰۰۰۰۰۰", text(contact, R.id.phoneNumberTv));
        // The dial intent must carry the number in Latin digits.
        opensUri(contact, "۰۲۱۰۰۰۰۰۰۰۰", Intent.ACTION_DIAL, "tel:02100000000");
        opensUri(contact, "وب سایت", Intent.ACTION_VIEW, "https://www.clinic-app.example/");
        opensUri(contact, "تلگرام", Intent.ACTION_VIEW, "https://t.me/clinicapp");
        opensUri(contact, "اینستاگرام", Intent.ACTION_VIEW, "https://instagram.com/clinicapp_official");
        // The WhatsApp link must hold the number as digits only.
        opensUri(contact, "واتس اپ", Intent.ACTION_VIEW, "https://wa.me/15550100000");
        Intent doctors = opens(contact, "پزشکان", ListActivity.class);
        assertEquals("", doctors.getStringExtra("name"));
        assertBottomButtons(contact);
        assertBack(contact);
    }

    @Test
    public void aboutOfflineDoctorsOnlyWarns() {
        setOnline(false);
        AboutUsActivity about = start(AboutUsActivity.class);
        press(about, "پزشکان");
        assertNull(next());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertBottomButtons(about);
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        // shown[i] lists the texts expected on screens[i], so both arrays must keep the same order
        // and length.
        String[][] shown = {{"ثبت نام در برنامه"}, {"مقاله", "متن مقاله"}, {"ثبت نام کلینیک"}};
        Activity[] screens = {start(AppRegisterActivity.class), start(BlogDetailsActivity.class),
                start(ClinicRegisterActivity.class)};
        for (int i = 0; i < screens.length; i++) {
            String texts = texts(screens[i].getWindow().getDecorView());
            for (String s : shown[i]) {
                // Each expected string only has to appear somewhere in the screen's collected
                // texts.
                assertTrue(texts, texts.contains(s));
            }
        }
    }
}
