/*
 * Robolectric tests for the two ad controllers that other code uses. FullscreenFeedAdController
 * loads on the main looper and shows through FullScreenAdActivity, started with the slot id as the
 * "sid" extra. Its listener then gets show, click and dismiss in that order. CardFeedAdController
 * hands a loaded ad straight to its listener, or reports an error code when slot 55555 fails.
 */
package omni.cleaner.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.policy.AdLayerTestSupport;
import omni.cleaner.ad.controller.base.CardFeedAdController;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;
import omni.cleaner.ad.view.FullScreenAdActivity;

/**
 * The controllers other areas use: full-screen ad through its screen, and the card ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllersTest extends AdLayerTestSupport {

    /**
     * Listener callbacks append here in call order, so the assertions check both which events came
     * and their order; JUnit builds a fresh instance per test, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * A load completes only when queued main-looper tasks run: canShowAd is false right after
     * loadAd and turns true only after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullscreenAdShowsOnItsScreenAndDismisses() {
        // 10015 is the slot id that comes back as the "sid" extra and appears inside the shown
        // title.
        FullscreenFeedAdController controller = new FullscreenFeedAdController(app, 10015) {
        };
        assertFalse(controller.canShowAd());
        controller.loadAd();
        idle();
        assertTrue(controller.canShowAd());
        controller.setAdListener(new FullscreenFeedAdController.FullscreenAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showAd only starts the screen; the test takes the intent from the host's shadow and
        // builds the activity from it itself, because Robolectric does not launch started
        // activities.
        controller.showAd(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10015L, intent.getLongExtra("sid", -1));

        ActivityController<FullScreenAdActivity> screen =
                Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
        TextView title = screen.get().findViewById(R.id.text_title);
        assertTrue(title.getText().toString().contains("900010015"));
        // Runs the tasks queued while the screen was set up before the clicks; the final event
        // list expects show ahead of click.
        idle();
        screen.get().findViewById(R.id.button).performClick();
        screen.get().findViewById(R.id.imv_close).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(List.of("show", "click", "dismiss"), events);
        // Closing the screen ends the ad's use: after dismissal the controller keeps no cached ad.
        assertFalse(controller.hasAdCache());
    }

    @Test
    public void cardAdGoesToWaitingListenerOrReportsError() {
        CardFeedAdController.CardAdListener listener = new CardFeedAdController.CardAdListener() {
            @Override
            public void onAdLoaded(XFeedAdData data) {
                events.add("loaded " + data.getTitle());
            }

            @Override
            public void onAdError(XError error) {
                events.add("error " + error.code);
            }
        };
        CardFeedAdController card = new CardFeedAdController(app, 10016) {
        };
        // The loaded ad goes directly to the waiting listener and is not kept, so exactly one
        // event is recorded and hasAdCache stays false.
        card.loadAd(listener);
        idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("loaded Ad 900010016"));
        assertFalse(card.hasAdCache());

        // Slot 55555 makes the load fail, so the same listener gets onAdError and its code 600005
        // is the second event.
        new CardFeedAdController(app, 55555) {
        }.loadAd(listener);
        idle();
        assertEquals("error 600005", events.get(1));
    }
}
