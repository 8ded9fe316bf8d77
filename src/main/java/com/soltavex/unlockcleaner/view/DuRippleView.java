/*
 * Draws a touch ripple for a host view, one step per draw call. handleTouchEvent sets up the start
 * state on ACTION_DOWN and switches to fade-out on up, cancel or a move outside the view. Each
 * draw paints a tinted background and a circle, moves the alpha, the circle center and the radius
 * one step, and invalidates the host until alpha falls back to 0. All speeds are per draw call,
 * not per millisecond. A click requested through scheduleClick while the ripple runs is posted
 * after the fade, and also fires the parent AdapterView's item listener. screenWidth and
 * lastClickTime are static, so every instance shares them.
 */
package com.soltavex.unlockcleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

public class DuRippleView {

    private RectF bounds;
    private int backgroundColor = 0;

    //ripple color
    private int color= 0;
    private float circleRadius; // 0px ~ maxRadius
    private float circleX;
    /**
     * Background alpha, from 0 up to 0.1 while expanding and back to 0 while fading.
     */
    private float alpha;
    private float alphaTarget;
    final private Paint paint;

    private boolean clickPending; // the click is performed once the ripple has faded out
    private boolean enabled = true;
    private float targetX; // center x of the host view
    private int expandDuration;
    private int holdDuration;
    private int rippleDuration;
    private int height;
    final private View hostView;
    /**
     * When true, the next down uses fixedDuration (800) instead of a width-based duration.
     * CancelEventTask clears it, and so does any action other than down, move, up or cancel.
     */
    boolean touchLocked = false;

    /**
     * Read once on the first down of any instance and kept for the whole process.
     */
    private static int screenWidth;
    /**
     * Shared by all ripple views, so a second scheduleClick on any view within 200 ms is ignored.
     */
    private static long lastClickTime;

    private float maxRadius;
    private float alphaSpeed;
    private float radiusSpeed;
    private float speedX;
    private float startY; // touched y.
    private int width;
    private boolean running;
    private float cornerRadius;
    private int fixedDuration = 800;

