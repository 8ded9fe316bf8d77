/*
 * Persists ad settings in the private preferences file "omni_ad_config". It holds free-form
 * key/value strings, per-ad JSON config strings under "ad_c_" plus the ad id, and per-ad
 * timestamps under "ad_s_" plus the ad id. getSenceConfig reads an ad's stored JSON back and maps
 * it onto a SenceConfig, so values other than the defaults appear only after putAdConfig has
 * stored JSON for that id.
 */
package com.soltavex.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.SenceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfig {
    private static SharedPreferences prefs;

    /**
     * The preferences handle is created lazily on first use with a double-checked lock, so
     * DCApp.getInstance() must already return the application by that time.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (GlobalConfig.class) {
                if (prefs == null) {
                    prefs = DCApp.getInstance().getSharedPreferences("omni_ad_config", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static String getDataPipeValue(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putDataPipeValue(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * The "ad_c_" and "ad_s_" prefixes keep the config string and the timestamp for the same ad id
     * under separate keys.
     */
    public static void putAdConfig(String adId, String value) {
        getPrefs().edit().putString("ad_c_" + adId, value).apply();
    }

    public static String getAdConfig(String adId) {
        return getPrefs().getString("ad_c_" + adId, "");
    }

    public static void putAdTime(String adId, long time) {
        getPrefs().edit().putLong("ad_s_" + adId, time).apply();
    }

    /**
     * Returns 0 when no time has been stored for this id.
     */
    public static long getAdTime(String adId) {
        return getPrefs().getLong("ad_s_" + adId, 0);
    }

    /**
     * With no stored string, or a string the JSONObject constructor rejects, the SenceConfig keeps
     * its own field defaults. With valid JSON, each missing key falls back to the opt default
     * given here: switch on, both times -1, 10 minutes and weight 3.
     */
    public static SenceConfig getSenceConfig(String adId) {
        SenceConfig config = new SenceConfig();
        String configJson = getAdConfig(adId);
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject json = new JSONObject(configJson);
                // 广告开关
                config.adSwitch = json.optBoolean("sw", true);
                // 保护期
                config.protectTime = json.optInt("pro_time", -1);
                // 广告刷新周期
                config.cycleTime = json.optInt("cyc_time", -1);
                // 触发时长(单位：分钟)
                config.triggerMinute = json.optInt("trig_minute", 10);
                // 触发权重
                config.triggerPercent = json.optInt("trig_percent", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
