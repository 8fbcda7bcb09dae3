package com.garsavio.xtmobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.MobilePunchService;
import timber.log.Timber;

/**
 * Starts the SOAP stand-in from stubs/ on a loopback port for each test, and joins screens the
 * way the app does: the next screen is started from the intent the last one sent.
 */
public abstract class StandInTestSupport {
    static final String SERVICE_KEY = "DEMO-SERVICE-KEY";
    protected MobilePunchService service;
    protected Context app;

    @Before
    public void startStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = new MobilePunchService(serviceData());
        service.start(0);
    }

    /** The stand-in's data: its shipped data file unless a test gives its own. */
    protected String serviceData() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/service-data.txt")), StandardCharsets.UTF_8);
    }

    @After
    public void stopStandIn() {
        Soap.cancelAll();
        service.stop();
        Timber.uprootAll();
    }

    protected String endpoint() {
        return "http://127.0.0.1:" + service.port() + "/";
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /** Signs John Doe in through the sign-in screen and returns the screen it opened. */
    protected Activity signIn() {
        return signIn("jdoe", "secret1");
    }

    protected Activity signIn(String loginId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fillLogin(login, loginId, password);
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    protected void fillLogin(Activity login, String loginId, String password) {
        int[] ids = {R.id.endpoint_url, R.id.companyid_view, R.id.servicekey_view, R.id.loginid_view, R.id.password_view};
        String[] values = {endpoint(), "ACME", SERVICE_KEY, loginId, password};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) login.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Signs in and opens one of the Other screen's choices, as a user gets there. */
    protected <T extends Activity> T openFromOther(String loginId, String password, int choiceId) {
        return openFromOther(signIn(loginId, password), choiceId);
    }

    /** Opens one of the Other screen's choices from the home screen that sign-in opened. */
    protected <T extends Activity> T openFromOther(Activity home, int choiceId) {
        home.findViewById(R.id.other_btn).performClick();
        Activity other = next(home);
        other.findViewById(choiceId).performClick();
        return next(other);
    }

    /** Starts the activity that the given one started last, from the intent it sent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on it), for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
