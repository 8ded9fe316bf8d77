package com.soltavex.cooler.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the header and the app list of the scan result.
 */
public class CpuGuardSlideLayout extends LinearLayout {

    public CpuGuardSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
