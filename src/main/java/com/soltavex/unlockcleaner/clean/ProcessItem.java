/*
 * Holds one package's data for the cleaner: its name, its uid, every pid found for it, an icon,
 * and a memory size that CleanUtils.updateMemory fills in both as bytes and as text. AppTaskUtils
 * creates each item through a bind method and then adds pids as it meets more processes or
 * services of the same package.
 */
package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.soltavex.unlockcleaner.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessItem implements Serializable {
    private static final long serialVersionUID = 7812261183770300071L;
    public Drawable icon;
    public String packageName;
    public String memorySizeText;
    public int memorySize;
    public ArrayList<Integer> pids = new ArrayList<>();
    public int uid;

    public boolean systemApp;

    /**
     * pids holds boxed Integers, so contains compares values and each pid appears only once.
     */
    protected void addPid(int pid) {
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    public void bindProcessInfo(String packageName, ActivityManager.RunningAppProcessInfo processInfo) {
        this.packageName = packageName;
        this.uid = processInfo.uid;
        systemApp = PackageUtils.isRunning(CommonUtils.getAppContext(),this.packageName);
    }

    public void bindServiceInfo(String packageName, ActivityManager.RunningServiceInfo serviceInfo) {
        this.packageName = packageName;
        this.uid = serviceInfo.uid;
        systemApp = PackageUtils.isRunning(CommonUtils.getAppContext(),this.packageName);
    }

    public void loadIcon(Context context) {
        PackageInfo packageInfo = PackageUtils.getPackageInfo2(context, packageName);
        if (packageInfo != null) {
            icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
        }
        // Falls back to the platform's default app icon when the package can't be found; an icon
        // that is already set is kept.
        if (icon == null) {
            icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }
}
