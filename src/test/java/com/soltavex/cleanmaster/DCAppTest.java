/*
 * Checks that the test application is DCApp and exercises its static helpers. post and postDelayed
 * run a runnable on the main looper, showToast shows a string resource, and saveConfig parses a
 * JSON string into SharedPrefsUtil settings and stamps the activation time. The main looper is
 * idled by hand, so posted work runs only when the test advances it.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.soltavex.unlockcleaner.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DCAppTest {

    @Test
    public void appIsDCAppAndRunsPostsToastsAndConfig() {
        DCApp app = (DCApp) RuntimeEnvironment.getApplication();
        assertSame(app, DCApp.getInstance());

        final AtomicInteger runs = new AtomicInteger();
        Runnable count = new Runnable() {
            @Override
            public void run() {
                // Each run also asserts that it executes on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                runs.incrementAndGet();
            }
        };
        DCApp.post(count);
        DCApp.postDelayed(count, 500);
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs only messages that are due now, so the delayed post waits; advancing 500 ms
        // runs it.
        assertEquals(1, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, runs.get());

        DCApp.showToast(R.string.switchwidget_wifi_on, Toast.LENGTH_SHORT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.switchwidget_wifi_on), ShadowToast.getTextOfLatestToast());

        app.saveConfig("{\"sw\":false,\"threshold\":55,\"interval\":3,\"prot_time\":2}");
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance(app);
        assertEquals(55, prefs.getThreshold());
        // interval 3 in the JSON is read back as hours: 3 × 60 × 60 × 1000 = 10,800,000 ms.
        assertEquals(3 * 60L * 60 * 1000, prefs.getIntervalMillis());
        assertEquals(2, prefs.getProtectHours());
        // The sw value of false in the JSON turns this flag off.
        assertFalse(prefs.isCsfuActive());
        assertTrue(GlobalConfigs.loadLong(app, "active_time") > 0);
    }
}
