/*
 * Robolectric tests of the hours-worked screen opened from the Other menu. They run against a
 * local punch service whose data this class extends with two more days of punches. One test reads
 * each row the list adapter builds and compares its date, pay type and hours. The other two either
 * sign in a user with no punches or spoil the stored service key. Both expect the no-punch-data
 * toast, and the refused case also counts how often the service saw the paged punch request.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoursWorkedTest extends StandInTestSupport {

    /** Besides the data file's punches (two and one days ago): eight days ago, and seven. */
    @Override
    protected String serviceData() throws Exception {
        // The added lines use the bar-separated punch format of the data file. Day 8 lies outside
        // the seven-day window, and day 7's 10:00 to 12:15 gives 2.25 hours.
        return super.serviceData() + "punch|101|ClockIn|8|08:00\npunch|101|ClockOut|8|12:00\n"
                + "punch|101|ClockIn|7|10:00\npunch|101|ClockOut|7|12:15\n";
    }

    @Test
    public void listsOneRowPerWorkedDayOfTheLastSevenDays() {
        HoursWorkedActivity hours = openFromOther("jdoe", "secret1", R.id.hours_worked);
        ListView list = hours.findViewById(R.id.hours_worked_list);
        // The adapter is only set once the service reply has been handled, so waiting on it keeps
        // the reads below from racing the request.
        waitFor(() -> list.getAdapter() != null);

        // Rows are expected oldest first with hours to two decimals, as 8.50 shows. The count of
        // three also proves the eight-days-ago punches are left out.
        String[][] expected = {{dayBefore(7), "Regular", "2.25"}, {dayBefore(2), "Regular", "8.50"},
                {dayBefore(1), "Regular", "8.00"}};
        ListAdapter adapter = list.getAdapter();
        assertEquals(expected.length, adapter.getCount());
        for (int i = 0; i < expected.length; i++) {
            // Passing null as the convert view makes the adapter inflate a fresh row for each
            // position, so each row's text is read from its own view.
            View row = adapter.getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.date_tag)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.payType_tag)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.hours_tag)).getText().toString());
        }
    }

    @Test
    public void noPunchesInRangeShowsTheNoDataToast() {
        HoursWorkedActivity hours = openFromOther("asmith", "secret2", R.id.hours_worked);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_no_punchdata), ShadowToast.getTextOfLatestToast());
        // When the service returns nothing, no adapter is set at all, so the list stays blank
        // rather than showing zero rows.
        assertNull(((ListView) hours.findViewById(R.id.hours_worked_list)).getAdapter());
    }

    @Test
    public void aRefusedRequestShowsTheNoDataToastWithoutSendingItAgain() {
        Activity home = signIn();
        // Overwriting the stored service key after sign-in makes the service refuse the punch
        // request.
        prefs().edit().putString(app.getString(R.string.servicekey_key), "WRONG").commit();
        openFromOther(home, R.id.hours_worked);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_no_punchdata), ShadowToast.getTextOfLatestToast());
        // A count of exactly one proves the screen does not retry the refused request.
        assertEquals(1, Collections.frequency(service.operations, "GetOneEmployeeFormattedPunches_ByIdPaged"));
    }

    private static String dayBefore(int days) {
        // Formats a date the way the row shows it, as a three-letter month and an unpadded day.
        // The text uses today's date and the default locale, so the expected rows move with the
        // clock.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("MMM d"));
    }
}
