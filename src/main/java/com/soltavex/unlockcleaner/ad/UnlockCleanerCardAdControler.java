/*
 * A card-style result ad whose three flags track one load cycle, so that destroy can report an ad
 * that was requested but never taken for display. canLoad starts each cycle by clearing the flags
 * and sets adRequested only when the sid and network checks pass. getAdData marks the cycle shown,
 * and onLoadError marks it failed.
 */
package com.soltavex.unlockcleaner.ad;

import android.content.Context;

import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.soltavex.unlockcleaner.report.CleanerStatsReportHelper;
import com.soltavex.unlockcleaner.util.CommonUtils;
import com.soltavex.unlockcleaner.util.LogHelper;

import omni.cleaner.ad.controller.base.CardFeedAdController;

public class UnlockCleanerCardAdControler extends CardFeedAdController {

	private boolean adRequested = false;
	/**
	 * adFailed starts true, but adRequested stays false until canLoad passes, so destroy reports
	 * nothing before the first cycle.
	 */
	private boolean adFailed = true;
	private boolean adShown = false;

	public UnlockCleanerCardAdControler(Context context, long adId) {
		super(context, adId);
	}

	@Override
	public boolean canLoad() {
		adRequested = false;
		adFailed = false;
		adShown = false;
		// The flags are reset before these checks, so a rejected cycle leaves adRequested false
		// and destroy stays silent.
		if (ADConstants.cardSid == 0L) {
			if (LogHelper.debug) {
				LogHelper.logInfo(tag, "sid not init");
			}
			return false;
		}
		if (!CommonUtils.isNetworkConnected(context)) {
			if (LogHelper.debug) {
				LogHelper.logInfo(tag, "no network");
			}
			CleanerStatsReportHelper.reportCrbAction(context, 2);
			return false;
		}
		adRequested = true;
		return true;
	}

	@Override
	public XFeedAdData getAdData() {
		XFeedAdData adData = super.getAdData();
		adShown = true;
		return adData;
	}

	@Override
	public void onLoadError(XError error) {
		super.onLoadError(error);
		adFailed = true;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Example: canLoad passes, no error occurs and getAdData is never called, so action 3 is
		// reported; after an error or a shown ad, nothing is reported.
		if (adRequested && !adShown && !adFailed) {
			CleanerStatsReportHelper.reportCrbAction(context, 3);
		}
	}

	@Override
	public boolean isAdEnabled() {
		return true;
	}

	@Override
	public String getPlacement() {
		return "unlockcleanerresult";
	}
}
