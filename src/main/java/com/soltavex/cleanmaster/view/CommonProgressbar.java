/*
 * A ProgressBar that both constructors build with the platform's horizontal style attribute, so it
 * draws a bar rather than a spinner.
 */
package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar.
 */
public class CommonProgressbar extends ProgressBar {

    public CommonProgressbar(Context context) {
        this(context, null);
    }

    public CommonProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
