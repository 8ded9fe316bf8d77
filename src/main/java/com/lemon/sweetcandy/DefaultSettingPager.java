/*
 * Builds the settings page shown in the lock-screen next-page container. Each switch writes its
 * new state through MakingManager, then calls refreshViews, which redraws every control from the
 * stored state. The fragment also calls refreshViews on resume, so the views must exist first; the
 * back button hands off to notifyDismiss.
 */
package com.lemon.sweetcandy;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.sweetcandy.stats.StatsReporter;

public class DefaultSettingPager extends SweetCandySettingPager {
	private ImageView switchButton;
	private ImageView backButton;

	private ImageView messageSwitch;
	private TextView messageTitle;
	private TextView messageSummary;
	private View messageContainer;

	private Resources resources;
	private MakingManager makingManager;
	private Context context;

	/**
	 * Inflation uses this stored context, not the activity passed to createView.
	 */
	public DefaultSettingPager(Context appContext) {
		this.makingManager = MakingManager.getInstance(appContext);
		this.context = appContext;
	}

	@Override
	public View createView(Activity activity) {
		Context context = this.context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.lock_screen_setting_view, null, false);
		messageContainer = view.findViewById(R.id.message_container);
		backButton = view.findViewById(R.id.setting_back);
		switchButton = view.findViewById(R.id.setting_switch);
		messageSwitch = view.findViewById(R.id.massage_switch);
		messageTitle = view.findViewById(R.id.message_title);
		messageSummary = view.findViewById(R.id.message_summary);
		// resources and all view fields must be assigned before refreshViews, which dereferences
		// every one of them.
		resources = context.getResources();
		refreshViews();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDismiss();
			}
		});

		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stats are reported against the old state before it is flipped: turning the lock
				// off also reports the button click. Screen-on showing is enabled whichever way
				// the lock goes.
				boolean srcStatus = makingManager.isNormalAdLockEnabled();
				if (srcStatus) {
					// close,do stats
					StatsReporter.reportButtonClick("btn_off_screen_lock");
					StatsReporter.reportLockDisabled("normal_ad", true);
				} else {
					StatsReporter.reportLockEnabled("normal_ad", true);
				}
				makingManager.setScreenOnShowEnabled(true);
				makingManager.setNormalAdLockEnabled(!srcStatus);
				refreshViews();
			}
		});

		messageSwitch.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Flips the stored notification flag through MakingManager's static helpers.
				MakingManager.setNotificationEnabled(context, !MakingManager.isNotificationEnabled(context));
				refreshViews();
			}
		});
		return view;
	}

	@Override
	public void refreshViews() {

		// 通知显示
		boolean isLockScreenEnable = makingManager.isNormalAdLockEnabled();
		// The notification row is set GONE on every refresh; its controls are still updated below.
		messageContainer.setVisibility(View.GONE);
		switchButton.setImageDrawable(isLockScreenEnable
			? resources.getDrawable(R.drawable.lock_screen_setting_switch_open)
			: resources.getDrawable(R.drawable.lock_screen_setting_switch_close));
		// The notification controls are enabled only while the lock is on. When the lock is off,
		// the switch uses the dimmed drawables but still shows its on or off value.
		messageTitle.setEnabled(isLockScreenEnable);
		messageSummary.setEnabled(isLockScreenEnable);
		messageSwitch.setEnabled(isLockScreenEnable);
		if (isLockScreenEnable) {
			messageSwitch.setImageDrawable(MakingManager.isNotificationEnabled(context)
				? resources.getDrawable(R.drawable.lock_screen_setting_switch_open)
				: resources.getDrawable(R.drawable.lock_screen_setting_switch_close));
		} else {
			messageSwitch.setImageDrawable(MakingManager.isNotificationEnabled(context)
				? resources.getDrawable(R.drawable.lock_sreen_setting_no_enable_switch_open)
				: resources.getDrawable(R.drawable.lock_sreen_setting_no_enable_switch_close));
		}
	}
}
