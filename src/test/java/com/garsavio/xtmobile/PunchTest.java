/*
 * Robolectric tests of the punch screen against the local service. Setup grants location and signs
 * in. Each test then opens a punch from a home or Other button and may feed simulated location
 * fixes before pressing accept. They check the fields the service records, the confirmation screen
 * and its timeout, and which fix is shown. They also cover the toast on a refused or unanswered
 * request, that a second accept while a request is pending sends nothing more, and that a denied
 * permission is not asked for again.
 */
package com.garsavio.xtmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PunchTest extends StandInTestSupport {
    private Activity home;

    @Before
    public void signInWithLocation() {
        // Granted before sign-in; the denial test withdraws it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home = signIn();
    }

    /**
     * Presses a button on the given screen and returns the punch screen it starts.
     */
    private PunchActivity openPunch(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        return next(from);
    }

    /**
     * The fix's wall-clock time is set back by ageMillis while its elapsed-realtime stamp is the
     * current one. Six seconds of main-looper time then follow so the screen can handle the
     * update.
     */
    private void deliverFix(double latitude, double longitude, float accuracy, long ageMillis) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis() - ageMillis);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Presses accept and waits until either a next screen has been started or a toast has shown.
     * It then checks that exactly one punch reached the service and returns the started screen.
     */
    private Activity accept(PunchActivity punch) {
        int before = service.punches.size();
        punch.findViewById(R.id.punch_accept_btn).performClick();
        waitFor(() -> shadowOf(punch).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before + 1, service.punches.size());
        return next(punch);
    }

    @Test
    public void punchWithAFixIsRecordedAndConfirmed() {
        PunchActivity punch = openPunch(home, R.id.in_btn);
        deliverFix(40.5, -75.25, 10f, 0);
        // The geotag shows latitude then longitude after its label, as 40.5, -75.25.
        assertEquals(app.getString(R.string.punchgeo) + "40.5, -75.25", text(punch, R.id.geotag));
        ((EditText) punch.findViewById(R.id.employeeNoteText)).setText("front gate");

        Activity confirm = accept(punch);

        Map<String, String> recorded = service.punches.get(service.punches.size() - 1);
        assertEquals("101", recorded.get("userid"));
        assertEquals("ClockIn", recorded.get("punch_type"));
        // The time is sent as a date, a T, then the time to the second, with no zone or fraction.
        assertTrue(recorded.get("transaction_time").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("40.5", recorded.get("latitude"));
        assertEquals("-75.25", recorded.get("longitude"));
        assertEquals("front gate", recorded.get("employeeNote"));
        // No labor levels were picked, so slots 1 and 15 are sent as 0.
        assertEquals("0", recorded.get("labor_detail_id1"));
        assertEquals("0", recorded.get("labor_detail_id15"));

        assertTrue(confirm instanceof PunchConfirmActivity);
        // The confirmation splits the sent time at T into its date line and time line.
        String[] time = recorded.get("transaction_time").split("T");
        assertEquals(app.getString(R.string.punch_result_success), text(confirm, R.id.punchstatus));
        assertEquals("ClockIn punch recorded", text(confirm, R.id.punchremarks));
        assertEquals(app.getString(R.string.punchdate) + time[0], text(confirm, R.id.punchdate));
        assertEquals(app.getString(R.string.punchtime) + time[1], text(confirm, R.id.punchtime));
        confirm.findViewById(R.id.punch_confirm_btn).performClick();
        assertTrue(confirm.isFinishing());

        // A second accept on the same punch screen records another punch. That confirmation, left
        // alone, must still be open at 14 seconds and closed by 16.
        Activity confirmLeftAlone = accept(punch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(!confirmLeftAlone.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(confirmLeftAlone.isFinishing());
    }

    @Test
    public void aBetterFixReplacesTheShownOneAndAWorseOneDoesNot() {
        PunchActivity punch = openPunch(home, R.id.out_btn);
        // Before any fix arrives, the geotag shows the invalid-location text.
        assertEquals(app.getString(R.string.punchgeo) + app.getString(R.string.invalid_geo_tag), text(punch, R.id.geotag));
        // First comes a fix with accuracy 50, then a newer one with accuracy 10, and the second is
        // shown. A later fix with accuracy 100 is newer but less accurate, so 3.0, 4.0 stays.
        deliverFix(1.0, 2.0, 50f, 1000);
        deliverFix(3.0, 4.0, 10f, 500);
        assertEquals(app.getString(R.string.punchgeo) + "3.0, 4.0", text(punch, R.id.geotag));
        deliverFix(5.0, 6.0, 100f, 0);
        assertEquals(app.getString(R.string.punchgeo) + "3.0, 4.0", text(punch, R.id.geotag));
    }

    @Test
    public void aPunchWithoutAFixIsStillSent() {
        PunchActivity punch = openPunch(home, R.id.start_break_btn);
        accept(punch);
        Map<String, String> recorded = service.punches.get(service.punches.size() - 1);
        assertEquals("StartBreak", recorded.get("punch_type"));
        // Without a fix, latitude and longitude are both sent as 0.
        assertEquals("0", recorded.get("latitude"));
        assertEquals("0", recorded.get("longitude"));
    }

    @Test
    public void aRefusedOrUnansweredPunchShowsTheNoDataToast() {
        PunchActivity punch = openPunch(home, R.id.in_btn);
        accept(punch);
        // After one good punch the stored key is spoiled, so the next accept is refused.
        prefs().edit().putString(app.getString(R.string.servicekey_key), "WRONG").commit();
        punch.findViewById(R.id.punch_accept_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_no_punchdata), ShadowToast.getTextOfLatestToast());
        // The refused accept must start no screen, so the earlier confirmation is not shown a
        // second time.
        assertNull("the earlier punch is not confirmed again", shadowOf(punch).getNextStartedActivity());

        // The toast record is cleared so the wait below only sees the toast caused by the stopped
        // service.
        ShadowToast.reset();
        prefs().edit().putString(app.getString(R.string.servicekey_key), SERVICE_KEY).commit();
        // With the key restored but the service stopped, the request gets no answer.
        service.stop();
        punch.findViewById(R.id.punch_accept_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_no_punchdata), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(punch).getNextStartedActivity());
        // Neither failed accept adds a record: the data file's four punches plus the first
        // accepted one make 5.
        assertEquals("the data file's punches and the first", 5, service.punches.size());
    }

    @Test
    public void acceptWhileAPunchAwaitsItsReplySendsNoSecondPunch() throws Exception {
        PunchActivity punch = openPunch(home, R.id.in_btn);
        int before = service.punches.size();
        punch.findViewById(R.id.punch_accept_btn).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        punch.findViewById(R.id.punch_accept_btn).performClick();
        waitFor(() -> shadowOf(punch).peekNextStartedActivity() != null);
        // The half-second sleep and the idle give any second request time to arrive before the
        // count is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, service.punches.size());
    }

    @Test
    public void aDeniedLocationPermissionIsNotAskedForAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.in_btn).performClick();
        ActivityController<PunchActivity> screen =
                Robolectric.buildActivity(PunchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        // Answers the screen's own request with a denial.
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        screen.pause().resume();
        // Asking again on resume would make a new request object the last one, so assertSame shows
        // the first request is still the last.
        assertSame(asked, shadowOf(screen.get()).getLastRequestedPermission());
    }

    @Test
    public void aTransferPunchFromOtherIsRecordedAsTransfer() {
        // clicked returns the home screen after pressing Other, so next opens the Other menu.
        Activity other = next(clicked(home, R.id.other_btn));
        accept(openPunch(other, R.id.transfer));
        assertEquals("Transfer", service.punches.get(service.punches.size() - 1).get("punch_type"));
    }

    /**
     * Presses a view and returns the same activity, so the click can be chained into next.
     */
    private Activity clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }
}
