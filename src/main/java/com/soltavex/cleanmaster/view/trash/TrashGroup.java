/*
 * Holds one kind of trash as a list of TrashViewItem rows, built once in the constructor through
 * createItem so that subclasses can choose the row type. Size, selected size and the all-selected
 * state are worked out from the rows on each call. setSelected and collectSelected pass through to
 * every row.
 */
package com.soltavex.cleanmaster.view.trash;

import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the junk list: one kind of trash, with its title, size and selection.
 */
public abstract class TrashGroup {

    protected final List<TrashViewItem> items = new ArrayList<TrashViewItem>();
    private final int titleRes;

    protected TrashGroup(List<TrashItem> trashItems, int titleRes) {
        this.titleRes = titleRes;
        for (TrashItem item : trashItems) {
            items.add(createItem(item));
        }
    }

    /**
     * Called from the base constructor once per item, in input order; an override runs before the
     * subclass's own fields are set.
     */
    protected TrashViewItem createItem(TrashItem item) {
        return new TrashViewItemSingle(item);
    }

    /** The group title, a string resource. */
    public int getTitleRes() {
        return titleRes;
    }

    public List<TrashViewItem> getItems() {
        return items;
    }

    public long getSize() {
        long size = 0;
        for (TrashViewItem item : items) {
            size += item.getSize();
        }
        return size;
    }

    public long getSelectedSize() {
        long size = 0;
        for (TrashViewItem item : items) {
            if (item.isSelected()) {
                size += item.getSize();
            }
        }
        return size;
    }

    public boolean isAllSelected() {
        for (TrashViewItem item : items) {
            if (!item.isSelected()) {
                return false;
            }
        }
        // Reached only when no row is unselected; an empty group reports false, so its check box
        // is never shown checked.
        return !items.isEmpty();
    }

    public void setSelected(boolean selected) {
        for (TrashViewItem item : items) {
            item.setSelected(selected);
        }
    }

    void collectSelected(List<TrashItem> out) {
        for (TrashViewItem item : items) {
            item.collectSelected(out);
        }
    }
}
