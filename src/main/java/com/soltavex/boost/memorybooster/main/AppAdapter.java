/*
 * List adapter showing ProcessItems with an icon, a size label and a check mark. setItems copies
 * the given items into the adapter's own list. Rows whose size reads "0B" have it loaded on a
 * ThreadPool worker and written back on the UI thread. The package name stored as the label's tag
 * keeps a late result from landing on a recycled row.
 */
package com.soltavex.boost.memorybooster.main;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.boost.memorybooster.taskman.PhoneAccelerateHelper;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;
import com.soltavex.boost.memorybooster.ui.FontTextView;
import com.soltavex.boost.memorybooster.util.Utils;
import com.soltavex.cleanmaster.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created in the constructor and only cleared and refilled afterwards, so it is never null
     * after construction.
     */
    private List<ProcessItem> items;
    private ActivityManager activityManager;

    public AppAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void setItems(List<ProcessItem> items) {
        // When Utils.isEmpty reports the input empty, nothing changes, so the previous rows stay
        // on screen.
        if (!Utils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is passed in, and the holder
        // rides in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_app_view, null);
            holder.icon = view.findViewById(R.id.app_icon);
            holder.sizeText = view.findViewById(R.id.app_size);
            holder.checkIcon = view.findViewById(R.id.is_checked);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        ProcessItem item = (ProcessItem)getItem(position);
        if (item != null) {
            holder.icon.setImageDrawable(item.icon);
            // The tag records which package this label now shows, for the check in loadAppSize.
            holder.sizeText.setTag(item.packageName);
            holder.sizeText.setText(item.sizeText);
            // "0B" marks a size not yet measured; the text is already set above, so the else
            // branch only repeats it.
            if("0B".equals(item.sizeText)) {//大小为“0B”时异步加载
                loadAppSize(item, holder.sizeText);
            }else{
                holder.sizeText.setText(item.sizeText);
            }
            if (item.checked) {
                holder.checkIcon.setImageResource(R.drawable.select);
            } else {
                holder.checkIcon.setImageResource(R.drawable.unselect);
            }
        }
        return view;
    }

    private void loadAppSize(final ProcessItem item, final TextView textView) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the UI step afterwards reads sizeText from the same item
                // object.
                PhoneAccelerateHelper.loadProcessMemory(activityManager, item);
                ThreadPool.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // If the row was recycled meanwhile, say from package A to B, the tag
                        // reads B and A's size is not written. A's value still stays on its item
                        // for the next bind.
                        if (textView.getTag() != null && textView.getTag().equals(item.packageName)) {
                            textView.setText(item.sizeText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the three child views per row so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        ImageView icon;
        FontTextView sizeText;
        ImageView checkIcon;

        private ViewHolder() {}
    }
}
