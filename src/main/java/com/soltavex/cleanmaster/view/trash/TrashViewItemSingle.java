/*
 * Wraps one TrashItem as a list row. It reads and writes the item's size, selected and cleaned
 * fields directly, so a selection made here is stored on the TrashItem itself.
 */
package com.soltavex.cleanmaster.view.trash;

import android.text.TextUtils;

import com.soltavex.cleanmaster.model.item.AppTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.io.File;
import java.util.List;

/**
 * A row that stands for one trash item.
 */
public class TrashViewItemSingle extends TrashViewItem {

    public final TrashItem trashItem;

    public TrashViewItemSingle(TrashItem trashItem) {
        this.trashItem = trashItem;
    }

    /** The app's name for app trash, else the file name. */
    public String getAppName() {
        if (trashItem instanceof AppTrashItem && !TextUtils.isEmpty(((AppTrashItem) trashItem).appName)) {
            return ((AppTrashItem) trashItem).appName;
        }
        // Falls back to the last path segment, so a path ending in "/cache" gives "cache"; a null
        // path gives an empty name.
        return trashItem.filePath == null ? "" : new File(trashItem.filePath).getName();
    }

    @Override
    public String getName() {
        // App trash that has a description shows as the name, a space, then the description.
        if (trashItem instanceof AppTrashItem && !TextUtils.isEmpty(((AppTrashItem) trashItem).cacheDesc)) {
            return getAppName() + " " + ((AppTrashItem) trashItem).cacheDesc;
        }
        return getAppName();
    }

    @Override
    public long getSize() {
        return trashItem.size;
    }

    @Override
    public boolean isSelected() {
        return trashItem.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        trashItem.selected = selected;
    }

    @Override
    void collectSelected(List<TrashItem> out) {
        // Cleaned items are skipped, so a row still selected after a clean is not collected again.
        if (trashItem.selected && !trashItem.cleaned) {
            out.add(trashItem);
        }
    }
}
