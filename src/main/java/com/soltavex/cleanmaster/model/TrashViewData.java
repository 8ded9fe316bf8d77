/*
 * Builds the junk list shown after a scan from a TrashesData snapshot. from walks TrashType in
 * declaration order, copies each type's uncleaned items while holding the data's lock, and wraps
 * each non-empty junk list in a group class picked by its type. The totals are summed from the
 * groups on every call, so they follow any selection change made through the groups.
 */
package com.soltavex.cleanmaster.model;

import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.view.trash.TrashApkGroup;
import com.soltavex.cleanmaster.view.trash.TrashAppCacheGroup;
import com.soltavex.cleanmaster.view.trash.TrashGroup;
import com.soltavex.cleanmaster.view.trash.TrashMemGroup;
import com.soltavex.cleanmaster.view.trash.TrashResidualGroup;
import com.soltavex.cleanmaster.view.trash.TrashSysCacheGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk list of a scan: one group per junk kind that has items not cleaned yet, in the order
 * of TrashType. The groups share the items, so selecting a row changes the selected size here.
 */
public class TrashViewData {
    private final List<TrashGroup> groups = new ArrayList<TrashGroup>();

    /**
     * Returns null for null data, so callers must check. Images are skipped by isJunk even when
     * they have items; for example, a scan with only three uncleaned APKs gives one TrashApkGroup.
     */
    public static TrashViewData from(TrashesData data) {
        if (data == null) {
            return null;
        }
        TrashViewData viewData = new TrashViewData();
        for (TrashType type : TrashType.values()) {
            List<TrashItem> items = remaining(data, type);
            if (type.isJunk && !items.isEmpty()) {
                viewData.groups.add(createGroup(type, items));
            }
        }
        return viewData;
    }

    /**
     * APP_TRASH_FILE takes the default branch, so a junk type added later without its own case
     * also gets the app-cache group.
     */
    private static TrashGroup createGroup(TrashType type, List<TrashItem> items) {
        switch (type) {
            case UNINSTALLED_APP:
                return new TrashResidualGroup(items);
            case APK_FILE:
                return new TrashApkGroup(items);
            case SYS_CACHE:
                return new TrashSysCacheGroup(items);
            case APP_MEM:
                return new TrashMemGroup(items);
            default:
                return new TrashAppCacheGroup(items);
        }
    }

    private static List<TrashItem> remaining(TrashesData data, TrashType type) {
        List<TrashItem> items = new ArrayList<TrashItem>();
        // Locks on the same monitor as TrashesData's synchronized methods, so a scanning thread
        // cannot add items mid-loop; getTrashItems re-enters that lock. The result is a separate
        // list, so items later removed from data stay in the group.
        synchronized (data) {
            for (TrashItem item : data.getTrashItems(type)) {
                if (!item.cleaned) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * The live list, not a copy.
     */
    public List<TrashGroup> getGroups() {
        return groups;
    }

    public long getTotalSize() {
        long size = 0;
        for (TrashGroup group : groups) {
            size += group.getSize();
        }
        return size;
    }

    public long getSelectedSize() {
        long size = 0;
        for (TrashGroup group : groups) {
            size += group.getSelectedSize();
        }
        return size;
    }
}
