/*
 * Feeds a synthetic ACTION_CANCEL at the stored x and y into rippleView, which starts its
 * fade-out, then clears its touchLocked flag.
 */
package com.soltavex.unlockcleaner.view;

import android.os.SystemClock;
import android.view.MotionEvent;

class CancelEventTask implements Runnable {
    DuRippleView rippleView;
    float x;
    float y;

    @Override
    public void run() {
        rippleView.handleTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
          MotionEvent.ACTION_CANCEL, x, y, 0));
        rippleView.touchLocked = false;
    }

}
