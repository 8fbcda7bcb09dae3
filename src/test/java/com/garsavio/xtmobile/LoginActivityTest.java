/*
 * A single Robolectric test of the login form, started with the app's launch intent. Every field
 * except the login id is filled. Pressing login must then flag that field as required, keep the
 * form shown with the progress view hidden, and start no other screen.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherRefusesAnEmptyFieldWithoutCallingTheService() {
        // The activity is built with the same intent the launcher would use to start the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = (LoginActivity) Robolectric.buildActivity(
                LoginActivity.class, launch).setup().get();
        ((EditText) activity.findViewById(R.id.endpoint_url)).setText("http://127.0.0.1:9/");
        ((EditText) activity.findViewById(R.id.companyid_view)).setText("ACME");
        ((EditText) activity.findViewById(R.id.servicekey_view)).setText("KEY");
        ((EditText) activity.findViewById(R.id.password_view)).setText("secret1");

        activity.findViewById(R.id.login_button).performClick();

        EditText loginId = activity.findViewById(R.id.loginid_view);
        // getError returns a CharSequence, so it is turned into a String before comparing. A
        // missing error would compare as the text "null".
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(loginId.getError()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        // No screen may be started, so the login never moved past validation.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
