package com.soltavex.cleanmaster.model.item;

import com.soltavex.cleanmaster.model.TrashType;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one MediaStore bucket (folder). id is the bucket id as a string, as the image
 * screens pass it in an intent; size and count are the sums of items.
 */
public class ImageTrashBucket extends TrashItem {
    public String id;
    public String name;
    public int count;
    public List<ImageTrashItem> items = new ArrayList<ImageTrashItem>();

    public ImageTrashBucket(String id, String name) {
        super(TrashType.IMAGE_FILE, null, 0);
        this.id = id;
        this.name = name;
    }

    public void add(ImageTrashItem item) {
        items.add(item);
        count++;
        size += item.size;
    }
}
