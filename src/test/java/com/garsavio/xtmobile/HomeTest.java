/*
 * Robolectric tests of the home screen reached through the inherited signIn helper. The signed-in
 * employee has user id 101, last name Doe and company ACME. The tests check that the punch buttons
 * and Other open their screens carrying that employee. They check that declining the log off
 * dialog keeps everything and confirming it clears the employee and login but keeps the service
 * settings. They also check that back must be pressed twice, that the clock keeps ticking, and
 * that debug lines carry their source place.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTestSupport {
    /**
     * Matches an HH:mm:ss shape such as 09:05:07; it checks only digits and colons, not whether
     * the ranges are valid.
     */
    private static final String CLOCK = "\\d\\d:\\d\\d:\\d\\d";

    /**
     * Reads the employee the started intent carries under the same key the activities use.
     */
    private Employee employeeOf(Intent intent) {
        return intent.getParcelableExtra(app.getString(R.string.employee_data_key));
    }

    @Test
    public void punchButtonsOpenPunchWithTheirTypeAndOtherOpensOther() {
        Activity home = signIn();
        // Each pair is a view id name and the punch type text expected in the intent. The ids are
        // looked up by name through getIdentifier, so the table can hold plain strings.
        String[][] buttons = {{"in_btn", "ClockIn"}, {"out_btn", "ClockOut"}, {"start_break_btn", "StartBreak"},
                {"end_break_btn", "EndBreak"}, {"start_lunch_btn", "StartLunch"}, {"end_lunch_btn", "EndLunch"}};
        for (String[] button : buttons) {
            home.findViewById(home.getResources().getIdentifier(button[0], "id", home.getPackageName())).performClick();
            // peek reads the started intent without taking it off the queue.
            Intent intent = shadowOf(home).peekNextStartedActivity();
            assertEquals(PunchActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getStringExtra(app.getString(R.string.punch_type_key)));
            assertEquals("101", employeeOf(intent).getmUserID());
            Activity punch = next(home);
            // The punch screen's status label is the punchstat string followed by the type name,
            // for example punchstat plus ClockIn.
            assertEquals(app.getString(R.string.punchstat) + button[1],
                    ((TextView) punch.findViewById(R.id.punchstatus)).getText().toString());
        }
        home.findViewById(R.id.other_btn).performClick();
        // Unlike peek, getNextStartedActivity takes the intent off the queue.
        Intent other = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("Doe", employeeOf(other).getmLastName());
    }

    @Test
    public void logOffAsksAndYesClearsTheEmployeeButKeepsTheService() {
        Activity home = signIn();
        home.findViewById(R.id.home_cancel_button_topright).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs work the dialog click posted, before the asserts look for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("101", prefs().getString(app.getString(R.string.emp_uid), ""));

        home.findViewById(R.id.logoff_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The clear-task bit must be set, so the old task is cleared when the login screen starts.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        for (int key : new int[]{R.string.emp_uid, R.string.emp_firstname, R.string.emp_lastname,
                R.string.emp_empnum, R.string.emp_timezone, R.string.loginid_key, R.string.password_key}) {
            // The cleared keys read back as an empty string, not the null default, so they were
            // overwritten with empty strings rather than removed.
            assertEquals("", prefs().getString(app.getString(key), null));
        }
        // The endpoint, company id and service key survive log off, so the login form can be
        // refilled with them.
        assertEquals(endpoint(), prefs().getString(app.getString(R.string.endpoint_key), ""));
        assertEquals("ACME", prefs().getString(app.getString(R.string.companyid_key), ""));
        assertEquals(SERVICE_KEY, prefs().getString(app.getString(R.string.servicekey_key), ""));
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        Activity home = signIn();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void clockShowsTheRunningTimeAndDebugLinesCarryTheirPlace() {
        Activity home = signIn();
        TextView clock = home.findViewById(R.id.hometimelabel);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches(CLOCK));
        // Blanking the label and advancing one second shows that the clock is refilled by repeated
        // ticks, not set only once.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clock.getText().toString().matches(CLOCK));

        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof HyperlinkedDebugTree));
        home.findViewById(R.id.in_btn).performClick();
        // The expected line has the tag onClick() and a message that starts with HomeActivity.java
        // and any line number in parentheses, followed by the button's text.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.DEBUG && log.tag.equals("onClick()")
                && log.msg.matches("\\(HomeActivity\\.java:\\d+\\): Punch In Button Event\\.\\.\\.")));
    }
}
