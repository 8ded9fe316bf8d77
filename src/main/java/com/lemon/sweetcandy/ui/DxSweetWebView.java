/*
 * Forwards each scroll change to a single listener, then signals the top or bottom edge. The top
 * check runs first, so a position of 0 is reported as top even when the content is too short to
 * scroll.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling, and when it reaches the top or the bottom.
 */
public class DxSweetWebView extends WebView {
    private OnScrollChangeListener scrollListener;

    public DxSweetWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, only the WebView's own scroll handling runs.
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScrollChanged(l, t, oldl, oldt);
        if (t == 0) {
            scrollListener.onScrollToTop(l, t, oldl, oldt);
        } else if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            scrollListener.onScrollToBottom(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollToTop(int l, int t, int oldl, int oldt);

        void onScrollToBottom(int l, int t, int oldl, int oldt);
    }
}
