/*
 * Posts a notification whose content is either a two-line custom layout (icon, title, message) or
 * a caller-supplied RemoteViews. showNotification is a shortcut that uses the launcher icon and
 * auto-cancel. postNotification sets the notification fields directly and, on API 26 and later,
 * first ensures that the silent, low-importance channel exists. Sound, vibration and defaults are
 * cleared, and the timestamp is zeroed.
 */
package com.soltavex.cleanmaster.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.cleaner.booster.master.R;

public class NotificationUtils {
    private static final String CHANNEL_ID = "cleaner_default";


    public static void showNotification(Context context, CharSequence tips,
                                        CharSequence title, CharSequence text, PendingIntent intent, int id) {
        // Uses the launcher drawable for both the layout icon and the status bar icon, with
        // FLAG_AUTO_CANCEL so a tap dismisses it.
        postNotification(context, R.drawable.ic_launcher, R.drawable.ic_launcher, tips, title, text, intent, id, Notification.FLAG_AUTO_CANCEL, null);
    }


    public static void postNotification(Context context, int iconId, int smallIconId, CharSequence tips,
                                         CharSequence title, CharSequence text, PendingIntent contentIntent, int notiId,
                                         int flags, RemoteViews extViews) {
        RemoteViews remoteViews = null;
        // When extViews is given, iconId, title and text are ignored; smallIconId, tips and the
        // remaining fields still apply.
        if(extViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_two_line_text);
            remoteViews.setImageViewResource(R.id.icon, iconId);
            remoteViews.setTextViewText(R.id.title, title);
            remoteViews.setTextViewText(R.id.message, text);
        } else {
            remoteViews = extViews;
        }

        // From API 26 a notification without a channel is dropped.
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, ensureChannel(context)).build() : new Notification();
        // Assigning flags replaces any flags the builder set instead of adding to them.
        notification.flags = flags;
        notification.icon = smallIconId;
        notification.tickerText = tips;
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;
        notification.when = 0L;
        notification.defaults = 0;
        notification.sound = null;
        notification.vibrate = null;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Errors from notify are printed and swallowed, so a posting failure never reaches the
            // caller.
            notificationManager.notify(notiId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the channel only on first use. Later calls find it and return the same id, so
     * settings the user has changed on that channel are kept.
     */
    private static String ensureChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }
}
