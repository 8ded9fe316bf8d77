package com.soltavex.unlockcleaner.report;

import android.content.Context;

import com.soltavex.unlockcleaner.util.CommonUtils;
import com.soltavex.unlockcleaner.util.LogHelper;

import dgb.io.a;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanerStatsReportHelper {
    private static Context appContext;
    private static CleanerStatsReportHelper instance;

    private CleanerStatsReportHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CleanerStatsReportHelper getInstance(Context context) {
        synchronized (CleanerStatsReportHelper.class) {
            if (instance == null) {
                instance = new CleanerStatsReportHelper(context);
            }
        }
        return instance;
    }

    public void sendReport(String key, JSONObject reportData) {
        a.a(appContext, key, reportData);
    }

    public void flush() {
        a.a(appContext);
    }

    public void reportAdStart(String format) {
        JSONObject data = new JSONObject();
        try {
            data.put("adac", "adacs");
            data.put("adty", format);

            sendReport("adsk", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdClick(String format) {
        JSONObject data = new JSONObject();
        try {
            data.put("adac", "adacc");
            data.put("adty", format);

            sendReport("adsk", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportModuleShow(String eventKey, String module) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", "show");
            data.put("module", module);

            Context context = CommonUtils.getAppContext();

            getInstance(context).sendReport(eventKey, data);
        } catch (JSONException e) {
            // no-op
        }
    }

    public static void reportCleanAdFrom(Context context, String from) {
        try {
            JSONObject data = new JSONObject();
            data.put("cadfr", from);

            getInstance(context).sendReport("cadfk", data);
        } catch (JSONException e) {
            LogHelper.logError("unlockclean", e.getMessage());
        }
    }

    public static void reportCrbAction(Context context, int type) {
        try {
            JSONObject data = new JSONObject();
            data.put("crbafr", type);

            getInstance(context).sendReport("crbafk", data);
        } catch (JSONException e) {
            LogHelper.logError("unlockclean", e.getMessage());
        }
    }
}
