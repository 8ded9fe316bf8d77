/*
 * Adapts a list of trash groups to an ExpandableListView: each group is a header row and its
 * TrashViewItems are the child rows. Selection lives in the items themselves. Check box clicks
 * write through setSelected on a group or item, then selectionChanged redraws the list and asks
 * the listener to refresh the clean button. getSelectedItems walks every group to gather the
 * TrashItems to clean. A TrashImageGroup is appended when the scan data holds image buckets; it is
 * drawn without a check box and opens ImageBucketActivity instead of expanding.
 */
package com.soltavex.cleanmaster.view.trash;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.ImageBucketActivity;
import com.soltavex.cleanmaster.controller.TrashHandler;
import com.soltavex.cleanmaster.controller.TrashManager;
import com.soltavex.cleanmaster.model.TrashType;
import com.soltavex.cleanmaster.model.item.TrashItem;
import com.soltavex.cleanmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grouped junk list. Each group and row has a check box; every change of selection calls
 * TrashScanListener.updateCleanButton. When the last scan found images, a last group opens the
 * image screens.
 */
public class TrashCleanListAdapter extends BaseExpandableListAdapter {

    public interface TrashScanListener {
        void updateCleanButton();
    }

    private final Context context;
    private final List<TrashGroup> groups;
    private final TrashScanListener scanListener;
    private final ExpandableListView.OnGroupClickListener groupClickListener;
    private final ExpandableListView listView;

    public TrashCleanListAdapter(Context context, List<TrashGroup> groups, TrashScanListener scanListener,
                                 ExpandableListView.OnGroupClickListener groupClickListener, ExpandableListView listView) {
        this.context = context;
        // Copied so that appending the image group leaves the caller's list unchanged; getGroups
        // returns this copy.
        this.groups = new ArrayList<TrashGroup>(groups);
        this.scanListener = scanListener;
        this.groupClickListener = groupClickListener;
        this.listView = listView;
        // Image buckets come from the handler's scan data, not from the groups passed in; an empty
        // result adds no image group.
        List<TrashItem> buckets = imageBuckets();
        if (!buckets.isEmpty()) {
            this.groups.add(new TrashImageGroup(buckets));
        }
    }

    /**
     * Returns an empty list when there is no handler or no scan data yet, so the constructor can
     * test isEmpty directly.
     */
    private static List<TrashItem> imageBuckets() {
        TrashHandler handler = TrashManager.getInstance().getTrashHandler(true);
        if (handler == null || handler.getTrashesData() == null) {
            return new ArrayList<TrashItem>();
        }
        return handler.getTrashesData().getTrashItems(TrashType.IMAGE_FILE);
    }

    public List<TrashGroup> getGroups() {
        return groups;
    }

    /**
     * Gathers, in group order, the items that are selected and not yet cleaned; the image group
     * adds nothing because it has no rows.
     */
    public List<TrashItem> getSelectedItems() {
        List<TrashItem> list = new ArrayList<TrashItem>();
        for (TrashGroup group : groups) {
            group.collectSelected(list);
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds is false; the arrow click also passes
        // the position as the id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view may have been bound to any group, image or not, so each branch below
        // sets visibility, rotation and listeners again.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trash_group_item, parent, false);
        final TrashGroup group = groups.get(groupPosition);
        ((TextView) view.findViewById(R.id.group_title)).setText(group.getTitleRes());
        ((TextView) view.findViewById(R.id.group_size)).setText(StringUtils.formatSize(group.getSize()));
        ImageView expand = view.findViewById(R.id.expand_image);
        CheckBox check = view.findViewById(R.id.group_check);
        if (group instanceof TrashImageGroup) {
            check.setVisibility(View.GONE);
            // The arrow is turned -90 degrees and made inert; a tap anywhere on the row starts
            // ImageBucketActivity instead.
            expand.setRotation(-90);
            expand.setOnClickListener(null);
            expand.setClickable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ImageBucketActivity.class));
                }
            });
            return view;
        }
        // setOnClickListener(null) still marks the view clickable, so setClickable(false) must
        // come after it; a clickable row would take the tap itself, and the ExpandableListView
        // would no longer expand or collapse the group.
        view.setOnClickListener(null);
        view.setClickable(false);
        check.setVisibility(View.VISIBLE);
        // Shows checked only when every row is selected; an empty group shows unchecked.
        check.setChecked(group.isAllSelected());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the state into every row of the group; the redraw in selectionChanged
                // then updates their check boxes.
                group.setSelected(((CheckBox) v).isChecked());
                selectionChanged();
            }
        });
        expand.setRotation(isExpanded ? 180 : 0);
        // The arrow toggles the group like a tap on the row.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group position as both position and id, matching getGroupId.
                groupClickListener.onGroupClick(listView, view, groupPosition, groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.trash_child_item, parent, false);
        final TrashViewItem item = groups.get(groupPosition).getItems().get(childPosition);
        ((TextView) view.findViewById(R.id.child_title)).setText(item.getName());
        ((TextView) view.findViewById(R.id.child_size)).setText(StringUtils.formatSize(item.getSize()));
        CheckBox check = view.findViewById(R.id.child_check);
        // Selection is read from the item on every bind, so a recycled view shows the state of the
        // row it now holds.
        check.setChecked(item.isSelected());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change to one row can flip the group's all-selected state, which the redraw
                // picks up.
                item.setSelected(((CheckBox) v).isChecked());
                selectionChanged();
            }
        });
        return view;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so group boxes and sizes follow the new
     * selection; the listener call then lets the clean button reflect it.
     */
    private void selectionChanged() {
        notifyDataSetChanged();
        scanListener.updateCleanButton();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
