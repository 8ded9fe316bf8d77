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
 * Full-screen vertical gradient behind the junk cleaner. Its colour follows the amount of junk:
 * blue for little, orange for more, red for a lot, and ENDBLUES once cleaned.
 */
public class BgColorGradientView extends View {

    public enum GradientColorType {
        BLUES(0xFF1E88E5, 0xFF42A5F5),
        ORANGES(0xFFF57C00, 0xFFFFA726),
        REDS(0xFFD32F2F, 0xFFEF5350),
        ENDBLUES(0xFF1565C0, 0xFF26C6DA);

        final int top;
        final int bottom;

        GradientColorType(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }
    }

    private static final long ORANGE_SIZE = 100L * 1024 * 1024;
    private static final long RED_SIZE = 500L * 1024 * 1024;

    private final Paint paint = new Paint();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private GradientColorType colorType = GradientColorType.BLUES;
    private int topColor = colorType.top;
    private int bottomColor = colorType.bottom;
    private ValueAnimator animator;

    public BgColorGradientView(Context context) {
        this(context, null);
    }

    public BgColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Under 100 MB blue, under 500 MB orange, else red. */
    public GradientColorType getColorType(long trashSize) {
        if (trashSize >= RED_SIZE) {
            return GradientColorType.REDS;
        } else if (trashSize >= ORANGE_SIZE) {
            return GradientColorType.ORANGES;
        }
        return GradientColorType.BLUES;
    }

    public GradientColorType getCurrentColorType() {
        return colorType;
    }

    /** Moves to the type's colours; a change of type fades over 500 ms. */
    public void setColorType(GradientColorType type) {
        if (type != colorType) {
            animateToColor(type, 500);
        }
    }

    public void animateToColor(GradientColorType type, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        colorType = type;
        final int fromTop = topColor;
        final int fromBottom = bottomColor;
        final int toTop = type.top;
        final int toBottom = type.bottom;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                topColor = (Integer) evaluator.evaluate(f, fromTop, toTop);
                bottomColor = (Integer) evaluator.evaluate(f, fromBottom, toBottom);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), topColor, bottomColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
