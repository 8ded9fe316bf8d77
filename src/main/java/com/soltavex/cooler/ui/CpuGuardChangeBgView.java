package com.soltavex.cooler.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.soltavex.cleanmaster.view.GradientBgView;

/**
 * Vertical gradient background, blue for a normal temperature and red for a hot one, that can
 * change from one to the other.
 */
public class CpuGuardChangeBgView extends GradientBgView {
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

    public CpuGuardChangeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(GradientColorType.BLUE.topColor, GradientColorType.BLUE.bottomColor);
    }

    public void setColorType(GradientColorType type) {
        cancelFade();
        setColors(type.topColor, type.bottomColor);
    }

    /**
     * Changes from the colours shown now to the type's over the given time.
     */
    public void startGradient(GradientColorType type, long durationMs) {
        fadeTo(type.topColor, type.bottomColor, durationMs);
    }

    public void changeColorTo(GradientColorType type) {
        startGradient(type, DEFAULT_CHANGE_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFade();
        super.onDetachedFromWindow();
    }
}
