/*
 * Draws snow as a set of flakes whose layout is picked at random once, in the constructor, and
 * replayed on every run. startSnowAnim drives progress from 0 to 1 through ProgressAnimView, and
 * onDraw places each flake from that value. A progress of -1 means idle, and nothing is drawn. The
 * end of a run sets progress back to -1, so the snow clears before the listener hears onAnimEnd.
 */
package com.soltavex.cooler.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.Random;

/**
 * Snow falling over the finish page after a cool down.
 */
public class CoolDownView extends ProgressAnimView {
    private static final long SNOW_DURATION = 2500L;
    private static final int FLAKE_COUNT = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] flakeX = new float[FLAKE_COUNT];
    /**
     * Start height as a fraction of the view, between -1 and 0, so flakes begin at or above the
     * top.
     */
    private final float[] flakeStart = new float[FLAKE_COUNT];
    /**
     * Heights fallen over one run, from 1 to 2.
     */
    private final float[] flakeSpeed = new float[FLAKE_COUNT];
    private final float[] flakeSize = new float[FLAKE_COUNT];

    public interface SnowAnimListener {
        void onAnimStart();

        void onAnimEnd();
    }

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = -1f;
        paint.setColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flakeX[i] = random.nextFloat();
            flakeStart[i] = -random.nextFloat();
            flakeSpeed[i] = 1f + random.nextFloat();
            flakeSize[i] = (1.5f + 2.5f * random.nextFloat()) * density;
        }
    }

    public void startSnowAnim(final SnowAnimListener listener) {
        runProgress(SNOW_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1f;
                invalidate();
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < FLAKE_COUNT; i++) {
            // For example, start -0.5 and speed 1.5 at progress 0.6 give 0.4 of the height; flakes
            // above the top or below the bottom are skipped.
            float y = (flakeStart[i] + progress * flakeSpeed[i]) * h;
            if (y >= 0 && y <= h) {
                canvas.drawCircle(flakeX[i] * w, y, flakeSize[i], paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are removed first because cancel also reports the end, which would
            // otherwise call onAnimEnd for a view that has left the window.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
