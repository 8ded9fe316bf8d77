/*
 * Converts between dp and pixels using the default display's density, and measures views. It also
 * reports whether the screen density is at least the default, and gives the status bar height. The
 * status bar height is read once through reflection and kept in a static field; a failed lookup
 * leaves it 0, so the next call tries again.
 */
package com.lemon.sweetcandy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class UIUtils {
    private static int cachedStatusBarHeight;

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 2.75
        // and 10 dip give 27.5 + 0.5 = 28.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static float dipToPxFloat(Context context, int dip) {
        // Same product as dipToPx, but not rounded, for callers that need fractional pixels.
        return dip * getDensity(context);
    }

    /**
     * Returns 1 (mdpi) if the window service or display lookup throws.
     */
    public static float getDensity(Context context) {
        float density = 1;
        try{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
        }catch (Exception ignore){

        }
        return density;
    }

    public static int measureHeight(View view){
        if(view == null){
            return 0;
        }
        // A width spec of 0 equals makeMeasureSpec(0, UNSPECIFIED), so both axes are unbounded and
        // the view reports its natural height.
        view.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static boolean isHighDensity(Context context){
        Resources resources = context.getResources();
        if(resources != null){
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if(metrics != null){
                // DENSITY_DEFAULT is the mdpi baseline of 160, so mdpi screens also count as high
                // density. Missing resources or metrics give false.
                return metrics.densityDpi >= DisplayMetrics.DENSITY_DEFAULT;
            }
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        // 0 means "not yet known", so a failed lookup is retried on every call.
        if (cachedStatusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimen id through reflection. Any
                // failure is swallowed and 0 is returned.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenObj = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int id = (Integer) field.get(dimenObj);
                cachedStatusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Exception ignore) {

            }
        }
        return cachedStatusBarHeight;
    }
}
