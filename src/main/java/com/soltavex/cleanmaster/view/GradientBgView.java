/*
 * Paints its whole area with a vertical LinearGradient from topColor to bottomColor. The shader is
 * built lazily in onDraw and dropped whenever the colours or the size change, so the next draw
 * rebuilds it for the current height. fadeTo drives a ValueAnimator that blends each end colour
 * with ArgbEvaluator and passes the result to setColors on every frame. Starting a fade cancels
 * any fade still running.
 */
package com.soltavex.cleanmaster.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-size vertical gradient of a top and a bottom colour that can fade to another pair.
 */
public class GradientBgView extends View {

    private final Paint paint = new Paint();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int topColor;
    private int bottomColor;
    /**
     * The fade in progress, or null; kept so that a new fade or cancelFade can stop it.
     */
    private ValueAnimator animator;

    public GradientBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setColors(int top, int bottom) {
        topColor = top;
        bottomColor = bottom;
        paint.setShader(null);
        invalidate();
    }

    protected void cancelFade() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Fades from the colours shown now to the given ones over the given time.
     */
    protected void fadeTo(final int toTop, final int toBottom, long duration) {
        // Stopping a running fade first keeps two animators from writing colours at once; the new
        // fade then starts from whatever blend was last shown.
        cancelFade();
        // The start colours are captured once, so every frame blends from the same origin and not
        // from the previous frame's colours.
        final int fromTop = topColor;
        final int fromBottom = bottomColor;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                setColors((Integer) evaluator.evaluate(f, fromTop, toTop),
                        (Integer) evaluator.evaluate(f, fromBottom, toBottom));
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null shader means the colours or height changed since the last build; the gradient
        // spans 0 to getHeight() and CLAMP holds the end colours outside that range.
        if (paint.getShader() == null) {
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), topColor, bottomColor, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setShader(null);
    }
}
