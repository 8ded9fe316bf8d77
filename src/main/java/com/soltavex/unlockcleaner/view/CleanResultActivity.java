/*
 * Shows the result screen after a clean. It reads a byte count from the launching intent, plays a
 * shrink-and-reveal animation once the layout is first drawn, and then shows a toast with the size
 * in MB. It also asks the shared CleanAdMgr card controller for a feed ad, binds it into adView
 * when it loads, and reports show, start, click and error stats. A settings panel can be laid over
 * the screen. The back key and the home-key receiver both call finishResult, which cancels the
 * animation, drops the receiver and finishes; onDestroy destroys the ad controller and clears the
 * window manager's showing flag.
 */
package com.soltavex.unlockcleaner.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovex.ap.XInteractionListener;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.soltavex.unlockcleaner.R;
import com.soltavex.unlockcleaner.ad.CleanAdMgr;
import com.soltavex.unlockcleaner.anim.DxAnimListenerAdapter;
import com.soltavex.unlockcleaner.manager.SaverCleanWindowMgr;
import com.soltavex.unlockcleaner.report.CleanerStatsReportHelper;
import com.soltavex.unlockcleaner.util.LogHelper;
import com.soltavex.unlockcleaner.util.ThreadUtil;

import java.util.List;

import omni.cleaner.ad.controller.base.CardFeedAdController;
import omni.cleaner.ad.view.AdContainerView;

public class CleanResultActivity extends Activity {
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Size in bytes; the toast shows it in MB through integer division, and finishResult resets it
     * to 0.
     */
    private int cleanedSize;

    private View completedIcon;
    private TextView hintText;
    private View cleanArea;
    private AnimatorSet completeAnimator;
    /**
     * Set only when finishResult cancels a running animation, so the end listener can tell a
     * cancel from a normal finish.
     */
    private boolean animationCancelled;
    private boolean toastPending;
    private CommonDialog dialog;
    private boolean dialogShowing;
    /**
     * True from initViews until finishResult; the home-key receiver acts only while this holds, so
     * a broadcast that arrives after teardown does nothing.
     */
    private boolean active = false;
    private ConstraintLayout container;
    private AdContainerView adView;
    private CleanerSettingView settingView;
    private WindowManager.LayoutParams settingLayoutParams;
    private boolean settingShown;

