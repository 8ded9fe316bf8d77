/*
 * Checks that CanonHelper.init leads to a canon event with a frm field in the stats log after one
 * second of main-looper time. Static fields of CanonMain and CleanerStatsReportHelper are cleared
 * first so both are rebuilt on this test's application and looper.
 */
package com.soltavex.cleanmaster.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.d.canon.CanonMain;
import com.soltavex.unlockcleaner.report.CleanerStatsReportHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CanonHelperTest {

    @Test
    public void eachFrameSendsTheSyncStats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Process-wide singletons that earlier tests bound to their own looper and application.
        reset(CanonMain.class, "handler");
        reset(CleanerStatsReportHelper.class, "instance");

        CanonHelper.init(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // flush is called before the file is read so pending events reach stats_events.log.
        CleanerStatsReportHelper.getInstance(app).flush();

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "stats_events.log").toPath()));
        // The log text is the failure message, so a failing run shows what was written.
        assertTrue(log, log.contains("canon\t{") && log.contains("\"frm\":"));
    }

    private static void reset(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
