/*
 * Robolectric tests that drive the directory, speciality, search and filter screens through their
 * views, then check the rows each one lists and the screens that its rows and buttons start. The
 * helpers work together: layOut gives a RecyclerView a size so that it binds rows, and scrollToEnd
 * moves to the last row so that the next page is asked for. open and ids tap rows and read the id
 * extra of each started intent. pressButton finds a view by its shown text and climbs to the view
 * that handles the click. Every click is followed by idling the main looper, so posted work has
 * run before the next assertion.
 */
package ir.welvelio.patientvagtam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelio.patientvagtam.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ir.welvelio.patientvagtam.Activity.ClinicDetailsActivity;
import ir.welvelio.patientvagtam.Activity.DoctorCategoryListActivity;
import ir.welvelio.patientvagtam.Activity.DoctorListActivity;
import ir.welvelio.patientvagtam.Activity.DoctorReservationActivity;
import ir.welvelio.patientvagtam.Activity.FilterActivity;
import ir.welvelio.patientvagtam.Activity.ListActivity;
import ir.welvelio.patientvagtam.Activity.MainActivity;
import ir.welvelio.patientvagtam.Activity.PharmacyDetailsActivity;
import ir.welvelio.patientvagtam.Activity.SearchActivity;
import ir.welvelio.patientvagtam.Activity.TimesActivity;

/** Jobs 4 to 7: the directory lists, the doctors of a speciality, search and filter. */
public class DirectoryTest extends AppTest {

    /**
     * Exact toast text that the list screens show when nothing matches, as
     * searchWithNoResultShowsToast shows; toasted compares it in full, so any change to the app's
     * text must be made here too.
     */
    private static final String NO_RESULT = "نتیجه ای برای این جستجو وجود ندارد";

    /**
     * A RecyclerView binds and attaches rows only after measure and layout, so this gives it a
     * fixed size of 1080 by 1920 pixels; without this, getChildAt on the clinic list below would
     * find no child.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Scrolls the list to its last row, as a user would, so that it asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The first layout creates the rows, so that count gives the last position.
        layOut(list);
        list.scrollToPosition(count(list) - 1);
        // scrollToPosition only records the target, so a second layout is needed to move there;
        // idling the main looper then runs work posted during it, such as the page request that
        // the callers then wait for.
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The id that a tap on that row hands on, and the screen it opens. */
    private static String open(RecyclerView list, int position, Class<?> screen) {
        // Taps the row and takes the intent it started; the class check fails the test when a row
        // opens the wrong screen, for example a clinic row that starts the reservation screen.
        clickRow(list, position);
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("id");
    }

