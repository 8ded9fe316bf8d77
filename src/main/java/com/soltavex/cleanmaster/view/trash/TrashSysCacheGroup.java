package com.soltavex.cleanmaster.view.trash;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * The internal caches of installed apps. Collapsed when the list first shows.
 */
public class TrashSysCacheGroup extends TrashGroup {

    public TrashSysCacheGroup(List<TrashItem> trashItems) {
        super(trashItems, R.string.sys_cache_trash_item);
    }
}
