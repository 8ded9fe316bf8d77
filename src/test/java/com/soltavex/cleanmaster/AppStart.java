/*
 * Launches the activity that the manifest marks as MAIN/LAUNCHER on Robolectric. A local ad policy
 * server is started first, and its url is passed on as the xp.server system property. After the
 * activity is set up and made visible, the main looper is idled. The decor view tree is then
 * printed one line per view and drawn into a PNG. Class-level setup and teardown own the server,
 * so it spans the single test.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import adserver.PolicyServer;

/**
 * The start command (see README): runs the app on Robolectric through the manifest's launcher
 * intent, with the ad policy/stats stand-in server on 127.0.0.1, prints the launched screen's view
 * tree and writes a screenshot to target/start-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static PolicyServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the Application is created, so that DCApp's ad layer init uses it.
        server = new PolicyServer(0, Paths.get(PolicyServer.DEFAULT_POLICY)).start();
        System.setProperty("xp.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the class, so it serves the whole launch.
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // visible() attaches the window so the decor view is laid out with real width and height,
        // which createBitmap below needs to be nonzero.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs pending main-looper work so posted updates show up in both the printout and the
        // screenshot.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + " (policy server " + server.url() + ")");
        print(root, "");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View view, String indent) {
        // A line reads like the class name, then an optional id, text and visibility note, for
        // example TextView #title "Hello" (gone).
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for ids that have no resource
                // entry.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // Ids made in code have no name.
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Only views that are not visible are marked, as gone or invisible.
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
