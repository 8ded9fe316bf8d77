package com.soltavex.cleanmaster.view.trash;

import com.soltavex.cleanmaster.model.item.TrashItem;

import java.util.List;

/**
 * A child row of the junk list.
 */
public abstract class TrashViewItem {

    public abstract String getName();

    public abstract long getSize();

    public abstract boolean isSelected();

    public abstract void setSelected(boolean selected);

    /** Adds the selected trash items behind this row to out. */
    abstract void collectSelected(List<TrashItem> out);
}
