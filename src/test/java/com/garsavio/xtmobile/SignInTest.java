/*
 * Robolectric tests of signing in against the local service. A good sign-in must open the home
 * screen showing the employee's name. It must also store the employee's id, number, time zone and
 * every login field in preferences. A wrong password must show the login error toast, start
 * nothing and store no employee id.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTestSupport {

    @Test
    public void signInSavesTheEmployeeAndOpensHome() {
        Activity home = signIn();

        assertTrue(home instanceof HomeActivity);
        assertEquals("John Doe", ((TextView) home.findViewById(R.id.employeename)).getText().toString());
        // An empty default is passed, so a key that was never written fails the comparison.
        assertEquals("101", prefs().getString(app.getString(R.string.emp_uid), ""));
        assertEquals("5001", prefs().getString(app.getString(R.string.emp_empnum), ""));
        assertEquals("Eastern Standard Time", prefs().getString(app.getString(R.string.emp_timezone), ""));
        assertEquals(endpoint(), prefs().getString(app.getString(R.string.endpoint_key), ""));
        assertEquals(SERVICE_KEY, prefs().getString(app.getString(R.string.servicekey_key), ""));
        assertEquals("ACME", prefs().getString(app.getString(R.string.companyid_key), ""));
        assertEquals("jdoe", prefs().getString(app.getString(R.string.loginid_key), ""));
        assertEquals("secret1", prefs().getString(app.getString(R.string.password_key), ""));
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndStaysOnTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fillLogin(login, "jdoe", "wrong-password");
        login.findViewById(R.id.login_button).performClick();
        // The toast shows that the service reply has been handled, so the checks below wait for
        // it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(login.getString(R.string.error_login_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        // No employee id may be stored after a failed sign-in.
        assertEquals("", prefs().getString(app.getString(R.string.emp_uid), ""));
    }
}
