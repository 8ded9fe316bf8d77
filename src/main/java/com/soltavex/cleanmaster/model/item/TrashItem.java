package com.soltavex.cleanmaster.model.item;

import com.soltavex.cleanmaster.model.TrashType;

/**
 * One piece of trash. size is in bytes; cleaned is set as soon as a clean is requested, and
 * TrashesData.removeCleanedItems drops the item later.
 */
public class TrashItem {
    public TrashType trashType;
    public String filePath;
    public long size;
    public boolean selected;
    public volatile boolean cleaned;

    public TrashItem(TrashType trashType, String filePath, long size) {
        this.trashType = trashType;
        this.filePath = filePath;
        this.size = size;
        // Images are picked by hand on the image screens; every other kind starts selected.
        this.selected = trashType.isJunk;
    }
}
