package com.soltavex.unlockcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltavex.ad.PlacementsTestSupport;
import com.soltavex.unlockcleaner.clean.CleanUtils;
import com.soltavex.unlockcleaner.clean.ProcessItem;
import com.soltavex.unlockcleaner.manager.SaverCleanWindowMgr;
import com.soltavex.unlockcleaner.view.CleanResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dgb.io.FeedbackSender;

@RunWith(RobolectricTestRunner.class)
public class UnlockCleanerTest extends PlacementsTestSupport {

    @Before
    public void runningApps() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        list.add(process("com.example.game", 10050));
        list.add(process("com.google.android.gms", 10060));   // white list prefix
        list.add(process("com.android.systemui", 10070));     // system package
        list.add(process("com.example.core", 1000));          // system uid
        list.add(process(app.getPackageName(), 10080));       // this app
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(list);
        SaverCleanWindowMgr.getInstance(app).setShowing(false);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int uid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, uid, new String[]{name});
        info.uid = uid;
        return info;
    }

    @Test
    public void killListHoldsOnlyThirdPartyAppsOffTheWhiteList() {
        List<ProcessItem> items = CleanUtils.getRunningProcesses();
        assertEquals(1, items.size());
        assertEquals("com.example.game", items.get(0).packageName);
    }

    @Test
    public void unlockCleansAndOpensTheResultScreen() throws Exception {
        // the pipe's unlock-clean config: no protect hours, no interval, any memory use
        FeedbackSender.publish("5d3040bce4b038b9c860db79", "{\"sw\":true,\"threshold\":0,\"interval\":0,\"prot_time\":0}");
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), started.getComponent().getClassName());
        // one app killed, its memory counted at the 1 KB floor
        assertEquals(1024, started.getIntExtra("size", -1));

        // a second unlock while the result is up does not clean again
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resultScreenShowsTheFreedSizeAndTheCardAd() throws Exception {
        startAds();
        Intent intent = new Intent(app, CleanResultActivity.class).putExtra("size", 150 * 1024 * 1024);
        CleanResultActivity activity = Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
        final View adView = activity.findViewById(R.id.ad_view);
        idleUntil(() -> adView.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.text_title)).getText().length() > 0);

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("150 MB of memory freed", ShadowToast.getTextOfLatestToast());
        assertEquals("Optimized", ((TextView) activity.findViewById(R.id.clean_hint)).getText().toString());
        assertTrue(stats().contains("\"adac\":\"adacs\""));
    }
}
