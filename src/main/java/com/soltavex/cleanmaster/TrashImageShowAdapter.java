/*
 * Backs a list or grid of one bucket's images. getView binds each ImageTrashItem to a reused or
 * new row, keeps the check box in step with item.selected, and routes taps to the two optional
 * callbacks. Images load through the inherited loader and display options, with a placeholder
 * drawable.
 */
package com.soltavex.cleanmaster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.model.item.ImageTrashItem;

import java.util.List;

/**
 * The images of one bucket, each with a check box. Ticking one flips its selection and reports it
 * once; a tap on the image asks to show it.
 */
public class TrashImageShowAdapter extends DeepAdapter {

    public interface OnClickCallback {
        void onItemClick(int position, String path);
    }

    /**
     * Held by reference, so selection changes made here show in the caller's own list.
     */
    private final List<ImageTrashItem> items;
    private OnClickCallback clickCallback;
    private OnDeleteCallback deleteCallback;

    public TrashImageShowAdapter(Context context, List<ImageTrashItem> items) {
        super(context);
        this.items = items;
    }

    public void setClickCallback(OnClickCallback callback) {
        this.clickCallback = callback;
    }

    public void setOnDeleteCallback(OnDeleteCallback callback) {
        this.deleteCallback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the check state and both listeners are set again below, so a reused
        // row never keeps the previous item's state.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_trash_image, null);
        final ImageTrashItem item = items.get(position);
        ImageView image = view.findViewById(R.id.image);
        CheckBox check = view.findViewById(R.id.check);
        check.setChecked(item.selected);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box's state after the click has toggled it, so the item mirrors what
                // the user sees.
                item.selected = ((CheckBox) v).isChecked();
                if (deleteCallback != null) {
                    deleteCallback.onSelectionChanged(0, item);
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    // position is the one bound when the row was last drawn.
                    clickCallback.onItemClick(position, item.path);
                }
            }
        });
        // Paths are turned into file URIs for the loader.
        imageLoader.displayImage("file://" + item.path, image, displayOptions);
        return view;
    }

    @Override
    protected int getDefaultImageResId() {
        return R.drawable.image_default;
    }
}
