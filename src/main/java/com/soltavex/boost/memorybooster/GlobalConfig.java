package com.soltavex.boost.memorybooster;

import com.soltavex.ad.controller.CleanProcedureAdHelper;
import com.soltavex.ad.controller.ResultPageAdController;

/**
 * The boost result page's ad state.
 */
public class GlobalConfig {

    /**
     * True when a result-page ad is cached.
     */
    public static boolean isAdReady() {
        return ResultPageAdController.getInstance().hasAdCache();
    }

    public static void preloadAd() {
        CleanProcedureAdHelper.preloadResultPageAd();
    }
}
