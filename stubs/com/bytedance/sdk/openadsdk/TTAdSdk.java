// Stand-in for the CSJ (Pangle) ad SDK entry point; no ad service is contacted.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    public static synchronized void init(Context context, TTAdConfig config) {
        if (manager == null) {
            manager = new TTAdManager() {
                @Override
                public TTAdNative createAdNative(Context c) {
                    return new StandInAdNative(c);
                }
            };
        }
    }

    /** Null until init. */
    public static synchronized TTAdManager getAdManager() {
        return manager;
    }
}
