/*
 * Turns the system battery-changed broadcast into BatteryInfo readings and passes them to
 * registered listeners through one shared instance. Adding the first listener registers the
 * receiver, which at once returns the sticky broadcast, so lastInfo is filled before the new
 * listener is handed it; removing the last listener unregisters the receiver. Each broadcast goes
 * through parseBatteryIntent, which reads the extras, raises the scale to a stored minimum in
 * adjustScale and clamps the percentage to 0–100. queryBatteryInfo parses a one-off reading
 * without notifying listeners or changing lastInfo.
 */
package com.soltavex.cleanmaster.scenenew;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;

import java.util.LinkedList;
import java.util.List;

public class BatteryInfoTracker {
    private Context context;
    /**
     * Also serves as the lock for the register and unregister decisions, and is copied before
     * listeners are notified.
     */
    private List<BatteryInfoListener> listeners = new LinkedList<BatteryInfoListener>();
    private BatteryInfo lastInfo;
    /**
     * Lower bound for the reported scale. It starts at 100, is replaced by the stored value in the
     * constructor and can be raised again by adjustScale.
     */
    private int minScale = 100;
    /**
     * Bitmask of the AC and USB plug types, plus the wireless type from API 17; on older versions
     * the wireless part is 0.
     */
    @SuppressLint("InlinedApi")
    private static final int PLUGGED_ANY = BatteryManager.BATTERY_PLUGGED_AC
            | BatteryManager.BATTERY_PLUGGED_USB
            | ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? BatteryManager.BATTERY_PLUGGED_WIRELESS
            : 0);

    private BatteryInfoTracker(Context context) {
        // The application context is kept because the static instance lives as long as the
        // process, not as long as the caller.
        this.context = context.getApplicationContext();
        minScale = GlobalConfigsMgr.getBatteryMinScale(this.context);
    }

    private static BatteryInfoTracker instance = null;

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized BatteryInfoTracker getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryInfoTracker(context);
        }
        return instance;
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registering for this sticky action returns the current battery intent, so a reading is
        // available now rather than on the next change; the result is null if the system has none.
        Intent intent = context.registerReceiver(batteryReceiver, filter);
        if (intent != null) {
            readBatteryIntent(intent);
        }
    }

    public void addListener(BatteryInfoListener listener) {
        synchronized (listeners) {
            // The receiver is registered on the first add and dropped with the last listener.
            if (listeners.size() == 0) {
                // The receiver is registered before the listener is added, so the first sticky
                // reading notifies nobody; the new listener gets that reading below through
                // lastInfo. A duplicate add is ignored but is handed lastInfo again.
                registerReceiver();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        // Runs outside the lock. lastInfo stays null if registration returned no sticky intent.
        if (lastInfo != null) {
            listener.onBatteryInfoChanged(lastInfo);
        }
    }

    public void unregisterListener(BatteryInfoListener listener) {
        synchronized (listeners) {
            // Unregisters only if this listener was actually removed and was the last one, so
            // removing an unknown listener never unregisters a receiver.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                context.unregisterReceiver(batteryReceiver);
            }
        }
    }

    /**
     * The latest reading, null before the first listener is added.
     */
    public BatteryInfo getLastBatteryInfo() {
        return lastInfo;
    }

    /**
     * Reads the current sticky battery broadcast without registering anything.
     */
    public static BatteryInfo queryBatteryInfo(Context context) {
        // A null receiver registers nothing and only returns the current sticky intent.
        Intent intent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Goes through the singleton because adjustScale may update and store minScale.
        return intent == null ? null : getInstance(context).parseBatteryIntent(intent);
    }

    private void notifyListeners(BatteryInfo info) {
        // Callbacks run on a copy, outside the lock, so a listener can add or remove listeners
        // during its callback.
        List<BatteryInfoListener> copyList = new LinkedList<BatteryInfoListener>();
        synchronized (listeners) {
            copyList.addAll(listeners);
        }
        for (BatteryInfoListener listener : copyList) {
            if (null != listener) {
                listener.onBatteryInfoChanged(info);
            }
        }
    }

    private void handleIntent(Intent intent) {
        readBatteryIntent(intent);
    }

    private void readBatteryIntent(Intent intent) {
        lastInfo = parseBatteryIntent(intent);
        notifyListeners(lastInfo);
    }

    private BatteryInfo parseBatteryIntent(Intent intent) {
        BatteryInfo info = new BatteryInfo();
        info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale defaults to 100 and a missing level to 0.
        info.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        info.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
        adjustScale(info);

        // With a scale below 1 the level is used as the percentage. Otherwise integer division
        // truncates: level 459 with scale 1000 gives 45.
        info.rawPercent = ((info.scale < 1) ? info.level : info.level * 100
                / info.scale);
        // Clamps to 0–100, while rawPercent keeps the unclamped value; for example 150 becomes
        // 100.
        if (info.rawPercent >= 0 && info.rawPercent <= 100) {
            info.percent = info.rawPercent;
        } else if (info.rawPercent < 0) {
            info.percent = 0;
        } else if (info.rawPercent > 100) {
            info.percent = 100;
        }
        return info;
    }

    private void adjustScale(BatteryInfo info) {
        // On this one device model, at API 8 or lower but not release 2.2.2, the scale is forced
        // to 1000 and that minimum is stored.
        if (Build.DEVICE.equalsIgnoreCase("SCH-i909")
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO
                && !Build.VERSION.RELEASE.equals("2.2.2")) {
            info.scale = 1000;
            minScale = 1000;
            GlobalConfigsMgr.setBatteryMinScale(context, minScale);
        }
        // A level above the scale that is a multiple of 100 becomes the new stored minimum scale.
        // For example, level 500 with scale 100 sets minScale to 500, so this reading gives 100%
        // and a later level 250 gives 50%.
        if (info.level > info.scale) {
            if (info.level % 100 == 0) {
                minScale = info.level;
                GlobalConfigsMgr.setBatteryMinScale(context, minScale);
            }
        }
        // The scale is never below minScale, even when the broadcast reports a smaller one.
        if (info.scale < minScale) {
            info.scale = minScale;
        }
    }

    public static interface BatteryInfoListener {
        public void onBatteryInfoChanged(BatteryInfo info);
    }

    public static class BatteryInfo {
        public int level;
        public int scale;
        public int percent;
        public int plugged;
        public int status;
        /**
         * Percentage before clamping; it is read only while parsing.
         */
        private int rawPercent;

        public int getStatus() {
            return status;
        }
    }
}
