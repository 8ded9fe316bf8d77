package com.lemon.sweetcandy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.lemon.sweetcandy.fragment.DxFragment;

/**
 * The news lock screen: hosts DXScreenLockContentFragment under a cover that hides the page
 * until it is shown.
 */
public class ScreenLockContentContainer extends FragmentActivity {
    private View cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.lock_screen_content_container);
        cover = findViewById(R.id.lock_screen_content_cover);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lock_screen_content_frame, new DXScreenLockContentFragment())
                    .commit();
        }
    }

    /**
     * Shows or lifts the cover over the page.
     */
    public void setContentVisible(boolean visible) {
        cover.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Back first closes the page's menu, then leaves the lock screen.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.lock_screen_content_frame);
        if (fragment instanceof DxFragment && ((DxFragment) fragment).isLazyLoad()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MakingConfigs.getInstance(this).setLockScreenShowing(false);
    }
}
