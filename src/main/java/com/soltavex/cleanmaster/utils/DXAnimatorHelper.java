/*
 * Static helpers that build property animators on views. Most return the animator unstarted so the
 * caller can add listeners and start it. scaleAnim and playExitAnimation start at once, and
 * shrinkExpansion posts its start to the main looper.
 */
package com.soltavex.cleanmaster.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Animator builders for the cleaner and cooler screens.
 */
public class DXAnimatorHelper {

    /**
     * Gets every animated value of shrinkExpansion and its end. onEnd comes from onAnimationEnd,
     * which also fires after a cancel.
     */
    public interface ShrinkExplansionListener {
        void onUpdate(float value);

        void onEnd();
    }

    /**
     * Vertical move; not started.
     */
    public static AnimatorSet translateAnim(View view, float from, float to, TimeInterpolator interpolator, long duration) {
        AnimatorSet set = new AnimatorSet();
        // translationY is an offset in pixels from the laid-out position, so from 0 means where
        // layout placed the view.
        set.play(ObjectAnimator.ofFloat(view, "translationY", from, to));
        set.setInterpolator(interpolator);
        set.setDuration(duration);
        return set;
    }

    /**
     * Fade; not started.
     */
    public static ValueAnimator alphaAnim(long duration, float from, float to, View view, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Scales the view in both axes; started here.
     */
    public static AnimatorSet scaleAnim(long duration, float from, float to, View view, TimeInterpolator interpolator) {
        AnimatorSet set = new AnimatorSet();
        // Both axes run in one set and share its duration and interpolator.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        // Because it starts before returning, listeners the caller adds afterwards can miss
        // onAnimationStart.
        set.start();
        return set;
    }

    /**
     * Runs a value from {@code from} to {@code to}: the target shrinks towards half its size and
     * moves by {@code translateY} as the value falls to 0. Started on the next frame, so listeners
     * added right after this call still see the start.
     */
    public static Animator shrinkExpansion(Context context, final View target, long duration, TimeInterpolator interpolator,
                                           final float translateY, float from, float to, final ShrinkExplansionListener listener) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Value 1 gives full size and 0 gives half; for example, 0.4 gives 0.5 + 0.2 =
                // 0.7.
                float scale = 0.5f + 0.5f * value;
                target.setScaleX(scale);
                target.setScaleY(scale);
                // Value 1 gives no offset and 0 the full translateY; with translateY -200 and
                // value 0.25 the view sits 150 px up.
                target.setTranslationY(translateY * (1 - value));
                if (listener != null) {
                    listener.onUpdate(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        // The start also runs on the main thread when this is called from elsewhere. A cancel
        // issued before the post runs does not stop the later start.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
        return animator;
    }

    /**
     * Move in both axes; not started.
     */
    public static AnimatorSet createTranslateAnimator(View view, float fromX, float toX, float fromY, float toY,
                                                      TimeInterpolator interpolator, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", fromX, toX),
                ObjectAnimator.ofFloat(view, "translationY", fromY, toY));
        set.setInterpolator(interpolator);
        set.setDuration(duration);
        return set;
    }

    /**
     * Slides the view down out of sight while fading it; started here.
     */
    public static void playExitAnimation(View view, long duration, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // A view not laid out yet has height 0; the max keeps the slide at least 1 px while it
        // still fades.
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, Math.max(view.getHeight(), 1)),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(duration);
        if (listener != null) {
            // A null listener is allowed.
            set.addListener(listener);
        }
        set.start();
    }
}
