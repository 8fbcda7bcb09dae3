/*
 * Robolectric test of the Other menu. After sign-in it presses each of the four choices in turn.
 * For each one it checks the started screen's class and the employee passed along, then opens that
 * screen and checks its running clock. Finally it checks that Home closes the menu.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherTest extends StandInTestSupport {

    @Test
    public void eachChoiceOpensItsScreenWithTheEmployeeAndHomeReturns() {
        Activity home = signIn();
        home.findViewById(R.id.other_btn).performClick();
        Activity other = next(home);

        // Each row pairs a menu button with the screen it must start and that screen's clock
        // label.
        Object[][] choices = {{R.id.transfer, PunchActivity.class, R.id.timelabel},
                {R.id.hours_worked, HoursWorkedActivity.class, R.id.hoursworked_timelabel},
                {R.id.schedules, SchedulesActivity.class, R.id.schedules_timelabel},
                {R.id.pto, TimeOffActivity.class, R.id.timeoff_timelabel}};
        for (Object[] choice : choices) {
            other.findViewById((Integer) choice[0]).performClick();
            // The intent is only peeked, so it stays queued for the screen opened just after.
            Intent intent = shadowOf(other).peekNextStartedActivity();
            assertEquals(((Class<?>) choice[1]).getName(), intent.getComponent().getClassName());
            Employee employee = intent.getParcelableExtra(app.getString(R.string.employee_data_key));
            assertEquals("101", employee.getmUserID());
            Activity screen = next(other);
            String clock = ((TextView) screen.findViewById((Integer) choice[2])).getText().toString();
            // The clock must read as two-digit hours, minutes and seconds, such as 09:05:30; the
            // clock text itself serves as the failure message.
            assertTrue(clock, clock.matches("\\d\\d:\\d\\d:\\d\\d"));
            if (screen instanceof PunchActivity) {
                // Only the transfer choice opens the punch screen, and it must carry the Transfer
                // punch type.
                assertEquals("Transfer", intent.getStringExtra(app.getString(R.string.punch_type_key)));
            }
        }

        other.findViewById(R.id.home_btn).performClick();
        assertTrue(other.isFinishing());
    }
}
