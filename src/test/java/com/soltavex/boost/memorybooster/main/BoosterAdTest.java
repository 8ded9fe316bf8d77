/*
 * Drives the memory booster with one stoppable app and a cached boost-step ad. The boost button
 * must first open the full-screen ad, and boosting must start only once that ad screen is closed.
 * The installed package and its running process give the scan one app to list. After the ad is
 * closed, that package is expected to be killed through ActivityManager.
 */
package com.soltavex.boost.memorybooster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cleaner.booster.master.R;
import com.soltavex.ad.PlacementsTestSupport;
import com.soltavex.ad.controller.CleanProcedure2AdControler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import omni.cleaner.ad.view.FullScreenAdActivity;

@RunWith(RobolectricTestRunner.class)
public class BoosterAdTest extends PlacementsTestSupport {

    @Test
    public void readyCleanStepAdPlaysBeforeTheBoost() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.one";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        // The package is installed as well as run, because the scan lists only running processes
        // that it can match to an installed app.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                pi.packageName, 300, new String[]{pi.packageName});
        process.uid = 10300;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));

        startAds();
        // only the boost-step ad, so no cached ad is left for later tests
        CleanProcedure2AdControler.getInstance().loadAd();
        idleUntil(CleanProcedure2AdControler.getInstance()::hasAdCache);

        final BoosterMainActivity activity = Robolectric.buildActivity(BoosterMainActivity.class).setup().get();
        final BoostMainFragment fragment =
                (BoostMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fg_main);
        // boostedMemory turns positive once the scan has totalled the listed app; the animation
        // wait and the click come only after that.
        idleUntil(() -> fragment.boostedMemory > 0);
        // the entrance animation ends, then the tap goes through the ad
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(R.id.bottom_button).performClick();

        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        // The click only opened the ad, so no boost has begun yet.
        assertFalse(fragment.isBoosting());

        ActivityController<FullScreenAdActivity> screen =
                Robolectric.buildActivity(FullScreenAdActivity.class, ad).setup();
        screen.get().findViewById(R.id.imv_close).performClick();
        // The ad is closed and its screen taken through pause, stop and destroy; by the end,
        // boosting has started.
        screen.pause().stop().destroy();
        assertTrue(fragment.isBoosting());
        // Robolectric's ShadowActivityManager records the package last passed to
        // killBackgroundProcesses, so this waits for the boost to stop the app.
        idleUntil(() -> pi.packageName.equals(shadowOf(am).getBackgroundPackage()));
    }
}
