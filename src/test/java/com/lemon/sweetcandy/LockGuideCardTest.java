/*
 * Drives the real lock page through a card reload, which happens 5 s after an ad card. The first
 * test swipes away the row of view type 3, lets the reload run and checks that the row stays gone
 * and was counted as shown once. The second test checks that an ad arriving while the page is
 * paused starts no reload and marks no ad as showing, and that a show running across a reload is
 * reported as one duration of at least 5 s. The lock module's singletons are reset before the
 * class and after each test.
 */
package com.lemon.sweetcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.sweetcandy.ad.AdShowCauseHelper;
import com.lemon.sweetcandy.ui.InfoAreaView;
import com.lemon.sweetcandy.ui.SweetCandyRecyclerViewAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.List;

import ad.policy.AdLayerTestSupport;

/**
 * The lock page's 5 s card reload runs after each ad card; it needs the ad layer's policy, so these
 * run against the policy stand-in with a fresh lock-screen module.
 */
@RunWith(RobolectricTestRunner.class)
public class LockGuideCardTest extends AdLayerTestSupport {

    /**
     * This class extends AdLayerTestSupport rather than LockTestSupport, so it has to repeat that
     * class's resets itself. Otherwise the singletons left by an earlier test would leak into the
     * page built here.
     */
    @BeforeClass
    public static void freshModule() {
        LockTestSupport.reset();
    }

    @After
    public void resetModule() {
        LockTestSupport.reset();
    }

    /**
     * Counts the adapter rows whose view type equals type. The result is 0 for an empty adapter,
     * which keeps the idleUntil checks polling until rows appear.
     */
    private static int count(SweetCandyRecyclerViewAdapter adapter, int type) {
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void swipedGuideCardStaysGoneAcrossTheCardReload() throws InterruptedException {
        // installed two days ago, notification access off, on the charger
        app.getSharedPreferences("sweet_candy_configs", 0).edit()
                .putLong("first_open_time", System.currentTimeMillis() - 48 * 3600 * 1000L).commit();
        LockTestSupport.battery(app, 45, 1);
        SweetCandyContainer page = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        InfoAreaView infoArea = (InfoAreaView) page.findViewById(R.id.lock_screen_info_area_view);
        SweetCandyRecyclerViewAdapter adapter = infoArea.getAdapter();
        // Waits for the first row of type 4 and then expects exactly one row of type 3, the row
        // that the swipe below removes.
        idleUntil(() -> count(adapter, 4) > 0);
        assertEquals(1, count(adapter, 3));

        // The test takes the type-3 row to be at position 0 or 1, and checks only position 0
        // before falling back to 1.
        int position = adapter.getItemViewType(0) == 3 ? 0 : 1;
        RecyclerView list = (RecyclerView) infoArea.getChildAt(0);
        View drawer = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ls_card_drag_view);
        long t = SystemClock.uptimeMillis();
        // The move goes 1000 px past the drag view's own width, so the drag travels well beyond
        // the view's edge.
        float far = drawer.getWidth() + 1000;
        drawer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        drawer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, far, 1, 0));
        drawer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, far, 1, 0));
        // The row is gone at once on ACTION_UP, before any looper idling.
        assertEquals(0, count(adapter, 3));

        // the page's ad refresh reloads the cards
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        // A new type-4 row shows that the reload ran. The type-3 row must still be absent, and its
        // show count must still be 1, so the reload neither brought it back nor counted a second
        // show.
        idleUntil(() -> count(adapter, 4) > 0);
        assertEquals(0, count(adapter, 3));
        assertEquals(1, MakingConfigs.getInstance(app).getNotiGuideShowCount());
    }

    @Test
    public void showIsTimedAcrossTheCardReloadAndNoReloadRunsWhilePaused() throws Exception {
        LockTestSupport.battery(app, 45, 1);
        LockTestSupport.clearStats(app);
        ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
        // The screen is off when setup runs. It is turned on only while the page is paused, and
        // the page is then resumed and paused again, so the first ad is still loading when the
        // pause happens.
        power.setIsInteractive(false);
        ActivityController<SweetCandyContainer> page = Robolectric.buildActivity(SweetCandyContainer.class).setup();
        SweetCandyRecyclerViewAdapter adapter = ((InfoAreaView) page.get().findViewById(R.id.lock_screen_info_area_view)).getAdapter();
        page.pause();
        power.setIsInteractive(true);
        // paused with the first ad on its way: the ad comes later and starts no reload
        page.resume().pause();
        idleUntil(() -> count(adapter, 4) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        // After 5.1 s of idling no ad is marked as showing, so the ad that arrived during the
        // pause never counted as shown.
        assertFalse(AdShowCauseHelper.isAdShowing());

        // shown across a reload, then back a minute later with the screen off
        page.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        page.pause();
        power.setIsInteractive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        page.resume().pause();
        // Two durations are expected. The second one must be at least 5 s because it spans the 5.1
        // s idle across the reload, so the reload did not restart its timing.
        List<Integer> shows = LockTestSupport.showDurations(app);
        assertEquals(2, shows.size());
        assertTrue(shows.get(1) >= 5);
    }
}
