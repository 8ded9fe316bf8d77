package com.soltavex.datapipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltavex.ad.GlobalConfig;
import com.soltavex.cleanmaster.SenceConfig;
import com.soltavex.unlockcleaner.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dgb.io.FeedbackSender;

/**
 * The app registers the pipe at start (DCApp); values pushed by the pipe reach the models per id.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPipeTest {

    @Test
    public void valuesReachTheModelsOfTheirIdOnly() {
        FeedbackSender.publish("5d304056e4b038b9c860db76",
                "{\"clean_procedure_1_switch\":false,\"protect_time_ms\":5000}");

        CleanProcedure1AdDataPipeModel step1 = CleanProcedure1AdDataPipeModel.get();
        assertFalse(step1.cleanProcedure1Switch);
        assertEquals(5000, step1.protectTime);
        // other ids keep their defaults
        assertTrue(CleanProcedure2AdDataPipeModel.get().cleanProcedure2Switch);
        assertTrue(ResultPageAdDataPipeModel.get().resultPageSwitch);

        // an empty value keeps the last one
        FeedbackSender.publish("5d304056e4b038b9c860db76", "");
        assertFalse(CleanProcedure1AdDataPipeModel.get().cleanProcedure1Switch);

        // a broken value falls back to the defaults
        FeedbackSender.publish("5d30409be4b038b9c860db78", "{broken");
        assertTrue(ResultPageAdDataPipeModel.get().resultPageSwitch);
    }

    @Test
    public void mappedIdsFillTheSceneConfigAndTheUnlockCleaner() {
        FeedbackSender.publish("5d30414de4b038b9c860db7d", "{\"sw\":false,\"trig_minute\":20}");
        SenceConfig scene = GlobalConfig.getSenceConfig("10022");
        assertFalse(scene.adSwitch);
        assertEquals(20, scene.triggerMinute);
        assertEquals(3, scene.triggerPercent);
        assertEquals("", GlobalConfig.getAdConfig("10021"));

        FeedbackSender.publish("5d3040bce4b038b9c860db79", "{\"sw\":false,\"threshold\":50,\"interval\":3}");
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isSwitch());
        assertEquals(50, prefs.getThreshold());
        assertEquals(3 * 3600000L, prefs.getIntervalMillis());
        assertEquals(50, UnlockCleanerModel.get().threshold);
    }
}
