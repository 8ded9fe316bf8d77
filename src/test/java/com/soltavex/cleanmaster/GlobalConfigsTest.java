/*
 * Checks GlobalConfigs' long storage: the active time stamped at start stays fixed through later
 * saveActiveTime calls, a key that was never saved loads as 0, and saveLong, which takes the value
 * before the key, round-trips.
 */
package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigsTest {

    @Test
    public void activeTimeIsWrittenOnceAndLongsRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        // DCApp stamps the first activation at start; later saves keep it.
        long stamped = GlobalConfigs.loadLong(context, "active_time");
        assertTrue(stamped > 0);
        GlobalConfigs.saveActiveTime(context, 200L);
        assertEquals(stamped, GlobalConfigs.loadLong(context, "active_time"));

        // Zero is the default for absent keys, so a stored 0 and a missing key read the same.
        assertEquals(0L, GlobalConfigs.loadLong(context, "never_saved"));
        GlobalConfigs.saveLong(context, 42L, "some_key");
        assertEquals(42L, GlobalConfigs.loadLong(context, "some_key"));
    }
}
