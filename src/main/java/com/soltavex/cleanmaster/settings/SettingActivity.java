/*
 * Settings screen with two lock-screen switches, normal ad lock and news ad lock, each stored as a
 * MakingManager flag. Turning either switch on also turns the other off and redraws both icons;
 * turning one off leaves the other unchanged. Every tap reports a stats event, sets one of the
 * screen-on or screen-off show flags to true and inverts its own flag. onResume draws both icons
 * from the stored flags.
 */
package com.soltavex.cleanmaster.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cleaner.booster.master.R;
import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.stats.StatsReporter;
import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cleanmaster.view.header.HeadHelper;

public class SettingActivity extends BaseActivity{

    /**
     * Both switches share this pair of images.
     */
    private Drawable openDrawable;
    private Drawable closeDrawable;
    private ImageView switchView;
    private ImageView newsSwitchView;
    private MakingManager makingManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        HeadHelper.create(this, R.id.titlebar, R.string.lock_screen_setting, this).apply();
        switchView = findViewById(R.id.setting_switch);
        newsSwitchView = findViewById(R.id.tv_newslock_switch);
        makingManager = MakingManager.getInstance(this);
        openDrawable = getResources().getDrawable(R.drawable.lock_screen_setting_switch_open);
        closeDrawable = getResources().getDrawable(R.drawable.lock_screen_setting_switch_close);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value read before any write decides the stats event, the side effects and
                // the new flag value.
                boolean isNormalEnable = makingManager.isNormalAdLockEnabled();
                if (isNormalEnable) {
                    // Only turning the normal lock off reports a button click in addition to the
                    // lock event.
                    StatsReporter.reportButtonClick("btn_off_screen_lock");
                    StatsReporter.reportLockDisabled("normal_ad",true);
                } else {
                    StatsReporter.reportLockEnabled("normal_ad",true);
                    // Turning the normal lock on also turns the screen-off show flag on and the
                    // news lock off, and redraws the news icon at once.
                    makingManager.setScreenOffShowEnabled(true);
                    makingManager.setNewsAdLockEnabled(false);
                    updateNewsSwitch();
                }
                // The screen-on show flag is set to true on every tap of this switch, whether it
                // turns the lock on or off.
                makingManager.setScreenOnShowEnabled(true);
                makingManager.setNormalAdLockEnabled(!isNormalEnable);
                updateSwitch();
            }
        });
        newsSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the other switch: the value read here decides the stats event and the
                // news flag written below.
                boolean isNewsEnable = makingManager.isNewsAdLockEnabled();
                if (isNewsEnable) {
                    StatsReporter.reportLockDisabled("news_ad",true);
                } else {
                    StatsReporter.reportLockEnabled("news_ad",true);
                    // Turning the news lock on also turns the screen-on show flag on and the
                    // normal lock off.
                    makingManager.setScreenOnShowEnabled(true);
                    makingManager.setNormalAdLockEnabled(false);
                    updateSwitch();
                }
                // The screen-off show flag is set to true on every tap of this switch.
                makingManager.setScreenOffShowEnabled(true);
                makingManager.setNewsAdLockEnabled(!isNewsEnable);
                updateNewsSwitch();
            }
        });
    }

    /**
     * The icon is drawn from the flag stored in MakingManager, not from a local value, so it shows
     * the stored result of the last write.
     */
    public void updateSwitch(){
        boolean isAdOn = makingManager.isNormalAdLockEnabled();
        switchView.setImageDrawable(isAdOn ? openDrawable : closeDrawable);
    }
    public void updateNewsSwitch(){
        boolean isAdOn = makingManager.isNewsAdLockEnabled();
        newsSwitchView.setImageDrawable(isAdOn ? openDrawable : closeDrawable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate draws neither icon, so this first draw here sets the initial images and also
        // picks up changes made while the screen was in the background.
        updateSwitch();
        updateNewsSwitch();
    }
}
