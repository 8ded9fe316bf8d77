/*
 * Banner card controller, pooled per ad id through getOrCreate, that is always enabled, always
 * allowed to show and not auto-reloaded. Each completed load reports the position last passed to
 * setPosition, so setPosition should come before the load finishes.
 */
package com.soltavex.ad.controller;

import android.content.Context;

import com.soltavex.cleanmaster.DCApp;

import omni.cleaner.ad.AdControllerPool;
import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.controller.base.CardFeedAdController;

/**
 * 清理中页面底部的 banner 广告卡片
 */
public class PreBannerAd extends CardFeedAdController {

    private String position;

    public PreBannerAd(Context context, long adId) {
        super(context, adId);
    }

    /**
     * The same id always yields the same pooled instance; the cast requires that only this class
     * is registered under that id.
     */
    public static PreBannerAd getOrCreate(long adId) {
        CardFeedAdController controller = AdControllerPool.getCardController(adId);
        if (controller == null) {
            controller = new PreBannerAd(DCApp.getInstance(), adId);
            AdControllerPool.addCardController(adId, controller);
        }

        return (PreBannerAd) controller;
    }

    @Override
    public boolean isAdEnabled() {
        return true;
    }

    @Override
    public boolean canShowAd() {
        return true;
    }

    @Override
    public boolean isAutoReload() {
        return false;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // If setPosition was never called, position is still null and is passed as is.
        AdStatsReportHelper.getInstance(context).reportBannerPosition(position);
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
