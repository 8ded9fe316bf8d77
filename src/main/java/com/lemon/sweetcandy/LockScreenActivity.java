package com.lemon.sweetcandy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * A lock screen page: it shows over the keyguard, and once it is gone no lock screen is showing.
 */
abstract class LockScreenActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MakingConfigs.getInstance(this).setLockScreenShowing(false);
    }
}
