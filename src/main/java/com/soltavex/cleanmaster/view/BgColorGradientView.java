package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-screen vertical gradient behind the junk cleaner. Its colour follows the amount of junk:
 * blue for little, orange for more, red for a lot, and ENDBLUES once cleaned.
 */
public class BgColorGradientView extends GradientBgView {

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

    private GradientColorType colorType = GradientColorType.BLUES;

    public BgColorGradientView(Context context) {
        this(context, null);
    }

    public BgColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(colorType.top, colorType.bottom);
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
        colorType = type;
        fadeTo(type.top, type.bottom, duration);
    }
}
