package com.lemon.sweetcandy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lemon.sweetcandy.fragment.DxFragment;

/**
 * The news lock screen: hosts DXScreenLockContentFragment under a cover that hides the page
 * until it is shown.
 */
public class ScreenLockContentContainer extends LockScreenActivity {
    private View cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
