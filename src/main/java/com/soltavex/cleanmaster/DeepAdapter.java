/*
 * Abstract grid adapter base that makes sure the shared Universal Image Loader is initialised with
 * the application context. Each adapter builds its own display options, using the subclass's
 * placeholder for loading, failed and empty images, with memory caching on. Subclasses supply the
 * placeholder and use imageLoader and displayOptions to bind images.
 */
package com.soltavex.cleanmaster;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltavex.cleanmaster.model.item.TrashItem;

/**
 * Base of the image grids: an image loader set up once for the app, and display options with
 * the subclass's placeholder.
 */
public abstract class DeepAdapter extends BaseAdapter {

    public interface OnDeleteCallback {
        void onSelectionChanged(int groupIndex, TrashItem item);
    }

    protected Context context;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;

    public DeepAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context keeps the loader singleton from holding on to an activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(getDefaultImageResId())
                .showImageOnFail(getDefaultImageResId())
                .showImageForEmptyUri(getDefaultImageResId())
                .cacheInMemory(true)
                .build();
    }

    protected abstract int getDefaultImageResId();
}
