/*
 * Keeps one in-memory flag, plus the wall-clock time the result page was first recorded, which is
 * stored in the shared default prefs file.
 */
package com.soltavex.cleanmaster.common.config;

import android.content.Context;

/**
 * State of the cleaner's result page.
 */
public class ResultCardConfig {
    private static final String PREFS_FILE = "prefs_file_default";
    private static final String KEY_FIRST_RESULT_TIME = "first_result_time";

    /**
     * Static and not persisted, so it resets to false when the process restarts.
     */
    private static boolean hasResidue;

    public static void setHasResidue(boolean residue) {
        hasResidue = residue;
    }

    /**
     * 0 until the result page was first shown.
     */
    public static long getFirstResultTime(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getLong(KEY_FIRST_RESULT_TIME, 0L);
    }

    public static void saveFirstResultTime(Context context) {
        // Overwrites any earlier time on each call.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putLong(KEY_FIRST_RESULT_TIME, System.currentTimeMillis()).apply();
    }
}
