/*
 * Follows battery percentage through BatteryInfoTracker and shows a battery-drop tip when the
 * level falls quickly within a configured time window. Readings taken while the keyguard is locked
 * are skipped. Otherwise a reading is added to a timestamped history only when its percentage
 * differs from the last entry. Entries older than the window are trimmed, and a drop of the
 * configured size from any remaining entry shows the tip. getInstance must be followed by register
 * before readings arrive.
 */
package com.soltavex.cleanmaster.scenenew;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.soltavex.ad.GlobalConfig;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.SenceConfig;
import com.soltavex.cleanmaster.TipDialogActivity;
import com.soltavex.cleanmaster.utils.Utils;

import java.util.LinkedList;

/**
 * 监听电池电量变化
 *
 */
public class SceneBatteryChange implements BatteryInfoTracker.BatteryInfoListener {
    private static SceneBatteryChange instance;
    private Context context;

    /**
     * Updated on every reading, including those taken while the keyguard is locked.
     */
    private int lastLevel;
    /**
     * Oldest entry first. Timestamps come from elapsedRealtime, so wall-clock changes do not shift
     * the window.
     */
    private LinkedList<BatteryData> batteryHistory = new LinkedList<BatteryData>();

    static class BatteryData {
        int level;
        long timestamp;

        BatteryData(int level, long timestamp) {
            this.level = level;
            this.timestamp = timestamp;
        }
    }

    private SceneBatteryChange() {}

    /**
     * The instance is created and initialised once, under the class lock.
     */
    public static SceneBatteryChange getInstance() {
        if (instance == null) {
            synchronized (SceneBatteryChange.class) {
                if (instance == null) {
                    instance = new SceneBatteryChange();
                    instance.init();
                }
            }
        }
        return instance;
    }

    private void init() {
        // register needs this context, so init must run before register.
        context = DCApp.getInstance();

    }

    @Override
    public void onBatteryInfoChanged(BatteryInfoTracker.BatteryInfo info) {
        lastLevel = info.percent;

        // Locked-screen readings are neither recorded nor checked for a drop.
        if (Utils.isKeyguardLocked(context)) {
            return;
        }

        recordBatteryLevel(info);
    }

    private void recordBatteryLevel(BatteryInfoTracker.BatteryInfo info) {
        // The scene config under this id is looked up on every reading; its fields are read only
        // when the percentage has changed.
        SenceConfig config = GlobalConfig.getSenceConfig(String.valueOf(10022L));

        // The first unlocked reading only seeds the history.
        if (batteryHistory.isEmpty()) {
            batteryHistory.add(new BatteryData(info.percent, SystemClock.elapsedRealtime()));
        } else if (info.percent != batteryHistory.getLast().level) {
            long now = SystemClock.elapsedRealtime();
            final int windowMinutes = config.triggerMinute;
            final int droopThreshold = config.triggerPercent;
            // Entries older than triggerMinute are dropped, e.g. with 30 only the last 30
            // minutes stay.
            while (!batteryHistory.isEmpty() && now - batteryHistory.getFirst().timestamp > windowMinutes * DateUtils.MINUTE_IN_MILLIS) {
                batteryHistory.removeFirst();
            }
            for (BatteryData oldBatteryData : batteryHistory) {
                // A drop of triggerPercent or more from any entry in the window clears the history and
                // shows the tip once; the current reading then starts a new history.
                if (oldBatteryData.level - info.percent >= droopThreshold) {
                    batteryHistory.clear();
                    TipDialogActivity.show(context, "",
                            TipDialogActivity.TYPE_BATTERY_DROP);
                    break;
                }
            }
            // The reading is added whether or not the tip fired, so after a trigger it is the only
            // entry.
            batteryHistory.add(new BatteryData(info.percent, now));
        }
    }

    public void register() {
        // The tracker hands over its last reading as soon as this listener is added.
        BatteryInfoTracker.getInstance(context).addListener(this);
    }
}
