/*
 * Inflates a popup holding a list container, adds one inflated text row per ActionItem, and shows
 * the popup as a drop-down under the anchor. The PopupWindow is focusable and touchable outside,
 * so a tap elsewhere closes it and fires the dismiss listener set through setOnDismissListener.
 */
package com.soltavex.cleanmaster.view.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cleaner.booster.master.R;

/**
 * Popup menu anchored below a view. A tap on an item dismisses the menu, then runs the item's
 * listener.
 */
public class QuickAction {
    private final View anchor;
    private final PopupWindow window;
    private final LinearLayout list;

    public QuickAction(View anchor) {
        this.anchor = anchor;
        Context context = anchor.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.quickaction_popup, null);
        list = root.findViewById(R.id.quickaction_list);
        // The last argument makes the window focusable, which lets it take key input such as back
        // while shown.
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void addActionItem(final ActionItem item) {
        TextView view = (TextView) LayoutInflater.from(anchor.getContext())
                .inflate(R.layout.quickaction_item, list, false);
        view.setText(item.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu before the item's action runs; the listener gets the tapped row
                // as its view.
                dismiss();
                if (item.getOnClickListener() != null) {
                    item.getOnClickListener().onClick(v);
                }
            }
        });
        list.addView(view);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void show() {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
