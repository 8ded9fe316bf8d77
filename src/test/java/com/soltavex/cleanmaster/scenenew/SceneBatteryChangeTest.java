/*
 * Sends battery-changed broadcasts to a freshly registered SceneBatteryChange and checks whether a
 * TipDialogActivity is started. Robolectric's main looper is idled after each broadcast so the
 * receiver runs before the next step, and its clock is advanced between broadcasts to set how fast
 * the level drops.
 */
package com.soltavex.cleanmaster.scenenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.soltavex.cleanmaster.TipDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SceneBatteryChangeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singletons keep the first application; start them afresh on this one.
        resetStatic(SceneBatteryChange.class);
        resetStatic(BatteryInfoTracker.class);
        SceneBatteryChange.getInstance().register();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any activity started during registration so the tests see only the ones the
        // broadcasts cause.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Clears the static field named instance so the next getInstance builds a new object on the
     * current application.
     */
    private static void resetStatic(Class<?> cls) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private void battery(int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // With a scale of 100 the level is the charge in percent.
        app.sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fastDropOpensTheBatteryTip() {
        battery(60);
        battery(59);
        // Three percent lost, 60 to 57, within about two minutes of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        battery(57);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TipDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra(TipDialogActivity.EXTRA_TYPE, 0));
    }

    @Test
    public void slowDropOpensNothing() {
        battery(60);
        // Six percent lost, 60 to 54, but one point every six minutes, 36 minutes in all.
        for (int level = 59; level >= 54; level--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
            battery(level);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
