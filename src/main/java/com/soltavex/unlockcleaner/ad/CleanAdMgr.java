/*
 * Holds the app context and creates one controller per ad slot on first use, so each slot has a
 * single cached instance. Each show or load first checks that a slot id is configured and that the
 * network is up. init must run before any getter. A controller is built with the sid that is
 * current when it is created and is then cached, so one created before init keeps sid 0 for the
 * life of the process.
 */
package com.soltavex.unlockcleaner.ad;

import android.content.Context;

import com.soltavex.unlockcleaner.report.CleanerStatsReportHelper;
import com.soltavex.unlockcleaner.util.CommonUtils;
import com.soltavex.unlockcleaner.util.LogHelper;

import omni.cleaner.ad.AdControllerPool;

public class CleanAdMgr {

	private static Context appContext;

	private static UnlockCleanerAdControler unlockAdControler; 
	private static UnlockCleanerCardAdControler cardAdControler; 
	
	public static void init(Context c,long unlock, long card) {
		ADConstants.unlockSid = unlock;
		ADConstants.cardSid = card;
		appContext = c.getApplicationContext();
	}

	public static UnlockCleanerCardAdControler getCardAdControler() {
		if (cardAdControler == null) {
			cardAdControler = new UnlockCleanerCardAdControler(appContext, ADConstants.cardSid);
		}
		return cardAdControler;
	}

	public static UnlockCleanerAdControler getUnlockAdControler() {
		if (unlockAdControler == null) {
			unlockAdControler = new UnlockCleanerAdControler(appContext, ADConstants.unlockSid);
		}
		// This registration runs on every call, not only when the controller is first created.
		AdControllerPool.addFullscreenController(ADConstants.unlockSid, unlockAdControler);
		return unlockAdControler;
	}
	
	/**
	 * Returns false without showing when the unlock sid is 0, when the network is down (reported
	 * as adfr1), or when the controller has nothing to show (reported as adfr5); true only means
	 * showAd was called.
	 */
	public static boolean showUnlockAd(Context c) {
		if (ADConstants.unlockSid == 0L) {
			LogHelper.logDebug("unlockclean", "sid not init");
			return false;
		}
		if (!CommonUtils.isNetworkConnected(appContext)) {
			if(LogHelper.debug){
				LogHelper.logDebug("unlockclean", "show : no net work");
			}
			CleanerStatsReportHelper.reportCleanAdFrom(appContext, "adfr1");
			return false;
		}

		UnlockCleanerAdControler unlockAdControler = getUnlockAdControler();
		if(!unlockAdControler.canShowAd()){
			CleanerStatsReportHelper.reportCleanAdFrom(appContext, "adfr5");
			return false;
		}
		unlockAdControler.showAd(c);

		return true;
	}

	/**
	 * Only starts a load on the unlock controller; true means a load was requested, not that
	 * anything was shown.
	 */
	public static boolean showGameAd() {
		if (ADConstants.unlockSid == 0L) {
			LogHelper.logDebug("unlockclean", "sid not init");
			return false;
		}
		if (!CommonUtils.isNetworkConnected(appContext)) {
			if(LogHelper.debug){
				LogHelper.logDebug("unlockclean", "game ad no net work");
			}
			return false;
		}
		getUnlockAdControler().loadAd();

		return true;
	}

	/**
	 * cardSid is not checked here but in UnlockCleanerCardAdControler.canLoad; the network check
	 * uses CommonUtils' context rather than the one stored by init.
	 */
	public static boolean showCardAd() {
		if (!CommonUtils.isNetworkConnected(CommonUtils.getAppContext())) {
			if( LogHelper.debug ){
				LogHelper.logInfo("unlockclean", "no network");
			}
			return false;
		}
		getCardAdControler().loadAd();

		return true;
	}

}
