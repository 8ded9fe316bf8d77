/*
 * Abstract base for guide screens that play a repeating animation made from animators the subclass
 * supplies. On KitKat and later it makes the system bars translucent before the window is created.
 * After the subclass layout exists, it appends a transparent view as tall as the status bar to the
 * content root. startAnimationLoop runs two tracks side by side, rebuilds both from fresh factory
 * calls on every pass, and posts the next pass through the shared handler until the activity is
 * destroyed.
 */
package com.soltavex.cleanmaster.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cleaner.booster.master.R;

public abstract class BaseGuideActivity extends BaseActivity {

    /**
     * Created on the thread that constructs the activity and bound to that thread's looper. It is
     * used only to delay each loop restart.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 19 and later, the status and navigation bars become translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The window flags are added before super.onCreate, so they are already in place when
        // subclasses set their content view.
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the subclass has set its layout: a transparent view as tall as the status bar is
     * added to the content view.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = findViewById(android.R.id.content);
            // The first child of the content root is the subclass layout. Fitting system windows
            // pads it so that it does not sit under the translucent status bar.
            View mContent = contentView.getChildAt(0);
            if (mContent != null) {//作用：调整Fragment在式屏化之前的位置
                mContent.setFitsSystemWindows(true);
            }
            View statusBarTintView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarTintView.setLayoutParams(lp);
            statusBarTintView.setBackgroundColor(getResources().getColor(R.color.transparent));//栏目颜色
            // Added after the subclass layout, the tint view is the last child of the content
            // frame and is drawn on top along its top edge.
            contentView.addView(statusBarTintView);
        }
    }


    public abstract Animator createStartAnimator();

    public abstract Animator createIconAnimator();

    public abstract Animator createExitAnimator();

    public abstract Animator createFirstStepAnimator();

    public abstract Animator createSecondStepAnimator();

    public abstract Animator createThirdStepAnimator();

    public abstract Animator createFourthStepAnimator();

    public abstract Animator createFifthStepAnimator();

    public abstract Animator createTitleAnimator();

    public abstract Animator createSubtitleAnimator();

    public abstract Animator createBackgroundAnimator();

    /**
     * Looks up the framework dimension named status_bar_height by name and returns it in pixels.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Restarts itself 500 ms after each pass ends, until the activity is destroyed. Every pass
     * asks the subclass for new animators.
     */
    public void  startAnimationLoop(){
        // The loop track and the sequence track start together, and the set ends when the longer
        // of the two ends.
        AnimatorSet loopAnimatorSet = new AnimatorSet();
        loopAnimatorSet.play(createLoopAnimator()).with(createSequenceAnimator());
        loopAnimatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {


            }

            public void onAnimationEnd(Animator animator) {
                // Each pass, 500 ms after it ends, calls startAnimationLoop again. That call
                // builds a brand-new AnimatorSet and asks the subclass for new animators. Once the
                // activity is destroyed, no further pass is started.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            startAnimationLoop();
                        }
                    }
                }, 500);
            }

            // An AnimatorSet that is cancelled still goes on to onAnimationEnd, so a cancelled
            // pass is also restarted after 500 ms.
            public void onAnimationCancel(Animator animator) {

            }

            public void onAnimationRepeat(Animator animator) {

            }
        });
        loopAnimatorSet.start();
    }



    /**
     * Start, pulse and exit play strictly one after another.
     */
    public Animator createLoopAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(createStartAnimator(), createPulseAnimator(), createExitAnimator());

        return animatorSet;
    }

    /**
     * Background and icon play together. The 1500 ms start delay means the pulse begins 1.5 s
     * after the start animator finishes.
     */
    public Animator createPulseAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(createBackgroundAnimator()).with(createIconAnimator());
        animatorSet.setStartDelay(1500);
        return animatorSet;
    }


    /**
     * Six stages in order: the first, second and third steps, then the title and subtitle fade,
     * then the fourth and fifth steps.
     */
    public Animator createSequenceAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(createFirstStepAnimator(), createSecondStepAnimator(), createThirdStepAnimator(), createFadeAnimator(), createFourthStepAnimator(), createFifthStepAnimator());
        return animatorSet;
    }

    /**
     * The title and subtitle animators start together, so this stage lasts as long as the longer
     * of the two.
     */
    public Animator createFadeAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(createTitleAnimator()).with(createSubtitleAnimator());
        return animatorSet;
    }

}
