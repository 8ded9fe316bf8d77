/*
 * Holds scan results per TrashType in an EnumMap, and every method is synchronized on the instance
 * so a scan thread can add while the UI reads. Lists are created lazily on first access. Items are
 * first flagged cleaned and later dropped by removeCleanedItems; in between, the totals and
 * isEmpty already skip them.
 */
package com.soltavex.cleanmaster.model;

import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The result of a scan, by type. Sizes and emptiness count only junk types and only items that are
 * not cleaned yet.
 */
public class TrashesData {
    private final Map<TrashType, List<TrashItem>> trashes = new EnumMap<TrashType, List<TrashItem>>(TrashType.class);

    /**
     * A null trashType throws from the EnumMap when its list is first created.
     */
    public synchronized void addTrashItem(TrashItem item) {
        getTrashItems(item.trashType).add(item);
    }

    /**
     * The live list of one type, never null: the image screens remove emptied buckets from it.
     */
    public synchronized List<TrashItem> getTrashItems(TrashType type) {
        // Even a plain read creates and stores an empty list, so the map can hold empty lists for
        // types a scan never found.
        List<TrashItem> items = trashes.get(type);
        if (items == null) {
            items = new ArrayList<TrashItem>();
            trashes.put(type, items);
        }
        return items;
    }

    /**
     * For example, uncleaned APKs of 100 and 50 bytes, a cleaned cache item of 30 and an image
     * bucket of 500 give 150.
     */
    public synchronized long getTotalSize() {
        long total = 0;
        for (Map.Entry<TrashType, List<TrashItem>> entry : trashes.entrySet()) {
            if (entry.getKey().isJunk) {
                for (TrashItem item : entry.getValue()) {
                    if (!item.cleaned) {
                        total += item.size;
                    }
                }
            }
        }
        return total;
    }

    public synchronized boolean isEmpty() {
        for (Map.Entry<TrashType, List<TrashItem>> entry : trashes.entrySet()) {
            if (entry.getKey().isJunk) {
                for (TrashItem item : entry.getValue()) {
                    if (!item.cleaned) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Unlike the totals, this covers every type, images included.
     */
    public synchronized void removeCleanedItems() {
        for (List<TrashItem> items : trashes.values()) {
            for (Iterator<TrashItem> it = items.iterator(); it.hasNext(); ) {
                if (it.next().cleaned) {
                    it.remove();
                }
            }
        }
    }
}
