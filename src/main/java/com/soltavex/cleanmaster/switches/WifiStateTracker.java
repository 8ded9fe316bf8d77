/*
 * Switch tracker for Wi-Fi that reads the system WifiManager state into the inherited state field
 * as a small integer. refreshState fetches the manager once through the application context and
 * then maps the current Wi-Fi state. WifiToggleTask uses the same manager field, so it relies on
 * refreshState having run first.
 */
package com.soltavex.cleanmaster.switches;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.cleaner.booster.master.R;

/**
 * The state machine for Wi-Fi toggle.
 */
public class WifiStateTracker extends StateTracker {

    private static final int[] onIcons = new int[]{
            R.drawable.ic_dxhome_wifi_on
    };

    private static final int[] offIcons = new int[]{
            R.drawable.ic_dxhome_wifi_off
    };

    /**
     * Package-private so that WifiToggleTask can call it directly; it stays null until
     * refreshState obtains it.
     */
    WifiManager wifiManager;

    public WifiStateTracker() {
        super(0);
    }

    private void ensureWifiManager(Context context) {
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    public void refreshState(Context context) {
        ensureWifiManager(context);
        // If the system service is unavailable, the previous state is left unchanged.
        if (null == wifiManager) {
            return;
        }
        int wifiState = wifiManager.getWifiState();
        state = mapWifiState(wifiState);
    }

    // Maps a WifiManager state to this tracker's state value
    private static int mapWifiState(int wifiState) {
        // Any value not listed below, such as WIFI_STATE_UNKNOWN, maps to 4; for example, ENABLING
        // maps to 2.
        int ret = 4;
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLING:
                ret = 2;
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                ret = 1;
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                ret = 3;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                ret = 0;
                break;
        }
        return ret;
    }

}
