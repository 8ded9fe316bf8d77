/*
 * Base class for the lock module's tests. It gives each test the Robolectric application, and it
 * clears the module's static singletons before the class and after each test so that no state
 * carries over. Its static helpers are also used by tests that cannot extend it: one reads the
 * stats events, and one sends the battery broadcast that the pages react to.
 */
package com.lemon.sweetcandy;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The module's singletons outlive one test; each test starts from a fresh set, so that the
 * application of the next test starts the lock screen afresh.
 */
public abstract class LockTestSupport {
    protected Application app;

    @BeforeClass
    public static void freshModule() {
        reset();
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Sets each listed static field to null through reflection and clears the ad-showing flag, so
     * the next getInstance call builds a new object.
     */
    public static void reset() {
        clear("com.lemon.sweetcandy.MakingManager", "instance");
        clear("com.lemon.sweetcandy.MakingManager", "appContext");
        clear("com.lemon.sweetcandy.stats.StatsReporter", "appContext");
        clear("com.lemon.sweetcandy.MakingConfigs", "instance");
        clear("com.lemon.sweetcandy.MakingTimeHelper", "instance");
        clear("com.lemon.sweetcandy.notification.cards.NotiCardMgr", "instance");
        clear("com.lemon.sweetcandy.notification.SweetCandyNotificationMgr", "instance");
        clear("com.soltavex.cleanmaster.scenenew.BatteryInfoTracker", "instance");
        com.lemon.sweetcandy.ad.AdShowCauseHelper.setAdShowing(false);
    }

    private static void clear(String className, String field) {
        try {
            // setAccessible reaches private fields. Setting with a null target works only on a
            // static field; any missing class or field, or a non-static one, throws and fails the
            // test as an AssertionError.
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Writes out the pending stats events and drops all written so far. */
    public static void clearStats(Application app) {
        dgb.io.a.a(app);
        // Deleting the file after the write leaves only the events reported later, which is what
        // showDurations reads.
        new File(app.getFilesDir(), dgb.io.a.FILE_NAME).delete();
    }

    /** The show durations (whole seconds) reported since clearStats, in order. */
    public static List<Integer> showDurations(Application app) throws IOException {
        dgb.io.a.a(app);
        List<Integer> seconds = new ArrayList<>();
        for (String line : Files.readAllLines(new File(app.getFilesDir(), dgb.io.a.FILE_NAME).toPath())) {
            // Only lines starting with "show_duration" and a tab count. All non-digit characters
            // are removed, so "show_duration\t7" gives 7.
            if (line.startsWith("show_duration\t")) {
                seconds.add(Integer.valueOf(line.replaceAll("\\D", "")));
            }
        }
        return seconds;
    }

    public static void battery(Application app, int level, int plugged) {
        // The broadcast is sticky, so receivers registered later still get the last state. The
        // scale is 100, so level is a percentage. Any nonzero plugged value reports CHARGING, and
        // 0 reports DISCHARGING.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged == 0
                        ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING));
    }
}
