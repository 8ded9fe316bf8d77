package com.soltavex.cooler.ui;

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
 * Vertical gradient background, blue for a normal temperature and red for a hot one, that can
 * change from one to the other.
 */
public class CpuGuardChangeBgView extends View {
    private static final long DEFAULT_CHANGE_DURATION = 1000L;

    public enum GradientColorType {
        BLUE(0xFF2B8CF0, 0xFF49B6F8),
        RED(0xFFE8413A, 0xFFF7834B);

        final int topColor;
        final int bottomColor;

        GradientColorType(int topColor, int bottomColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }
    }

    private final Paint paint = new Paint();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int topColor;
    private int bottomColor;
    private ValueAnimator animator;

    public CpuGuardChangeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(GradientColorType.BLUE.topColor, GradientColorType.BLUE.bottomColor);
    }

    public void setColorType(GradientColorType type) {
        cancel();
        setColors(type.topColor, type.bottomColor);
    }

    /**
     * Changes from the colours shown now to the type's over the given time.
     */
    public void startGradient(GradientColorType type, long durationMs) {
        cancel();
        final int fromTop = topColor;
        final int fromBottom = bottomColor;
        final int toTop = type.topColor;
        final int toBottom = type.bottomColor;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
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

    public void changeColorTo(GradientColorType type) {
        startGradient(type, DEFAULT_CHANGE_DURATION);
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setColors(int top, int bottom) {
        topColor = top;
        bottomColor = bottom;
        paint.setShader(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
