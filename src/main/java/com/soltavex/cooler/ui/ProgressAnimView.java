package com.soltavex.cooler.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A view drawn from one progress value that a linear animator runs from 0 to 1.
 */
abstract class ProgressAnimView extends View {
    protected float progress;
    protected ValueAnimator animator;

    ProgressAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels a running animation and runs progress from 0 to 1, redrawing on each step.
     */
    protected void runProgress(long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
