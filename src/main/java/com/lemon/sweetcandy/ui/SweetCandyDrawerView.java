/*
 * Moves its children with a horizontal drag. Interception takes the gesture once a move passes the
 * touch slop and is more horizontal than vertical. From then on, onTouchEvent shifts every child
 * by the drag distance and reports progress to the listener. On release, release snaps the
 * children back and asks the listener to dismiss or open, followed by onDragReset. A touch that
 * never drags becomes performClick.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Card frame that follows a horizontal drag: released far enough to the right it is dismissed,
 * to the left it is opened; otherwise it springs back.
 */
public class SweetCandyDrawerView extends FrameLayout {
    private DragResultListener listener;
    /**
     * Touch start in view coordinates; every dx is measured from here.
     */
    private float downX;
    private float downY;
    /**
     * Set by either touch callback once the slop is passed, and cleared on down, up and cancel.
     */
    private boolean dragging;
    private final int touchSlop;

    public SweetCandyDrawerView(Context context) {
        this(context, null);
    }

    public SweetCandyDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(DragResultListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Horizontal distance must exceed both the slop and the vertical distance, so
                // vertical scrolls stay with the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops ancestors from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Returning true on down keeps the later events of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here only the slop counts, not the direction, for touches that reach
                // onTouchEvent without being intercepted.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveContent(dx);
                    if (listener != null) {
                        listener.onDragProgress(dx);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(dx);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is released with dx 0, which never passes the threshold, so
                // only onDragReset fires.
                release(0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveContent(float dx) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only translation changes and layout stays the same, so setting it to 0 puts children
            // back exactly.
            getChildAt(i).setTranslationX(dx);
        }
    }

    /**
     * A third of the width decides between dismiss, open and reset.
     */
    void release(float dx) {
        moveContent(0);
        // A third of the width, but never less than the touch slop. For width 900 the threshold is
        // 300: dx 350 dismisses, dx -350 opens, and dx 200 only resets.
        float threshold = Math.max(getWidth() / 3f, touchSlop);
        if (listener == null) {
            return;
        }
        if (dx > threshold) {
            listener.onDismiss();
        } else if (dx < -threshold) {
            listener.onOpen();
        }
        // Fires after a dismiss or an open as well, not only when the threshold was missed.
        listener.onDragReset();
    }

    public interface DragResultListener {
        void onDismiss();

        void onOpen();

        void onDragProgress(float dx);

        void onDragReset();
    }
}
