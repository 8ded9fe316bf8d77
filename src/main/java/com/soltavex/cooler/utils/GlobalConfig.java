/*
 * Keeps the CPU cooler's saved state in one private SharedPreferences file, one key per value,
 * each read with a default for when nothing was stored yet. Every getter and setter looks the file
 * up again through the DCApp singleton, so the application object must exist before any call.
 * Setters use apply, so a new value can be read back at once while the disk write finishes later.
 */
package com.soltavex.cooler.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltavex.cleanmaster.DCApp;

/**
 * Settings and states of the CPU cooler.
 */
public class GlobalConfig {
    /**
     * Renaming this file would make every getter return its default, since earlier values stay in
     * the old file.
     */
    private static final String PREFS_NAME = "cpu_guard_prefs";

    /**
     * Each getter and setter pair must use the same key; renaming a key loses what was stored
     * under it.
     */
    private static final String KEY_LAST_COOL_TIME = "last_cool_time";
    private static final String KEY_TEMP_NORMAL = "temp_normal";
    private static final String KEY_CELSIUS = "temp_unit_celsius";
    private static final String KEY_FIRST_SCAN = "first_scan";
    private static final String KEY_COOL_DOWN_PENDING = "cool_down_pending";
    private static final String KEY_LAST_ABNORMAL_COOL_TIME = "last_abnormal_cool_time";
    private static final String KEY_GUARD_CHECKED = "guard_checked";

    /**
     * 异常降温记录的最短间隔, 1 小时
     */
    private static final long ABNORMAL_COOL_INTERVAL = 60 * 60 * 1000L;

    private static SharedPreferences getPrefs() {
        return DCApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastCoolTime() {
        // 0 means no cool-down time has ever been stored.
        return getPrefs().getLong(KEY_LAST_COOL_TIME, 0L);
    }

    public static void setLastCoolTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_COOL_TIME, time).apply();
    }

    public static boolean isTempNormal() {
        // Reads true until something else is stored under this key.
        return getPrefs().getBoolean(KEY_TEMP_NORMAL, true);
    }

    public static boolean isCelsius() {
        return getPrefs().getBoolean(KEY_CELSIUS, true);
    }

    public static boolean isFirstScan() {
        // True until setFirstScan(false) has been stored.
        return getPrefs().getBoolean(KEY_FIRST_SCAN, true);
    }

    public static void setFirstScan(boolean first) {
        getPrefs().edit().putBoolean(KEY_FIRST_SCAN, first).apply();
    }

    public static boolean isCoolDownPending() {
        // False until setCoolDownPending(true) has been stored.
        return getPrefs().getBoolean(KEY_COOL_DOWN_PENDING, false);
    }

    public static void setCoolDownPending(boolean pending) {
        getPrefs().edit().putBoolean(KEY_COOL_DOWN_PENDING, pending).apply();
    }

    public static long getLastAbnormalCoolTime() {
        return getPrefs().getLong(KEY_LAST_ABNORMAL_COOL_TIME, 0L);
    }

    public static void setLastAbnormalCoolTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_ABNORMAL_COOL_TIME, time).apply();
    }

    /**
     * Returns the fixed gap of 60 × 60 × 1000 = 3,600,000 ms, not a stored value.
     */
    public static long getAbnormalCoolInterval() {
        return ABNORMAL_COOL_INTERVAL;
    }

    public static boolean isGuardChecked() {
        // False until setGuardChecked(true) has been stored.
        return getPrefs().getBoolean(KEY_GUARD_CHECKED, false);
    }

    public static void setGuardChecked(boolean checked) {
        getPrefs().edit().putBoolean(KEY_GUARD_CHECKED, checked).apply();
    }
}
