/*
 * A trash group labelled with useless_apk_trash_item over the items it is given; each item becomes
 * an ApkTrash view item that also keeps its TrashItem in a public field.
 */
package com.soltavex.cleanmaster.view.trash;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * APK files lying on shared storage.
 */
public class TrashApkGroup extends TrashGroup {

    public TrashApkGroup(List<TrashItem> trashItems) {
        super(trashItems, R.string.useless_apk_trash_item);
    }

    @Override
    protected TrashViewItem createItem(TrashItem item) {
        return new ApkTrash(item);
    }

    public static class ApkTrash extends TrashViewItemSingle {
        /** The APK file's item. */
        public final TrashItem apkItem;

        public ApkTrash(TrashItem item) {
            super(item);
            this.apkItem = item;
        }
    }
}
