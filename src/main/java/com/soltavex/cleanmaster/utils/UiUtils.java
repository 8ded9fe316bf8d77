package com.soltavex.cleanmaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class UiUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gives a dialog's blank area the height of the status bar, so the dialog body stays below it.
     */
    public static void adjustBlankArea(View view, Context context) {
        if (view == null) {
            return;
        }
        int height = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        } else {
            view.setMinimumHeight(height);
        }
    }

    /**
     * Sets out to the largest square centred in the view, shrunk by inset on each side (half a
     * stroke keeps a ring inside the view).
     */
    public static void insetSquare(View view, float inset, RectF out) {
        float size = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - size) / 2 + inset;
        float top = (view.getHeight() - size) / 2 + inset;
        out.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
    }
}
