/*
 * Card feed ad controller for the result page, ad id 10016, held as a lazily created single
 * instance. getAdCardView2 runs canShowAd and then reads the cached ad data; if either step fails
 * it returns a preset result card. Otherwise it wraps the data in a NativeAd shown by an
 * XFeedRNCardView. The given position is stored only on the real-ad path, and onAdShow and
 * onAdLoaded report only when position is not "null", so preset cards produce no show or load
 * stats.
 */
package com.soltavex.ad.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.duapps.resultcard.EntranceType;
import com.duapps.resultcard.NativeAd;
import com.duapps.resultcard.adbase.ADCardController;
import com.duapps.resultcard.adbase.ADCardFactory;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.scene.DuSceneLibrary;
import com.duapps.utils.Preconditions;
import com.velnovex.ap.ad.XError;
import com.velnovex.ap.ad.feed.XFeedAdData;
import com.soltavex.ad.view.XFeedRNCardView;
import com.soltavex.cleanmaster.DCApp;
import com.soltavex.cleanmaster.common.config.GlobalConfigsMgr;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cleanmaster.utils.NetworkUtils;
import com.soltavex.datapipe.ResultPageAdDataPipeModel;

import java.util.HashMap;
import java.util.Map;

import omni.cleaner.ad.AdStatsReportHelper;
import omni.cleaner.ad.controller.base.CardFeedAdController;

public class ResultPageAdController extends CardFeedAdController {

    public static volatile ResultPageAdController instance;
    private String position = "null";

    public ResultPageAdController(Context context, long adId) {
        super(context, adId);
    }

    public static ResultPageAdController getInstance() {
        if (instance == null) {
            // The first call creates the instance with the scene library's context instead of
            // DCApp.
            instance = new ResultPageAdController(DuSceneLibrary.getContext(), 10016L);
            LogHelper.debug("ResultPageAdController", "ResultPageAdController create new instance : " + instance);
        }
        return instance;
    }

    @Override
    public void loadAd() {
        // While the data-pipe switch is off no request is made, so later card requests fall back
        // to the preset card.
        if (!ResultPageAdDataPipeModel.get().resultPageSwitch) {
            Log.d("ResultPageAdController", "loadAd : false, reason : data pipe switch is off");
            return;
        }
        super.loadAd();
    }

    @Override
    public boolean isAdEnabled() {
        return true;
    }

    @Nullable
    public BaseCardView getAdCardView2(@NonNull String position) {
        LogHelper.debug("ResultPageAdController", "getAdCardView()");

        // The position is reset first so that a failed call cannot leave the previous call's
        // position active for the reports.
        this.position = "null";
        if (!canShowAd()) {
            LogHelper.debug("ResultPageAdController", "showAd condition is not satisfy, load preset ad");
            // Example: getAdCardView2("home") with no network makes canShowAd report "no_network",
            // and a preset card is returned with position still "null".
            return createPresetCard();
        }
        XFeedAdData adData = getAdData();
        if (adData == null) {
            LogHelper.debug("ResultPageAdController", "cacheAd is null, load preset ad");
            return createPresetCard();
        }
        // The caller's position is stored only after both the show checks and the cached data
        // succeed.
        this.position = position;
        LogHelper.debug("ResultPageAdController", "ad data : " + CleanProcedureAdHelper.describeAd(adData));
        return createCardView(toNativeAd(adData));
    }

    private BaseCardView createCardView(NativeAd ad) {
        return new XFeedRNCardView(context, ad, "");
    }

    private BaseCardView createPresetCard() {
        // Builds the preset card from ADCardFactory with the OUTER_FUNC entrance and NEWRESULTCARD
        // type, passing no ad.
        return ADCardFactory.createCard(context, EntranceType.OUTER_FUNC,
                ADCardController.ADCardType.NEWRESULTCARD, null, "");
    }

    private NativeAd toNativeAd(XFeedAdData adData) {
        // getAdCardView2 checks for null before calling this; the precondition covers any other
        // caller.
        Preconditions.checkNotNull(adData);
        return new NativeAd(adData);
    }

    @Override
    public void onLoadError(XError error) {
        super.onLoadError(error);
    }

    @Override
    public String getAdType() {
        return "ad_type_clean_result_page";
    }

    @Override
    public boolean canShowAd() {
        LogHelper.debug("ResultPageAdController", "start judge showAd...");
        ResultPageAdDataPipeModel model = ResultPageAdDataPipeModel.get();
        // 校验开关
        if (!model.resultPageSwitch) {
            LogHelper.debug("ResultPageAdController", "showAd : false, reason : switch is off");
            CleanProcedureAdHelper.reportStat(getAdType(), "switch_off");
            return false;
        }
        // 校验保护期
        long latestClearTime = GlobalConfigsMgr.getLatestClearTime();
        // Elapsed milliseconds since the last clean must reach protectTime. For example, with
        // protectTime 300000 a clean 100 s ago blocks the card.
        if (System.currentTimeMillis() - latestClearTime < model.protectTime) {
            LogHelper.debug("ResultPageAdController", "showAd : false, reason : in user protect period");
            CleanProcedureAdHelper.reportStat(getAdType(), "in_protect_time");
            return false;
        }
        // 校验网络
        if (!NetworkUtils.isNetworkAvailable(DCApp.getInstance())) {
            LogHelper.debug("ResultPageAdController", "showAd : false, reason : no network");
            CleanProcedureAdHelper.reportStat(getAdType(), "no_network");
            return false;
        }
        // 校验广告缓存
        if (!hasAdCache()) {
            LogHelper.debug("ResultPageAdController", "showAd : false, reason : no ad cache");
            CleanProcedureAdHelper.reportStat(getAdType(), "no_ad");
            return false;
        }
        LogHelper.debug("ResultPageAdController", "showAd : true");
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
    public void onAdShow() {
        // Reports a show only for a position stored by a successful getAdCardView2.
        if (!"null".equals(position)) {
            AdStatsReportHelper.getInstance(DCApp.getInstance()).reportAdShow(getAdType(), getReportParams());
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The load report is likewise skipped unless a real-ad card request has stored a position.
        if (!"null".equals(position)) {
            AdStatsReportHelper.getInstance(DCApp.getInstance()).reportAdLoaded(getAdType(), getReportParams());
        }
    }
}
