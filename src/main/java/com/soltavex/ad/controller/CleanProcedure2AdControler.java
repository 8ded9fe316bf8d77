/*
 * Fullscreen feed ad controller for ad id 10015, shared through AdControllerPool and gated by its
 * own data-pipe switch. canShowAd runs the switch, protection-period, network and cache checks in
 * that order, reporting the first failure through CleanProcedureAdHelper.reportStat. init shows
 * the ad and then stores the position, which decides whether onAdLoaded sends a load stat and is
 * also passed through getReportParams.
 */
package com.soltavex.ad.controller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velnovex.ap.ad.XError;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cleanmaster.utils.NetworkUtils;
import com.soltavex.datapipe.CleanProcedure2AdDataPipeModel;

import java.util.HashMap;
import java.util.Map;

import omni.cleaner.ad.AdControllerPool;
import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.controller.base.FullscreenFeedAdController;

public class CleanProcedure2AdControler extends FullscreenFeedAdController {

    /**
     * "null" as a string is the marker for an unset position, checked by onAdLoaded.
     */
    private String position = "null";

    public CleanProcedure2AdControler(Context context, long adId) {
        super(context, adId);
    }

    @Override
    public void loadAd() {
        // No load request is made while the switch is off.
        if (!CleanProcedure2AdDataPipeModel.get().cleanProcedure2Switch) {
            Log.d(tag, "loadAd : false, reason : data pipe switch is off");
            return;
        }
        super.loadAd();
    }

    @Override
    public boolean isAdEnabled() {
        return true;
    }

    @Override
    public void onLoadError(XError error) {
        super.onLoadError(error);
    }

    @Override
    public String getAdType() {
        return "ad_type_clean_procedure_2";
    }

    @Override
    public boolean canShowAd() {
        LogHelper.debug(tag, "start judge showAd...");
        CleanProcedure2AdDataPipeModel model = CleanProcedure2AdDataPipeModel.get();
        // 校验开关
        if (!model.cleanProcedure2Switch) {
            LogHelper.debug(tag, "showAd : false, reason : switch is off");
            CleanProcedureAdHelper.reportStat(getAdType(), "switch_off");
            return false;
        }
        // 校验保护期
        long latestClearTime = GlobalConfigsMgr.getLatestClearTime();
        // Blocks while the time since the last clean is under protectTime. With protectTime 120000
        // and a clean 200 s ago, 200000 is not below 120000, so this check passes.
        if (System.currentTimeMillis() - latestClearTime < model.protectTime) {
            LogHelper.debug(tag, "showAd : false, reason : in user protect period");
            CleanProcedureAdHelper.reportStat(getAdType(), "in_protect_time");
            return false;
        }
        // 校验网络
        if (!NetworkUtils.isNetworkAvailable(DCApp.getInstance())) {
            LogHelper.debug(tag, "showAd : false, reason : no network");
            CleanProcedureAdHelper.reportStat(getAdType(), "no_network");
            return false;
        }
        // 校验广告缓存
        if (!hasAdCache()) {
            LogHelper.debug(tag, "showAd : false, reason : no ad cache");
            CleanProcedureAdHelper.reportStat(getAdType(), "no_ad");
            return false;
        }
        LogHelper.debug(tag, "showAd : true");
        return true;
    }

    @Override
    @Nullable
    public Map<? extends String, ? extends String> getReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("position", position);
        return params;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // No load report is sent while position is still the "null" marker.
        if (!"null".equals(position)) {
            AdStatsReportHelper.getInstance(DCApp.getInstance()).reportAdLoaded(getAdType(), getReportParams());
        }
    }

    /**
     * The ad is shown before pos is stored, so position becomes non-"null" only after showAd
     * returns.
     */
    public void init(Context context, String pos) {
        super.showAd(context);
        this.position = pos;
    }

    public static CleanProcedure2AdControler getInstance() {
        return getOrCreate(10015L);
    }

    /**
     * Returns the pooled instance for the id, creating and registering it on first use; the cast
     * requires that no other controller class is registered under the same id.
     */
    protected static CleanProcedure2AdControler getOrCreate(long adId) {
        FullscreenFeedAdController controller = AdControllerPool.getFullscreenController(adId);
        if (controller == null) {
            controller = new CleanProcedure2AdControler(DCApp.getInstance(), adId);
            AdControllerPool.addFullscreenController(adId, controller);
        }
        return (CleanProcedure2AdControler) controller;
    }
}
