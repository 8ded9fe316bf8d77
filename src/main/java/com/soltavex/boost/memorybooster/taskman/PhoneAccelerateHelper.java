package com.soltavex.boost.memorybooster.taskman;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;

import com.soltavex.boost.memorybooster.gconfig.GlobalWhiteList;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.unlockcleaner.clean.FileSizeStringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the running third-party packages that can be stopped, and keeps the last boost time.
 */
public class PhoneAccelerateHelper {
    private static final String PREFS_NAME = "boost_config";
    private static final String KEY_LAST_BOOST_TIME = "last_boost_time";

    /**
     * One item per package, in the order first seen: processes, then started services. System
     * apps, uids below the app range, our own package and the global whitelist are left out. The
     * source tells which screen asks; it does not change the list.
     */
    public static List<ProcessItem> getRunningProcesses(boolean loadIcons, byte source) {
        Context context = DCApp.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        LinkedHashMap<String, ProcessItem> items = new LinkedHashMap<>();
        try {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    String pkg = info.pkgList != null && info.pkgList.length > 0
                            ? info.pkgList[0] : info.processName;
                    addProcess(context, items, pkg, info.uid, info.pid, loadIcons);
                }
            }
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (info.started && info.restarting <= 0 && info.service != null) {
                        addProcess(context, items, info.service.getPackageName(), info.uid, info.pid, loadIcons);
                    }
                }
            }
        } catch (RuntimeException e) {
            // the system may refuse the process list; what was read so far is kept
        }
        return new ArrayList<>(items.values());
    }

    private static void addProcess(Context context, LinkedHashMap<String, ProcessItem> items,
                                   String pkg, int uid, int pid, boolean loadIcons) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        ProcessItem item = items.get(pkg);
        if (item == null) {
            if (uid < Process.FIRST_APPLICATION_UID || pkg.equals(context.getPackageName())
                    || GlobalWhiteList.getInstance(context).isWhiteListed(pkg)) {
                return;
            }
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = pm.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return;
            }
            item = new ProcessItem();
            item.packageName = pkg;
            item.uid = uid;
            if (loadIcons) {
                item.icon = appInfo.loadIcon(pm);
            }
            items.put(pkg, item);
        }
        item.addPid(pid);
    }

    /**
     * Private dirty memory over all pids of the item, at least 1 KB so the text never stays "0B".
     */
    public static void loadProcessMemory(ActivityManager am, ProcessItem item) {
        if (am == null || item == null) {
            return;
        }
        int[] pids = new int[item.pids.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = item.pids.get(i);
        }
        long kb = 0;
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
            if (infos != null) {
                for (Debug.MemoryInfo info : infos) {
                    if (info != null) {
                        kb += info.getTotalPrivateDirty();
                    }
                }
            }
        } catch (RuntimeException e) {
            // left at the minimum
        }
        item.memorySize = Math.max(kb, 1) * 1024;
        item.sizeText = FileSizeStringUtils.formatSize(item.memorySize, true);
    }

    public static void saveLastBoostTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_BOOST_TIME, time).apply();
    }

    public static long getLastBoostTime() {
        return getPrefs().getLong(KEY_LAST_BOOST_TIME, 0L);
    }

    private static SharedPreferences getPrefs() {
        return DCApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
