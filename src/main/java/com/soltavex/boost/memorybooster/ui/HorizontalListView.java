/*
 * Horizontal adapter view that keeps child views only for the items covering its width, laid out
 * left to right from firstPosition. Drags move the children directly through scrollByPixels, and
 * flings run a Scroller whose per-frame progress computeScroll feeds into the same method. Every
 * move ends in fill, which recycles children that left the row, adds new ones at either end and
 * pins the row to its ends. Data changes rebind the existing children at the next onLayout, while
 * invalidation or a new adapter clears everything through reset.
 */
package com.soltavex.boost.memorybooster.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * An adapter view that lays its items out in one row, scrolls and flings sideways, and recycles the
 * items that leave the screen. Children cover the positions from getFirstVisiblePosition() on.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Adapter position of child 0; child i shows position firstPosition + i.
     */
    private int firstPosition;
    /**
     * Set by the observer and consumed by the next onLayout.
     */
    private boolean dataChanged;
    /**
     * Views removed from either end, handed back to the adapter as convertView in the order they
     * were removed.
     */
    private final LinkedList<View> recycler = new LinkedList<>();
    private final Scroller scroller;
    /**
     * Scroller x at the previous frame; each fling starts at 0 so the difference is the step for
     * one frame.
     */
    private int lastFlingX;
    private final GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the children and the scroll offset; only marks them for rebinding.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Everything is dropped and the row is rebuilt from position 0.
            reset();
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Stops the parent from taking over the gesture in the middle of a drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so a finger moving left gives a
                // positive value and the items move left with it.
                scrollByPixels((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingX = 0;
                // The velocity is negated so the scroller's x grows while the items move left,
                // matching the sign of scrollByPixels. It has no limits; fill keeps the row inside
                // its ends while the scroller runs out.
                scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index maps to an adapter position by adding firstPosition.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clears all children so none from the old adapter survive.
        reset();
        requestLayout();
    }

    private void reset() {
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        recycler.clear();
        firstPosition = 0;
        dataChanged = false;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // For example, firstPosition 3 with 4 children gives 6; with no children it gives
        // firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector claims the whole gesture.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Returns false once the fling has ended or was force-finished, which ends this frame
        // loop.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            // Moves only by the change since the last frame, e.g. currX 120 after 80 scrolls 40
            // px.
            scrollByPixels(x - lastFlingX);
            lastFlingX = x;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int count = adapter.getCount();
        if (dataChanged) {
            dataChanged = false;
            // rebind the children in place, so the views (and their animations) stay
            for (int i = getChildCount() - 1; i >= 0; i--) {
                // Walks from the end so removals don't shift the indexes still to be checked. For
                // example, if count drops to 5 with firstPosition 3 and 4 children, the children
                // for positions 5 and 6 go.
                if (firstPosition + i >= count) {
                    removeViewInLayout(getChildAt(i));
                }
            }
            for (int i = 0; i < getChildCount(); i++) {
                View old = getChildAt(i);
                View view = adapter.getView(firstPosition + i, old, this);
                // When the adapter returns a different view, it replaces the old one at the same
                // index.
                if (view != old) {
                    removeViewInLayout(old);
                    addChild(view, i);
                }
            }
        }
        // Restarts from the first child's left edge to keep the current scroll offset, or from the
        // padding when there are no children.
        int x = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Remeasured because the view's height may have changed.
            measureItem(child);
            layoutItem(child, x);
            x += child.getMeasuredWidth();
        }
        fill();
    }

    /**
     * dx > 0 moves the items to the left.
     */
    private void scrollByPixels(int dx) {
        if (dx == 0 || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // A negative offset, so a positive dx moves the items left.
            getChildAt(i).offsetLeftAndRight(-dx);
        }
        fill();
        invalidate();
    }

    private void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Nothing to place before the view has a width or while the adapter is empty.
        if (count == 0 || right <= left) {
            return;
        }
        // The data shrank below the first position, so the row starts again from 0.
        if (firstPosition >= count) {
            firstPosition = 0;
        }
        // Drops children that lie wholly past the left edge, advancing firstPosition for each one.
        // At least one child stays so the edges stay known.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= left) {
            recycle(0);
            firstPosition++;
        }
        // Drops trailing children that start at or past the right edge.
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= right) {
            recycle(getChildCount() - 1);
        }
        if (getChildCount() == 0) {
            // Reached after reset or on the first layout: the row is seeded at the left padding.
            layoutItem(obtainView(firstPosition, 0), left);
        }
        fillRight(count, right);
        fillLeft(left);
        // keep the row inside its ends: no gap after the last item, none before the first
        View last = getChildAt(getChildCount() - 1);
        // The last item is shown and leaves a gap on the right, so the row shifts right by the gap
        // and is filled to the left. For example, right 1000 and last right 900 give +100.
        if (firstPosition + getChildCount() == count && last.getRight() < right) {
            offsetItems(right - last.getRight());
            fillLeft(left);
        }
        View first = getChildAt(0);
        // The first item leaves a gap on the left, so the row shifts left. When all items together
        // are narrower than the row, this check runs last and the items end up left-aligned.
        if (firstPosition == 0 && first.getLeft() > left) {
            offsetItems(left - first.getLeft());
            fillRight(count, right);
        }
    }

    private void fillRight(int count, int right) {
        int edge = getChildAt(getChildCount() - 1).getRight();
        int position = firstPosition + getChildCount();
        while (edge < right && position < count) {
            // Index -1 appends the new child at the end.
            View child = obtainView(position, -1);
            layoutItem(child, edge);
            edge += child.getMeasuredWidth();
            position++;
        }
    }

    private void fillLeft(int left) {
        int edge = getChildAt(0).getLeft();
        while (edge > left && firstPosition > 0) {
            firstPosition--;
            View child = obtainView(firstPosition, 0);
            // addChild has already measured the child, so its width is known before it is placed
            // to the left of the current edge.
            edge -= child.getMeasuredWidth();
            layoutItem(child, edge);
        }
    }

    private void offsetItems(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    private void recycle(int index) {
        View child = getChildAt(index);
        removeViewInLayout(child);
        recycler.add(child);
    }

    private View obtainView(int position, int index) {
        // poll returns null when the recycler is empty, so the adapter must create a view.
        View child = adapter.getView(position, recycler.poll(), this);
        addChild(child, index);
        return child;
    }

    private void addChild(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Items without layout params default to wrap_content in both directions.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Adds without requesting another layout, since this runs during layout or scrolling.
        addViewInLayout(child, index, params, true);
        measureItem(child);
    }

    private void measureItem(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        // A fixed width is exact; anything else, including match_parent, is measured unbounded so
        // the item takes its natural width.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        // A fixed height is exact, match_parent fills the padded height exactly, and wrap_content
        // may use up to that height.
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    private void layoutItem(View child, int x) {
        // Centres the child vertically in the padded area; a child taller than that area sits at
        // the top padding.
        int top = getPaddingTop() + Math.max(0,
                (getHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2);
        child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
}
