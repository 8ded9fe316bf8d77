/*
 * Turns lock-screen events into stats events. Each public report method picks a fixed key and one
 * value, and report logs the pair and then hands the key and a JSON object to a.a. The context it
 * hands over is shared static state. bindActivity, and the bind call in each method that takes a
 * context, overwrite it. report falls back to MakingManager's context while nothing is bound.
 */
package com.lemon.sweetcandy.stats;

import android.app.Activity;
import android.content.Context;

import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import dgb.io.a;

/**
 * Stats of the lock screen, sent to the app's stats sink as one event per report with the value
 * under "value".
 */
public class StatsReporter {
    /**
     * Always an application context, because both setters store getApplicationContext(). The last
     * non-null bind wins.
     */
    private static Context appContext;

    public static void bindActivity(Activity activity) {
        // A null activity leaves the context bound earlier in place.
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
     * Until a context is bound, the lock-screen module's application context is used; events sent
     * before either exists are only logged.
     */
    private static void report(String key, Object value) {
        LogHelper.log("StatsReporter", key + ":" + value);
        Context context = appContext != null ? appContext : MakingManager.getAppContext();
        if (context == null) {
            return;
        }
        JSONObject data = new JSONObject();
        // With Android's org.json, a null value removes the mapping instead of storing it, so the
        // event then carries an empty object.
        try {
            data.put("value", value);
        } catch (JSONException ignore) {
        }
        a.a(context, key, data);
    }

    public static void reportPageShow(String page) {
        report("page_show", page);
    }

    public static void reportPageShow(Activity activity) {
        bindActivity(activity);
        // A null activity binds nothing and is reported with a null value, which leaves "value"
        // out of the JSON.
        report("page_show", activity == null ? null : activity.getClass().getSimpleName());
    }

    public static void reportLockShow(String type) {
        report("lock_show", type);
    }

    public static void reportAdLoadTime(Context context, long ms) {
        bind(context);
        // Counted per whole second.
        report("ad_load_time", ms / 1000);
    }

    public static void reportAdResult(Context context, int result, int code) {
        bind(context);
        // Joins both numbers with an underscore: result 1 and code 3 are sent as "1_3".
        report("ad_result", result + "_" + code);
    }

    public static void reportShowDuration(Context context, long ms) {
        bind(context);
        // Integer division drops the remainder: 2999 ms is sent as 2.
        report("show_duration", ms / 1000);
    }

    public static void reportButtonClick(String button) {
        report("button_click", button);
    }

    public static void reportLockEnabled(String type, boolean fromUser) {
        report("lock_enabled", type);
    }

    public static void reportLockDisabled(String type, boolean fromUser) {
        report("lock_disabled", type);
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
