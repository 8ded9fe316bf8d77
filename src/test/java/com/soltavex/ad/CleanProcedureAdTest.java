package com.soltavex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.soltavex.ad.controller.CleanProcedure1AdControler;
import com.soltavex.ad.controller.CleanProcedure2AdControler;
import com.soltavex.ad.controller.CleanProcedureAdHelper;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dgb.io.FeedbackSender;
import omni.cleaner.ad.view.FullScreenAdActivity;

@RunWith(RobolectricTestRunner.class)
public class CleanProcedureAdTest extends PlacementsTestSupport {

    @Test
    public void preloadedAdIsShownFullScreenDuringTheClean() throws Exception {
        startAds();
        final CleanProcedure2AdControler ad = CleanProcedure2AdControler.getInstance();
        ad.getAdData();
        CleanProcedureAdHelper.preloadCleanProcedureAds();
        idleUntil(ad::hasAdCache);
        assertTrue(ad.canShowAd());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.init(activity, "position_main");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10015L, started.getLongExtra("sid", 0));
    }

    @Test
    public void eachShowGateReportsItsReason() throws Exception {
        CleanProcedure1AdControler ad = CleanProcedure1AdControler.getInstance();
        ad.getAdData();
        assertFalse(ad.canShowAd());
        assertTrue(stats().contains("\"reason\":\"no_ad\""));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ad.canShowAd());
        assertTrue(stats().contains("\"reason\":\"no_network\""));

        FeedbackSender.publish("5d304056e4b038b9c860db76", "{\"protect_time_ms\":60000}");
        GlobalConfigsMgr.setLatestClearTime(app, System.currentTimeMillis());
        assertFalse(ad.canShowAd());
        assertTrue(stats().contains("\"reason\":\"in_protect_time\""));

        FeedbackSender.publish("5d304056e4b038b9c860db76", "{\"clean_procedure_1_switch\":false}");
        assertFalse(ad.canShowAd());
        assertTrue(stats().contains("\"reason\":\"switch_off\""));
        // with the switch off nothing is loaded
        ad.loadAd();
        assertFalse(ad.hasAdCache());
    }
}
