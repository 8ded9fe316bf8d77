/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each call opens the
 * file through the context, and each write goes out asynchronously with apply. One value lives
 * only in memory: the flag that limits the storage-permission request to once per process. Readers
 * get fixed defaults until a setter has run.
 */
package com.soltavex.cleanmaster.common.config;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soltavex.cleanmaster.DCApp;

/**
 * App settings and cleaner statistics, stored in the default prefs file.
 */
public class GlobalConfigsMgr {
    /**
     * ResultCardConfig uses the same file name, so the keys of both classes share one namespace.
     */
    private static final String PREFS_FILE = "prefs_file_default";

    private static final String KEY_BATTERY_MIN_SCALE = "battery_min_scale";
    private static final String KEY_FORCE_ENGLISH = "force_english";
    private static final String KEY_DUPLAY_RECOMMEND_TIME = "duplay_recommend_time";
    private static final String KEY_DXBS_RECOMMEND_TIME = "dxbs_recommend_time";
    private static final String KEY_LATEST_CLEAR_TIME = "latest_clear_time";
    private static final String KEY_FIRST_ENTER_STATE = "first_enter_state";
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";
    private static final String KEY_RESIDUE_CLEAN_TIME = "residue_clean_time";
    private static final String KEY_CLEANED_SIZE = "cleaned_size";
    private static final String KEY_REMAINING_TRASH_SIZE = "remaining_trash_size";
    private static final String KEY_SHOW_PERMISSION_GUIDE = "show_permission_guide";
    private static final String KEY_PERMISSION_GUIDE_SHOWN = "permission_guide_shown";

    /** The storage permission is asked at most once per run. */
    private static boolean permissionAsked;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static int getBatteryMinScale(Context context) {
        // 100 until a value is stored.
        return prefs(context).getInt(KEY_BATTERY_MIN_SCALE, 100);
    }

    public static void setBatteryMinScale(Context context, int scale) {
        prefs(context).edit().putInt(KEY_BATTERY_MIN_SCALE, scale).apply();
    }

    public static boolean isEnglishForced(Context context) {
        return prefs(context).getBoolean(KEY_FORCE_ENGLISH, false);
    }

    public static void setDuplayRecommendTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_DUPLAY_RECOMMEND_TIME, time).apply();
    }

    public static void setDxbsRecommendTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_DXBS_RECOMMEND_TIME, time).apply();
    }

    /**
     * Time of the last finished clean, 0 if none.
     */
    public static long getLatestClearTime() {
        // Takes no context: the file is opened through DCApp.getInstance(), so callers without a
        // context can use it.
        return prefs(DCApp.getInstance()).getLong(KEY_LATEST_CLEAR_TIME, 0L);
    }

    /**
     * -1 until {@link #setFirstEntered} is called.
     */
    public static int getFirstEnterState(Context context) {
        return prefs(context).getInt(KEY_FIRST_ENTER_STATE, -1);
    }

    public static void setFirstEntered(Context context) {
        // Only 1 is ever written in this class, so any value other than -1 means the first entry
        // was recorded.
        prefs(context).edit().putInt(KEY_FIRST_ENTER_STATE, 1).apply();
    }

    /**
     * True while the storage permission is missing and has not been asked for in this run.
     */
    public static boolean needRequestPermission(Context context) {
        // Below Android 6 the storage permission is granted at install, so there is nothing to
        // ask. After one true result, the static flag keeps later calls false until the process
        // restarts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionAsked) {
            return false;
        }
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Set only on the path that returns true, so a second call in the same run returns false
        // even when the permission is still missing.
        permissionAsked = true;
        return true;
    }

    public static long getLastScanTime(Context context) {
        return prefs(context).getLong(KEY_LAST_SCAN_TIME, 0L);
    }

    public static void setLastScanTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_SCAN_TIME, time).apply();
    }

    public static void recordScanStart(Context context) {
        // Stamps the start in wall-clock milliseconds, the same unit getLastScanTime returns.
        setLastScanTime(context, System.currentTimeMillis());
    }

    public static void setResidueCleanTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_RESIDUE_CLEAN_TIME, time).apply();
    }

    public static long getCleanedSize(Context context) {
        return prefs(context).getLong(KEY_CLEANED_SIZE, 0L);
    }

    /**
     * Stored when a clean finishes, so it also stamps the latest clear time.
     */
    public static void setCleanedSize(Context context, long size) {
        // Both keys go into one editor and one apply, so a reader never sees the new size with an
        // old clear time.
        prefs(context).edit().putLong(KEY_CLEANED_SIZE, size)
                .putLong(KEY_LATEST_CLEAR_TIME, System.currentTimeMillis()).apply();
    }

    public static void setRemainingTrashSize(Context context, long size) {
        prefs(context).edit().putLong(KEY_REMAINING_TRASH_SIZE, size).apply();
    }

    public static boolean shouldShowPermissionGuide(Context context) {
        // false until setShowPermissionGuide(true) is called.
        return prefs(context).getBoolean(KEY_SHOW_PERMISSION_GUIDE, false);
    }

    public static void setShowPermissionGuide(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_SHOW_PERMISSION_GUIDE, show).apply();
    }

    public static void setPermissionGuideShown(Context context, boolean shown) {
        // Stored under its own key; shouldShowPermissionGuide does not read it.
        prefs(context).edit().putBoolean(KEY_PERMISSION_GUIDE_SHOWN, shown).apply();
    }
}
