package com.soltavex.unlockcleaner.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 调整显示相关类
 */
public class ScreenUtils {

    private ScreenUtils() {

    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float dpToPxFloat(Context context, int dp) {
        return dp * getDensity(context) + 0.5f;
    }

    public static float getDensity(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display dis = wm.getDefaultDisplay();
            dis.getMetrics(dm);
            return dm.density;
        } catch (Exception e) {
            // no-op
        }
        return 1f;
    }
}
