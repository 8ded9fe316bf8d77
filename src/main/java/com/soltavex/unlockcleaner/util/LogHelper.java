package com.soltavex.unlockcleaner.util;

import android.util.Log;

public class LogHelper {
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void logDebug(String tag, String message) {
        if (debug) {
            Log.d("unlockclean", formatMessage(tag, message));
        }
    }

    public static void logInfo(String tag, String message) {
        if (debug) {
            Log.i("unlockclean", formatMessage(tag, message));
        }
    }

    public static void logError(String tag, String message) {
        if (debug) {
            Log.e("unlockclean", formatMessage(tag, message));
        }
    }

    private static String formatMessage(String tag, String message) {
        return "[" + tag + "] " + message;
    }
}
