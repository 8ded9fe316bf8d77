package com.soltavex.unlockcleaner.anim;

import com.nineoldandroids.animation.Animator;

/**
 * Empty listener so subclasses override only the callbacks they need.
 */
public abstract class DxAnimListenerAdapter implements Animator.AnimatorListener {

    @Override
    public void a(Animator animation) {
    }

    @Override
    public void b(Animator animation) {
    }

    @Override
    public void c(Animator animation) {
    }

    @Override
    public void d(Animator animation) {
    }

}
