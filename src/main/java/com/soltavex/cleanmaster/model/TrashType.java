package com.soltavex.cleanmaster.model;

/**
 * Kinds of trash a scan finds, in the order the junk list shows them. Images are only offered for
 * review on the image screens, so they stay out of the totals and the one-shot clean.
 */
public enum TrashType {
    APP_TRASH_FILE,     // cache, log and temp folders of installed apps on shared storage
    UNINSTALLED_APP,    // folders left by apps no longer installed
    APK_FILE,           // *.apk files on shared storage
    SYS_CACHE,          // internal cache of installed apps
    APP_MEM,            // running background apps
    IMAGE_FILE(false);  // MediaStore images, one ImageTrashBucket per bucket

    public final boolean isJunk;

    TrashType() {
        this(true);
    }

    TrashType(boolean isJunk) {
        this.isJunk = isJunk;
    }
}
