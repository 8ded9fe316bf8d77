package com.soltavex.cleanmaster.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soltavex.cleanmaster.utils.StringUtils;
import com.soltavex.cleanmaster.utils.UiUtils;

import java.lang.ref.WeakReference;

/**
 * The big ring of the junk cleaner: an arc for the scan progress, a sweep for the fake rescan
 * and a count-down of the found size while cleaning. The texts at its centre are written through
 * textHelperRef. Listener calls come on the UI thread.
 */
public class TrashGreatCircleView extends View {

    private static final int FRAME_MS = 16;
    private static final int FAKE_SCAN_MS = 3000;
    private static final int MODE_IDLE = 0;
    private static final int MODE_FAKE_SCAN = 1;
    private static final int MODE_CLEAN = 2;

    public WeakReference<CleanTextHelper> textHelperRef;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private int progressLength;
    private long trashSize;
    private long cleanTotal;
    private int cleanSpeed = 5;
    private int mode = MODE_IDLE;
    private TrashGreatCircleListener listener;

    public TrashGreatCircleView(Context context) {
        this(context, null);
    }

    public TrashGreatCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    /** The arc length in degrees, 0..360. */
    public void setProgressLength(int degrees) {
        progressLength = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    public int getProgressLength() {
        return progressLength;
    }

    /** Starts a real scan's display: the arc from 0, driven by setProgressLength. */
    public void startScanAnim() {
        stop();
        setProgressLength(0);
    }

    /** Sweeps the arc once around, then calls onFakeScanEnd. */
    public void startFakeScan(TrashGreatCircleListener listener) {
        stop();
        this.listener = listener;
        setProgressLength(0);
        mode = MODE_FAKE_SCAN;
        handler.postDelayed(ticker, FRAME_MS);
    }

    /** Shows the size in the centre texts. */
    public void setTrashSize(long size) {
        trashSize = size;
        showSize(size);
    }

    /** Degrees the arc loses per frame while cleaning: 5 is the normal pace, 360 ends at once. */
    public void setCleanSpeed(int degPerFrame) {
        cleanSpeed = Math.max(1, degPerFrame);
    }

    /** Counts the size set last down to 0 with the arc, then calls onCleanAnimEnd. */
    public void startCleanAnim(TrashGreatCircleListener listener) {
        stop();
        this.listener = listener;
        cleanTotal = trashSize;
        setProgressLength(360);
        mode = MODE_CLEAN;
        handler.postDelayed(ticker, FRAME_MS);
    }

    /** Ends a running clean at once, with its onCleanAnimEnd. */
    public void finishCleanAnim() {
        boolean cleaning = mode == MODE_CLEAN;
        stop();
        setProgressLength(0);
        if (cleaning) {
            showSize(0);
            if (listener != null) {
                listener.onCleanAnimEnd();
            }
        }
    }

    public void resetCircle() {
        stop();
        trashSize = 0;
        setProgressLength(0);
    }

    private void stop() {
        mode = MODE_IDLE;
        handler.removeCallbacks(ticker);
    }

    private void tick() {
        if (mode == MODE_FAKE_SCAN) {
            int next = progressLength + Math.max(1, 360 * FRAME_MS / FAKE_SCAN_MS);
            setProgressLength(next);
            if (listener != null) {
                listener.onProgressChanged(progressLength);
            }
            if (progressLength >= 360) {
                mode = MODE_IDLE;
                if (listener != null) {
                    listener.onFakeScanEnd();
                }
                return;
            }
        } else if (mode == MODE_CLEAN) {
            setProgressLength(progressLength - cleanSpeed);
            showSize(cleanTotal * progressLength / 360);
            if (listener != null) {
                listener.onProgressChanged(progressLength);
            }
            if (progressLength <= 0) {
                mode = MODE_IDLE;
                if (listener != null) {
                    listener.onCleanAnimEnd();
                }
                return;
            }
        } else {
            return;
        }
        handler.postDelayed(ticker, FRAME_MS);
    }

    private void showSize(long size) {
        CleanTextHelper helper = textHelperRef == null ? null : textHelperRef.get();
        if (helper == null) {
            return;
        }
        String[] parts = StringUtils.splitSize(size);
        helper.setSizeText(parts[0]);
        helper.setUnitText(parts[1]);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        UiUtils.insetSquare(this, ringPaint.getStrokeWidth() / 2, oval);
        canvas.drawOval(oval, ringPaint);
        canvas.drawArc(oval, -90, progressLength, false, arcPaint);
    }
}
