package com.soltavex.cooler.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.soltavex.cleanmaster.DCApp;

public class MobileInfo {

    /**
     * Battery temperature in whole °C from the sticky battery broadcast, 0 when there is none.
     */
    public static int getBatteryTemp() {
        Intent intent;
        try {
            intent = DCApp.getInstance().registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            return 0;
        }
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }
}