    /**
     * Collects the id of each row from position 0 up to count minus one, so the result follows the
     * order on screen, for example [1, 5] for two matching doctors.
     */
    private static List<String> ids(RecyclerView list, Class<?> screen) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            ids.add(open(list, i, screen));
        }
        return ids;
    }

    /** Presses the view that shows that text, or the clickable layout around it, as a touch on it
     *  would; a title that shows the same text is passed over. */
    private static void pressButton(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on containment, so the loop keeps only
        // views whose text equals the label in full; a longer title that contains the label is
        // skipped.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (!text.contentEquals(((TextView) view).getText())) {
                continue;
            }
            // A label often sits inside a clickable layout, so this walks up to the nearest
            // ancestor with a click listener and stops at the root, whose parent is not a View.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            // A match without any clickable ancestor is passed over and the next match is tried;
            // the method fails only when no match can be clicked.
            if (view.hasOnClickListeners()) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Checks only the class of the started screen, not its extras.
     */
    private static void assertOpens(Activity activity, String button, Class<?> screen) {
        pressButton(activity, button);
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    /**
     * The three bottom-bar labels of the list, speciality and search screens; each press must
     * start its own screen, and a missing or rewired button fails here.
     */
    private static void assertBottomButtons(Activity activity) {
        assertOpens(activity, "خانه", MainActivity.class);
        assertOpens(activity, "نوبت های من", TimesActivity.class);
        assertOpens(activity, "فیلتر", FilterActivity.class);
    }

    /**
     * Only the latest toast counts, and getTextOfLatestToast gives null when there was none, which
     * never equals the text; apply resets the toasts so that an older toast is not taken for a new
     * one.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- job 4: directory

    @Test
    public void directoryListsNamedDoctorsSwitchesTypeAndOpensScreens() {
        // Type 1 with a name lists the matching doctors; waiting for the progress bar to go means
        // the first page has arrived.
        ListActivity list = start(ListActivity.class, "type", "1", "name", "رضا");
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(texts(rows), texts(rows).contains("دکتر علی رضایی"));
        // Exactly the doctors with ids 1 and 5 match this name, and each row opens the reservation
        // screen.
        assertEquals(List.of("1", "5"), ids(rows, DoctorReservationActivity.class));

        // Tapping row 3 of the category strip restarts the screen as type 4, one more than the
        // position, keeping the same name and finishing the current screen.
        clickRow(list.findViewById(R.id.categoryRecyclerView), 3);
        Intent intent = next();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("type"));
        assertEquals("رضا", intent.getStringExtra("name"));
        assertTrue(list.isFinishing());

        // A name that only one doctor carries gives a single row, with id 15.
        ListActivity none = start(ListActivity.class, "type", "1", "name", "یزدانی");
        waitFor(() -> none.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(List.of("15"), ids(none.findViewById(R.id.recyclerview), DoctorReservationActivity.class));

        ListActivity other = start(ListActivity.class, "type", "2", "name", "");
        RecyclerView clinics = other.findViewById(R.id.recyclerview);
        waitFor(() -> other.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // An empty name lists every clinic; the layout makes getChildAt(1) return the second row,
        // whose speciality text is checked.
        layOut(clinics);
        assertEquals("دندانپزشکی", ((TextView) clinics.getChildAt(1).findViewById(R.id.specTv)).getText().toString());
        assertBottomButtons(other);
        assertOpens(other, "جستجو", SearchActivity.class);
        // The back label finishes this screen instead of starting another one.
        pressButton(other, "بازگشت");
        assertTrue(other.isFinishing());
    }

    @Test
    public void directoryAsksForPageTwoOfEveryTypeAndAppendsIt() {
        // Each entry holds a type, the id of its first row and the number of rows the server has
        // for it; for example, clinics are type 2, with ids starting at 201 and 8 rows.
        String[][] types = {{"1", "1", "15"}, {"2", "201", "8"}, {"3", "301", "7"}, {"4", "401", "7"},
                {"5", "501", "7"}};
        Class<?>[] screens = {DoctorReservationActivity.class, ClinicDetailsActivity.class,
                ClinicDetailsActivity.class, PharmacyDetailsActivity.class, PharmacyDetailsActivity.class};
        for (int t = 0; t < types.length; t++) {
            ListActivity list = start(ListActivity.class, "type", types[t][0], "name", "");
            RecyclerView rows = list.findViewById(R.id.recyclerview);
            View bar = list.findViewById(R.id.progressBar);
            waitFor(() -> bar.getVisibility() == View.GONE);
            int first = count(rows);
            assertTrue(types[t][0], first > 0);
            scrollToEnd(rows);
            waitFor(() -> bar.getVisibility() == View.GONE);
            int total = Integer.parseInt(types[t][2]);
            // One scroll appends the second page, so the count is twice the first page, capped by
            // the total: with 7 rows and a first page of 6 the list holds 7, not 12.
            assertEquals(types[t][0], Math.min(total, 2 * first), count(rows));
            int base = Integer.parseInt(types[t][1]);
            // Ids follow each other from the base, so the first appended row has base plus first,
            // for example 201 + 6 = 207; the last row has base + count - 1, which shows that the
            // page was appended in order and did not replace the list.
            assertEquals(types[t][0], String.valueOf(base + first), open(rows, first, screens[t]));
            assertEquals(String.valueOf(base + count(rows) - 1), open(rows, count(rows) - 1, screens[t]));
        }
    }

    // ---------------------------------------------------------------- job 5: speciality

    @Test
    public void specialityListsItsDoctorsPageByPage() {
        // Speciality 15 loads in pages of 6: 6 rows, then 12, then 13 after the second scroll,
        // where the last page is short; the overlay going away marks each page as loaded.
        DoctorCategoryListActivity list = start(DoctorCategoryListActivity.class, "id", "15");
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        View overlay = list.findViewById(R.id.progressRlv);
        waitFor(() -> overlay.getVisibility() == View.GONE);
        assertEquals(6, count(rows));
        scrollToEnd(rows);
        waitFor(() -> overlay.getVisibility() == View.GONE);
        assertEquals(12, count(rows));
        scrollToEnd(rows);
        waitFor(() -> overlay.getVisibility() == View.GONE);
        // The ids skip 5 and none repeats, so the three pages hold 13 different doctors with no
        // overlap at the page boundaries.
        assertEquals(List.of("1", "2", "3", "4", "6", "7", "8", "9", "10", "11", "12", "13", "14"),
                ids(rows, DoctorReservationActivity.class));
        assertBottomButtons(list);
        assertOpens(list, "جستجو", SearchActivity.class);
    }

    // ---------------------------------------------------------------- job 6: search

    private static SearchActivity search() {
        // Starts the search screen with its box focused, so keyboard actions reach it.
        SearchActivity search = start(SearchActivity.class);
        EditText box = search.findViewById(R.id.searchEt);
        box.requestFocus();
        // The host keeps the focused view apart from the view tree: as the user's tap on the box.
        shadowOf(search).setCurrentFocus(box);
        return search;
    }

    /**
     * Types the query without searching; the caller starts the search with the button, a category
     * row or the keyboard action.
     */
    private static RecyclerView results(SearchActivity search, String query) {
        RecyclerView rows = search.findViewById(R.id.recyclerview);
        ((EditText) search.findViewById(R.id.searchEt)).setText(query);
        return rows;
    }

    @Test
    public void searchFindsInEachCategoryByButtonAndKeyboard() {
        SearchActivity search = search();
        RecyclerView rows = results(search, "رضا");
        pressButton(search, "جستجو");
        waitFor(() -> count(rows) > 0);
        assertEquals(List.of("1", "5"), ids(rows, DoctorReservationActivity.class));
        assertTrue(texts(rows), texts(rows).contains("دندانپزشکی"));
        // The screen sets a new adapter for each search, so waiting for a new adapter object shows
        // that the second query's results have arrived; the row count alone is already above zero
        // from the first query.
        RecyclerView.Adapter<?> first = rows.getAdapter();
        results(search, "علی رضایی");
        pressButton(search, "جستجو");
        waitFor(() -> rows.getAdapter() != first);
        assertEquals(List.of("1"), ids(rows, DoctorReservationActivity.class));

        // Each case holds the category row position, the query, the expected ids (comma-separated
        // when there are several) and a text that some row must show.
        String[][] cases = {{"1", "درمانگاه شفا", "201", "داخلی"}, {"2", "بیمارستان امام", "301,304", "ریه"},
                {"3", "آزمایشگاه رازی", "403", "رازی"}, {"4", "داروخانه حکیم", "504", "حکیم"}};
        Class<?>[] screens = {ClinicDetailsActivity.class, ClinicDetailsActivity.class,
                PharmacyDetailsActivity.class, PharmacyDetailsActivity.class};
        for (int c = 0; c < cases.length; c++) {
            RecyclerView.Adapter<?> before = rows.getAdapter();
            results(search, cases[c][1]);
            // Tapping a category row runs the typed query in that category straight away; for
            // example, row 2 must find ids 301 and 304, and both open the clinic details screen.
            clickRow(search.findViewById(R.id.categoryRecyclerView), Integer.parseInt(cases[c][0]));
            waitFor(() -> rows.getAdapter() != before);
            assertEquals(cases[c][1], List.of(cases[c][2].split(",")), ids(rows, screens[c]));
            assertTrue(texts(rows), texts(rows).contains(cases[c][3]));
            RecyclerView.Adapter<?> byButton = rows.getAdapter();
            ((EditText) search.findViewById(R.id.searchEt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> rows.getAdapter() != byButton);
            assertEquals(List.of(cases[c][2].split(",")), ids(rows, screens[c]));
        }
        assertBottomButtons(search);
    }

    @Test
    public void searchWithNoResultShowsToast() {
        // A query with no match shows the no-result toast; the test waits for the toast rather
        // than the list, because the list starts out empty anyway.
        SearchActivity search = search();
        results(search, "ناموجود");
        ((EditText) search.findViewById(R.id.searchEt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> toasted(NO_RESULT));
        assertEquals(0, count(search.findViewById(R.id.recyclerview)));
    }

    // ---------------------------------------------------------------- job 7: filter

    private static FilterActivity filter() {
        // Waits for the overlay to go, so the speciality spinner has been filled before a test
        // reads or selects from it.
        FilterActivity filter = start(FilterActivity.class);
        waitFor(() -> filter.findViewById(R.id.progressRlv).getVisibility() == View.GONE);
        return filter;
    }

    /**
     * Selects the entry whose item equals the name exactly, then idles so that the selection
     * listener has run; it fails when no entry matches.
     */
    private static void chooseSpeciality(FilterActivity filter, String name) {
        Spinner spinner = filter.findViewById(R.id.specSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no speciality " + name);
    }

    /** Applies the filter and returns the ids of the doctors listed, or null after the toast. */
    private static List<String> apply(FilterActivity filter, String type) {
        // Applying starts the doctor list with a type extra; the test builds that screen from the
        // intent itself, because Robolectric does not start the next activity.
        pressButton(filter, "اعمال فیلتر");
        Intent intent = next();
        assertEquals(DoctorListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        // Clears earlier toasts, so that a no-result toast from an earlier apply cannot end the
        // wait below too soon.
        ShadowToast.reset();
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Rows arriving or the no-result toast appearing each end the wait; an empty list then
        // returns null, which stands for the toast case.
        waitFor(() -> count(rows) > 0 || toasted(NO_RESULT));
        assertEquals(View.GONE, list.findViewById(R.id.progressRlv).getVisibility());
        return count(rows) == 0 ? null : ids(rows, DoctorReservationActivity.class);
    }

    @Test
    public void filterListsMatchingDoctorsAndClears() {
        FilterActivity filter = filter();
        Spinner spinner = filter.findViewById(R.id.specSpinner);
        // Entry 0 means that no speciality is chosen, so the 15 entries are that plus 14
        // specialities, the same count as the home screen's speciality list.
        assertEquals("مهم نیست", spinner.getItemAtPosition(0));
        assertEquals("داخلی", spinner.getItemAtPosition(1));
        assertEquals(15, spinner.getCount());
        // With nothing chosen, the filter sends type 2 and all 15 doctors are listed.
        assertEquals(15, apply(filter, "2").size());

        pressButton(filter, "تلفنی");
        chooseSpeciality(filter, "اطفال");
        pressButton(filter, "خانم");
        // With this button, this speciality and this gender set together, the type becomes 1 and
        // doctor 4 is the only match.
        assertEquals(List.of("4"), apply(filter, "1"));
        // Clearing puts the spinner back to entry 0 and brings back type 2 with all 15 doctors.
        pressButton(filter, "پاک کردن");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(15, apply(filter, "2").size());
        pressButton(filter, "تلفنی");
        pressButton(filter, "حضوری");
        // After pressing these two buttons in turn, the filter again sends type 2 and lists all 15
        // doctors.
        assertEquals(15, apply(filter, "2").size());
    }

    @Test
    public void filterBySpecialityAloneGenderAloneBothOrNone() {
        FilterActivity filter = filter();
        chooseSpeciality(filter, "زنان و زایمان");
        // A speciality on its own keeps type 2 and lists its single doctor, id 2.
        assertEquals(List.of("2"), apply(filter, "2"));
        chooseSpeciality(filter, "مهم نیست");
        pressButton(filter, "آقا");
        // Going back to entry 0 and choosing a gender lists the seven odd ids.
        assertEquals(List.of("1", "3", "5", "7", "9", "11", "13"), apply(filter, "2"));
        chooseSpeciality(filter, "داخلی");
        // Speciality and gender narrow together: the result is the gender list without id 5.
        assertEquals(List.of("1", "3", "7", "9", "11", "13"), apply(filter, "2"));
        chooseSpeciality(filter, "زنان و زایمان");
        // Speciality 2 has only doctor 2, whose id is not in the gender list, so nothing matches
        // and apply returns null after the toast.
        assertEquals(null, apply(filter, "2"));
    }
}
