/*
 * Thin wrappers over ActivityManager and PackageManager, used to kill a package's background
 * processes and to read its package info.
 */
package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
 
 
	/**
	 * Only background processes are affected, and killBackgroundProcesses requires the
	 * KILL_BACKGROUND_PROCESSES permission.
	 */
	public static void killBackgroundApp(Context context,
			String packageName) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		killBackgroundProcess(activityManager, packageName);

	}

	private static void killBackgroundProcess(ActivityManager localActivityManager, String packageName) {

		localActivityManager.killBackgroundProcesses(packageName);

	}

	public static PackageInfo getPackageInfo2(Context context,String pkg) {
		try {
			// Returns null for a null or unknown package.
			return pkg != null ? context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA) : null;
		} catch(PackageManager.NameNotFoundException e) {
			// An unknown package is logged and falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isRunning(Context context,String pkg) {
		return false;
	}

	 public static class PkgInfo {}
}
