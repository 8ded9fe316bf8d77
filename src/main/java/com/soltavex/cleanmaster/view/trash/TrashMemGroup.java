package com.soltavex.cleanmaster.view.trash;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * Running background apps and their memory. Collapsed when the list first shows.
 */
public class TrashMemGroup extends TrashGroup {

    public TrashMemGroup(List<TrashItem> trashItems) {
        super(trashItems, R.string.mem_trash_item);
    }
}
