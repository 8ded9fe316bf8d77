/*
 * Application subclass that publishes itself as a static instance as early as possible and records
 * its start time. It initialises the shared image loader once, then starts the bundled modules in
 * a fixed order. Static helpers post work and toasts onto a main-thread handler, so callers on any
 * thread can use them.
 */
package com.soltavex.cleanmaster;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.lemon.sweetcandy.MakingManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.duapps.scene.DuSceneLibrary;
import com.soltavex.datapipe.DataPipeHelper;
import com.soltavex.unlockcleaner.DuOuterGamesMgr;
import com.soltavex.cleanmaster.scenenew.SceneBatteryChange;
import com.soltavex.cleanmaster.utils.CanonHelper;
import com.soltavex.unlockcleaner.util.SharedPrefsUtil;
import com.velnovex.ap.XManager;

import omni.cleaner.ad.AdImageLoader;

import dgb.io.FeedbackSender;

/**
 * The application: holds the process-wide instance and starts the modules.
 */
public class DCApp extends Application {
    private static DCApp instance;
    /**
     * Bound to the main looper when the class loads, so posted work always runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DCApp getInstance() {
        // Null until attachBaseContext has run.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here: content providers are created before onCreate.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the current time through GlobalConfigs on every process start.
        GlobalConfigs.saveActiveTime(this, System.currentTimeMillis());
        // Initialised only once; DeepAdapter makes the same check, so whichever runs first sets
        // the configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        startModules();
    }

    /**
     * Each module's start call goes here, in this order: ad layer, data pipe, unlock cleaner,
     * lock screen, battery scene, canon.
     */
    private void startModules() {
        // ad layer (XManager init)
        XManager.Builder.from(this).appId(getString(R.string.xp_app_id))
                .serverUrl(getString(R.string.xp_server_url)).imageLoader(new AdImageLoader()).init();

        // data pipe (DataPipeHelper.registerAll)
        FeedbackSender.init(this);
        DataPipeHelper.registerAll();
        DuSceneLibrary.init(this);

        // unlock cleaner (DuOuterGamesMgr)
        DuOuterGamesMgr.init(this);
        DuOuterGamesMgr.setEnvironment("prod");
        DuOuterGamesMgr.loadCleanAd(this, 10018L, 10019L);
        DuOuterGamesMgr.prepareAds();

        // lock screen
        MakingManager.getInstance(this).startLockScreen(0, 0);

        SceneBatteryChange.getInstance().register();
        CanonHelper.init(this);
    }

    public static void post(Runnable r) {
        // Returns at once; the runnable runs later on the main thread.
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        // The delay is in milliseconds.
        mainHandler.postDelayed(r, delayMs);
    }

    public static void showToast(final int resId, final int duration) {
        // Posted so that background threads can show a toast; it uses the application instance as
        // the context.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, resId, duration).show();
            }
        });
    }

    /**
     * Unlock-clean config from the data pipe.
     */
    public void saveConfig(String json) {
        // Parsing and storing are left to SharedPrefsUtil.
        SharedPrefsUtil.getInstance(this).parseCmsConfig(json);
    }
}
