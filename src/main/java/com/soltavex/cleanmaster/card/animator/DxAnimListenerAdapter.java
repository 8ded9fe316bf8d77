package com.soltavex.cleanmaster.card.animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks.
 */
public abstract class DxAnimListenerAdapter extends AnimatorListenerAdapter {
}
