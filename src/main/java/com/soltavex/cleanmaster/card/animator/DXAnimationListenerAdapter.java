/*
 * Implements every Animation.AnimationListener callback as a no-op, so a subclass overrides only
 * the ones it needs.
 */
package com.soltavex.cleanmaster.card.animator;

import android.view.animation.Animation;

/**
 * View-animation listener with empty callbacks.
 */
public class DXAnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
