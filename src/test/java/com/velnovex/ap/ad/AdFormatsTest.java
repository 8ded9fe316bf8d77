/*
 * Loads feed, banner and splash ads through the policy layer and checks the callbacks each format
 * sends. RecordingListener and the feed error handler record the callbacks as strings in one
 * events list. Each test gets a fresh activity, and idle() drains the main looper so that load
 * results and show reports arrive before the asserts. The splash tests use slot 10017 as
 * configured, or load a policy that serves slot 20001 with type "ylh", then check that destroying
 * or pausing that splash holds back its countdown event.
 */
package com.velnovex.ap.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velnovex.ap.ad.feed.XFeed;
import com.velnovex.ap.ad.feed.XFeedAdContainer;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.velnovex.ap.ad.feed.XFeedAdListener;
import com.velnovex.ap.ad.splash.XSplash;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.policy.AdLayerTestSupport;
import ad.policy.PolicyManager;

/**
 * Feed, banner and splash loads through the policy and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest extends AdLayerTestSupport {

    /**
     * Shared by every RecordingListener and the feed error handler, so the order of callbacks
     * across objects is kept.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the posted tasks that are due now, without advancing time, so load deliveries land and
     * the countdowns stay put.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedLoadsFromTopChannelAndReportsShowAndClick() {
        List<XFeedAdData> ads = new ArrayList<>();
        // Asks slot 10014 for two ads; the load arrives only after idle(), and an error would
        // leave ads empty.
        new XFeed(activity, 10014).setAdCount(2).setFeedListener(new XFeedAdListener() {
            @Override
            public void onAdLoaded(List<XFeedAdData> list) {
                ads.addAll(list);
            }

            @Override
            public void onError(XError error) {
                events.add("error " + error.code);
            }
        }).loadPolicy();
        idle();
        assertEquals(2, ads.size());
        assertTrue(ads.get(0).getTitle().contains("900010014"));

        XFeedAdContainer container = new XFeedAdContainer(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        // Binding adds a child of its own to the container (the count goes from 1 to 2) and makes
        // the title view clickable for the ad.
        ads.get(0).bindAdToView(container, Collections.singletonList(title), new RecordingListener());
        assertEquals(2, container.getChildCount());
        // "show" is reported once the container is attached and the looper runs, and a click on
        // the bound title then adds "click".
        activity.setContentView(container);
        idle();
        title.performClick();
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void bannerHasViewAfterLoad() {
        // Icon-size banner for slot 10016: the load reports "loaded", and "show" comes only after
        // its view is attached.
        XBanner banner = new XBanner(activity, 10016, XBanner.Size.ICON);
        banner.setListener(new RecordingListener());
        banner.loadPolicy();
        idle();
        assertEquals(List.of("loaded"), events);
        activity.setContentView(banner.getView());
        idle();
        assertEquals(List.of("loaded", "show"), events);
    }

    /** Loads the slot's splash and shows its view. */
    private XSplash showSplash(long slotId) {
        XSplash splash = new XSplash(activity, slotId);
        splash.setListener(new RecordingListener());
        splash.loadPolicy();
        idle();
        // The view must exist once idle() has delivered the load.
        View view = splash.getView();
        assertNotNull(view);
        activity.setContentView(view);
        idle();
        return splash;
    }

    private XSplash showYlhSplash() throws Exception {
        // Replaces the policies so slot 20001 is served by type "ylh" with its own id, and csj
        // gets an empty value.
        PolicyManager.getInstance().loadPolicies(new JSONObject("{\"csj\":\"\",\"ylh\":\"1100000001\","
                + "\"slot\":[{\"sid\":20001,\"st\":\"ylh\",\"ylh\":\"7000020001\"}]}"));
        return showSplash(20001);
    }

    @Test
    public void csjSplashReportsShowUnderItsSlot() throws Exception {
        // Failed uploads keep the row for the look below.
        server.statsStatus = 500;
        showSplash(10017);
        assertEquals(List.of("loaded", "show"), events);
        // The failed upload leaves the row in place, so waitForEvent can find the row for
        // "900010017", which must carry sid 10017.
        assertTrue(waitForEvent("900010017").contains("\"sid\":10017,"));
    }

    @Test
    public void ylhSplashDestroyedEarlyStopsItsCountdown() throws Exception {
        // Destroyed right after it is shown, the splash sends nothing more during six seconds of
        // looper time, so no "visible false" appears.
        showYlhSplash().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("loaded", "show"), events);
    }

    @Test
    public void ylhSplashCountsDownAndWaitsForResume() throws Exception {
        XSplash splash = showYlhSplash();
        // While paused, six seconds of looper time bring no event. resume() alone then delivers
        // "visible false", with no more looper time.
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("loaded", "show"), events);
        splash.resume();
        assertEquals(List.of("loaded", "show", "visible false"), events);
    }

    /**
     * The banner's setListener and the feed's bindAdToView also accept this listener, so every
     * format reports into the same events list.
     */
    private final class RecordingListener implements XSplashListener {
        @Override
        public void onSplashVisible(boolean visible) {
            events.add("visible " + visible);
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onShow() {
            events.add("show");
        }

        @Override
        public void onLoaded() {
            events.add("loaded");
        }

        @Override
        public void onLoadFailed(XError error) {
            events.add("error " + error.code);
        }
    }
}
