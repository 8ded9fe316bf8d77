/*
 * Static entry point for the unlock-cleaner module. init wires the application into the module's
 * helpers, and later calls show the saver window, start clean ads, fetch ads or set logging for an
 * environment. showSaverWindowIfNeeded checks SaverCleanWindowMgr's canShow before showing, and
 * prepareAds only forwards to CleanAdMgr.
 */
package com.soltavex.unlockcleaner;

import android.app.Application;
import android.content.Context;

import com.soltavex.unlockcleaner.ad.CleanAdMgr;
import com.soltavex.unlockcleaner.clean.AppTaskUtils;
import com.soltavex.unlockcleaner.manager.SaverCleanWindowMgr;
import com.soltavex.unlockcleaner.util.CommonUtils;
import com.soltavex.unlockcleaner.util.LogHelper;
import com.soltavex.unlockcleaner.util.SharedPrefsUtil;
import com.soltavex.unlockcleaner.util.ThreadUtil;

public class DuOuterGamesMgr {

    public enum EntryType {
        SAVER,
        NOTI,
        FLOAT
    }

    /**
     * Set together with LogHelper.debug by setEnvironment.
     */
    public static boolean debug = false;

    private DuOuterGamesMgr() {
        // hidden constructor
    }

    /**
     * 初始化
     *
     * @param application Application实例
     */
    public static void init(Application application) {
        // The app context is stored first, then the whitelist, thread helper and task-description
        // callback are set up, the install time is recorded, and the unlock receiver is registered
        // last.
        CommonUtils.setAppContext(application);
        AppTaskUtils.initWhiteList(application);
        ThreadUtil.init();
        CommonUtils.registerTaskDescriptionCallback(application);
        SharedPrefsUtil.getInstance(application).recordInstallTime();
        SaverCleanWindowMgr.registerUnlockReceiver(application);
    }


    public static void showSaverWindowIfNeeded(Context context, int type) {
        // The type is passed straight to canShow, and the window is shown only when canShow
        // returns true.
        if (SaverCleanWindowMgr.getInstance(context).canShow(type)) {
            SaverCleanWindowMgr.getInstance(context).showWindow();
        }
    }


    public static void loadCleanAd(Context context, long delayTime, long interval) {
        // delayTime and interval are forwarded unchanged to CleanAdMgr.init.
        CleanAdMgr.init(context, delayTime, interval);
    }

    public static void setEnvironment(String environment) {
        // prod turns both debug flags off and dev and test turn them on; any other value,
        // including null, leaves them unchanged.
        if ("prod".equals(environment)) {
            LogHelper.debug = false;
            debug = false;
        } else if ("dev".equals(environment)) {
            LogHelper.debug = true;
            debug = true;
        } else if ("test".equals(environment)) {
            LogHelper.debug = true;
            debug = true;
        }
    }

    public static void prepareAds() {
        CleanAdMgr.showGameAd();
        CleanAdMgr.showCardAd();
    }
}
