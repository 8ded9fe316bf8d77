/*
 * Paints a battery glyph in onDraw from two values set through setBattery: the BatteryManager
 * status and a charge fraction. setBattery clamps the fraction and invalidates, so the next draw
 * uses the new state.
 */
package com.lemon.sweetcandy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon: an outline whose fill follows the charge, green while charging.
 */
public class BaterryInfoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    /**
     * Always within 0..1 after setBattery: 1.3 is stored as 1, and -0.2 as 0.
     */
    private float fraction;

    public BaterryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBattery(int status, float fraction) {
        this.status = status;
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    public float getFraction() {
        return fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A tenth of the width but never under 2 px, so a narrow view keeps a visible outline.
        float stroke = Math.max(2f, w / 10f);
        float cap = h / 10f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The terminal cap covers the middle third of the width and the top tenth of the height.
        canvas.drawRect(w / 3f, 0, w * 2f / 3f, cap, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the whole outline lies inside the view.
        canvas.drawRect(stroke / 2, cap + stroke / 2, w - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // FULL counts as charging, so a full battery still on the charger stays green.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        paint.setColor(charging ? Color.GREEN : (fraction < 0.2f ? Color.RED : Color.WHITE));
        float inner = h - cap - 2 * stroke;
        // The fill rises from the bottom, inset by 1.5 strokes. With w 40 and h 100, stroke is 4,
        // cap 10 and inner 82, so fraction 0.5 fills from y 94 up to y 53.
        canvas.drawRect(stroke * 1.5f, h - stroke * 1.5f - inner * fraction, w - stroke * 1.5f, h - stroke * 1.5f, paint);
    }
}