    /**
     * NEW_TASK lets callers without an activity context, such as a service or receiver, start this
     * screen.
     */
    public static void start(Context context, int cleanedSize) {
        Intent intent = new Intent(context, CleanResultActivity.class);
        intent.putExtra("size", cleanedSize);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (LogHelper.debug) {
            LogHelper.logDebug("unlockclean", "onCreate");
        }
        // Gives the recents entry the default app icon and no label; this runs before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null,
              BitmapFactory.decodeResource(getResources(), android.R.drawable.sym_def_app_icon));
            setTaskDescription(taskDescription);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra is in bytes, so a 300 MB clean arrives as 314572800; a missing extra reads as
        // 0.
        cleanedSize = intent.getIntExtra("size", 0);
        if (cleanedSize == 0) {
            // no size passed in: show a random amount between 101 and 501 MB
            cleanedSize = (int) ((101 + Math.random() * 400) * 1024 * 1024);
        }
        initViews();
        // The listener may fire after teardown. On load the ad is bound and shown; on error only a
        // stat is reported and adView keeps its layout visibility.
        CleanAdMgr.getCardAdControler().loadAd(new CardFeedAdController.CardAdListener() {
            @Override
            public void onAdLoaded(XFeedAdData data) {
                showAd(data);
            }

            @Override
            public void onAdError(XError error) {
                CleanerStatsReportHelper.reportCrbAction(CleanResultActivity.this, 3);
            }
        });
        CleanerStatsReportHelper.reportModuleShow("unlockcleaner", "result");
    }

    private void showAd(XFeedAdData data) {
        // bindAdData fills adView from the ad data and returns the views that are then handed to
        // bindAdToView along with the click listener.
        List<View> views = adView.bindAdData(data);
        data.bindAdToView(adView, views, new XInteractionListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                CleanerStatsReportHelper.getInstance(CleanResultActivity.this).reportAdClick(CleanAdMgr.getCardAdControler().getAdId());
            }
        });
        // adView is made visible only here, after binding succeeds, and the ad start is reported
        // at the same moment.
        adView.setVisibility(View.VISIBLE);
        CleanerStatsReportHelper.getInstance(this).reportAdStart(CleanAdMgr.getCardAdControler().getAdId());
    }

    /**
     * Registers the receiver and sets active before inflating, then wires the views. It starts the
     * animation through a one-shot pre-draw hook, so the animators built by setupAnimations at the
     * end already exist when the first frame arrives.
     */
    private void initViews() {
        registerHomeKeyReceiver();
        active = true;
        setContentView(R.layout.outer_game_clean_activity);
        container = findViewById(R.id.container);
        adView = findViewById(R.id.ad_view);
        // One settings panel is created and reused: the settings button adds it to the container,
        // and its back button removes it again.
        settingView = new CleanerSettingView(this);
        settingView.setBackOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                container.removeView(settingView);
            }
        });
        // Params that fill the container, used when the settings panel is added as a child.
        settingLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);
        settingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settingLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        settingLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        settingLayoutParams.format = PixelFormat.TRANSPARENT;
        settingLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        findViewById(R.id.setting_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (settingView != null) {
                    container.addView(settingView, settingLayoutParams);
                    settingShown = true;
                }
            }
        });
        completedIcon = findViewById(R.id.icon_completed);
        hintText = findViewById(R.id.clean_hint);
        cleanArea = findViewById(R.id.clean_area);
        // start the animation once the layout is about to be drawn
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the animation starts only on the first
                // pre-draw; returning true lets that frame draw.
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                playCompleteAnimation();
                return true;
            }
        });
        // The hint starts as the optimizing text and switches to the completed text when the area
        // animation ends.
        hintText.setText(getResources().getText(R.string.outer_game_clean_optimizing));
        setupAnimations();
    }

    /**
     * Does nothing after finishResult has nulled the animator, or while the animator is already
     * running.
     */
    private void playCompleteAnimation() {
        if (completeAnimator == null) {
            return;
        }
        if (!completeAnimator.isRunning()) {
            completeAnimator.start();
        }
    }

    /**
     * Builds one animation that shrinks the clean area from full size to zero on both axes while
     * the done icon grows. The icon uses keyframes 0, 1, 1 over 1500 ms, so it reaches full size
     * halfway through and then holds.
     */
    private void setupAnimations() {
        animationCancelled = false;
        ObjectAnimator areaScaleYAnim = ObjectAnimator.ofFloat(cleanArea, "scaleY", 1f, 0f);
        ObjectAnimator areaScaleXAnim = ObjectAnimator.ofFloat(cleanArea, "scaleX", 1f, 0f);
        final ObjectAnimator iconScaleYAnim = ObjectAnimator.ofFloat(completedIcon, "scaleY", 0f, 1f, 1f);
        final ObjectAnimator iconScaleXAnim = ObjectAnimator.ofFloat(completedIcon, "scaleX", 0f, 1f, 1f);

        // The listener sits on the area's X scale, which keeps the library's default duration,
        // shorter than 1500 ms. Its end therefore fires before the icon finishes growing.
        areaScaleXAnim.addListener(new DxAnimListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                completedIcon.setAlpha(1.0f);
            }

            // A cancel by finishResult also ends the animation; then no toast is shown.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!animationCancelled) {
                    showCleanToast();
                    hintText.setText(getResources().getText(R.string.outer_game_clean_completed));
                    toastPending = true;
                }
            }
        });

        // Only the icon animators get an explicit duration; the whole set ends when its longest
        // child, the icon, ends.
        iconScaleYAnim.setDuration(1500);
        iconScaleXAnim.setDuration(1500);
        AnimatorSet iconAnimSet = new AnimatorSet();
        iconAnimSet.playTogether(iconScaleXAnim, iconScaleYAnim, areaScaleXAnim, areaScaleYAnim);
        completeAnimator = new AnimatorSet();
        completeAnimator.playTogether(iconAnimSet);
    }

    // closes the result screen when the home or recent-apps key is pressed
    private void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    // Only the home and recent-apps reasons count, and only while active is true.
                    if (reason != null && (reason.equals("homekey") || reason.equals("recentapps")) && active) {
                        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                          .getSystemService(Context.ACTIVITY_SERVICE);
                        // Brings this task to the front, removes it from recents on Lollipop and
                        // later, then runs the same teardown as back.
                        activityManager.moveTaskToFront(getTaskId(), 0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAndRemoveTask();
                        }
                        finishResult();
                    }
                }
            }
        };
        registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Example: 314572800 / (1024 * 1024) = 300, so "300" fills the placeholder; sizes under 1 MB
     * show as 0.
     */
    private void showCleanToast() {
        Toast.makeText(this,
          String.format(getResources().getString(R.string.outer_game_clean_toast_text), String.valueOf(cleanedSize / (1024 * 1024))), Toast.LENGTH_SHORT)
          .show();
    }

    /**
     * Teardown shared by back and the home-key receiver.
     */
    protected void finishResult() {
        cleanedSize = 0;
        if (null != completeAnimator) {
            // The flag is set before cancel because cancelling an animator calls onAnimationEnd
            // right away, and the end listener reads the flag to skip the toast.
            if (completeAnimator.isRunning()) {
                animationCancelled = true;
                completeAnimator.cancel();
            }
            // Nulling the animator turns any later playCompleteAnimation call into a no-op.
            completeAnimator = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            dialogShowing = false;
        }

        ThreadUtil.removeCallbacks();
        active = false;
        // The receiver is unregistered and nulled here, so onDestroy does not unregister it a
        // second time; a second unregister throws IllegalArgumentException.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishResult();
    }

    /**
     * Tears down the shared ad controller, drops the home-key receiver if finishResult did not, and
     * clears the window manager's showing flag after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        CleanAdMgr.getCardAdControler().destroy();
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
        super.onDestroy();
        SaverCleanWindowMgr.getInstance(this).setShowing(false);
    }
}
