/*
 * Animator listener that shows a view with a fade-in view animation when the animator starts, and
 * simply sets it to GONE when the animator ends, with no fade-out.
 */
package com.soltavex.cooler.utils;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.card.animator.DxAnimListenerAdapter;

final class HideArrowAnimListener extends DxAnimListenerAdapter {
    /**
     * Set before the animator starts, since both callbacks dereference it.
     */
    View view;

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(DCApp.getInstance(), R.anim.access_finish_slide_arrow_fade_in));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
