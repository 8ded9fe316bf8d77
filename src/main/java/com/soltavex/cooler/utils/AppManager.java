/*
 * Looks up an app's label by package name and caches the result. The map is locked only around
 * reads and writes, so the PackageManager call runs outside the lock.
 */
package com.soltavex.cooler.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.soltavex.cleanmaster.DCApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Installed apps by package name, read once from the PackageManager and kept.
 */
public class AppManager {
    private static final Map<String, AppInfo> sCache = new HashMap<>();

    /**
     * Null when the package is not installed.
     */
    public static AppInfo getAppInfo(String pkgName) {
        if (pkgName == null) {
            return null;
        }
        synchronized (sCache) {
            AppInfo info = sCache.get(pkgName);
            if (info != null) {
                return info;
            }
        }
        PackageManager pm = DCApp.getInstance().getPackageManager();
        AppInfo info;
        try {
            // A package that is not installed is not cached, so it is queried again on each call;
            // a null label falls back to the package name.
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            CharSequence label = ai.loadLabel(pm);
            info = new AppInfo(pkgName, label != null ? label.toString() : pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        synchronized (sCache) {
            sCache.put(pkgName, info);
        }
        return info;
    }
}
