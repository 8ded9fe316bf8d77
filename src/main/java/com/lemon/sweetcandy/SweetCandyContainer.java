/*
 * Runs the normal lock screen as a two-page ViewPager whose pages come from a list of TabInfo
 * entries and start on the lock page. When a page is selected, each created fragment is told
 * whether it is now visible. Selecting the empty page hides its ad views, reports the lock screen
 * as closed to MakingManager and the stored settings, and finishes the activity. The host calls
 * updateScreenState to bring the lock page back, and Back is passed to the lock page's fragment.
 */
package com.lemon.sweetcandy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lemon.sweetcandy.fragment.DxFragment;
import com.lemon.sweetcandy.fragment.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The normal lock screen: a pager of an empty page and the lock page. Swiping to the empty page
 * unlocks.
 */
public class SweetCandyContainer extends LockScreenActivity {
    /**
     * These constants serve as both list indices and tab ids. onPageChanged compares getTabId()
     * with the pager position, so the two add() calls must stay in this order.
     */
    private static final int PAGE_EMPTY = 0;
    private static final int PAGE_LOCK = 1;
    private final List<TabInfo> tabs = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_container);
        tabs.add(new TabInfo(PAGE_EMPTY, "empty", EmptyCandyFragment.class));
        tabs.add(new TabInfo(PAGE_LOCK, "lock", DXSweetCandyFragment.class));
        viewPager = findViewById(R.id.lock_screen_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The fragment is created on first use and then kept in its TabInfo.
                return tabs.get(position).getOrCreateFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup container, int position) {
                // After a restore the pager hands back its own fragments; the tabs keep them.
                DxFragment fragment = (DxFragment) super.instantiateItem(container, position);
                tabs.get(position).fragment = fragment;
                return fragment;
            }
        });
        // Moving to the lock page without animation, before the listener is added, raises no
        // onPageSelected, so opening the screen never takes the unlock path.
        viewPager.setCurrentItem(PAGE_LOCK, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
    }

    private void onPageChanged(int position) {
        for (TabInfo tab : tabs) {
            // A page the pager has not created or restored yet has no fragment and gets no
            // visibility call.
            if (tab.fragment == null) {
                continue;
            }
            if (tab.getTabId() == position) {
                tab.fragment.onVisible();
            } else {
                tab.fragment.onInvisible();
            }
        }
        if (position == PAGE_EMPTY) {
            // The instanceof test also fails when the fragment is null, so unlocking still goes
            // ahead.
            if (tabs.get(PAGE_EMPTY).fragment instanceof EmptyCandyFragment) {
                ((EmptyCandyFragment) tabs.get(PAGE_EMPTY).fragment).hideAdViews(false);
            }
            unlock();
        }
    }

    private void unlock() {
        // The manager is told first, then the stored showing flag is cleared, and only then does
        // the activity close.
        MakingManager.getInstance(this).notifyShowChanged(false);
        MakingConfigs.getInstance(this).setLockScreenShowing(false);
        finish();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * On resume with the screen on the lock page is brought back to the front.
     */
    public void updateScreenState(boolean pause) {
        // It acts only on resume (pause false) and only when the user is not already on the lock
        // page.
        if (!pause && viewPager != null && viewPager.getCurrentItem() != PAGE_LOCK) {
            viewPager.setCurrentItem(PAGE_LOCK, false);
        }
    }

    /**
     * Back closes the menu or an open overlay page; it never unlocks.
     */
    @Override
    public void onBackPressed() {
        // If the tabs are not filled yet, the fragment is null and Back does nothing.
        DxFragment fragment = tabs.size() > PAGE_LOCK ? tabs.get(PAGE_LOCK).fragment : null;
        if (fragment instanceof DXSweetCandyFragment) {
            // While the lock page is still lazy-loading, Back is ignored. Either way the activity
            // is never finished here.
            if (!fragment.isLazyLoad()) {
                ((DXSweetCandyFragment) fragment).dismissPagerIfShown();
            }
        }
    }
}
