package com.soltavex.cleanmaster;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class to load/write configs for global reference for all the moudules
 */
public class GlobalConfigs {

    /**
     * Default constant shared preferences
     */
    private static SharedPreferences sharedPrefs;

    /**
     * Load default shared preferences
     *
     * @param context
     * @return workable preferences
     */
    private static SharedPreferences getPreferences(final Context context) {
        // Cached on the first call. Later calls ignore their context and reuse the same
        // "prefs_file_default" file.
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("prefs_file_default", Context.MODE_PRIVATE);
        }
        return sharedPrefs;
    }

    /**
     * Save the first active time, if none is saved yet
     *
     * @param active_time
     */
    public static void saveActiveTime(final Context context, final long active_time) {
        SharedPreferences prefs = GlobalConfigs.getPreferences(context);
        final String key = "active_time";
        // Write-once: only the first call stores a value, so the key keeps the first activation
        // time.
        if (!prefs.contains(key)) {
            prefs.edit().putLong(key, active_time).apply();
        }
    }

    /**
     * Save the first screen active time, if none is saved yet
     *
     * @param active_time
     */
    public static void saveScreenActiveTime(final Context context, final long active_time) {
        SharedPreferences prefs = GlobalConfigs.getPreferences(context);
        final String key = "scr_active_time";
        if (!prefs.contains(key)) {
            prefs.edit().putLong(key, active_time).apply();
        }
    }

    public static long loadLong(Context context, String key) {
        // A key that was never saved reads as 0.
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, long value, String key) {
        // apply() writes to disk in the background, but reads in this process see the value at
        // once.
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
