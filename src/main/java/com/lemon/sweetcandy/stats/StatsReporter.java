package com.lemon.sweetcandy.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.sweetcandy.utils.LogHelper;

/**
 * Stats of the lock screen. Each event is counted under its key in the module's stats store;
 * values joined to the key ("lock_show:normal_ad").
 */
public class StatsReporter {
    private static final String PREFS = "sweet_candy_stats";
    private static Context appContext;

    public static void bindActivity(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    private static void bind(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Events sent before any context is bound are only logged.
     */
    private static void report(String key, Object value) {
        String event = value == null ? key : key + ":" + value;
        LogHelper.log("StatsReporter", event);
        if (appContext == null) {
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(event, prefs.getInt(event, 0) + 1).apply();
    }

    /**
     * How many times the event was reported, for the key and value as report joined them.
     */
    public static int getCount(Context context, String event) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(event, 0);
    }

    public static void reportPageShow(String page) {
        report("page_show", page);
    }

    public static void reportPageShow(Activity activity) {
        bindActivity(activity);
        report("page_show", activity == null ? null : activity.getClass().getSimpleName());
    }

    public static void reportLockShow(String type) {
        report("lock_show", type);
    }

    public static void reportShow(String type) {
        reportLockShow(type);
    }

    public static void reportAdLoadTime(Context context, long ms) {
        bind(context);
        // Counted per whole second.
        report("ad_load_time", ms / 1000);
    }

    public static void reportAdResult(Context context, int result, int code) {
        bind(context);
        report("ad_result", result + "_" + code);
    }

    public static void reportShowDuration(Context context, long ms) {
        bind(context);
        report("show_duration", ms / 1000);
    }

    public static void reportButtonClick(String button) {
        report("button_click", button);
    }

    public static void reportEvent(String event) {
        reportButtonClick(event);
    }

    public static void reportLockEnabled(String type, boolean fromUser) {
        report("lock_enabled", type);
    }

    public static void reportLockDisabled(String type, boolean fromUser) {
        report("lock_disabled", type);
    }

    public static void reportSwitchOn(String type, boolean fromUser) {
        reportLockEnabled(type, fromUser);
    }

    public static void reportSwitchOff(String type, boolean fromUser) {
        reportLockDisabled(type, fromUser);
    }

    public static void reportContentLoaded(String type) {
        report("content_loaded", type);
    }

    public static void reportLoadFailed(String netFlag) {
        report("load_failed", netFlag);
    }

    public static void reportContentClick(String type) {
        report("content_click", type);
    }
}
