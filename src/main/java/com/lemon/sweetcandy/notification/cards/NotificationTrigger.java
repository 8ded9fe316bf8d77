/*
 * Keeps a list of the notifications posted since start and turns each change report from
 * SweetCandyNotificationMgr into card updates. onNotificationsChanged compares the incoming list
 * with the kept one. A match is consumed from the incoming list. A same-package entry with a
 * different post time updates the kept entry and shows it again at position 2. A kept entry with
 * no match is removed with a type 1 notice. Whatever is left incoming is added and shown at
 * position 1. start must run before reports arrive, because it registers the listener and sets the
 * cutoff.
 */
package com.lemon.sweetcandy.notification.cards;

import android.text.TextUtils;

import com.lemon.sweetcandy.notification.SweetCandyLocalNotification;
import com.lemon.sweetcandy.notification.SweetCandyNotificationMgr;
import com.lemon.sweetcandy.utils.LogHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NotificationTrigger extends AbsNotiTrigger implements SweetCandyNotificationMgr.NotificationChangedListener {
    private List<SweetCandyLocalNotification> notifications;
    private SweetCandyNotificationMgr notificationMgr;
    /**
     * Cutoff set in start; notifications posted earlier are discarded from each report.
     */
    private long startTime;


    public NotificationTrigger() {
        notifications = new LinkedList<>();
        // context is already set here, because the AbsNotiTrigger constructor runs first.
        notificationMgr = SweetCandyNotificationMgr.getInstance(context);
    }

    @Override
    public void start() {
        notificationMgr.addListener(this);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void load() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void stop() {
        notificationMgr.removeListener(this);
        // Clearing the kept list means that after the next start, every notification in a report
        // is treated as new.
        notifications.clear();
    }

    @Override
    public void onNotificationsChanged(List<SweetCandyLocalNotification> appNotifications) {
        if (LogHelper.DEBUG) {
            LogHelper.logDebug("NotiGuideCard", "***** old1 *****");
            for (SweetCandyLocalNotification n : notifications) {
                LogHelper.logDebug("NotiGuideCard", "" + n);
            }
            LogHelper.logDebug("NotiGuideCard", "***** old2 *****");
            LogHelper.logDebug("NotiGuideCard", "***** new1 *****");
            for (SweetCandyLocalNotification n : appNotifications) {
                LogHelper.logDebug("NotiGuideCard", "" + n);
            }
            LogHelper.logDebug("NotiGuideCard", "***** new2 *****");
        }
        boolean handled;
        // Notifications posted before start are dropped, a lone one too. The caller's list is
        // changed in place.
        if (appNotifications.size() > 0) {
            Iterator<SweetCandyLocalNotification> it = appNotifications.iterator();
            while (it.hasNext()) {
                SweetCandyLocalNotification n = it.next();
                if (n.postTime < startTime) {  // 只保留开始监听后的通知
                    it.remove();
                }
            }
        }
        Iterator<SweetCandyLocalNotification> oldIterator = notifications.iterator();
        synchronized (notifications) {
            while (oldIterator.hasNext()) {
                handled = false;
                SweetCandyLocalNotification oldNotification = oldIterator.next();
                Iterator<SweetCandyLocalNotification> newIterator = appNotifications.iterator();
                while (newIterator.hasNext()) {
                    SweetCandyLocalNotification newNotification = newIterator.next();
                    LogHelper.logDebug("NotiGuideCard", "compare:" + oldNotification + ", " + newNotification);
                    // The same object, or the same package with the same post time, counts as
                    // unchanged, because && binds tighter than ||. The same package with a
                    // different post time counts as changed content. The first match ends the
                    // inner loop, so each kept entry consumes at most one incoming item.
                    if (newNotification == oldNotification
                            || TextUtils.equals(newNotification.packageName, oldNotification.packageName)
                            && newNotification.postTime == oldNotification.postTime) {
                        LogHelper.logDebug("NotiGuideCard", "already have, content not changed");
                        newIterator.remove(); // 同一通知，在新集合中移除
                        handled = true;
                    } else if (newNotification.packageName.equals(oldNotification.packageName)) {
                        LogHelper.logDebug("NotiGuideCard", "already have, content changed");
                        newIterator.remove();
                        handled = true;
                        // The kept object is updated in place rather than replaced, so the list
                        // holds the same instance for later comparisons.
                        oldNotification.title = newNotification.title;
                        oldNotification.content = newNotification.content;
                        oldNotification.postTime = newNotification.postTime;
                        // 通知内容改变，更新时间，重新展示
                        NotiCardMgr.getInstance().showCard(new NotificationCard(oldNotification,
                                2));
                    }
                    if (handled) {
                        break;
                    }
                }

                if (!handled) { // 新集合中没找到，则从集合中移除
                    // Type 1 with the package name is the same notice NotificationCard.onClick
                    // sends for that package.
                    NotiCardMgr.getInstance().notifyStateChanged(1, oldNotification.packageName);
                    oldIterator.remove();
                }
            }
        }

        // Only incoming items that matched no kept entry remain here. For example, kept [A@100]
        // and incoming [A@100, B@200] leave [B@200], which is added to the kept list and shown at
        // position 1.
        for (SweetCandyLocalNotification n : appNotifications) {
            notifications.add(n);
            NotiCardMgr.getInstance().showCard(new NotificationCard(n,
                    1));
        }
    }
}
