package com.soltavex.unlockcleaner.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontsManager {

    private static Typeface lightTypeface;
    private static Typeface thinTypeface;

    public static Typeface getTypeface(Context context, int type) {
        switch (type) {
            case 1:
                if (lightTypeface == null) {
                    lightTypeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/Roboto-Light.ttf");
                }
                return lightTypeface;
            case 2:
                if (thinTypeface == null) {
                    thinTypeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/Roboto-Thin.ttf");
                }
                return thinTypeface;
            case 0:
            default:
                if (lightTypeface == null) {
                    lightTypeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/Roboto-Light.ttf");
                }
                return lightTypeface;
        }
    }
}
