/*
 * Builds the list of user processes a cleaner may stop, grouping running processes and started
 * services by package. getRunningTasks walks the process list, then the service list. Each package
 * must pass the whitelist and then the kill rules (an application uid and not a system package),
 * and becomes one ProcessItem that collects all its pids. The caller's map serves as both cache
 * and output, keyed by package name. initWhiteList must run first; before it the whitelist is
 * empty and matches nothing.
 */
package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.soltavex.unlockcleaner.R;
import com.soltavex.unlockcleaner.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppTaskUtils {
    private static final boolean debugEnabled = LogHelper.isDebug();

    /**
     * Picks the pkgList entry equal to the process name, otherwise the last entry, otherwise the
     * process name when pkgList is null or empty. Example: process "com.a:remote" with pkgList
     * {"com.a"} matches no entry and yields "com.a".
     */
    public static String getProcessName(ActivityManager.RunningAppProcessInfo appProcessInfo) {
        String processName = appProcessInfo.processName;
        String packageName = null;
        String[] pkgList = appProcessInfo.pkgList;
        if (pkgList != null) {
            for (String pkg : appProcessInfo.pkgList) {
                packageName = pkg;
                if (packageName.equals(processName)) {
                    break;
                }
            }
        }
        return packageName != null ? packageName : processName;
    }

    /**
     * Packages already in cachedNames skip the kill check and are reused, so one item gathers pids
     * across processes and services; checkIcon decides whether new items load their icon.
     */
    public static List<ProcessItem> getRunningTasks(Context context, ActivityManager manager,
                                                    HashMap<String, ProcessItem> cachedNames, boolean checkIcon) {
        long start = SystemClock.elapsedRealtime();
        List<ProcessItem> runningTasks = new ArrayList<>();

        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            // A null process list returns at once, so services are not scanned either.
            return runningTasks;
        }

        for (ActivityManager.RunningAppProcessInfo info : processes) {
            String packageName = getProcessName(info);
            if (isWhiteListed(packageName)) {
                continue;
            }

            ProcessItem cachedItem = cachedNames.get(packageName);
            if (cachedItem == null) {
                if (debugEnabled) {
                    LogHelper.logDebug("unlockclean", "checking package " + packageName + " : " + info.uid);
                }
                if (isKillable(packageName, info.uid)) {
                    cachedItem = new ProcessItem();
                    cachedItem.bindProcessInfo(packageName, info);
                    if (checkIcon) {
                        cachedItem.loadIcon(context);
                    }
                } else {
                    continue;
                }
            }
            // Runs for cached and new items alike; addPid ignores a pid the item already holds.
            cachedItem.addPid(info.pid);

            cachedNames.put(packageName, cachedItem);
            // ProcessItem defines no equals, so this is an identity check; a package's one shared
            // item is added once even when several processes map to it.
            if (!runningTasks.contains(cachedItem)) {
                runningTasks.add(cachedItem);
            }
        }

        // At most 100 services are read, and only started ones that are not waiting to restart are
        // counted.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                String packageName;
                if (info.started && (info.restarting <= 0)) {
                    packageName = info.service.getPackageName();
                    if (handleServiceInfo(checkIcon, context, cachedNames, runningTasks, info, packageName)) continue;
                }
            }
        }

        if (debugEnabled) {
            LogHelper.logDebug("unlockclean", "getRunningTaskList takes: " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
        return runningTasks;
    }

    /**
     * Follows the same steps as the process loop but binds service info; returns true when the
     * package is skipped (whitelisted or not killable) and false once it is recorded.
     */
    private static boolean handleServiceInfo(boolean checkIcon, Context context, HashMap<String, ProcessItem> cachedNames, List<ProcessItem> runningTasks, ActivityManager.RunningServiceInfo info, String packageName) {
        if (isWhiteListed(packageName)) {
            return true;
        }
        ProcessItem cachedItem = cachedNames.get(packageName);
        if (cachedItem == null) {
            if (debugEnabled) {
                LogHelper.logDebug("unlockclean", "checking package " + packageName + " : " + info.uid);
            }
            if (isKillable(packageName, info.uid)) {
                cachedItem = new ProcessItem();
                cachedItem.bindServiceInfo(packageName, info);
                if (checkIcon) {
                    cachedItem.loadIcon(context);
                }
            } else {
                return true;
            }
        }
        cachedItem.addPid(info.pid);
        cachedNames.put(packageName, cachedItem);
        if (!runningTasks.contains(cachedItem)) {
            runningTasks.add(cachedItem);
        }

        return false;
    }

    /**
     * An entry ending in "." matches as a prefix, any other only exactly:
     * "com.android.providers.media" is a system package, but "android.process.acore" is not.
     */
    private final static String[] systemPackages = new String[]{
            "com.android.providers.",
            "system",
            "com.android.phone",
            "android",
            "com.android.systemui",
            "com.android.defcontainer",
            "com.google.android.gsf.login",
            "com.google.android.partnersetup",
            "com.google.android.backuptransport"
    };

    private static ArrayList<String> cachedNames = new ArrayList<>();

    public static boolean isKillable(String packageName, int uid) {
        // Any uid below the first application uid is never killable, whatever its package name.
        if (uid < Process.FIRST_APPLICATION_UID) {
            return false;
        }

        return !isSystemPackage(packageName);

    }

    public static boolean isSystemPackage(String packageName) {
        for (String systemPackage : systemPackages) {
            if (packageName.equals(systemPackage)
                    || (systemPackage.endsWith(".") && packageName.startsWith(systemPackage))) {
                return true;
            }
        }
        return false;
    }

    private static final Set<String> whiteList = new HashSet<>();

    /**
     * Loads only once, because a non-empty set counts as initialized and later calls change
     * nothing. The app's own package is added so the cleaner never lists itself.
     */
    public static void initWhiteList(Context context) {
        synchronized (whiteList) {
            if (whiteList.size() > 0) return;
            whiteList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.process_white_list)));
            String ourPkg = context.getPackageName();
            whiteList.add(ourPkg);
        }
    }

    public static boolean isWhiteListed(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (whiteList.contains(packageName)) {
            return true;
        }
        // Besides an exact match, each proper dotted prefix is tried with a trailing dot:
        // "com.foo.bar" checks "com." and then "com.foo.", so an entry such as "com.foo."
        // whitelists a whole package family.
        String[] segments = packageName.split("\\.");
        int count = segments.length;
        if (count > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count - 1; ++i) {
                sb.append(segments[i]).append(".");
                if (whiteList.contains(sb.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private final static Set<String> reservedSet = new HashSet<>();
}
