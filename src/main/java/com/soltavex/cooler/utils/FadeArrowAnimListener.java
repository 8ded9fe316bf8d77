/*
 * Animator listener that ties a view's visibility to an animator: at start it makes the view
 * visible and plays a fade-in view animation, and at end it plays a fade-out and sets the view to
 * GONE.
 */
package com.soltavex.cooler.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.DCApp;

final class FadeArrowAnimListener extends AnimatorListenerAdapter {
    /**
     * Must be assigned before the animator starts, since both callbacks use it without a null
     * check.
     */
    View view;

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(DCApp.getInstance(), R.anim.access_finish_slide_arrow_fade_in));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.startAnimation(AnimationUtils.loadAnimation(DCApp.getInstance(), R.anim.access_finish_slide_arrow_fade_out));
        view.setVisibility(View.GONE);
    }
}
