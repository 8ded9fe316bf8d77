/*
 * Posts and cancels a single notification about junk found by a scan. One lazily created instance
 * keeps the application context. showNotification builds a PendingIntent to CleanerMainActivity
 * carrying the from-notification extra and hands the texts to NotificationUtils under a fixed id,
 * so a newer post replaces the older one and cancelNotification removes whichever is shown.
 */
package com.soltavex.cleanmaster.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.CleanerMainActivity;
import com.soltavex.cleanmaster.utils.NotificationUtils;
import com.soltavex.cleanmaster.utils.StringUtils;

/**
 * The junk cleaner's notification. Tapping it opens CleanerMainActivity with the launch source
 * that cancels it.
 */
public class DUCleanMasterNotificationManager {

    /** Junk found after a scan. */
    public static final int TYPE_SCAN_RESULT = 2;
    /** Launch source put into the content intent; CleanerMainActivity cancels the notification for it. */
    public static final int FROM_NOTIFICATION = 3;
    public static final String EXTRA_FROM = "extra.cleanmaster.from";
    /**
     * Serves both as notification id and as PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = 0x7c1;

    private static DUCleanMasterNotificationManager instance;
    private final Context context;

    private DUCleanMasterNotificationManager(Context context) {
        // The application context lets the static instance outlive any activity that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Once the instance exists, the context of later calls is ignored here.
     */
    public static synchronized DUCleanMasterNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DUCleanMasterNotificationManager(context);
        }
        return instance;
    }

    /** Posts the notification of the given type; nothing for no junk. */
    public void showNotification(Context context, int type, long trashSize) {
        // Other types and zero or negative sizes post nothing, and a notification already shown
        // stays up.
        if (type != TYPE_SCAN_RESULT || trashSize <= 0) {
            return;
        }
        Intent intent = new Intent(context, CleanerMainActivity.class);
        intent.putExtra(EXTRA_FROM, FROM_NOTIFICATION);
        // Starting an activity from a non-activity context, such as a service or receiver, needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code; FLAG_IMMUTABLE exists only from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
        String size = StringUtils.formatSize(trashSize);
        String title = context.getString(R.string.cleanmaster_notification_title);
        String text = context.getString(R.string.cleanmaster_notification_text, size);
        NotificationUtils.showNotification(context, title, title, text, pendingIntent, NOTIFICATION_ID);
    }

    public void cancelNotification() {
        // With no manager, nothing is cancelled.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
