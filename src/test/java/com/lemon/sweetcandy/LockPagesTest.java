/*
 * Builds the two lock pages with Robolectric and works their controls. On the normal page it
 * covers the menu, the settings overlay, the switch and the swipe that unlocks. On the news page
 * it covers the clock, the battery text, link handling and the switch in the popup menu. It also
 * checks that the news page reports a single show, and that one close broadcast finishes both
 * pages.
 */
package com.lemon.sweetcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lemon.sweetcandy.ui.SweetCandyMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockPagesTest extends LockTestSupport {

    @Before
    public void setUp() {
        // Every test starts at 45% and plugged in, which is why the news page later shows "45%".
        battery(app, 45, 1);
    }

    @Test
    public void normalPageMenuOpensSettingsAndSwipeUnlocks() {
        SweetCandyContainer page = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        // The pager opens on item 1, and moving it to item 0 at the end is the swipe that finishes
        // the page.
        assertEquals(1, page.getViewPager().getCurrentItem());

        page.findViewById(R.id.lockscreen_settings).performClick();
        SweetCandyMenuView menu = (SweetCandyMenuView) page.findViewById(R.id.lock_screen_menu_view);
        assertTrue(menu.isShowing());
        // The menu's settings entry opens the overlay in next_page_container; the back press below
        // closes that overlay without finishing the activity.
        page.findViewById(R.id.lock_screen_menu_settings).performClick();
        View overlay = page.findViewById(R.id.next_page_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        MakingManager manager = MakingManager.getInstance(app);
        boolean normal = manager.isNormalAdLockEnabled();
        // Two clicks flip the normal lock flag and then flip it back, so each click toggles it
        // once and the flag ends as it started.
        page.findViewById(R.id.setting_switch).performClick();
        assertEquals(!normal, manager.isNormalAdLockEnabled());
        page.findViewById(R.id.setting_switch).performClick();
        assertEquals(normal, manager.isNormalAdLockEnabled());

        page.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(page.isFinishing());

        // the trigger region opens the ad page, which closes on its button
        page.findViewById(R.id.lock_screen_trigger_ad_enter_click_region).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        page.findViewById(R.id.trigger_ad_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        page.getViewPager().setCurrentItem(0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsPageShowsClockBatteryAndOpensLinks() {
        ScreenLockContentContainer page = Robolectric.buildActivity(ScreenLockContentContainer.class).setup().get();
        // The main looper is idled first so that the clock and battery views have their text
        // before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = (TextView) page.findViewById(R.id.lock_screen_current_time);
        // The time shows as two digits, a colon and two digits, for example "09:05".
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("45%", ((TextView) page.findViewById(R.id.tv_battery_percent)).getText().toString());

        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(LockNewsAdHelper.buildNewsUrl(), shadowOf(web).getLastLoadedUrl());
        // A link handed to the page's WebViewClient starts WebViewActivity, with the link in its
        // "url" extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.org/a", opened.getStringExtra("url"));

        // the "more" menu turns the news lock off
        page.findViewById(R.id.lockscreen_settings).performClick();
        // The "more" menu opens a PopupWindow rather than a view inside the page, so its switch is
        // found through the latest popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.setting_switch).performClick();
        assertFalse(MakingManager.getInstance(app).isNewsAdLockEnabled());
    }

    @Test
    public void newsPageReportsEachShowOnce() throws Exception {
        clearStats(app);
        ActivityController<ScreenLockContentContainer> page = Robolectric.buildActivity(ScreenLockContentContainer.class).setup();
        page.pause();
        // back with the screen off a minute later: no show, so nothing more is reported
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        page.resume().pause();
        // Exactly one show_duration line counts the first visit. The resume with the screen off
        // must not add a second one.
        assertEquals(1, showDurations(app).size());
    }

    @Test
    public void closeBroadcastFinishesBothPages() {
        SweetCandyContainer normal = Robolectric.buildActivity(SweetCandyContainer.class).setup().get();
        ScreenLockContentContainer news = Robolectric.buildActivity(ScreenLockContentContainer.class).setup().get();
        MakingSweetCandyHelper.sendCloseLockScreenBroadcast(app);
        // The close broadcast is delivered through the main looper, so it must be idled before
        // either page can be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(normal.isFinishing());
        assertTrue(news.isFinishing());
    }
}
