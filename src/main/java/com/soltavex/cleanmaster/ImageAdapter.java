/*
 * Grid adapter for image trash buckets. Each cell shows a bucket's count and name, with the
 * bucket's first image as cover, loaded through the imageLoader and displayOptions the class
 * inherits. The list is typed as TrashItem, but getView casts every element to ImageTrashBucket.
 * setItems swaps the list and redraws.
 */
package com.soltavex.cleanmaster;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.ImageTrashBucket;
import com.soltavex.cleanmaster.model.item.ImageTrashItem;
import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * 垃圾扫描图片适配器
 *
 */
public class ImageAdapter extends DeepAdapter {

    /**
     * Every element must be an ImageTrashBucket with at least one image, because getView casts it
     * and reads items.get(0).
     */
    private List<TrashItem> trashItems;

    public ImageAdapter(Context context, List<TrashItem> data) {
        super(context);
        this.trashItems = data;
    }

    @Override
    public int getCount() {
        return trashItems.size();
    }

    @Override
    public Object getItem(int position) {
        return trashItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        View view;
        // A recycled view reuses the Holder stored in its tag, which avoids repeated findViewById
        // calls.
        if (null == convertView) {
            viewHolder = new Holder();
            view = View.inflate(context, R.layout.item_image_bucket, null);
            viewHolder.imageView = view.findViewById(R.id.image);
            viewHolder.nameView = view.findViewById(R.id.name);
            viewHolder.countView = view.findViewById(R.id.count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
            view = convertView;
        }

        ImageTrashBucket item = (ImageTrashBucket) trashItems.get(position);
        // Concatenating with "" turns the number into text, so the CharSequence overload of
        // setText is used rather than the int one that takes a resource id.
        viewHolder.countView.setText("" + item.count);
        viewHolder.nameView.setText(item.name);
        ImageTrashItem trashItem = item.items.get(0);
        String imagePath = trashItem.path;
        if (!TextUtils.isEmpty(imagePath)) {
            imageLoader.displayImage("file://" + imagePath, viewHolder.imageView, displayOptions);
        }

        return view;
    }

    public void setItems(List<TrashItem> items) {
        this.trashItems = items;
        notifyDataSetChanged();
    }

    @Override
    protected int getDefaultImageResId() {
        // Placeholder drawable supplied to the base adapter.
        return R.drawable.image_default;
    }

    static class Holder {
        private ImageView imageView;
        private TextView nameView;
        private TextView countView;
    }
}
