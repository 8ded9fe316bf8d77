/*
 * Keeps the screen on or wakes it for a short time, and records a show cause with
 * AdShowCauseHelper each time. keepScreenOn keeps one bright lock in a static field and releases
 * it after 10 seconds on the main looper. wakeUp uses a separate local dim lock that turns the
 * screen on and is released after 1 second. Any exception is logged only when LogHelper.DEBUG is
 * set.
 */
package com.lemon.sweetcandy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.lemon.sweetcandy.ad.AdShowCauseHelper;

public class WakeSweetUtils {

    private static PowerManager.WakeLock wakeLock;

    /**
     * Only one lock is tracked in the static field. A second call releases the held one before
     * it replaces the reference.
     */
    public static void keepScreenOn(Context context, int showCause) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        try {
            releaseWakeLock();
            // ON_AFTER_RELEASE keeps the screen lit for a little while after the lock is released,
            // instead of turning it off at once.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "LockScreen ==KeepScreenOn==");
            wakeLock.acquire();
            // Runs only after acquire succeeds, so a failed acquire records no show cause.
            AdShowCauseHelper.recordShowCause(showCause);
            // The release is posted to the main looper, so it runs on the main thread whatever
            // thread called keepScreenOn.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseWakeLock();
                }
            }, 10 * 1000);
        } catch (Exception e) {
            if (LogHelper.DEBUG) {
                LogHelper.logException("WakeSweetUtils", "keepScreenOn", e);
            }
        }
    }

    public static void releaseWakeLock() {
        // Does nothing when no lock is held. The field is cleared only after a successful release.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
                wakeLock = null;
            } catch (Exception e) {
                if (LogHelper.DEBUG) {
                    LogHelper.logException("WakeSweetUtils", "releaseWakeLock", e);
                }
            }
        }
    }

    public static void wakeUp(Context context, int showCause) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. This lock is local, so
            // releaseWakeLock does not touch it.
            final PowerManager.WakeLock lock = powerManager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");

            lock.acquire();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    lock.release();
                }
            }, 1 * 1000);
            AdShowCauseHelper.recordShowCause(showCause);
        } catch (Exception e) {
            if (LogHelper.DEBUG) {
                LogHelper.logException("WakeSweetUtils", "wakeUp", e);
            }
        }
    }

}
