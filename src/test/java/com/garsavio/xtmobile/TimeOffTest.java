/*
 * Robolectric tests of the time-off screen against the local SOAP service that the base class
 * starts for each test. Each test signs in and reaches the screen through the Other screen's PTO
 * choice, then waits for the benefit types to load into the spinner. It sets the dates through the
 * picker dialogs, types the hours per day and presses accept. It then checks the request the
 * service recorded and the confirmation screen, or the toast shown instead. Replies arrive on the
 * main looper, so each helper waits until either a new activity is started or a toast appears.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.MobilePunchService;

@RunWith(RobolectricTestRunner.class)
public class TimeOffTest extends StandInTestSupport {

    /**
     * Either a loaded spinner adapter or any toast ends the wait, so a test that expects benefit
     * types must check the adapter itself.
     */
    private TimeOffActivity openTimeOff() {
        TimeOffActivity timeOff = openFromOther("jdoe", "secret1", R.id.pto);
        Spinner types = timeOff.findViewById(R.id.spinner_type);
        waitFor(() -> types.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return timeOff;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the date view's picker dialog, sets the day and presses Set. */
    private static void pick(Activity activity, int viewId, LocalDate day) {
        activity.findViewById(viewId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a day in March is set as month 2.
        findPicker(dialog.getWindow().getDecorView()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the Set listener's work, so the date text views are updated before the
        // caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the dialog's view tree that returns the first DatePicker found, or
     * null if the tree has none.
     */
    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker picker = findPicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }

    private Activity accept(TimeOffActivity timeOff, String hoursPerDay) {
        // The reset keeps a toast from an earlier step from ending the wait below at once.
        ShadowToast.reset();
        ((EditText) timeOff.findViewById(R.id.inputtag)).setText(hoursPerDay);
        timeOff.findViewById(R.id.timeoff_accept_btn).performClick();
        waitFor(() -> shadowOf(timeOff).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // The peek leaves the intent queued so that next() can take it and build the confirmation
        // screen; null means only a toast came.
        return shadowOf(timeOff).peekNextStartedActivity() == null ? null : next(timeOff);
    }

    @Test
    public void aRequestIsSentInMinutesAndConfirmed() {
        TimeOffActivity timeOff = openTimeOff();
        Spinner types = timeOff.findViewById(R.id.spinner_type);
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Vacation", types.getAdapter().getItem(0).toString());
        assertEquals("Sick Leave", types.getAdapter().getItem(1).toString());
        types.setSelection(1);
        LocalDate start = LocalDate.now().plusDays(3);
        // To is picked before From, and From stays before To, so neither pick moves the other
        // date.
        pick(timeOff, R.id.picker_to, start.plusDays(4));
        pick(timeOff, R.id.picker_from, start);
        ((Switch) timeOff.findViewById(R.id.switch_tag)).setChecked(true);

        // 7.5 hours a day must reach the service as 7.5 × 60 = 450 minutes.
        Activity confirm = accept(timeOff, "7.5");

        // The first time-off request the service accepted, as the map of the SOAP parameters it
        // received.
        Map<String, String> request = service.timeOffRequests.get(0);
        assertEquals("101", request.get("userID"));
        assertEquals("8", request.get("payType"));
        assertEquals(start.toString(), request.get("startDate"));
        assertEquals(start.plusDays(4).toString(), request.get("endDate"));
        assertEquals("true", request.get("includeWeekends"));
        assertEquals("450", request.get("duration"));
        assertEquals(app.getString(R.string.timeoff_confirm_title), text(confirm, R.id.title_confirmation_tv));
        assertEquals(app.getString(R.string.confirm_benefit_type) + "Sick Leave", text(confirm, R.id.punchstatus));
        assertEquals(app.getString(R.string.confirm_benefit_duration) + "450", text(confirm, R.id.punchdate));
    }

    @Test
    public void thePickersKeepFromNotAfterTo() {
        TimeOffActivity timeOff = openTimeOff();
        LocalDate today = LocalDate.now();
        // From at today+5 pushes To up to +5; To at +2 then pulls From back to +2; To at +9 leaves
        // From at +2.
        pick(timeOff, R.id.picker_from, today.plusDays(5));
        assertEquals(today.plusDays(5).toString(), text(timeOff, R.id.picker_to));
        pick(timeOff, R.id.picker_to, today.plusDays(2));
        assertEquals(today.plusDays(2).toString(), text(timeOff, R.id.picker_from));
        pick(timeOff, R.id.picker_to, today.plusDays(9));
        assertEquals(today.plusDays(2).toString(), text(timeOff, R.id.picker_from));
    }

    @Test
    public void blankOrUnreadableHoursShowTheErrorToastAndNoConfirmation() {
        TimeOffActivity timeOff = openTimeOff();
        // Blank and unreadable hours both give the generic network-error toast, start no screen
        // and send no request.
        assertNull(accept(timeOff, ""));
        assertEquals("Network Timeout or Error!", ShadowToast.getTextOfLatestToast());
        assertNull(accept(timeOff, "many"));
        assertEquals("Network Timeout or Error!", ShadowToast.getTextOfLatestToast());
        assertTrue(service.timeOffRequests.isEmpty());

        // 8 hours is sent as 8 × 60 = 480 minutes.
        Activity confirm = accept(timeOff, "8");
        assertEquals(app.getString(R.string.confirm_benefit_duration) + "480", text(confirm, R.id.punchdate));
        // next() already took the earlier confirmation intent, so a null here shows that a bad
        // entry after a good one starts no new screen.
        assertNull("an earlier request is not confirmed again", accept(timeOff, ""));
        assertNull(accept(timeOff, "many"));
    }

    @Test
    public void noBenefitTypesShowsTheNoBenefitsToast() throws Exception {
        Activity home = signIn();
        // A second service from the same data with every benefit line removed, so it lists no
        // benefit types.
        MobilePunchService noBenefits = new MobilePunchService(serviceData().replaceAll("benefit\\|.*\\n", ""));
        noBenefits.start(0);
        try {
            // The saved endpoint is switched only after sign-in, so sign-in uses the base service
            // and only the calls made on the time-off screen reach this one.
            prefs().edit().putString(app.getString(R.string.endpoint_key), "http://127.0.0.1:" + noBenefits.port()).commit();
            TimeOffActivity timeOff = openFromOther(home, R.id.pto);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.error_no_benefits), ShadowToast.getTextOfLatestToast());
            // With no types loaded, the spinner is never given an adapter.
            assertNull(((Spinner) timeOff.findViewById(R.id.spinner_type)).getAdapter());
        } finally {
            // The finally stops this second server even when an assertion fails, since the base
            // class stops only its own service.
            noBenefits.stop();
        }
    }
}
