package com.soltavex.cooler.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class DXAnimationUtils {

    /**
     * Fades from out and to in over the same time. The listener follows the fade-in of to, which
     * is made visible first so that its animation runs.
     */
    public static void switchViews(View from, View to, long durationMs, Animation.AnimationListener listener) {
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(durationMs);
        out.setFillAfter(true);
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(durationMs);
        in.setAnimationListener(listener);
        to.setVisibility(View.VISIBLE);
        from.startAnimation(out);
        to.startAnimation(in);
    }
}
