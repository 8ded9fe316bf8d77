/*
 * A DXViewPager for layout inflation that turns off the over-scroll effect as soon as it is built.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SweetCandyViewPager extends DXViewPager {

    public SweetCandyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
