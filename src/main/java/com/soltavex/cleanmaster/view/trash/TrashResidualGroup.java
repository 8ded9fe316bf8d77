/*
 * Groups leftover folders under the residual title, wrapping each item in AppResTrashItem instead
 * of the default row.
 */
package com.soltavex.cleanmaster.view.trash;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * Folders left behind by apps that are no longer installed.
 */
public class TrashResidualGroup extends TrashGroup {

    public TrashResidualGroup(List<TrashItem> trashItems) {
        super(trashItems, R.string.residual_uninstall_trash_item);
    }

    @Override
    protected TrashViewItem createItem(TrashItem item) {
        // Called from the base constructor once per item.
        return new AppResTrashItem(item);
    }

    /**
     * Adds nothing to TrashViewItemSingle; only its type sets these rows apart.
     */
    public static class AppResTrashItem extends TrashViewItemSingle {

        public AppResTrashItem(TrashItem item) {
            super(item);
        }
    }
}
