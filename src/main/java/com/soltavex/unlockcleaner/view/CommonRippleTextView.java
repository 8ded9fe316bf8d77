/*
 * TextView that hands ripple drawing and touch tracking to a DuRippleView. The corner radius,
 * background tint and ripple color come from the TBRipple attributes; the defaults are
 * near-transparent black for the background and half-transparent black for the ripple.
 */
package com.soltavex.unlockcleaner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.soltavex.unlockcleaner.R;

public class CommonRippleTextView extends TextView {

    private int backgroundColor = 0x09000000;
    private int rippleColor = 0x80000000;
    private final DuRippleView rippleView;

    public CommonRippleTextView(Context context, AttributeSet attr) {
        super(context, attr);
        // Clears the will-not-draw flag so onDraw, which paints the ripple, always runs.
        setWillNotDraw(false);
        this.rippleView = new DuRippleView(this);

        final TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.TBRipple);
        int corner = typedArray.getDimensionPixelSize(R.styleable.TBRipple_TBRippleCornerRadius, 0);
        int background = typedArray.getColor(R.styleable.TBRipple_TBRippleBackground, backgroundColor);
        int color = typedArray.getColor(R.styleable.TBRipple_TBRippleColor, rippleColor);
        rippleView.setCornerRadius(corner);
        rippleView.setBackgroundColor(background);
        rippleView.setRippleColor(color);
        typedArray.recycle();
    }

    public CommonRippleTextView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ripple sees every event first; super then does normal click detection, which ends in
        // performClick.
        this.rippleView.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ripple is drawn before the text, so the text stays on top.
        this.rippleView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // while the ripple runs, the click is delayed until it has faded
        if (this.rippleView.isRunning()) {
            // Returning true reports the click as handled. Once the fade ends, the ripple posts a
            // task that calls performClick again, and by then isRunning is false so the click
            // reaches super.
            this.rippleView.scheduleClick();
            return true;
        }
        return super.performClick();
    }

    public void setRippleColor(int color) {
        rippleView.setRippleColor(color);
    }
}
