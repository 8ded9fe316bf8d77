package com.soltavex.cleanmaster;

import static org.junit.Assert.assertEquals;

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
        GlobalConfigs.saveActiveTime(context, 100L);
        GlobalConfigs.saveActiveTime(context, 200L);
        assertEquals(100L, GlobalConfigs.loadLong(context, "active_time"));

        assertEquals(0L, GlobalConfigs.loadLong(context, "never_saved"));
        GlobalConfigs.saveLong(context, 42L, "some_key");
        assertEquals(42L, GlobalConfigs.loadLong(context, "some_key"));
    }
}
