package com.soltavex.ad;

import com.soltavex.ad.controller.CleanProcedure1AdControler;
import com.soltavex.ad.controller.CleanProcedure2AdControler;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ad.policy.AdLayerTestSupport;
import ad.policy.AdSdkInitializer;
import ad.policy.PolicyManager;
import dgb.io.FeedbackSender;
import omni.cleaner.ad.AdControllerPool;

/**
 * The ad layer against the policy stand-in, fresh clean-step controllers, and the stats events
 * written since the start. The pipe values live in static stores and are set back afterwards.
 */
public abstract class PlacementsTestSupport extends AdLayerTestSupport {

    @Before
    public void resetPlacements() {
        AdControllerPool.addFullscreenController(10014L, new CleanProcedure1AdControler(app, 10014L));
        AdControllerPool.addFullscreenController(10015L, new CleanProcedure2AdControler(app, 10015L));
        dgb.io.a.a(app);
        statsFile().delete();
    }

    @After
    public void resetPipe() {
        resetPipeValues();
    }

    /** The pipe values the tests set, back to their defaults. */
    public static void resetPipeValues() {
        for (String id : new String[]{"5d304056e4b038b9c860db76", "5d30407ee4b038b9c860db77",
                "5d30409be4b038b9c860db78", "5d3040bce4b038b9c860db79"}) {
            FeedbackSender.publish(id, "{}");
        }
        GlobalConfig.putAdConfig("10022", "");
    }

    protected File statsFile() {
        return new File(app.getFilesDir(), dgb.io.a.FILE_NAME);
    }

    /** The stats events so far, one "key\tjson" line each. */
    protected String stats() throws Exception {
        dgb.io.a.a(app);
        File file = statsFile();
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Waits for the ad layer DCApp started to hold the policy (slow on a busy machine). */
    protected void startAds() throws InterruptedException {
        idleUntil(() -> PolicyManager.getInstance().policiesBySlot.containsKey(10014L)
                && AdSdkInitializer.getAdManager() != null);
    }
}
