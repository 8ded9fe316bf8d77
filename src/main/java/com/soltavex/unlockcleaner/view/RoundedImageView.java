/*
 * ImageView whose setImage wraps a bitmap in a RoundedDrawable. The drawable stretches the bitmap
 * to fill its bounds through a shader matrix and draws it as a rounded rectangle. Corners whose
 * bit is clear in the mask are squared off by painting radius-sized squares with the same shader.
 * The bits are 1 top-left, 2 top-right, 4 bottom-left and 8 bottom-right; for example, mask 3
 * rounds only the top corners, and a radius of 0 gives a plain rectangle.
 */
package com.soltavex.unlockcleaner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap is drawn through a shader, so it must keep its pixels for as long as the drawable
     * is shown.
     */
    public void setImage(Bitmap bitmap, int cornerRadius, int corners) {
        RoundedDrawable drawable = new RoundedDrawable(bitmap, cornerRadius, corners);
        setImageDrawable(drawable);
    }

    public static class RoundedDrawable extends Drawable {

        protected final float radius;
        protected final RectF bounds = new RectF();
        protected final BitmapShader shader;
        protected final RectF imageBounds;
        protected final Paint paint;
        private int mCorners;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int corners) {
            radius = cornerRadius;
            mCorners = corners;
            // CLAMP repeats the edge pixels if drawing ever reaches past the mapped image.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imageBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        /**
         * Bounds are kept at the origin, ignoring the offset, and draw uses the same origin-based
         * coordinates.
         */
        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds.set(0, 0, bounds.width(), bounds.height());
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis independently: a 100×50 bitmap in 200×200 bounds is scaled 2×
            // horizontally and 4× vertically, without keeping the aspect ratio.
            shaderMatrix.setRectToRect(imageBounds, this.bounds, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // The rounded shape is drawn first. Because the corner squares use the same shader,
            // they fill in the matching bitmap pixels and do not add a flat color.
            canvas.drawRoundRect(bounds, radius, radius, paint);
            int topLeft = 0;
            int topRight = 0;
            int botRight = 0;
            int botLeft = 0;

            if ((mCorners & 1 /*CORNER_TOP_LEFT*/) != 0) {
                topLeft = 1;
            }
            if ((mCorners & 2 /*CORNER_TOP_RIGHT*/) != 0) {
                topRight = 1;
            }
            if ((mCorners & 4 /*CORNER_BOTTOM_LEFT*/) != 0) {
                botLeft = 1;
            }
            if ((mCorners & 8 /*CORNER_BOTTOM_RIGHT*/) != 0) {
                botRight = 1;
            }
            // corners that are not rounded get covered with a square
            if (topLeft == 0) {
                // Example for the squares: radius 16 on 200×100 bounds covers 0..16 at top-left,
                // 184..200 across the right and 84..100 down the bottom.
                canvas.drawRect(0, 0, radius, radius, paint);
            }
            if (topRight == 0) {
                canvas.drawRect(bounds.right - radius, 0, bounds.right, radius, paint);
            }
            if (botLeft == 0) {
                canvas.drawRect(0, bounds.bottom - radius, radius, bounds.bottom, paint);
            }
            if (botRight == 0) {
                canvas.drawRect(bounds.right - radius, bounds.bottom - radius, bounds.right, bounds.bottom, paint);
            }
        }

        /**
         * Alpha and the color filter live on the shared paint, so they apply to the rounded body
         * and the corner squares alike.
         */
        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        /**
         * Reported as translucent because rounded corners leave transparent pixels.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
