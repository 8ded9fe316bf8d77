/*
 * Static helpers used by the clean-procedure and result-page controllers: preload triggers, a
 * one-line ad description for logs, and forwarding of blocked-show reasons to the stats reporter.
 * The nested adapter implements the fullscreen listener with empty methods so callers override
 * only the callbacks they need.
 */
package com.soltavex.ad.controller;

import com.velnovex.ap.ad.feed.XFeedAdData;
import com.soltavex.cleanmaster.DCApp;

import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

public class CleanProcedureAdHelper {

    /**
     * Goes through getInstance, so the preload fills the same pooled controllers that later show
     * ads; each loadAd still checks its own switch.
     */
    public static void preloadCleanProcedureAds() {
        CleanProcedure1AdControler.getInstance().loadAd();
        CleanProcedure2AdControler.getInstance().loadAd();
    }

    public static void preloadResultPageAd() {
        ResultPageAdController.getInstance().loadAd();
    }

    /**
     * 广告信息，打印用
     */
    public static String describeAd(XFeedAdData adData) {
        if (adData == null) {
            // 广告为空
            return "null";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(" title : ").append(adData.getTitle())
                .append(", desc : ").append(adData.getDesc())
                .append(", bigImg : ").append(adData.getImageUrl2())
                .append(", iconImg : ").append(adData.getIconUrl());
        builder.append(" ]");
        return builder.toString();
    }

    /**
     * Reasons passed in by the controllers are "switch_off", "in_protect_time", "no_network" and
     * "no_ad".
     */
    public static void reportStat(String adType, String reason) {
        AdStatsReportHelper.getInstance(DCApp.getInstance()).reportShowBlocked(adType, reason);
    }

    public static class CleanProcedureAdListenerAdapter implements FullscreenFeedAdController.FullscreenAdListener {

        /**
         * Starts at -1; nothing in this class changes it.
         */
        protected int resultCode = -1;

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdDismiss() {

        }
    }
}
