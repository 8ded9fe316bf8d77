/*
 * Draws a single vertical line through the horizontal centre of the view, from top to bottom, in
 * half-transparent white.
 */
package com.soltavex.cleanmaster.card.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The rope the result cards hang from: a vertical line down the middle.
 */
public class SpringRopeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpringRopeView(Context context) {
        this(context, null);
    }

    public SpringRopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
        // 2dp converted to pixels with the screen density, e.g. 6px at density 3.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the current size on each draw, so the line follows any layout change.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }
}