    public DuRippleView(View view) {
        view.setClickable(true);
        this.hostView = view;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    /**
     * Returns true when the point lies strictly inside a visible, clickable child that is not a
     * group. Visible child groups are searched with the point shifted into their own coordinates,
     * and a group counts only through its children. A hit stops the ripple so the child can handle
     * the touch.
     */
    private boolean hitTestChildren(ViewGroup viewGroup, float x, float y) {
        int childCount = viewGroup.getChildCount();
        if (childCount <= 0) {
            return false;
        }
        for (int i = 0; childCount > i; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child instanceof ViewGroup) {
                    if (x >= child.getRight() || x <= child.getLeft() || y >= child.getBottom() || y <= child.getTop()) {
                    } else if (hitTestChildren((ViewGroup) child, x - child.getLeft(), y - child.getTop())) {
                        return true;
                    }
                } else if (child.isClickable() && x < child.getRight() && x > child.getLeft() && y < child.getBottom() && y > child.getTop()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs only once per ripple, because alphaSpeed is positive only during expansion.
     */
    private void startRelease() {
        if (running && alphaSpeed > 0) {
            // Jumps to full alpha and fades from there at the expansion rate reversed: about 2/150
            // per draw, so roughly 8 draws to reach 0.
            alpha = 0.1f;
            alphaSpeed = -alphaSpeed;
            alphaTarget = 0;
            // Speeds up the remaining travel by rippleDuration/holdDuration; with 1000 and 200,
            // the center and radius move 5 times faster, so they finish during the short fade.
            speedX = (this.rippleDuration * speedX) / this.holdDuration;
            radiusSpeed = (this.rippleDuration * radiusSpeed) / this.holdDuration;
        }
    }

    /**
     * Fires the parent AdapterView's item listener with the host's position, if the parent is an
     * AdapterView. Any exception is printed and swallowed, so the host's own click still runs
     * afterward.
     */
    private void performAdapterItemClick() {
        try {
            View parent = (View) hostView.getParent();
            if (parent instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) parent;
                int position = adapterView.getPositionForView(hostView);
                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(adapterView, hostView, position, adapterView.getItemIdAtPosition(position));
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setRippleColor(int color) {
        this.color = color;
    }

    public final void draw(Canvas canvas) {
        if (running && enabled) {
            canvas.save();
            int scrollX = hostView.getScrollX();
            int scrollY = hostView.getScrollY();
            // Translating by the scroll offset keeps the ripple over the visible area when the
            // host has scrolled its content.
            if (!(scrollX == 0 && scrollY == 0)) {
                canvas.translate(scrollX, scrollY);
            }

            //background
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(backgroundColor);
            // With square corners the background alpha follows the animated alpha. With rounded
            // corners the paint keeps backgroundColor's own alpha.
            if (this.cornerRadius == 0) {
                paint.setAlpha((int) (alpha * 255));
                canvas.drawRect(0, 0, width, height, paint);
            } else {
                canvas.drawRoundRect(bounds, this.cornerRadius, this.cornerRadius, this.paint);
            }
            // Alpha changes after drawing, so each frame shows the previous step's value.
            alpha += alphaSpeed;
            if (alphaSpeed < 0) {
                if (alpha < alphaTarget) {
                    alpha = alphaTarget;
                    running = false;
                    if (clickPending) {
                        // The click is posted rather than called, so it runs after the current
                        // draw pass.
                        hostView.post(new DuRippleTask(this));
                        clickPending = false;
                    }
                }
            } else if (alpha > alphaTarget) {
                alpha = alphaTarget;
            }

            // ripple
            if (this.cornerRadius == 0) {
                paint.setColor(color);
                canvas.drawCircle(circleX, startY, circleRadius, paint);
            } else {
                canvas.drawRoundRect(bounds, this.cornerRadius, this.cornerRadius, this.paint);
                // The circle is drawn with SRC_IN into a layer holding a white rounded rect, which
                // clips it to the rounded shape; restoreToCount then merges the layer.
                int layer = canvas.saveLayer(this.bounds, this.paint, Canvas.ALL_SAVE_FLAG);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
                paint.setColor(color);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawCircle(circleX, startY, circleRadius, paint);
                canvas.restoreToCount(layer);
            }
            // The center slides toward targetX and is clamped so it never passes it, from either
            // side.
            circleX += speedX;
            if (speedX < 0) {
                if (circleX < targetX) {
                    circleX = targetX;
                }
            } else if (circleX > targetX) {
                circleX = targetX;
            }

            circleRadius += radiusSpeed;
            if (circleRadius > maxRadius) {
                circleRadius = maxRadius;
            }
            canvas.restore();
            // Invalidating keeps frames coming while running; once running turns false, later
            // draws paint nothing.
            hostView.invalidate();
        }
    }

    public final void handleTouchEvent(MotionEvent event) {
        if (enabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new down is ignored while a click is waiting, while the host is disabled, or
                // when it lands on a clickable child.
                if (clickPending) {
                    return;
                }
                if (!hostView.isEnabled()) {
                    return;
                }
                if ((hostView instanceof ViewGroup) && hitTestChildren((ViewGroup) hostView, event.getX(), event.getY())) {
                    return;
                }
                running = true;
                startY = event.getY();

                if (screenWidth == 0) {
                    screenWidth = ((WindowManager) (hostView.getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
                }

                width = hostView.getWidth();
                height = hostView.getHeight();
                if (bounds == null) {
                    bounds = new RectF();
                }
                bounds.set(0, 0, width, height);

                // duration grows with the view's width relative to the screen, at least 1000
                if (!touchLocked) {
                    // Example: width 540 on a 1080 screen gives 1000; width 1080 gives 2000; width
                    // 300 gives 555, which is raised to 1000.
                    rippleDuration = (int) (width * 2000.0f / screenWidth);
                    if (rippleDuration < 1000) {
                        rippleDuration = 1000;
                    }
                } else {
                    rippleDuration = fixedDuration;
                }

                holdDuration = 200;
                expandDuration = 150;

                circleX = event.getX();
                // Example for speedX: touch at x 100 on a 540-wide view, target 270, duration 1000
                // gives 20 * 170 / 1000 = 3.4 px per draw, reaching the center in 50 draws.
                targetX = width >> 1;
                // change x
                speedX = (20.0f * (targetX - circleX)) / rippleDuration;

                // change circleRadius
                circleRadius = 0.0f;
                // The radius reaches from the horizontal center to the vertical edge farther from
                // the touch. Example: width 540, height 200, touch y 150 gives sqrt(270² + 150²) ≈
                // 308.9.
                if (startY >= (height >> 1)) {
                    maxRadius = (float) Math.sqrt(Math.pow(width >> 1, 2.0d) + Math.pow(startY, 2.0d));
                } else {
                    maxRadius = (float) Math.sqrt(Math.pow(width >> 1, 2.0d) + Math.pow(height - startY, 2.0d));
                }
                // Continuing that example: 20 * 308.9 / 1000 ≈ 6.18 px per draw, and draw caps the
                // radius at maxRadius.
                radiusSpeed = (20.0f * (maxRadius - circleRadius)) / rippleDuration;

                // change alpha
                alpha = 0.0f;
                alphaTarget = 0.1f;
                // Example: 2/150 ≈ 0.0133 per draw, so alpha reaches its 0.1 cap in about 8 draws.
                alphaSpeed = 2.0f / expandDuration;

                hostView.invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                float y = event.getY();
                // Bounds are the width and height captured at down time.
                if (x < 0 || x > width || y < 0 || y > height) {
                    startRelease();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                startRelease();
            } else {
                touchLocked = false;
            }
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Uses wall-clock time. A call within 200 ms of the last accepted one leaves clickPending
     * false, so that click is not performed after the fade.
     */
    public final void scheduleClick() {
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - lastClickTime) > 200) {
            lastClickTime = nowTime;
            clickPending = true;
        }
    }

    /**
     * Runs the item click first, then the host's performClick. By then running is false, so a host
     * that checks isRunning goes straight to its normal click.
     */
    public final class DuRippleTask implements Runnable {
        private final DuRippleView rippleView;

        public DuRippleTask(DuRippleView rippleView) {
            this.rippleView = rippleView;
        }

        public final void run() {
            this.rippleView.performAdapterItemClick();
            this.rippleView.hostView.performClick();
        }

    }
}
