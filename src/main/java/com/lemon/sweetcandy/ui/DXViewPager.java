/*
 * A ViewPager with a noScroll flag that is checked before each touch callback. While the flag is
 * set, the pager neither intercepts nor consumes touches, so swipes do not page.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be switched off while an overlay covers the page.
 */
public class DXViewPager extends ViewPager {
    private boolean noScroll = false;

    public DXViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: with noScroll set, the pager's own intercept logic is not run at all.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
