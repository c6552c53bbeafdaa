/*
 * Drives the booking screens against the local server that AppTest starts. Each test opens a
 * screen, waits for the server's answers, presses views by their shown text and checks texts,
 * toasts, dialogs and started intents. The helpers stack up: visit loads a doctor's booking
 * screen, choose picks a day and hour, hold also types a name and mobile and submits, returning
 * the SMS screen's intent, and confirm opens that intent and submits a code. The tests that book
 * each use their own doctor id and mobile, so none meets another's held hour.
 */
package ir.welvelio.patientvagtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.SliderView;
import com.welvelio.patientvagtam.R;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.welvelio.patientvagtam.Activity.DoctorDetailsActivity;
import ir.welvelio.patientvagtam.Activity.DoctorReservationActivity;
import ir.welvelio.patientvagtam.Activity.DoctorVisitActivity;
import ir.welvelio.patientvagtam.Activity.ListActivity;
import ir.welvelio.patientvagtam.Activity.MainActivity;
import ir.welvelio.patientvagtam.Activity.ScreenReserveActivity;
import ir.welvelio.patientvagtam.Activity.SmsActivity;
import ir.welvelio.patientvagtam.Activity.TimesActivity;
import ir.welvelio.patientvagtam.Adapter.TimesAdapter;
import ir.welvelio.patientvagtam.Model.TimeModel;
import ir.welvelio.patientvagtam.Utils.ConvertDate;
import ir.welvelio.patientvagtam.Widgets.AlertDialog;
import ir.welvelio.patientvagtam.Widgets.ArabicNumber;

/** Jobs 8 to 13: a doctor's reservation screen and profile, booking, SMS, receipt, my bookings. */
public class BookingTest extends AppTest {

