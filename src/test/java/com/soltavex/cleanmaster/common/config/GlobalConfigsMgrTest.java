/*
 * Checks that GlobalConfigsMgr's setters and getters round-trip in a fresh Robolectric
 * application, starting from each value's default. Each section reads the default, writes through
 * the setter and reads the value back; the scan-start and clear timestamps are compared with a
 * time taken before the writes.
 */
package com.soltavex.cleanmaster.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigsMgrTest {

    @Test
    public void cleanerValuesRoundTripUnderTheKeysTheCallersRead() {
        Context context = RuntimeEnvironment.getApplication();

        // -1 means the first entry has not been recorded yet; after setFirstEntered any other
        // value passes.
        assertEquals(-1, GlobalConfigsMgr.getFirstEnterState(context));
        GlobalConfigsMgr.setFirstEntered(context);
        assertTrue(GlobalConfigsMgr.getFirstEnterState(context) != -1);

        // A full scan start is what the 2-minute rescan guard reads.
        assertEquals(0L, GlobalConfigsMgr.getLastScanTime(context));
        long before = System.currentTimeMillis();
        GlobalConfigsMgr.recordScanStart(context);
        assertTrue(GlobalConfigsMgr.getLastScanTime(context) >= before);

        // A finished clean adds to the total and starts the ads' protect period.
        assertEquals(0L, GlobalConfigsMgr.getLatestClearTime());
        // The caller adds to the stored total itself; the later check expects setCleanedSize also
        // to stamp the latest clear time.
        GlobalConfigsMgr.setCleanedSize(context, GlobalConfigsMgr.getCleanedSize(context) + 4096L);
        assertEquals(4096L, GlobalConfigsMgr.getCleanedSize(context));
        assertTrue(GlobalConfigsMgr.getLatestClearTime() >= before);

        assertFalse(GlobalConfigsMgr.shouldShowPermissionGuide(context));
        GlobalConfigsMgr.setShowPermissionGuide(context, true);
        assertTrue(GlobalConfigsMgr.shouldShowPermissionGuide(context));

        // The default is 100, and 1000 is stored as given.
        assertEquals(100, GlobalConfigsMgr.getBatteryMinScale(context));
        GlobalConfigsMgr.setBatteryMinScale(context, 1000);
        assertEquals(1000, GlobalConfigsMgr.getBatteryMinScale(context));
    }
}
