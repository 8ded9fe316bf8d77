package com.soltavex.unlockcleaner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefsUtil {

    private static volatile SharedPrefsUtil instance;
    private Context appContext;
    private SharedPreferences prefs;

    private SharedPrefsUtil(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("outer_game_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPrefsUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefsUtil.class) {
                if (instance == null) {
                    instance = new SharedPrefsUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从上一次展示时间开始截至到现在，是否仍然在时间间隔之内
     *
     * @return 是否在时间间距之内
     */
    public boolean isWithinInterval() {
        long lastShowTime = getLastShowTime();
        return System.currentTimeMillis() - lastShowTime < getIntervalMillis();
    }

    public long getIntervalMillis() {
        int interval = prefs.getInt("c_inter", 1);
        return interval * 60L * 60 * 1000;
    }

    public void setIntervalHours(int intervalHours) {
        prefs.edit().putInt("c_inter", intervalHours).apply();
    }

    /**
     * 获取上一次展示时间
     */
    public long getLastShowTime() {
        return prefs.getLong("cleaner_last_show_time", -1L);
    }

    /**
     * 刷新展示时间
     */
    public void recordShowTime() {
        prefs.edit().putLong("cleaner_last_show_time", System.currentTimeMillis())
                .apply();
    }

    public void setThreshold(int threshold) {
        prefs.edit().putInt("threshold", threshold).apply();
    }

    public int getThreshold() {
        return prefs.getInt("threshold", 70);
    }

    public boolean isCsfuActive() {
        if (prefs.contains("csfu")) {
            return isCsfu();
        }

        return isSwitch();
    }

    /**
     * 根据cms的json数据设置配置
     *
     * @param config cms参数的json数据
     */
    public void parseCmsConfig(String config) {
        if (LogHelper.debug) {
            LogHelper.logDebug("unlockclean", "cms json: " + config);
        }

        try {
            applyCmsJson(new JSONObject(config));
        } catch (JSONException e) {
            // no-op
        }
    }

    private void applyCmsJson(@NonNull JSONObject json) {
        setSwitch(json.optBoolean("sw", true));
        setThreshold(json.optInt("threshold", 70));
        setIntervalHours(json.optInt("interval", 1));

        int protectHours = json.optInt("prot_time", 1);
        prefs.edit().putInt("prot_time", protectHours).apply();
    }

    public boolean isInProtection() {
        if (getInstallTime() == 0) {
            return true;
        }

        return System.currentTimeMillis() - getInstallTime() < getProtectHours() * 60L * 60 * 1000;
    }

    public int getProtectHours() {
        return prefs.getInt("prot_time", 1);
    }

    public void setCsfu(boolean csfu) {
        prefs.edit().putBoolean("csfu", csfu).apply();
    }

    public boolean isCsfu() {
        return prefs.getBoolean("csfu", false);
    }

    public void setSwitch(boolean enable) {
        prefs.edit().putBoolean("sw", enable).apply();
    }

    public boolean isSwitch() {
        return prefs.getBoolean("sw", true);
    }
    /**
     * 记录sdk首次接入时间
     */
    public void recordInstallTime() {
        if (getInstallTime() == 0) {
            prefs.edit().putLong("c_install_time", System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * 获取sdk首次接入时间
     */
    public long getInstallTime() {
        return prefs.getLong("c_install_time", 0);
    }
}
