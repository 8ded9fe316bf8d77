package com.lemon.sweetcandy.ad;

/**
 * Whether a lock-screen page is on screen, and why the screen was last woken for it.
 */
public class AdShowCauseHelper {
    private static volatile boolean adShowing;
    private static volatile int showCause;

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public static boolean isAdShowing() {
        return adShowing;
    }

    public static void recordShowCause(int cause) {
        showCause = cause;
    }

    public static int getShowCause() {
        return showCause;
    }
}
