package com.soltavex.cooler.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Scan animation of the cooler: a ring with a turning arc and a line sweeping over it. Blue while
 * the temperature is normal, red once it is found hot.
 */
public class CoolDownScanView extends ProgressAnimView {
    private static final long SCAN_DURATION = 2500L;
    private static final int COLOR_NORMAL = 0xFF2B8CF0;
    private static final int COLOR_HOT = 0xFFE8413A;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CoolDownScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        setNormal(true);
    }

    public void setNormal(boolean normal) {
        int color = normal ? COLOR_NORMAL : COLOR_HOT;
        ringPaint.setColor(color & 0x55FFFFFF);
        arcPaint.setColor(color);
        invalidate();
    }

    /**
     * Runs the scan once; the listener gets its start and end.
     */
    public void startScanAnimation(Animator.AnimatorListener listener) {
        runProgress(SCAN_DURATION, listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawArc(oval, -90 + 720 * progress, 90, false, arcPaint);
        // 扫描线在圆内上下移动
        float lineY = cy - radius + 2 * radius * (progress * 2 % 1f);
        canvas.drawLine(cx - radius, lineY, cx + radius, lineY, ringPaint);
    }
}