    private static void settle() {
        // Unlike a plain idle(), this advances the looper's clock by 100 ms, so messages posted
        // with a short delay also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent waitNext() {
        // A lambda cannot assign a local, so the intent is caught in an array. next() removes it
        // from the queue, so it must be kept on the first hit.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = next()) != null);
        return got[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent itself, so the caller opens whatever screen
            // the app asked for. The cast is unchecked, and a mismatched T fails only where the
            // result is used.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Indexed by DayOfWeek.getValue() - 1, so Monday is index 0 and Sunday index 6. MONTHS is
     * indexed by the Persian month minus 1.
     */
    private static final String[] WEEKDAYS = {"دوشنبه", "سه شنبه", "چهارشنبه", "پنج شنبه", "جمعه", "شنبه", "یکشنبه"};
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان",
            "آذر", "دی", "بهمن", "اسفند"};

    private static ConvertDate persian(LocalDate day) {
        ConvertDate date = new ConvertDate();
        // LocalDate months run 1 to 12, the same range GregorianToPersian expects.
        date.GregorianToPersian(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        return date;
    }

    private static String fa(String latin) {
        // The screens show digits in Persian form, so expected strings are built with Latin digits
        // and converted here.
        return ArabicNumber.ArabicNumer(latin);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The booking screen of that doctor, its days and its first day's hours loaded. */
    private static DoctorVisitActivity visit(String doctor) {
        DoctorVisitActivity screen = start(DoctorVisitActivity.class, "id", doctor);
        Spinner days = screen.findViewById(R.id.daySpinner);
        Spinner hours = screen.findViewById(R.id.hourSpinner);
        // Four days and eight hours are what the server data holds for the doctors visited here. A
        // doctor with other counts makes this wait fail after 15 s.
        waitFor(() -> days.getCount() == 4 && hours.getCount() == 8 && screen.free != null);
        return screen;
    }

    /** Chooses that day and hour (positions) and waits for the hour's state. */
    private static void choose(DoctorVisitActivity screen, int day, int hour) {
        Spinner days = screen.findViewById(R.id.daySpinner);
        Spinner hours = screen.findViewById(R.id.hourSpinner);
        // setSelection on the current position would not report a new selection, so the day is
        // changed only when it differs.
        if (days.getSelectedItemPosition() != day) {
            days.setSelection(day);
            settle();
        }
        // An hour's referId starts with its day's time_id (day 502, hour 50203). This waits until
        // the loaded hours belong to the chosen day, not the previous one.
        waitFor(() -> hours.getCount() == 8 && screen.referId != null
                && screen.referId.startsWith(screen.time_id));
        // The screen asks for a day's hours more than once: let every answer come first.
        long end = System.currentTimeMillis() + 500;
        // waitFor keeps running the looper for these 500 ms, so late answers are handled before
        // the hour is picked.
        waitFor(() -> System.currentTimeMillis() > end);
        hours.setSelection(hour);
        settle();
    }

    /** Holds that hour for the mobile through the booking screen: the SmsActivity intent. */
    private static Intent hold(String doctor, int day, int hour, String name, String mobile) {
        DoctorVisitActivity screen = visit(doctor);
        choose(screen, day, hour);
        type(screen, R.id.nameEt, name);
        type(screen, R.id.mobileEt, mobile);
        // The button is pressed by its label. The SMS screen starts only after the server answers,
        // hence waitNext rather than next.
        press(screen, "ثبت نوبت");
        return waitNext();
    }

    /** Confirms the held hour with the code that the stand-in printed: the receipt's intent. */
    private static Intent confirm(Intent smsIntent, String code) {
        SmsActivity sms = open(smsIntent);
        type(sms, R.id.codeEt, code);
        press(sms, "تایید");
        return waitNext();
    }

    @Test
    public void reservationScreenShowsDoctorTimesAndOpensScreens() {
        DoctorReservationActivity screen = start(DoctorReservationActivity.class, "id", "1");
        RecyclerView times = screen.findViewById(R.id.timeRecyclerView);
        ImageView picture = screen.findViewById(R.id.postImg);
        waitFor(() -> count(times) == 4 && screen.findViewById(R.id.progressRlv).getVisibility() == View.GONE
                && picture.getDrawable() != null);
        assertEquals("دکتر علی رضایی", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        // Every number on screen is in Persian digits, the code and phone included.
        assertEquals("۱۲۳۴۵", ((TextView) screen.findViewById(R.id.codeTv)).getText().toString());
        RecyclerView specs = screen.findViewById(R.id.specRecyclerview);
        clickRow(specs, 0); // lays the row out
        // texts joins the visible TextViews of the list: two specialities, each followed by a
        // newline.
        assertEquals("قلب\nداخلی\n", texts(specs));
        assertEquals("۰۲۱۸۸۰۰۰۱۰۱", ((TextView) screen.findViewById(R.id.phoneTv)).getText().toString());
        assertEquals("تهران، خیابان ولیعصر، پلاک ۱۲", ((TextView) screen.findViewById(R.id.addressTv)).getText().toString());
        // The first row is tomorrow, from 09:00 to 13:00, its weekday and Persian day and month.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ConvertDate date = persian(tomorrow);
        clickRow(times, 0);
        // The day is zero-padded and placed right before the month name with no space; for Persian
        // day 5, %02d gives "05" and fa turns it into Persian digits.
        assertEquals(fa(String.format("%02d", date.getDay())) + MONTHS[date.getMonth() - 1] + "\n"
                + WEEKDAYS[tomorrow.getDayOfWeek().getValue() - 1] + "\nاز ساعت : ۰۹:۰۰\n تا : ۱۳:۰۰\n",
                texts(times.getChildAt(0)));

        TextView heading = screen.findViewById(R.id.locationTv);
        // Choosing location row 2 and then row 1 rewrites the heading above the times to a
        // different text each time.
        clickRow(screen.findViewById(R.id.locationRecyclerView), 2);
        assertEquals("سریع ترین زمان های قابل رزرو در بیمارستان", heading.getText().toString());
        clickRow(screen.findViewById(R.id.locationRecyclerView), 1);
        assertEquals("سریع ترین زمان های قابل رزرو در کلینیک", heading.getText().toString());

        click(screen, R.id.visitRlv);
        // click runs the listener at once and nothing waits for the server, so next() can read the
        // intent without waiting.
        Intent intent = next();
        assertEquals(DoctorVisitActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        press(screen, "اطلاعات بیشتر پزشک");
        intent = next();
        assertEquals(DoctorDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        press(screen, "اشتراک");
        // Sharing goes through a chooser intent rather than a specific app.
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }

    @Test
    public void reservationWithoutTimesCallsOfficeAndWithoutOfficeOpensProfile() {
        DoctorReservationActivity screen = start(DoctorReservationActivity.class, "id", "7");
        // Doctor 7 has no times in the server data, so the screen hides the times card and the
        // visit button and offers a call instead.
        waitFor(() -> screen.findViewById(R.id.callRlv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.timeCrd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.visitRlv).getVisibility());
        click(screen, R.id.callRlv);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent carries Latin digits while the screen shows the same number in Persian ones.
        assertEquals("tel:04135000107", dial.getDataString());
        assertEquals("۰۴۱۳۵۰۰۰۱۰۷", ((TextView) screen.findViewById(R.id.phoneTv)).getText().toString());

        start(DoctorReservationActivity.class, "id", "8");
        // Doctor 8 has no office. The screen hands over to the profile only after the server
        // answers, so this waits.
        Intent intent = waitNext();
        assertEquals(DoctorDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("id"));
    }

    @Test
    public void profileShowsDoctorGalleryAndLinks() {
        DoctorDetailsActivity screen = start(DoctorDetailsActivity.class, "id", "3");
        waitFor(() -> screen.findViewById(R.id.progressRlv).getVisibility() == View.GONE
                && ((ImageView) screen.findViewById(R.id.postImg)).getDrawable() != null);
        assertEquals("دکتر حسین محمدی", ((TextView) screen.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("۳۱۲۴۵", ((TextView) screen.findViewById(R.id.codeTv)).getText().toString());
        assertEquals("متخصص داخلی با ۲۰ سال سابقه.", ((TextView) screen.findViewById(R.id.textTv)).getText().toString().trim());
        RecyclerView specs = screen.findViewById(R.id.specRecyclerview);
        clickRow(specs, 0);
        assertEquals("داخلی\n", texts(specs));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sliderCard).getVisibility());
        SliderView gallery = screen.findViewById(R.id.imageSlider);
        // The slider's first child is its ViewPager, whose adapter count is the number of gallery
        // pages: two here.
        assertEquals(2, ((ViewPager) gallery.getChildAt(0)).getAdapter().getCount());

        press(screen, "دریافت نوبت");
        Intent intent = next();
        assertEquals(DoctorReservationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        press(screen, "اشتراک");
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        press(screen, "بازگشت");
        intent = next();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("type"));
        // Going back opens the list of type 1 and finishes the profile, rather than only closing
        // it.
        assertTrue(screen.isFinishing());

        DoctorDetailsActivity empty = start(DoctorDetailsActivity.class, "id", "4");
        waitFor(() -> empty.findViewById(R.id.progressRlv).getVisibility() == View.GONE);
        // Doctor 4 has no gallery, so the whole slider card is hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.sliderCard).getVisibility());
    }

    @Test
    public void bookingConfirmedBySmsOpensReceipt() {
        DoctorVisitActivity screen = visit("5");
        assertEquals("دکتر رضا حسینی", ((TextView) screen.findViewById(R.id.doctorNameTv)).getText().toString());
        assertEquals("دندانپزشکی", ((TextView) screen.findViewById(R.id.specTv)).getText().toString());
        Spinner days = screen.findViewById(R.id.daySpinner);
        Spinner hours = screen.findViewById(R.id.hourSpinner);
        LocalDate second = LocalDate.now().plusDays(2);
        ConvertDate date = persian(second);
        // A day item is the padded day and a space, the month name, " - ", the weekday and a final
        // word, with all digits Persian.
        assertEquals(fa(String.format("%02d ", date.getDay())) + MONTHS[date.getMonth() - 1] + " - "
                + WEEKDAYS[second.getDayOfWeek().getValue() - 1] + " صبح", days.getItemAtPosition(1));
        choose(screen, 1, 2);
        // These are the second day's id and the id of its third hour, which begins with the day's
        // id.
        assertEquals("502", screen.time_id);
        assertEquals("50203", screen.referId);
        assertEquals("۱۰:۰۰", hours.getSelectedItem());
        type(screen, R.id.nameEt, "سارا نوری");
        type(screen, R.id.mobileEt, "09120000051");
        press(screen, "ثبت نوبت");
        Intent smsIntent = waitNext();
        assertEquals(SmsActivity.class.getName(), smsIntent.getComponent().getClassName());
        assertEquals("09120000051", smsIntent.getStringExtra("mobile"));
        // The submit button shows its own label again once the request has finished.
        assertEquals("ثبت نوبت", ((TextView) screen.findViewById(R.id.sendTv)).getText().toString());

        // The code comes from the server's printed output, which AppTest records.
        Intent receiptIntent = confirm(smsIntent, smsCode("09120000051"));
        assertEquals(ScreenReserveActivity.class.getName(), receiptIntent.getComponent().getClassName());
        ScreenReserveActivity receipt = open(receiptIntent);
        String order = receiptIntent.getStringExtra("orderId");
        // The receipt shows the order id from its intent in Persian digits.
        assertEquals(fa(order), ((TextView) receipt.findViewById(R.id.orderTv)).getText().toString());
        assertEquals("دکتر رضا حسینی", ((TextView) receipt.findViewById(R.id.drNameTv)).getText().toString());
        assertEquals("۰۵۱۳۸۰۰۰۱۰۵", ((TextView) receipt.findViewById(R.id.callTv)).getText().toString());
        assertEquals("تلفن:", ((TextView) receipt.findViewById(R.id.phoneNumberTv)).getText().toString());
        assertEquals("سارا نوری", ((TextView) receipt.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("مشهد، بلوار سجاد، پلاک ۳", ((TextView) receipt.findViewById(R.id.addressTv)).getText().toString());
        String time = ((TextView) receipt.findViewById(R.id.timeTv)).getText().toString();
        // Only the end is checked: the Persian year, then the month and day padded to two digits
        // (month 2 as 02), then the hour. fa converts the 10:00 too.
        assertTrue(time, time.endsWith(fa(String.format("%d/%02d/%02d ساعت 10:00",
                date.getYear(), date.getMonth(), date.getDay()))));
        click(receipt, R.id.callTv);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05138000105", dial.getDataString());
        press(receipt, "بازگشت به صفحه اصلی");
        // Going home starts MainActivity and finishes the receipt.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void myBookingsTracksAndCancelsByCode() {
        // Doctor 6's fifth hour on the first day is booked and confirmed first, so its order id
        // can be tracked and then cancelled.
        Intent smsIntent = hold("6", 0, 4, "نادر کاظمی", "09120000061");
        String order = confirm(smsIntent, smsCode("09120000061")).getStringExtra("orderId");
        TimesActivity times = start(TimesActivity.class);
        TextView orderTv = times.findViewById(R.id.orderTv);
        type(times, R.id.visitCodeEt, order);
        press(times, "بررسی کن");
        Intent receipt = waitNext();
        assertEquals(ScreenReserveActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(order, receipt.getStringExtra("orderId"));
        // Tracking hands the order to the receipt screen, patient name included.
        assertEquals("نادر کاظمی", receipt.getStringExtra("patient"));
        assertEquals("بررسی کن", orderTv.getText().toString());
        DoctorVisitActivity taken = visit("6");
        choose(taken, 0, 4);
        // While the booking stands, a fresh booking screen shows that hour as taken.
        assertEquals("0", taken.free);

        type(times, R.id.cancelCodeEt, order);
        press(times, "لغو کن");
        // Cancelling answers with the app's AlertDialog instead of a toast, and its ok button
        // closes it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("نوبت شما با موفقیت لغو شد", ((TextView) dialog.findViewById(R.id.errorTv)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("لغو کن", ((TextView) times.findViewById(R.id.cancelTv)).getText().toString());

        DoctorVisitActivity again = visit("6");
        choose(again, 0, 4);
        // After the cancel, the same hour is free again.
        assertEquals("1", again.free);
        // Clears the earlier toast so the wait below ends only on a new one.
        ShadowToast.reset();
        press(times, "بررسی کن");
        waitFor(() -> toast() != null);
        assertEquals("نوبتی با این کد پیگیری یافت نشد", toast());
    }

    @Test
    public void visitRefusesEmptyFieldsAndTakenHour() {
        // Another mobile holds doctor 10's second hour first, so the hour is already taken when
        // this screen reaches it.
        hold("10", 0, 1, "مینا", "09120000101");
        DoctorVisitActivity screen = visit("10");
        press(screen, "ثبت نوبت");
        // Empty fields are refused before any request, name first, so the toast is already there
        // without waiting.
        assertEquals("وارد کردن نام اجباری است", toast());
        type(screen, R.id.nameEt, "کاوه");
        press(screen, "ثبت نوبت");
        assertEquals("وارد کردن شماره موبایل اجباری است", toast());
        type(screen, R.id.mobileEt, "09120000102");
        choose(screen, 0, 1);
        // A taken hour is refused on the screen itself, and after settling no intent has been
        // started.
        assertEquals("0", screen.free);
        press(screen, "ثبت نوبت");
        assertEquals("این زمان قبلا رزرو شده است", toast());
        settle();
        assertEquals(null, next());
    }

    @Test
    public void visitHoldsNoHourThatItsChosenDayHasNotGiven() {
        DoctorVisitActivity screen = visit("12");
        choose(screen, 0, 1);
        type(screen, R.id.nameEt, "کاوه");
        type(screen, R.id.mobileEt, "09120000121");
        Spinner days = screen.findViewById(R.id.daySpinner);
        // Calls the day listener directly instead of going through the spinner, so the new day's
        // hours have not answered yet. At this point time_id is the new day's and referId has been
        // cleared.
        days.getOnItemSelectedListener().onItemSelected(days, null, 1, 1);
        assertEquals("1202", screen.time_id);
        assertEquals(null, screen.referId);
        ShadowToast.reset();
        press(screen, "ثبت نوبت");
        // With no hour of the chosen day known, submitting is refused with the same toast as for a
        // taken hour.
        assertEquals("این زمان قبلا رزرو شده است", toast());

        DoctorVisitActivity none = start(DoctorVisitActivity.class, "id", "7");
        waitFor(() -> none.findViewById(R.id.progressRlv).getVisibility() == View.GONE);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // For a doctor without days, the day spinner stays empty even a second after loading ends.
        assertEquals(0, ((Spinner) none.findViewById(R.id.daySpinner)).getCount());
    }

    @Test
    public void smsWrongCodeShowsServerErrorAndSendAgainReplacesCode() {
        Intent smsIntent = hold("11", 0, 0, "لیلا", "09120000111");
        String old = smsCode("09120000111");
        SmsActivity sms = open(smsIntent);
        TextView sendTv = sms.findViewById(R.id.sendTv);
        type(sms, R.id.codeEt, "1");
        press(sms, "تایید");
        // The button label comes back when the answer is handled, so waiting on it waits for the
        // server's refusal.
        waitFor(() -> "تایید".contentEquals(sendTv.getText()));
        assertEquals("کد تایید وارد شده صحیح نیست", toast());
        press(sms, "ارسال مجدد کد");
        waitFor(() -> "کد تایید ارسال شد".equals(toast()));
        String renewed = smsCode("09120000111");
        assertNotNull(renewed);
        // The resent code may equal the old one. Only when it differs is the old code checked, and
        // it must then be refused.
        if (!renewed.equals(old)) {
            type(sms, R.id.codeEt, old);
            ShadowToast.reset();
            press(sms, "تایید");
            waitFor(() -> toast() != null);
            assertEquals("کد تایید وارد شده صحیح نیست", toast());
        }
        // The newest code still confirms the booking and opens the receipt.
        assertEquals(ScreenReserveActivity.class.getName(), confirm(smsIntent, renewed).getComponent().getClassName());
    }

    @Test
    public void myBookingsRefusesEmptyAndUnknownCodes() {
        TimesActivity times = start(TimesActivity.class);
        press(times, "بررسی کن");
        // Both empty fields are refused with the same toast and no request, and no screen is
        // started.
        assertEquals("وارد کردن کد پیگیری الزامی است", toast());
        ShadowToast.reset();
        press(times, "لغو کن");
        assertEquals("وارد کردن کد پیگیری الزامی است", toast());
        assertEquals(null, next());
        // Codes that match no order get the same toast for tracking and for cancelling. The button
        // labels come back and no dialog is shown.
        type(times, R.id.visitCodeEt, "1");
        type(times, R.id.cancelCodeEt, "2");
        ShadowToast.reset();
        press(times, "بررسی کن");
        waitFor(() -> toast() != null);
        assertEquals("نوبتی با این کد پیگیری یافت نشد", toast());
        ShadowToast.reset();
        press(times, "لغو کن");
        waitFor(() -> toast() != null);
        assertEquals("نوبتی با این کد پیگیری یافت نشد", toast());
        assertEquals("بررسی کن", ((TextView) times.findViewById(R.id.orderTv)).getText().toString());
        assertEquals("لغو کن", ((TextView) times.findViewById(R.id.cancelTv)).getText().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void convertDateGivesPersianDates() {
        // Each row is the Gregorian year, month and day, then the expected Persian year, month and
        // day. The rows sit on both sides of Nowruz, on Esfand 30 of leap years and 29 otherwise,
        // and at the turn from 31-day to 30-day months. There, dayOfYear 185 gives month 185 / 31
        // + 1 = 6 and day 185 % 31 + 1 = 31, while 186 gives month 7, day 1.
        int[][] cases = {
                {2024, 3, 20, 1403, 1, 1}, {2025, 3, 20, 1403, 12, 30}, {2025, 3, 21, 1404, 1, 1},
                {2021, 3, 20, 1399, 12, 30}, {2023, 10, 7, 1402, 7, 15}, {2000, 1, 1, 1378, 10, 11},
                {2024, 9, 22, 1403, 7, 1}, {2024, 9, 21, 1403, 6, 31}, {2026, 3, 20, 1404, 12, 29},
                {2026, 3, 21, 1405, 1, 1}};
        for (int[] c : cases) {
            ConvertDate date = new ConvertDate();
            date.GregorianToPersian(c[0], c[1], c[2]);
            // The Gregorian date is the failure message, so a failing row names itself.
            assertEquals(c[0] + "-" + c[1] + "-" + c[2], c[3] + "/" + c[4] + "/" + c[5],
                    date.getYear() + "/" + date.getMonth() + "/" + date.getDay());
        }
    }

    @Test
    public void daysShowPersianWeekdayDayAndMonthOnAPersianPhone() {
        Locale before = Locale.getDefault();
        // The Persian default locale is set for this test only and restored in finally, so later
        // tests keep the usual default.
        Locale.setDefault(new Locale("fa"));
        try {
            // Monday 2024-05-20 is 31 Ordibehesht 1403, a day that the second Gregorian month lacks.
            TimeModel time = new TimeModel();
            // Built in the system zone so the seconds describe 09:00 and 13:00 local time.
            time.setStartReserve(String.valueOf(LocalDateTime.of(2024, 5, 20, 9, 0).atZone(ZoneId.systemDefault()).toEpochSecond()));
            time.setEndReserve(String.valueOf(LocalDateTime.of(2024, 5, 20, 13, 0).atZone(ZoneId.systemDefault()).toEpochSecond()));
            TimesAdapter adapter = new TimesAdapter(RuntimeEnvironment.getApplication(), List.of(time));
            // Any ViewGroup serves as the parent for inflating a row; the adapter is bound by hand
            // without a RecyclerView.
            TimesAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals("دوشنبه", ((TextView) row.itemView.findViewById(R.id.dayTv)).getText().toString());
            assertEquals("۳۱اردیبهشت", ((TextView) row.itemView.findViewById(R.id.dateTv)).getText().toString());

            Spinner days = visit("9").findViewById(R.id.daySpinner);
            LocalDate first = LocalDate.now().plusDays(1);
            ConvertDate date = persian(first);
            // Under the Persian locale, the day items keep the same form as in
            // bookingConfirmedBySmsOpensReceipt.
            assertEquals(fa(String.format("%02d ", date.getDay())) + MONTHS[date.getMonth() - 1] + " - "
                    + WEEKDAYS[first.getDayOfWeek().getValue() - 1] + " صبح", days.getItemAtPosition(0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void arabicNumberConvertsLatinDigitsOnly() {
        assertEquals("۰۱۲۳۴۵۶۷۸۹", ArabicNumber.ArabicNumer("0123456789"));
        // Letters, colons, spaces and Persian text pass through unchanged.
        assertEquals("ساعت ۰۹:۳۰ - A۷", ArabicNumber.ArabicNumer("ساعت 09:30 - A7"));
        assertEquals("", ArabicNumber.ArabicNumer(""));
        // A digit already in Persian form is kept; only the Latin 2 changes.
        assertEquals("۱۲", ArabicNumber.ArabicNumer("۱2"));
    }
}
