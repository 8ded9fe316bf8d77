/*
 * Draws a white check mark with round caps that grows along its path as a fraction goes from 0 to
 * 1. startShowAnim runs a 400 ms ValueAnimator whose updates store the fraction and invalidate.
 * onDraw rebuilds the mark from the current size each time and draws only the leading part of its
 * length. When the animator ends, the fraction is pinned to 1 and the listener, if set, gets
 * onShowEnd.
 */
package com.soltavex.cleanmaster.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The check mark shown when a clean is done. startShowAnim draws it stroke by stroke, then calls
 * onShowEnd.
 */
public class CompleteShowMarkView extends View {

    public interface AnimationListener {
        void onShowEnd();

        void onHideEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mark = new Path();
    private final Path drawn = new Path();
    /**
     * Share of the mark's length to draw, from 0 to 1; it starts at 0, so nothing shows before
     * startShowAnim.
     */
    private float fraction;
    private AnimationListener listener;

    public CompleteShowMarkView(Context context) {
        this(context, null);
    }

    public CompleteShowMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void startShowAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the full mark even when the animator stops early, because a cancelled
                // animator also reaches onAnimationEnd.
                fraction = 1f;
                invalidate();
                if (listener != null) {
                    listener.onShowEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        mark.reset();
        // Points are fractions of the view's size, so the mark scales with the view; in a 100 by
        // 100 view it runs from (25,52) to (43,70) to (76,34).
        mark.moveTo(w * 0.25f, h * 0.52f);
        mark.lineTo(w * 0.43f, h * 0.70f);
        mark.lineTo(w * 0.76f, h * 0.34f);
        PathMeasure measure = new PathMeasure(mark, false);
        drawn.reset();
        // getSegment copies the first fraction of the total length of both strokes, starting with
        // a moveTo; at 0.5 the short stroke and part of the long one are drawn.
        measure.getSegment(0, measure.getLength() * fraction, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}
