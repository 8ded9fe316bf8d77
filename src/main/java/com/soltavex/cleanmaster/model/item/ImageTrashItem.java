package com.soltavex.cleanmaster.model.item;

import com.soltavex.cleanmaster.model.TrashType;

/**
 * One MediaStore image. thumbnailPath is null when the image has no thumbnail file.
 */
public class ImageTrashItem extends TrashItem {
    public String path;
    public String thumbnailPath;

    public ImageTrashItem(String path, String thumbnailPath, long size) {
        super(TrashType.IMAGE_FILE, path, size);
        this.path = path;
        this.thumbnailPath = thumbnailPath;
    }
}
