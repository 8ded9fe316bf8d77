/*
 * Turns the system's active notifications into lock-screen items each time the listener connects
 * or a notification is posted or removed. Every event rebuilds the full current list rather than
 * passing on only the change. The list goes to SweetCandyNotificationMgr, which forwards it to
 * registered listeners.
 */
package com.lemon.sweetcandy.notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener service that hands the current notifications of other apps to
 * SweetCandyNotificationMgr each time one is posted or removed.
 */
public class SweetCandyNotificationService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        // Publishing on connect fills the lock screen with what is already posted before any new
        // event arrives.
        publish();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        publish();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        publish();
    }

    private void publish() {
        StatusBarNotification[] active;
        try {
            // If the list cannot be read, this update is skipped and listeners keep their previous
            // list.
            active = getActiveNotifications();
        } catch (RuntimeException e) {
            return;
        }
        List<SweetCandyLocalNotification> list = new ArrayList<>();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                // toLocal returns null for items that are filtered out, so they are dropped here.
                SweetCandyLocalNotification n = toLocal(sbn, getPackageName());
                if (n != null) {
                    list.add(n);
                }
            }
        }
        // An empty list is still sent, so the cards clear when nothing remains.
        SweetCandyNotificationMgr.getInstance(this).onNotificationsChanged(this, list);
    }

    /**
     * Ongoing notifications and those of this app itself are not shown on the lock screen.
     */
    static SweetCandyLocalNotification toLocal(StatusBarNotification sbn, String ownPackage) {
        // Calling equals on ownPackage keeps a notification with a null package from throwing.
        if (sbn == null || sbn.isOngoing() || ownPackage.equals(sbn.getPackageName())) {
            return null;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        SweetCandyLocalNotification n = new SweetCandyLocalNotification();
        n.packageName = sbn.getPackageName();
        // Without extras, the title and text stay null.
        n.title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        n.content = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        n.postTime = sbn.getPostTime();
        // The notification's own tap intent is kept so that open() can send it later.
        n.contentIntent = notification.contentIntent;
        return n;
    }
}
