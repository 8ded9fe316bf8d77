package com.soltavex.cleanmaster.controller;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.soltavex.cleanmaster.model.item.ImageTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * Removes the MediaStore rows of deleted images and their thumbnails. The files themselves are
 * deleted by the caller.
 */
public class MediaHelper {
    private final ContentResolver resolver;

    private MediaHelper(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static MediaHelper getInstance(ContentResolver resolver) {
        return new MediaHelper(resolver);
    }

    public void deleteFromMediaStore(List<TrashItem> items) {
        for (TrashItem item : items) {
            ImageTrashItem image = (ImageTrashItem) item;
            try {
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{image.path});
                if (image.thumbnailPath != null) {
                    resolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Thumbnails.DATA + "=?", new String[]{image.thumbnailPath});
                }
            } catch (SecurityException e) {
                // rows of other apps' images may not be deletable (Q and later)
            }
        }
    }
}
