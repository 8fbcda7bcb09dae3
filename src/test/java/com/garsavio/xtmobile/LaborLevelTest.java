/*
 * Robolectric tests of the labor-level picker opened from a punch screen. The setup grants
 * location, signs in, opens a clock-in punch, starts the picker and keeps the intent that started
 * it. Tests then pick entries, cancel, close by the corner button or let the picker time out.
 * After that they hand the picker's result back to the punch screen by hand and check the remarks
 * text and the labor detail ids sent with the accepted punch. One test swaps in a new service
 * whose data holds an ampersand and an empty description.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.MobilePunchService;

@RunWith(RobolectricTestRunner.class)
public class LaborLevelTest extends StandInTestSupport {
    /**
     * Shared by all tests and filled by the setup: the punch screen, the intent that started the
     * picker, and the picker itself.
     */
    private PunchActivity punch;
    private Intent laborLevelIntent;
    private LaborLevelActivity laborLevels;

    @Before
    public void openLaborLevelsFromAPunch() {
        // Location is granted first so the punch screen does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = signIn();
        home.findViewById(R.id.in_btn).performClick();
        punch = next(home);
        punch.findViewById(R.id.punch_laborlevel_btn).performClick();
        // Peeking reads the intent without taking it off the queue; it is kept so it can be paired
        // with the picker's result later.
        laborLevelIntent = shadowOf(punch).peekNextStartedActivity();
        laborLevels = next(punch);
        // The list adapter appears once the labor levels have been loaded from the service.
        waitFor(() -> ((ListView) laborLevels.findViewById(R.id.laborlevelslist)).getAdapter() != null);
        // Runs what the main looper has queued for the next 100 ms, so the list's rows are laid
        // out before tests count its children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Hands the picker's result back to the punch screen, as the app does on finish. */
    private void returnToPunch() {
        // The picker's result code and intent are passed to the punch screen together with the
        // intent that started the picker. The picker must already be finishing when this runs.
        ShadowActivity picker = shadowOf(laborLevels);
        assertTrue(laborLevels.isFinishing());
        shadowOf(punch).receiveResult(laborLevelIntent, picker.getResultCode(), picker.getResultIntent());
    }

    private Map<String, String> punchRecorded() {
        punch.findViewById(R.id.punch_accept_btn).performClick();
        // The request is over once either a confirmation screen has been started or a toast has
        // shown. The last recorded punch is then the one just sent, provided nothing else reached
        // the service in between.
        waitFor(() -> shadowOf(punch).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return service.punches.get(service.punches.size() - 1);
    }

    @Test
    public void chosenDetailsReturnToThePunchAndAreSent() {
        Employee employee = laborLevelIntent.getParcelableExtra(app.getString(R.string.employee_data_key));
        assertEquals("101", employee.getmUserID());
        ListView list = laborLevels.findViewById(R.id.laborlevelslist);
        // Two labor levels in the service data give two rows, each with a name and a spinner of
        // its details.
        assertEquals(2, list.getChildCount());
        String[][] rows = {{"Department", "Sales", "Warehouse"}, {"Job", "Picker", "Driver"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.laborlevelnametag)).getText().toString());
            Spinner spinner = list.getChildAt(i).findViewById(R.id.spinner_lldids);
            assertEquals(2, spinner.getAdapter().getCount());
            assertEquals(rows[i][1], spinner.getAdapter().getItem(0).toString());
            assertEquals(rows[i][2], spinner.getAdapter().getItem(1).toString());
            // The second entry of each row is chosen (Warehouse, Driver); the remarks and the ids
            // below are checked against these choices.
            spinner.setSelection(1);
        }
        // The main looper is run before accepting so the picker has seen the new spinner
        // selections.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        laborLevels.findViewById(R.id.laborlevel_accept_btn).performClick();
        returnToPunch();

        // Each chosen detail is written as name, arrow and description, and the last one also
        // keeps its trailing separator.
        assertEquals("Department --> Warehouse; Job --> Driver; ",
                ((TextView) punch.findViewById(R.id.punchremarks)).getText().toString());
        Map<String, String> recorded = punchRecorded();
        // The recorded ids put Warehouse's 12 in slot 1 and Driver's 32 in slot 3. Levels that
        // were not picked, such as 2 and 15, are sent as 0.
        assertEquals("12", recorded.get("labor_detail_id1"));
        assertEquals("0", recorded.get("labor_detail_id2"));
        assertEquals("32", recorded.get("labor_detail_id3"));
        assertEquals("0", recorded.get("labor_detail_id15"));
    }

    /** The parser hands "Driver &amp; Loader" over in three parts; the empty description is followed by a code. */
    @Test
    public void detailTextInPartsIsKeptWholeAndAnEmptyDescriptionTakesNoOtherText() throws Exception {
        // The running service is replaced by one whose data renames Driver to Driver & Loader and
        // adds a job 33 with an empty description. The endpoint is stored again because the new
        // service's address can differ.
        service.stop();
        service = new MobilePunchService(serviceData().replace("detail|3|32|Driver|DR", "detail|3|32|Driver & Loader|DL\ndetail|3|33||X3"));
        service.start(0);
        prefs().edit().putString(app.getString(R.string.endpoint_key), endpoint()).commit();
        punch.findViewById(R.id.punch_laborlevel_btn).performClick();
        ListView list = next(punch).findViewById(R.id.laborlevelslist);
        waitFor(() -> list.getAdapter() != null);

        // Item 1 of the list is the Job level; its spinner adapter holds Picker, the renamed
        // Driver and the new detail 33.
        ArrayAdapter<LaborLevelDetail> jobs = ((LaborLevelsDataHolder) list.getAdapter().getItem(1)).getAdapter();
        assertEquals("Driver & Loader", jobs.getItem(1).getLaborLevelDetailDescription());
        assertEquals(33, jobs.getItem(2).getLaborLevelDetailId());
        // An empty description stays null rather than taking the code text that follows it.
        assertNull(jobs.getItem(2).getLaborLevelDetailDescription());
    }

    @Test
    public void cancelReturnsNoChoice() {
        laborLevels.findViewById(R.id.laborlevel_cancel_btn).performClick();
        returnToPunch();
        // Cancel leaves no result intent, so the punch screen keeps empty remarks and sends level
        // 1 as 0.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(laborLevels).getResultCode());
        assertNull(shadowOf(laborLevels).getResultIntent());
        assertEquals("", ((TextView) punch.findViewById(R.id.punchremarks)).getText().toString());
        assertEquals("0", punchRecorded().get("labor_detail_id1"));
    }

    @Test
    public void theCornerXAndTheTimeoutReturnNoChoice() {
        laborLevels.findViewById(R.id.laborlevel_cancel_button_topright).performClick();
        assertTrue(laborLevels.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(laborLevels).getResultCode());

        punch.findViewById(R.id.punch_laborlevel_btn).performClick();
        laborLevels = next(punch);
        // The picker must still be open after 149 idle seconds and must close itself by 151, so
        // both bounds are checked by idling the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(149));
        assertTrue(!laborLevels.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        returnToPunch();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(laborLevels).getResultCode());
        assertEquals("", ((TextView) punch.findViewById(R.id.punchremarks)).getText().toString());
    }
}
