/*
 * Builds a TrashesData by hand and checks what TrashViewData.from makes of it: which groups appear
 * and in what order, and which items count toward the total and the selected size. Items flagged
 * cleaned and image buckets are left out of both totals, and a view keeps its total after the data
 * changes.
 */
package com.soltavex.cleanmaster.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltavex.cleanmaster.model.item.AppTrashItem;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.ImageTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.view.trash.TrashApkGroup;
import com.soltavex.cleanmaster.view.trash.TrashAppCacheGroup;
import com.soltavex.cleanmaster.view.trash.TrashGroup;
import com.soltavex.cleanmaster.view.trash.TrashMemGroup;
import com.soltavex.cleanmaster.view.trash.TrashResidualGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TrashViewDataTest {

    @Test
    public void groupsAndTotalsFollowTheSelectionAndSkipCleanedItemsAndImages() {
        TrashesData data = new TrashesData();
        TrashItem mem = add(data, TrashType.APP_MEM, 500);
        add(data, TrashType.APP_TRASH_FILE, 100);
        TrashItem cleaned = add(data, TrashType.APP_TRASH_FILE, 200);
        TrashItem apk = add(data, TrashType.APK_FILE, 400);
        add(data, TrashType.UNINSTALLED_APP, 300);
        ImageTrashBucket bucket = new ImageTrashBucket("7", "Camera");
        bucket.add(new ImageTrashItem("/sdcard/DCIM/a.jpg", null, 1000));
        data.addTrashItem(bucket);
        cleaned.cleaned = true;

        // Totals here: 500 + 100 + 400 + 300 = 1300; the 200 item is flagged cleaned and the
        // 1000-byte image bucket counts for nothing.
        TrashViewData viewData = TrashViewData.from(data);
        List<Class<?>> order = new ArrayList<Class<?>>();
        for (TrashGroup group : viewData.getGroups()) {
            order.add(group.getClass());
        }
        // Group order is fixed by type, not by insertion: the memory item was added first but
        // comes last.
        assertEquals(TrashAppCacheGroup.class, order.get(0));
        assertEquals(TrashResidualGroup.class, order.get(1));
        assertEquals(TrashApkGroup.class, order.get(2));
        assertEquals(TrashMemGroup.class, order.get(3));
        assertEquals(4, order.size());
        // Of the two app-cache items only the uncleaned 100 one is listed.
        assertEquals(1, viewData.getGroups().get(0).getItems().size());
        assertEquals(1300, viewData.getTotalSize());
        assertEquals(1300, data.getTotalSize());
        assertEquals(1300, viewData.getSelectedSize());

        apk.selected = false;
        mem.selected = false;
        // With the APK (400) and memory (500) items deselected, 100 + 300 = 400 remain selected,
        // while the total stays 1300.
        assertEquals(400, viewData.getSelectedSize());
        assertEquals(1300, viewData.getTotalSize());

        // A clean flags its items at once: the data is empty, the list built before it unchanged.
        for (TrashType type : TrashType.values()) {
            if (type.isJunk) {
                for (TrashItem item : data.getTrashItems(type)) {
                    item.cleaned = true;
                }
            }
        }
        assertTrue(data.isEmpty());
        assertEquals(0, data.getTotalSize());
        assertEquals(1300, viewData.getTotalSize());
        data.removeCleanedItems();
        assertTrue(TrashViewData.from(data).getGroups().isEmpty());
        // The image bucket survives removeCleanedItems because the loop above only flags types
        // marked isJunk.
        assertFalse(data.getTrashItems(TrashType.IMAGE_FILE).isEmpty());
        assertNull(TrashViewData.from(null));
    }

    /**
     * Package name and path both carry the size, so each call makes a distinct item, e.g. 400
     * gives /sdcard/x400.
     */
    private static TrashItem add(TrashesData data, TrashType type, long size) {
        TrashItem item = new AppTrashItem(type, "com.example." + size, null, "/sdcard/x" + size, size);
        data.addTrashItem(item);
        return item;
    }
}
