/*
 * Gives empty bodies for all four nineoldandroids AnimatorListener callbacks, so subclasses
 * override only the events they handle.
 */
package com.soltavex.unlockcleaner.anim;

import com.nineoldandroids.animation.Animator;

public abstract class DxAnimListenerAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
