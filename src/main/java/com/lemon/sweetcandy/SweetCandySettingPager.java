package com.lemon.sweetcandy;

/**
 * A settings page over the lock page; it reloads its switches when the page resumes.
 */
public abstract class SweetCandySettingPager extends AbstractNextPager {
    public abstract void refreshViews();
}
