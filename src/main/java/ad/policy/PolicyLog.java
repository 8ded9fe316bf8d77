/*
 * Writes debug logs under one fixed tag, prefixing each message with the thread name and the
 * caller's tag, e.g. "{main}[Policy] Load by empty channel".
 */
package ad.policy;

import android.util.Log;

public final class PolicyLog {

    public static void log(String tag, String message) {
        Log.d("XPad", '{' + Thread.currentThread().getName() + "}[" + tag + "] " + message);
    }

    public static void logWithThrowable(String tag, String message, Throwable e) {
        Log.d("XPad", '{' + Thread.currentThread().getName() + "}[" + tag + "] " + message, e);
    }
}
