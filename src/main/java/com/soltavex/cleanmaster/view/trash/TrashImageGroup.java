package com.soltavex.cleanmaster.view.trash;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry to the image screens: photos are reviewed and deleted there, so this group has no
 * rows and takes no part in the one-shot selection.
 */
public class TrashImageGroup extends TrashGroup {

    private final List<TrashItem> buckets;

    public TrashImageGroup(List<TrashItem> buckets) {
        super(new ArrayList<TrashItem>(), R.string.trash_clean_image_files);
        this.buckets = buckets;
    }

    @Override
    public long getSize() {
        long size = 0;
        for (TrashItem bucket : buckets) {
            size += bucket.size;
        }
        return size;
    }
}
