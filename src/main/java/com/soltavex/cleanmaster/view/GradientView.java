/*
 * Fills its whole area with the colour in currentValue on each draw. evaluate blends two ARGB
 * colours by a fraction through ArgbEvaluator, giving start at 0 and end at 1. Nothing here writes
 * the three package-private colour fields or calls invalidate, so whoever changes currentValue
 * must also ask for a redraw.
 */
package com.soltavex.cleanmaster.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with a colour that animates from startValue to endValue.
 */
public class GradientView extends View {
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    int startValue;
    int endValue;
    int currentValue;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int evaluate(int start, int end, float fraction) {
        return (Integer) ARGB.evaluate(fraction, start, end);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(currentValue);
    }
}
