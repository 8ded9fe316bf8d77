/*
 * Hosts an InfoAreaView on a bare activity and feeds NotiCardMgr and SweetCandyNotificationMgr
 * directly, counting the adapter's rows. The tests cover notifications as they come and go, the
 * limit of one ad card, the switch that hides notifications, and the listener that reports the
 * list's total height when cards are bound again or closed.
 */
package com.lemon.sweetcandy.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lemon.sweetcandy.LockTestSupport;
import com.lemon.sweetcandy.R;
import com.lemon.sweetcandy.ad.extra.BaseCardView;
import com.lemon.sweetcandy.notification.cards.AdNotiCard;
import com.lemon.sweetcandy.notification.cards.NotiCardMgr;
import com.lemon.sweetcandy.notification.cards.NotiGuideCard;
import com.lemon.sweetcandy.ui.InfoAreaView;
import com.velnovex.ap.ad.feed.XFeedAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LockCardsTest extends LockTestSupport {
    private InfoAreaView infoArea;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        infoArea = new InfoAreaView(activity, null);
        activity.setContentView(infoArea);
        // The manager is started against the activity only after the view is in place, so the
        // cards it shows reach this adapter.
        NotiCardMgr.getInstance().start(activity);
    }

    private SweetCandyLocalNotification notification(String pkg, long postTime) {
        SweetCandyLocalNotification n = new SweetCandyLocalNotification();
        n.packageName = pkg;
        n.title = "title " + pkg;
        n.content = "text";
        n.postTime = postTime;
        return n;
    }

    /**
     * Each post hands over the complete current list, so a notification that is left out counts as
     * removed.
     */
    private void post(SweetCandyLocalNotification... list) {
        SweetCandyNotificationMgr.getInstance(app).onNotificationsChanged(app, new ArrayList<>(Arrays.asList(list)));
    }

    private BaseCardView adView() {
        // A card view with an empty bindData, enough to make an ad card without any ad data.
        return new BaseCardView(activity) {
            @Override
            public void bindData(XFeedAdData data) {
            }
        };
    }

    @Test
    public void notificationsAndAdCardsAreListedAndWithdrawn() {
        long now = System.currentTimeMillis() + 1000;
        SweetCandyLocalNotification mail = notification("com.example.mail", now);
        post(mail);
        assertEquals(1, infoArea.getAdapter().getItemCount());

        NotiCardMgr.getInstance().showCard(new AdNotiCard(adView()));
        assertEquals(2, infoArea.getAdapter().getItemCount());
        // only one ad card at a time
        NotiCardMgr.getInstance().showCard(new AdNotiCard(adView()));
        // The second ad card is refused, so the count stays at 2.
        assertEquals(2, infoArea.getAdapter().getItemCount());

        // a notification posted while the ad card is last still shows
        SweetCandyLocalNotification chat = notification("com.example.chat", now + 1);
        post(mail, chat);
        assertEquals(3, infoArea.getAdapter().getItemCount());

        // the mail notification is gone: its card is withdrawn; reset drops the ad card
        post(chat);
        assertEquals(2, infoArea.getAdapter().getItemCount());
        // reset removes the ad card and keeps the one remaining notification card.
        NotiCardMgr.getInstance().reset();
        assertEquals(1, infoArea.getAdapter().getItemCount());
    }

    @Test
    public void notificationsStayOffTheLockScreenWhenSwitchedOff() {
        SweetCandyNotificationMgr.setNotificationEnabled(app, false);
        post(notification("com.example.mail", System.currentTimeMillis() + 1000));
        // With notifications switched off, a posted notification adds no row.
        assertEquals(0, infoArea.getAdapter().getItemCount());
    }

    @Test
    public void eachCardsHeightIsCountedOnce() {
        // A one-element array so the lambda can write the latest height reported by the listener.
        int[] height = {0};
        infoArea.getAdapter().setHeightChangeListener(h -> height[0] = h);
        NotiCardMgr.getInstance().showCard(new NotiGuideCard());
        post(notification("com.example.mail", System.currentTimeMillis() + 1000));
        shadowOf(Looper.getMainLooper()).idle();
        // A guide card and one notification are listed, so half the reported total is taken as one
        // card's height.
        int card = height[0] / 2;
        // the page's reset binds the listed cards again
        NotiCardMgr.getInstance().notifyState(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Binding the listed cards again must leave the total at twice one card, with no card's
        // height counted twice.
        assertEquals(2 * card, height[0]);

        // a closed card takes its height away, and the list moves on
        RecyclerView list = (RecyclerView) infoArea.getChildAt(0);
        // Closing the card at position 1 starts a smooth scroll, and after idling the total drops
        // to one card's height.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lscv_btn).performClick();
        assertTrue(list.getLayoutManager().isSmoothScrolling());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(card, height[0]);
    }
}
