/*
 * Exercises three ad placements under Robolectric, building on the shared setup that re-registers
 * the clean-step controllers and deletes the stats file. The first placement is an interstitial
 * screen driven through its load and show buttons. The second is a result-page card that stays a
 * preset card until an ad is cached. The third is a banner whose load event carries its position.
 * Each test first waits in startAds for the policy and the ad manager. It then polls with
 * idleUntil until the expected screen, card or stats line appears, and stats() rereads the events
 * file each time.
 */
package com.soltavex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.ui.ResultPage;
import com.soltavex.ad.controller.CleanProcedureAdHelper;
import com.soltavex.ad.controller.PreBannerAd;
import com.soltavex.ad.controller.ResultPageAdController;
import com.soltavex.ad.view.XFeedRNCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import omni.cleaner.ad.view.FullScreenAdActivity;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest extends PlacementsTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: the legacy mode makes a bitmap of any stream
    public void testScreenLoadsAndShowsAFullScreenAd() throws Exception {
        startAds();
        AdTestActivity activity = Robolectric.buildActivity(AdTestActivity.class).setup().get();
        // The buttons are reached through the log view's parent: child 0 is clicked as load and
        // child 1 as show, an order the clicks below rely on.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.textView).getParent();
        buttons.getChildAt(0).performClick();
        // "show" opens nothing until the ad is loaded
        idleUntil(() -> {
            // Show is clicked again on every poll, and the first click after loading finishes is
            // the one that starts an activity. Peeking leaves that intent queued for
            // getNextStartedActivity below.
            buttons.getChildAt(1).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), intent.getComponent().getClassName());
        // The full-screen intent must carry slot id 10018 as its "sid" extra; the 0 is only the
        // fallback when the extra is missing.
        assertEquals(10018L, intent.getLongExtra("sid", 0));

        // The onAdShow line is expected in the first activity's log only after this ad screen is
        // set up from the same intent.
        Activity ad = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup().get();
        TextView log = activity.findViewById(R.id.textView);
        idleUntil(() -> log.getText().toString().contains("onAdShow"));
        // the image loader decodes the ad's cover and icon
        idleUntil(() -> ((ImageView) ad.findViewById(R.id.img_cover)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) ad.findViewById(R.id.img_icon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void resultPageShowsTheAdCardElseThePresetCard() throws Exception {
        startAds();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        ResultPageAdController controller = ResultPageAdController.getInstance();
        controller.getAdData();

        // With nothing cached yet, the controller returns a card that is not the ad card type.
        BaseCardView preset = controller.getAdCardView2("position_main");
        assertFalse(preset instanceof XFeedRNCardView);

        CleanProcedureAdHelper.preloadResultPageAd();
        // The preload only starts the request, so the same call at 77 switches to the ad card only
        // once hasAdCache reports true.
        idleUntil(controller::hasAdCache);
        BaseCardView card = controller.getAdCardView2("position_main");
        assertTrue(card instanceof XFeedRNCardView);

        ResultPage.with(activity).setContainerId(container.getId())
                .setStyle(new ResultPage.StyleBuilder().setTitle("Cleaned").setSubtitle("12MB").build())
                .show();
        ResultPage.addAdCard(activity, card, "position_page_main_clean_result");
        // The card sits two wrappers below the page's host, so its third ancestor must be the
        // container passed to setContainerId.
        assertSame(container, card.getParent().getParent().getParent());
        assertTrue(((TextView) card.findViewById(R.id.text_title)).getText().length() > 0);
        // the show is counted once the card is on screen, with the position asked for
        idleUntil(() -> {
            // stats() throws a checked exception, which is rethrown as an AssertionError so that a
            // read failure fails the test.
            try {
                String stats = stats();
                // Both must appear: a show action, and the position the card was requested with at
                // 77, not the one given to addAdCard.
                return stats.contains("\"action\":\"show\"") && stats.contains("position_main");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void bannerReportsItsPositionWhenLoaded() throws Exception {
        startAds();
        PreBannerAd banner = PreBannerAd.getOrCreate(10017L);
        // getOrCreate keeps one banner per slot id, so a second call with 10017 returns the same
        // object.
        assertSame(banner, PreBannerAd.getOrCreate(10017L));
        banner.setPosition("position_cleaning");
        banner.loadAd();
        idleUntil(banner::hasAdCache);
        // The position set before loadAd is the one the load event reports; key and value are
        // matched as literal JSON text.
        assertTrue(stats().contains("\"position\":\"position_cleaning\""));
    }
}
