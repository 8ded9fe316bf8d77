/*
 * Feeds a synthetic ACTION_DOWN at the stored x and y into rippleView, which must be set first,
 * and starts a ripple there.
 */
package com.soltavex.unlockcleaner.view;

import android.os.SystemClock;
import android.view.MotionEvent;

class DownEventTask implements Runnable {
    DuRippleView rippleView;
    float x;
    float y;

    @Override
    public void run() {
        rippleView.handleTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
          MotionEvent.ACTION_DOWN, x, y, 0));
    }

}
