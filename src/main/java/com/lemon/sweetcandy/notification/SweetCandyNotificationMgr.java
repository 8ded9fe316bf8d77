package com.lemon.sweetcandy.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.lemon.sweetcandy.MakingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the notifications the listener service sees to the lock-screen listeners, and holds the
 * switch that shows them on the lock screen.
 */
public class SweetCandyNotificationMgr {
    private static final String PREFS = "sweet_candy_notification";
    private static SweetCandyNotificationMgr instance;
    private final List<NotificationChangedListener> listeners = new ArrayList<>();

    private SweetCandyNotificationMgr() {
    }

    public static synchronized SweetCandyNotificationMgr getInstance(Context context) {
        if (instance == null) {
            instance = new SweetCandyNotificationMgr();
        }
        return instance;
    }

    public static boolean isNotificationEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isNotificationAccessEnabled(Context context) {
        return SweetCandyNotificationHelper.hasNotificationAccess(context);
    }

    /**
     * Opens the access settings (or the host's own page) unless access is granted already and
     * force is false. Returns whether a page was opened.
     */
    public static boolean requestNotificationAccess(Activity activity, boolean force) {
        if (activity == null || (!force && isNotificationAccessEnabled(activity))) {
            return false;
        }
        MakingManager.OnNotiPermissionIntentListener hostListener =
                MakingManager.getInstance(activity).getNotiPermissionIntentListener();
        if (hostListener != null) {
            hostListener.onNotiPermission(activity);
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public void addListener(NotificationChangedListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NotificationChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Each listener gets its own copy, since listeners change the list. Nothing is passed while
     * the user has the switch off.
     */
    void onNotificationsChanged(Context context, List<SweetCandyLocalNotification> notifications) {
        if (!isNotificationEnabled(context)) {
            return;
        }
        List<NotificationChangedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (NotificationChangedListener listener : copy) {
            listener.onNotificationsChanged(new ArrayList<>(notifications));
        }
    }

    public interface NotificationChangedListener {
        void onNotificationsChanged(List<SweetCandyLocalNotification> notifications);
    }
}
