/*
 * Base activity for the app's screens. It keeps a shared static flag saying whether some
 * BaseActivity is in the foreground, sends every pending transition through one fade pair, and
 * turns the header's back-stack callback into the normal back action. The fade after finish is off
 * here, because the field stays false, so subclasses turn it on by overriding
 * shouldAnimateOnFinish.
 */
package com.soltavex.cleanmaster.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.view.header.OnBackStackListener;

public class BaseActivity extends FragmentActivity implements OnBackStackListener {

    private boolean animateOnFinish = false;
    /**
     * Shared by all subclasses: set true in any instance's onResume and false in its onPause.
     * Being volatile, reads from other threads see the latest write.
     */
    static volatile boolean resumed;

    public static boolean permissionGranted;
    /**
     * When set, the permission guide is opened once the activity stops.
     */
    public boolean pendingPermissionGuide = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    protected boolean shouldAnimateOnFinish() {
        return animateOnFinish;
    }

    @Override
    public void finish() {
        super.finish();
        // The fade is requested after super.finish so that it applies to the finishing transition.
        if (shouldAnimateOnFinish()) {
            overrideFadeTransition();
        }
    }

    /**
     * Disable the orignal animation
     */
    @Override
    @Deprecated
    public final void overridePendingTransition(int enterAnim, int exitAnim) {
        // The arguments are ignored. Because this override is final, every caller, subclasses
        // included, gets the fade pair.
        overrideFadeTransition();
    }

    /**
     * fade transition
     */
    protected final void overrideFadeTransition() {
        // Calls the superclass method directly, since calling this class's own override would come
        // straight back here and recurse.
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackKeyPressed() {
        onBackPressed();
    }
}
