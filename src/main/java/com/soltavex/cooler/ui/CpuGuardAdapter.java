/*
 * Backs the CPU screen's app list, where each row shows an app's icon, label and a checkbox tied
 * to the item's checked flag. The list given to the constructor is shared with ArrayAdapter and is
 * replaced in place by setItems. Tapping a row or checkbox flips the flag, tells the registered
 * DataChangedListener and redraws the list. The normal flag chooses the checkbox drawable for rows
 * bound after it is set.
 */
package com.soltavex.cooler.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.utils.UiUtils;
import com.soltavex.cooler.CpuStatsMgr;

import java.util.ArrayList;
import java.util.List;

public class CpuGuardAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;
    private Context context;
    /**
     * The same list object passed to ArrayAdapter, so every change here changes the adapter's
     * backing data too.
     */
    private List<CpuStatsMgr.AppCpuData> items;
    private Resources resources;
    private DataChangedListener listener;
    private boolean normal = true;

    public CpuGuardAdapter(Context context, List<CpuStatsMgr.AppCpuData> dataList) {
        super(context, 0, dataList);
        this.context = context;
        this.items = dataList;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null throws IllegalArgumentException; passing the adapter's own list would empty it, because
     * it is cleared before the copy, but getItems returns a copy that is fine to pass back.
     */
    public void setItems(List<CpuStatsMgr.AppCpuData> list) {
        if (list == null) {
            throw new IllegalArgumentException();
        }

        setNotifyOnChange(false);
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A new list, so callers can change it without touching the rows; the item objects inside are
     * shared.
     */
    public List<CpuStatsMgr.AppCpuData> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Keeps list order and returns the same item objects, so their checked flags stay live.
     */
    public List<CpuStatsMgr.AppCpuData> getSelectedItems() {
        List<CpuStatsMgr.AppCpuData> result = new ArrayList<>();
        for (CpuStatsMgr.AppCpuData item : items) {
            if (item.checked) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CpuStatsMgr.AppCpuData getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses the row's ViewHolder when a recycled view comes in and rebinds icon, label, checkbox
     * and click handlers for the item at this position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cpu_guard_list_item, parent, false);
            holder = new ViewHolder();
            holder.container = view.findViewById(R.id.cpu_guard_list_item_container);
            holder.icon = view.findViewById(R.id.cpu_icon);
            holder.nameText = view.findViewById(R.id.cpu_name);
            holder.checkBox = view.findViewById(R.id.cpu_checkbox);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CpuStatsMgr.AppCpuData item = getItemAt(position);
        try {
            // If the package is no longer installed, the row shows the default app icon.
            Drawable d = DCApp.getInstance().getPackageManager()
                    .getApplicationIcon(item.appInfo.pkgName);

            // The package icon is redrawn into a bitmap for the ImageView.
            Bitmap bitmap = UiUtils.drawableToBitmap(d);
            holder.icon.setImageBitmap(bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(DCApp.getInstance().getPackageManager().getDefaultActivityIcon());
        }
        holder.nameText.setText(item.appInfo.getLabel());
        holder.checkBox.setChecked(item.checked);
        // Handlers are set again on every bind because a recycled row may now show a different
        // item.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(item);
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(item);
            }
        });

        // Reads the normal flag at bind time, so setNormal only affects rows bound after it.
        Drawable checkbox = context.getResources().getDrawable(normal ?
                R.drawable.cpu_guard_list_item_temp_normal_checkbox :
                R.drawable.cpu_guard_list_item_temp_abnormal_checkbox);
        holder.checkBox.setButtonDrawable(checkbox);
        return view;
    }


    /**
     * Flips the flag on the shared item, so the activity's count and getSelectedItems see the
     * change at once.
     */
    private void toggleSelection(CpuStatsMgr.AppCpuData item) {
        item.checked = !item.checked;
        //通知选择状态的改变
        if (listener != null) {
            // The listener runs before the redraw, so the button state is updated from the new
            // flag.
            listener.onDataChanged();
        }
        //更新界面
        notifyDataSetChanged();
    }

    public void setDataChangedListener(DataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh rows by itself; rows take the change on their next bind.
     */
    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Caches a row's child views in its tag so getView does not look them up again for recycled
     * rows.
     */
    static class ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public CheckBox checkBox;
        public View container;

        private ViewHolder() {}
    }
}
