/*
 * Robolectric tests of the schedules screen opened from the Other menu. The class rewrites the
 * service data so the signed-in employee has the same shift on every weekday. It checks that nine
 * days are listed, from seven days back to tomorrow, with the expected text. An empty schedule and
 * a refused request must both show the no-schedules toast, and the refused request must be sent
 * only once.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest extends StandInTestSupport {

    /** John Doe works 09:00 to 17:30 every day of the week. */
    @Override
    protected String serviceData() throws Exception {
        // Every schedule line of the data file is removed, so only the seven lines added below
        // remain.
        StringBuilder data = new StringBuilder(super.serviceData().replaceAll("schedule\\|.*\\n", ""));
        for (DayOfWeek day : DayOfWeek.values()) {
            // A DayOfWeek prints in upper case, such as MONDAY, which is the form the day field is
            // written in here.
            data.append("schedule|101|").append(day).append("|09:00|17:30\n");
        }
        return data.toString();
    }

    @Test
    public void listsTheScheduleFromSevenDaysBackToTomorrow() {
        SchedulesActivity schedules = openFromOther("jdoe", "secret1", R.id.schedules);
        ListView list = schedules.findViewById(R.id.schedules_list);
        waitFor(() -> list.getAdapter() != null);

        ListAdapter adapter = list.getAdapter();
        // Seven days back through tomorrow, both ends included, is 7 + 1 + 1 = 9 entries; only the
        // first and the last are compared.
        assertEquals(9, adapter.getCount());
        assertEquals(item(LocalDate.now().minusDays(7)), text(adapter, list, 0));
        assertEquals(item(LocalDate.now().plusDays(1)), text(adapter, list, 8));
    }

    @Test
    public void noSchedulesShowsTheNoSchedulesToast() {
        SchedulesActivity schedules = openFromOther("asmith", "secret2", R.id.schedules);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_no_schedules), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) schedules.findViewById(R.id.schedules_list)).getAdapter());
    }

    @Test
    public void aRefusedRequestShowsTheNoSchedulesToastWithoutSendingItAgain() {
        Activity home = signIn();
        prefs().edit().putString(app.getString(R.string.servicekey_key), "WRONG").commit();
        openFromOther(home, R.id.schedules);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_no_schedules), ShadowToast.getTextOfLatestToast());
        // A single GetScheduleByUserId in the operation log shows the refused request was not
        // retried.
        assertEquals(1, Collections.frequency(service.operations, "GetScheduleByUserId"));
    }

    private static String text(ListAdapter adapter, ListView list, int position) {
        // Null as the convert view makes the adapter build a fresh row for the position.
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.schedulestag)).getText().toString();
    }

    private static String item(LocalDate day) {
        // Builds the expected line: weekday, month and day with the start as 09:00 AM, an arrow,
        // then 05:30 PM. hh is the zero-padded twelve-hour field, and the text follows the default
        // locale.
        return day.atTime(9, 0).format(DateTimeFormatter.ofPattern("EEE, MMM d, hh:mm a")) + " --> "
                + day.atTime(17, 30).format(DateTimeFormatter.ofPattern("hh:mm a"));
    }
}
