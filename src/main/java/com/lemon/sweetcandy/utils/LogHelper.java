/*
 * Thin wrappers over android.util.Log. log and logDebug write only while LOG_ENABLED is true, and
 * the warn, error, exception, message and error helpers always write. DEBUG and SHOW_LOG are not
 * read by any method here.
 */
package com.lemon.sweetcandy.utils;

import android.util.Log;

/**
 * Log switches and helpers of the lock-screen module. LOG_ENABLED is set by the host through
 * MakingManager.setLogEnabled.
 */
public class LogHelper {
    /**
     * Public and mutable, so one assignment switches info and debug output for every caller at
     * once.
     */
    public static boolean LOG_ENABLED = false;
    public static final boolean DEBUG = false;
    public static boolean SHOW_LOG = false;

    public static void log(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void logMessage(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(msg));
    }


    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
