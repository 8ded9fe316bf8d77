/*
 * Thin PackageManager lookups by package name; a package that is not installed gives false or an
 * empty string instead of an exception.
 */
package com.soltavex.cleanmaster.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            // Flags 0 fetch only basic info; NameNotFoundException is the not-installed signal.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * "" when the package is not installed.
     */
    public static String getVersionName(Context context, String pkg) {
        try {
            String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            // An installed package without a versionName also gives "", so "" alone does not prove
            // absence.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String[] getInstalledPackageNames(Context context) {
        // From Android 11, package visibility rules can limit which packages this list contains.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        String[] names = new String[packages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = packages.get(i).packageName;
        }
        return names;
    }
}
