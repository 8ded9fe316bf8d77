/*
 * Holds a lazily created singleton that classifies the cooling state and produces a temperature
 * code from the current CPU temperature. It also kills background processes for a chosen list of
 * apps on a worker thread. AppCpuData is the per-app row that scanners fill in and that
 * killProcesses consumes by package name. The static recentlyKilled set is shared by all callers;
 * a package stays in it for one minute after a kill made with isUserKill set.
 */
package com.soltavex.cooler;

import android.app.ActivityManager;
import android.content.Context;

import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cooler.utils.AppInfo;
import com.soltavex.cooler.utils.GlobalConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CpuStatsMgr {
    private static CpuStatsMgr sInstance;

    private Context context;

    /**
     * Natural ordering is by percent, highest first, so sorting puts the heaviest apps at the
     * front.
     */
    public static class AppCpuData implements Comparable {
        public AppInfo appInfo;
        public int percent;
        public boolean checked;
        public int grade;

        @Override
        public int compareTo(Object o) {
            return compareByPercent((AppCpuData) o);
        }

        public int compareByPercent(AppCpuData info) {
            // Descending comparison: with percents 80 and 20, the row with 80 gets -1 and sorts
            // first; equal percents give 0.
            return this.percent > info.percent ? -1 : this.percent == info.percent ? 0 : 1;
        }

        @Override
        public String toString() {
            return "appInfo.pkgName:" + appInfo.pkgName + " percent:" + percent + " isCheck:" + checked + " grade:" + grade;
        }
    }

    public static class TempBean {
    }

    private static Set<String> recentlyKilled = new HashSet<String>();
    /**
     * Five minutes in milliseconds (300000), the window after a cool-down during which
     * getCoolState reports state 4.
     */
    private static final long BACK_DELAY_TIME = 5 * 60 * 1000L;

    private CpuStatsMgr() {
        this.context = DCApp.getInstance();
    }

    public static CpuStatsMgr getInstance() {
        // The instance is created on the first call and reused afterwards; the context always
        // comes from the application object.
        if (null == sInstance) {
            sInstance = new CpuStatsMgr();
        }
        return sInstance;
    }

    public int getCoolState() {
        int state;
        long delta = System.currentTimeMillis() - GlobalConfig.getLastCoolTime();
        // Only a positive delta counts, so a last-cool time in the future falls through to the
        // temperature checks; a cool two minutes ago gives state 4.
        if (delta > 0 && delta <= BACK_DELAY_TIME) {
            state = 4;
        } else if (GlobalConfig.isTempNormal()) {
            state = 1;
        } else {
            state = 3;
        }
        return state;
    }

    public int getTempCode(boolean acceptable) {
        // The reading is truncated to whole degrees before being clamped: acceptable with 45
        // becomes 37 and returns 370; not acceptable with 38 becomes 41 and returns 410; exactly
        // 40 is kept either way and returns 400.
        double temp = (int) CpuTempMgr.getInstance().getCpuTemp();

        if (acceptable) {//正常温度
            if (temp > 40.0)
                temp = 37;
        } else {//高温
            if (temp < 40.0)
                temp = 41;
        }
        return (int) (temp * 10);
    }

    public void killProcesses(final List<AppCpuData> apps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each listed package is killed in turn off the calling thread; a null or empty
                // list does nothing.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (null != apps && !apps.isEmpty()) {
                    for (AppCpuData app : apps) {
                        killProcess(am, app.appInfo.pkgName, false);
                    }
                }
            }
        }).start();
    }

    private void killProcess(ActivityManager am, final String pkg, boolean isUserKill) {
        am.killBackgroundProcesses(pkg);
        if (isUserKill) {
            recentlyKilled.add(pkg);
            DCApp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recentlyKilled.remove(pkg);
                }
            }, 60 * 1000L);
        }
    }
}
