package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
 
 
	/**
	 * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
	 */
	public static void killBackgroundApp(Context context,
			String packageName) {

		ActivityManager localActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		killBackgroundProcess(localActivityManager, packageName);

	}

	private static void killBackgroundProcess(ActivityManager localActivityManager, String packageName) {

		localActivityManager.killBackgroundProcesses(packageName);

	}

	public static PackageInfo getPackageInfo2(Context context,String pkg) {
		try {
			// 128 is PackageManager.GET_META_DATA. Returns null for a null or unknown package.
			return pkg != null ? context.getPackageManager().getPackageInfo(pkg,128) : null;
		} catch(PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return null;
	}

	public static boolean isRunning(Context context,String pkg) {
		return false;
	}

	 public static class PkgInfo {}
}
