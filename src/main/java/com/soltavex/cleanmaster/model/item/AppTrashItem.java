package com.soltavex.cleanmaster.model.item;

import com.soltavex.cleanmaster.model.TrashType;

/**
 * Trash that belongs to one app: its cache folders, its system cache, its running processes, the
 * leftovers of an uninstalled app or an APK file. appName falls back to the package name.
 */
public class AppTrashItem extends TrashItem {
    public String pkgName;
    public String appName;
    /** What the folder holds, e.g. "cache", "logs", "temp"; null where it does not apply. */
    public String cacheDesc;

    public AppTrashItem(TrashType trashType, String pkgName, String appName, String filePath, long size) {
        super(trashType, filePath, size);
        this.pkgName = pkgName;
        this.appName = appName != null ? appName : pkgName;
    }
}
