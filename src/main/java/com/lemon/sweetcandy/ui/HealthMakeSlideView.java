/*
 * Main pane of the lock page: it inflates its layout and drives it with two loops that the host
 * starts with onResume and stops with onPause. A main-thread ticker refreshes the clock, date and
 * charge text every second, and an alpha animator pulses the trigger icon. onDestroy only repeats
 * onPause. Touch handling can be switched off so the pager behind receives the slide.
 */
package com.lemon.sweetcandy.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lemon.sweetcandy.MakingSweetCandyHelper;
import com.lemon.sweetcandy.R;
import com.soltavex.cleanmaster.scenenew.BatteryInfoTracker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Main area of the normal lock page: clock, date, charge state with the time to full, the app
 * label, the pulsing trigger icon and the menu.
 */
public class HealthMakeSlideView extends FrameLayout {
    private final TextView timeText;
    private final TextView dateText;
    private final TextView chargeText;
    private final TextView labelText;
    private final View triggerIcon;
    private final SweetCandyMenuView menuView;
    /**
     * Bound to the main looper, so ticker runs on the UI thread, where it may update the text
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ObjectAnimator triggerAnimator;
    /**
     * One-shot flag that the next startTriggerAnimation consumes.
     */
    private boolean triggerOnce;
    private boolean useTouchInside = true;

    /**
     * Re-posts itself after each update, so it runs until removeCallbacks stops it. The first
     * update happens as soon as it is posted.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateInfo();
            handler.postDelayed(this, 1000);
        }
    };

    public HealthMakeSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lock_screen_health_slide_view, this);
        timeText = findViewById(R.id.lock_screen_slide_time);
        dateText = findViewById(R.id.lock_screen_slide_date);
        chargeText = findViewById(R.id.lock_screen_charge_info);
        labelText = findViewById(R.id.lock_screen_label);
        triggerIcon = findViewById(R.id.lock_screen_trigger_icon);
        menuView = findViewById(R.id.lock_screen_menu_view);
    }

    /**
     * False lets touches fall through to the pager behind, which does the unlock slide.
     */
    public void setUseTouchInside(boolean useTouchInside) {
        this.useTouchInside = useTouchInside;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return useTouchInside && super.onTouchEvent(event);
    }

    public void setLockScreenLabel(String label) {
        labelText.setText(label);
    }

    public View getMenuView() {
        return menuView;
    }

    public void startTriggerAnimation() {
        // Cancels any running animator first, so two animators never drive the icon's alpha at
        // once.
        stopTriggerAnimation();
        // One cycle fades the icon to 0.3 and back over 1.2 s.
        triggerAnimator = ObjectAnimator.ofFloat(triggerIcon, "alpha", 1f, 0.3f, 1f);
        triggerAnimator.setDuration(1200);
        triggerAnimator.setRepeatCount(triggerOnce ? 0 : ValueAnimator.INFINITE);
        // Cleared right after use, so a later start repeats forever unless
        // setTriggerAnimationInOneDuration(true) is called again.
        triggerOnce = false;
        triggerAnimator.start();
    }

    public void stopTriggerAnimation() {
        if (triggerAnimator != null) {
            triggerAnimator.cancel();
            triggerAnimator = null;
        }
        // Restores full alpha, since cancel leaves the icon at whatever point of the fade it had
        // reached.
        triggerIcon.setAlpha(1f);
    }

    /**
     * True makes the next start run one cycle only.
     */
    public void setTriggerAnimationInOneDuration(boolean once) {
        triggerOnce = once;
    }

    public void onResume() {
        // Removing the ticker first keeps repeated onResume calls from stacking several tickers.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
        startTriggerAnimation();
    }

    public void onPause() {
        handler.removeCallbacks(ticker);
        stopTriggerAnimation();
    }

    public void onDestroy() {
        onPause();
    }

    void updateInfo() {
        Calendar calendar = Calendar.getInstance();
        // 24-hour clock with two digits each: 9:05 is shown as "09:05".
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        dateText.setText(DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
        BatteryInfoTracker.BatteryInfo info = BatteryInfoTracker.queryBatteryInfo(getContext());
        // Missing battery info clears the line instead of leaving stale text.
        if (info == null) {
            chargeText.setText("");
        } else if (info.plugged != 0) {
            long seconds = MakingSweetCandyHelper.getRemainingSeconds(getContext());
            chargeText.setText(getResources().getString(R.string.lock_screen_charging, info.percent,
                    DateUtils.formatElapsedTime(seconds)));
        } else {
            chargeText.setText(getResources().getString(R.string.battery_percent, info.percent));
        }
    }
}
