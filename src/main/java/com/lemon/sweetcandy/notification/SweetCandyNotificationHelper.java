/*
 * Checks whether this app's notification listener appears in the system list of enabled listeners.
 */
package com.lemon.sweetcandy.notification;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class SweetCandyNotificationHelper {

    /**
     * True when the user granted notification access to this app's listener service.
     */
    public static boolean hasNotificationAccess(Context context) {
        // The secure setting holds flattened component names joined by ':'.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName own = new ComponentName(context, SweetCandyNotificationService.class);
        for (String name : enabled.split(":")) {
            // An entry that cannot be parsed gives null, and equals() returns false for it.
            ComponentName cn = ComponentName.unflattenFromString(name);
            if (own.equals(cn)) {
                return true;
            }
        }
        return false;
    }
}
