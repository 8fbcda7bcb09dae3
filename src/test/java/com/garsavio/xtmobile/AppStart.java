/*
 * main runs the single test through JUnitCore, so the process exit status, 0 or 1, tells a calling
 * script whether the launch succeeded. The test writes the endpoint before it builds the activity,
 * so the launcher's screen finds the saved value when it is created. It then walks the window's
 * view tree for texts and draws the same tree into a bitmap.
 */
package com.garsavio.xtmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its launcher does, under Robolectric (the host on these machines):
 * points the saved endpoint at -Dxtmobile.endpoint, opens the manifest's launcher activity,
 * prints the texts its screen shows and renders it to target/start-screen.png. Run it with
 * `mvn -q test-compile exec:exec@start`; its name keeps surefire from running it as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        // Each failure's full stack trace goes to standard error, so a failed launch shows where
        // it broke.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without the property, the preference file is left as it is, and the form shows whatever
        // it already holds.
        String endpoint = System.getProperty("xtmobile.endpoint");
        if (endpoint != null) {
            // commit writes synchronously, so the endpoint is stored before the activity is built
            // below.
            app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                    .edit().putString(app.getString(R.string.endpoint_key), endpoint).commit();
        }
        // getLaunchIntentForPackage returns null when the manifest declares no launcher, and the
        // next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, so the views are laid out
        // and have a size before they are drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);

        // The size comes from the @Config qualifiers. At xhdpi, 360dp by 640dp is 720 by 1280
        // pixels. createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Rendered: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. EditText and Button extend TextView, so field contents and
     * button labels print as well. Only views currently shown are printed.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint. For example, an empty field hinted Password
            // prints "  (hint) Password".
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + (tv.getText().length() > 0 ? "" : "(hint) ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
