package com.lemon.sweetcandy;

import android.content.Context;
import android.os.BatteryManager;

/**
 * Estimates the time until the battery is full from how fast the level rose while charging.
 */
public class MakingTimeHelper {
    private static MakingTimeHelper instance;

    private int lastLevel = -1;
    private long lastLevelTime;
    private long millisPerLevel;
    private int level;
    private int scale = 100;
    private int plugged;

    private MakingTimeHelper() {
    }

    public static synchronized MakingTimeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MakingTimeHelper();
        }
        return instance;
    }

    /**
     * Called on each battery change while charging. A new plug-in (or reset) starts the measure
     * again; each level step updates the measured rate.
     */
    public synchronized void updateChargingState(int plugged, int level, int scale, long elapsedRealtimeMs, boolean reset) {
        if (reset || this.plugged != plugged || lastLevel < 0 || level < lastLevel) {
            millisPerLevel = 0;
            lastLevel = level;
            lastLevelTime = elapsedRealtimeMs;
        } else if (level > lastLevel) {
            millisPerLevel = (elapsedRealtimeMs - lastLevelTime) / (level - lastLevel);
            lastLevel = level;
            lastLevelTime = elapsedRealtimeMs;
        }
        this.plugged = plugged;
        this.level = level;
        this.scale = scale > 0 ? scale : 100;
    }

    /**
     * Until a level step was measured, a typical rate for the charger type is used.
     */
    public synchronized long getRemainingTimeMillis() {
        if (level >= scale) {
            return 0;
        }
        long rate = millisPerLevel;
        if (rate <= 0) {
            long perPercent = plugged == BatteryManager.BATTERY_PLUGGED_AC ? 60 * 1000L : 150 * 1000L;
            rate = perPercent * 100 / scale;
        }
        return (scale - level) * rate;
    }
}
