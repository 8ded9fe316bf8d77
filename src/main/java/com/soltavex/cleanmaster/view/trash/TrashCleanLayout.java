package com.soltavex.cleanmaster.view.trash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.utils.StringUtils;

/**
 * The junk cleaner page. It shows the found size in the header tip, and once the scan is over
 * (and no clean runs) a drag up on the list shrinks the header: the list moves up to the tip, a
 * drag down with the list at its top brings it back.
 */
public class TrashCleanLayout extends RelativeLayout {

    private boolean scanFinished;
    private boolean cleaning;
    private boolean shrunk;
    private RelativeLayout.LayoutParams listParams;
    private int expandedMargin;
    private float downY;
    private final int touchSlop;

    public TrashCleanLayout(Context context) {
        this(context, null);
    }

    public TrashCleanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsScanFinished(boolean finished) {
        scanFinished = finished;
    }

    public void setIsCleaning(boolean cleaning) {
        this.cleaning = cleaning;
    }

    public void setTipsSize(long size) {
        TextView tips = findViewById(R.id.trash_clean_tips);
        if (tips != null) {
            tips.setText(getContext().getString(R.string.trash_clean_tips, StringUtils.formatSize(size)));
        }
    }

    /**
     * Takes the list's params as they are now as the expanded place; reset drops them, so the
     * list no longer follows drags (while it leaves for a clean).
     */
    public void adjustListParams(RelativeLayout.LayoutParams params, boolean reset) {
        if (reset) {
            listParams = null;
            return;
        }
        listParams = params;
        if (params != null && !shrunk) {
            expandedMargin = params.topMargin;
        }
    }

    public boolean isShrunk() {
        return shrunk;
    }

    /** Shrinks or expands the header, moving the list with it when its params are known. */
    public void setIsShrink(boolean shrink) {
        if (shrink == shrunk) {
            return;
        }
        shrunk = shrink;
        if (listParams == null) {
            return;
        }
        listParams.topMargin = shrink ? getResources().getDimensionPixelSize(R.dimen.trash_clean_shrink_margin_top)
                : expandedMargin;
        View list = findViewById(R.id.list);
        if (list != null) {
            list.setLayoutParams(listParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanFinished || cleaning || listParams == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!shrunk && dy < -touchSlop) {
                    setIsShrink(true);
                } else if (shrunk && dy > touchSlop && listAtTop()) {
                    setIsShrink(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean listAtTop() {
        View list = findViewById(R.id.list);
        return list == null || !list.canScrollVertically(-1);
    }
}
