/*
 * Keeps the lock screen's settings in one private SharedPreferences file behind a single shared
 * instance. Getters read with fixed defaults, so an unset key behaves as on a fresh install. Each
 * setter writes with apply(), which updates the in-memory values at once and saves to disk later.
 * Turning on either lock switch also renews the cooperation stamps in the same edit, so the switch
 * and its stamp are saved together.
 */
package com.lemon.sweetcandy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings of the lock screen: the two lock switches, the time stamps served to other DU
 * lock screens, and the notification guide rules.
 */
public class MakingConfigs {
    private static final String PREFS = "sweet_candy_configs";
    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * Built from the application context in getInstance, so the cached instance never holds an
     * activity.
     */
    private static MakingConfigs instance;
    private final SharedPreferences prefs;

    private MakingConfigs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The first run is stamped once: the guide's protect time and the cooperation stamp
        // count from here.
        if (prefs.getLong("first_open_time", 0) == 0) {
            long now = System.currentTimeMillis();
            prefs.edit().putLong("first_open_time", now).putLong("time_stamp", now).apply();
        }
    }

    public static synchronized MakingConfigs getInstance(Context context) {
        if (instance == null) {
            // The application context is used because the instance outlives whichever component
            // first asks for it.
            instance = new MakingConfigs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stamp of the last time a lock switch was turned on; the newest stamp among DU lock screens
     * shows its lock screen.
     */
    public long getCandyTimeStamp() {
        return prefs.getLong("time_stamp", 0);
    }

    public long getLastTimeStamp() {
        return prefs.getLong("last_time_stamp", 0);
    }

    private void renewTimeStamp(SharedPreferences.Editor editor) {
        // Shifts the stamps. With time_stamp at T0, enabling a switch at T1 leaves last_time_stamp
        // at T0 and time_stamp at T1. It only queues these values in the caller's editor.
        editor.putLong("last_time_stamp", getCandyTimeStamp()).putLong("time_stamp", System.currentTimeMillis());
    }

    public boolean isNewsAdLockEnabled(boolean def) {
        return prefs.getBoolean("news_ad_lock", def);
    }

    public boolean isNormalAdLockEnabled(boolean def) {
        return prefs.getBoolean("normal_ad_lock", def);
    }

    public void setNewsAdLockEnabled(boolean enabled) {
        setLockSwitch("news_ad_lock", enabled);
    }

    public void setNormalAdLockEnabled(boolean enabled) {
        setLockSwitch("normal_ad_lock", enabled);
    }

    private void setLockSwitch(String key, boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, enabled);
        // Only turning a switch on renews the stamps; turning it off leaves both stamps as they
        // were.
        if (enabled) {
            renewTimeStamp(editor);
        }
        editor.apply();
    }

    public boolean isScreenOnShowEnabled() {
        // Both screen-on and screen-off showing default to on when never set.
        return prefs.getBoolean("screen_on_show", true);
    }

    public boolean isScreenOffShowEnabled() {
        return prefs.getBoolean("screen_off_show", true);
    }

    public void setScreenOnShowEnabled(boolean enabled) {
        prefs.edit().putBoolean("screen_on_show", enabled).apply();
    }

    public void setScreenOffShowEnabled(boolean enabled) {
        prefs.edit().putBoolean("screen_off_show", enabled).apply();
    }

    public void setWindowManagerProxyEnabled(boolean enabled) {
        prefs.edit().putBoolean("wm_proxy", enabled).apply();
    }

    public void setLockScreenShowing(boolean showing) {
        prefs.edit().putBoolean("lock_screen_showing", showing).apply();
    }

    public void setTriggerCount(int count) {
        prefs.edit().putInt("trigger_count", count).apply();
    }

    public long getFirstShowTime() {
        return prefs.getLong("first_show_time", 0);
    }

    public void saveFirstShowTime() {
        prefs.edit().putLong("first_show_time", System.currentTimeMillis()).apply();
    }

    public int getNotiGuideShowCount() {
        return prefs.getInt("noti_guide_show_count", 0);
    }

    public void setNotiGuideShowCount(int count) {
        prefs.edit().putInt("noti_guide_show_count", count).apply();
    }

    public long getNotiGuideLastShowTime() {
        return prefs.getLong("noti_guide_last_show", 0);
    }

    public void setNotiGuideLastShowTime(long time) {
        prefs.edit().putLong("noti_guide_last_show", time).apply();
    }

    public boolean isNotiGuideDisabled() {
        return prefs.getBoolean("noti_guide_disabled", false);
    }

    public boolean isNotiGuideSwitchOn() {
        return prefs.getBoolean("noti_guide_switch", true);
    }

    public long getFirstOpenTime() {
        return prefs.getLong("first_open_time", 0);
    }

    /**
     * No guide during the first 24 hours after the first run.
     */
    public long getNotiGuideProtectTime() {
        // The guide defaults are 24 hours (86,400,000 ms) for the protect time, the same for the
        // interval, and a limit of 3 shows.
        return prefs.getLong("noti_guide_protect", 24 * HOUR);
    }

    public int getNotiGuideShowLimit() {
        return prefs.getInt("noti_guide_limit", 3);
    }

    public long getNotiGuideInterval() {
        return prefs.getLong("noti_guide_interval", 24 * HOUR);
    }
}
