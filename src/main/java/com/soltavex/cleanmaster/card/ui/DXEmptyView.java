package com.soltavex.cleanmaster.card.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown in place of an empty list or grid, with a one-line tip.
 */
public class DXEmptyView extends TextView {

    public DXEmptyView(Context context) {
        this(context, null);
    }

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTips(int resId) {
        setText(resId);
    }
}
