/*
 * Holds one menu entry's title, id and click listener. QuickAction reads the title when the item
 * is added and the listener only at click time, so a listener set later still takes effect; the id
 * is only stored and returned.
 */
package com.soltavex.cleanmaster.view.quickaction;

import android.view.View;

/**
 * One entry of a {@link QuickAction} menu.
 */
public class ActionItem {
    private String title;
    private int actionId;
    private View.OnClickListener listener;

    public ActionItem() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public View.OnClickListener getOnClickListener() {
        return listener;
    }
}
