package com.soltavex.cleanmaster.view.trash;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * Cache, log and temp folders of installed apps, one row each.
 */
public class TrashAppCacheGroup extends TrashGroup {

    public TrashAppCacheGroup(List<TrashItem> trashItems) {
        super(trashItems, R.string.cache_trash_item);
    }
}
