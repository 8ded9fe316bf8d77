package com.soltavex.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import ad.policy.AdLayerTestSupport;
import ad.policy.AdSdkInitializer;
import ad.policy.PolicyManager;
import dgb.io.FeedbackSender;

/**
 * The ad layer against the policy stand-in, the pipe values of the ad placements set back to
 * their defaults (they live in static stores), and the stats events written since the start.
 */
public abstract class PlacementsTestSupport extends AdLayerTestSupport {

    @Before
    public void resetPlacements() {
        FeedbackSender.publish("5d304056e4b038b9c860db76", "{}");
        FeedbackSender.publish("5d30407ee4b038b9c860db77", "{}");
        FeedbackSender.publish("5d30409be4b038b9c860db78", "{}");
        dgb.io.a.a(app);
        statsFile().delete();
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

    /** Starts the ad layer and waits for the policy (slow on a busy machine). */
    protected void startAds() throws InterruptedException {
        initLayer();
        idleUntil(() -> PolicyManager.getInstance().policiesBySlot.containsKey(10014L)
                && AdSdkInitializer.getAdManager() != null);
    }

    /** Runs the main looper until the condition holds (ads are delivered there). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
