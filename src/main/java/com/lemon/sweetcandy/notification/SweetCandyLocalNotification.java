package com.lemon.sweetcandy.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * One posted notification as the lock-screen cards show it.
 */
public class SweetCandyLocalNotification {
    public String packageName;
    public CharSequence title;
    public CharSequence content;
    public long postTime;
    public PendingIntent contentIntent;

    /**
     * Sends the notification's own intent; without one, or when it was cancelled, the app is
     * launched.
     */
    public void open(Context context) {
        if (contentIntent != null) {
            try {
                contentIntent.send();
                return;
            } catch (PendingIntent.CanceledException ignore) {
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    @Override
    public String toString() {
        return "[" + packageName + ", " + title + ", " + content + ", " + postTime + "]";
    }
}
