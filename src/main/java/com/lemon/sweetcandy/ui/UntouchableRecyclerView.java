/*
 * Lets a RecyclerView scroll while not claiming touches that begin on a still list. Each event
 * first goes through RecyclerView's own handling, and the result depends only on whether the list
 * was already being dragged when the gesture went down.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UntouchableRecyclerView extends RecyclerView {

    private boolean scrollingOnTouch = false;

    public UntouchableRecyclerView(Context context) {
        super(context);
    }

    public UntouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getAction();
        super.onTouchEvent(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The state is read after super has handled the down event and holds until up or
                // cancel, so it answers for the whole gesture.
                scrollingOnTouch = (getScrollState() == SCROLL_STATE_DRAGGING);
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollingOnTouch = false;
                break;
        }
        return scrollingOnTouch;
    }
}
