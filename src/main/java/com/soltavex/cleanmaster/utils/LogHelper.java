/*
 * Wraps Log.d behind the public DEBUG switch, which any code can change at runtime.
 */
package com.soltavex.cleanmaster.utils;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogHelper {
    public static boolean DEBUG = true;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            // A null message logs as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (DEBUG) {
            Log.d(tag, String.format(format, args));
        }
    }

}
