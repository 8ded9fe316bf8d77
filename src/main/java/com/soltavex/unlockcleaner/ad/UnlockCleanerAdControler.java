package com.soltavex.unlockcleaner.ad;

import android.content.Context;

import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

/**
 * Full-screen ad for the unlock slot. Its gating (sid set, network up) lives in CleanAdMgr, so
 * canLoad and isAdEnabled always return true here.
 */
public class UnlockCleanerAdControler extends FullscreenFeedAdController {

	public UnlockCleanerAdControler(Context context, long adId) {
		super(context, adId);
	}
	
	@Override
	public void showAd(Context c) {
		super.showAd(c);
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public boolean canLoad() {
		return true;
	}

	@Override
	public boolean isAdEnabled() {
		return true;
	}

	@Override
	public String getPlacement() {
		return "unlockcleaner";
	}
}
