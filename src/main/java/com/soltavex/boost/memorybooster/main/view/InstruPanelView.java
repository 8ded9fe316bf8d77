/*
 * Draws a circular gauge. A track arc spans 270 degrees from 135 degrees, which leaves the gap at
 * the bottom, and a second arc with the same stroke covers the stored fraction of that span.
 * setInstrumentPercent clamps the value and asks for a redraw, and onDraw rebuilds the square
 * bounds from the current size on every pass.
 */
package com.soltavex.boost.memorybooster.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soltavex.cleanmaster.utils.UiUtils;

/**
 * Memory gauge: a 270° ring filled by the instrument percent (0..1).
 */
public class InstruPanelView extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;

    public InstruPanelView(Context context) {
        this(context, null);
    }

    public InstruPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twelve density-independent pixels as real pixels, e.g. 24 px at density 2.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#DDE3EA"));
        // Copies style, width and round cap from the track, so this must run after the track is
        // set up; only the colour differs.
        valuePaint.set(trackPaint);
        valuePaint.setColor(Color.parseColor("#2C8BF2"));
    }

    public void setInstrumentPercent(float percent) {
        // Out-of-range input is pinned to the ends, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getInstrumentPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is passed as the inset.
        UiUtils.insetSquare(this, trackPaint.getStrokeWidth() / 2, bounds);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (percent > 0) {
            // For example, 0.5 sweeps 135 degrees and ends straight up at 270; at 0 no value arc
            // is drawn.
            canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * percent, false, valuePaint);
        }
    }
}
