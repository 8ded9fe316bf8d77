/*
 * Tells callers whether the running Android version offers WebView's removal of JavaScript
 * interfaces.
 */
package com.soltavex.cleanmaster.utils;

import android.os.Build;

public class CompatibilityHelper {

    /**
     * WebView.removeJavascriptInterface exists from API 11.
     */
    public static boolean supportsJavascriptInterfaceRemoval() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
