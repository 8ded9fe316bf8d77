/*
 * Main screen: it shows memory usage as a ring and sends taps to the cleaner, booster and cooler
 * screens, plus an ad-box entry that opens or downloads an app. onCreate binds the views, preloads
 * ads for the clean flow and reports a page-show event. onResume refreshes the memory figures each
 * time the screen comes back. Every tap routed through onClick is handled first and then reported
 * by reportClick under the same view id. Feature launches finish this activity. The settings icon
 * opens a quick-action popup, guarded by a showing flag and a dismiss timestamp.
 */
package com.soltavex.cleanmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresPermission;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cleaner.booster.master.R;
import com.commom.util.DownloadPreference;
import com.commom.util.DownloadUtils;
import com.duapps.resultcard.ui.NewResPageUtils;
import com.soltavex.ad.AdTestActivity;
import com.soltavex.ad.controller.CleanProcedureAdHelper;
import com.soltavex.boost.memorybooster.main.BoosterMainActivity;
import com.soltavex.cleanmaster.settings.SettingActivity;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cleanmaster.utils.MemoryUtils;
import com.soltavex.cleanmaster.utils.NetworkUtils;
import com.soltavex.cleanmaster.utils.PackageUtils;
import com.soltavex.cleanmaster.view.MemoryUsageProgressBar;
import com.soltavex.cleanmaster.view.quickaction.ActionItem;
import com.soltavex.cleanmaster.view.quickaction.QuickAction;
import com.soltavex.cooler.ui.CpuGuardActivity;

import java.util.HashMap;
import java.util.Map;

import omni.cleaner.ad.AdStatsReportHelper;

public class FirstPageActivity extends Activity implements View.OnClickListener {
    private Button mBtMainClearPage;
    private MemoryUsageProgressBar mMainBannerBar;
    private View mMgSettingsView;

    /**
     * A new popup is built on every showQuickMenu call. The item listeners dismiss it through this
     * field.
     */
    protected QuickAction mAction = null;
    protected boolean mQuickActionShowing = false;
    /**
     * Starts at -1, so the first tap always passes the 350 ms check, because now minus -1 is far
     * above 350.
     */
    private long mLastDismissTime = -1;

    private LinearLayout mBoostLayout;
    private LinearLayout mCoolerLayout;
    private View mADView;
    private float mTotalMemory;
    private float mUsedMemory = 0;
    /**
     * Sweep of the usage ring in degrees, derived in onResume from used over total memory.
     */
    private float mAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainpage_activity_layout);
        bindViews();
        // Both ad kinds are preloaded here, so they are ready before any feature flow starts. Taps
        // in onClick preload one kind again.
        prepareCleanAds();
        reportMainPageShown();
    }

    private void reportMainPageShown() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "show");
        map.put("position", "position_page_main");
        AdStatsReportHelper.getInstance(DCApp.getInstance()).report("function_report", map);
    }

    private void prepareCleanAds() {
        CleanProcedureAdHelper.preloadCleanProcedureAds();
        CleanProcedureAdHelper.preloadResultPageAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 1 of getMemoryInfo is taken as total memory. Reading it in onResume, not onCreate,
        // refreshes the ring whenever the screen returns, for example from settings or about.
        mTotalMemory = MemoryUtils.getMemoryInfo()[1];
        mUsedMemory = MemoryUtils.getUsedMemory();
        // Float division. Example: 1024 used of 4096 total gives 0.25 * 360 = 90 degrees.
        mAngle = mUsedMemory / mTotalMemory * 360;

        mMainBannerBar.setTotalMemory(MemoryUtils.convertSize(mTotalMemory));
        mMainBannerBar.setUsedMemory(MemoryUtils.convertSize(mUsedMemory));
        mMainBannerBar.setProgress(mAngle);
    }

    private void bindViews() {
        mBtMainClearPage = findViewById(R.id.mainpage_clean);
        mMainBannerBar = findViewById(R.id.bar);
        mBoostLayout = findViewById(R.id.mainpage_boost);
        mCoolerLayout = findViewById(R.id.mainpage_cooler);
        mADView = findViewById(R.id.mainpage_ad);
        mMgSettingsView = findViewById(R.id.mg_settings);

        mBtMainClearPage.setOnClickListener(this);
        mMainBannerBar.setOnClickListener(this);
        mBoostLayout.setOnClickListener(this);
        mCoolerLayout.setOnClickListener(this);
        mADView.setOnClickListener(this);
        // Settings gets its own listener instead of going through onClick, so its taps are never
        // reported by reportClick.
        mMgSettingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickMenu(mMgSettingsView);
            }
        });
    }

    private void onFeatureClicked(int id) {
        openFeatureById(id);
    }

    private void openCleaner() {
        CleanerMainActivity.launch(this, "source_main");
        // Finishing removes the main page from the back stack. The target screen receives
        // "source_main" as its source tag.
        finish();
    }

    private void openBooster() {
        BoosterMainActivity.start(this, "source_main");
        finish();
    }

    private void openCooler() {
        CpuGuardActivity.start(this, "source_main");
        finish();
    }

    @Override
    public void onClick(View v) {
        // The ad box opens or downloads an app. Boost and cooler preload the procedure ads, while
        // clean and the ring preload the result-page ad, before the matching screen opens.
        int id = v.getId();
        switch (id) {
            case R.id.mainpage_ad:
                openLezhuanApp(getApplicationContext());
                break;
            case R.id.mainpage_boost:
            case R.id.mainpage_cooler:
                CleanProcedureAdHelper.preloadCleanProcedureAds();
                onFeatureClicked(id);
                break;
            case R.id.mainpage_clean:
            case R.id.bar:
                CleanProcedureAdHelper.preloadResultPageAd();
                onFeatureClicked(id);
                break;
            default:
                break;
        }
        // Runs for every id, including ones with no case. For those the event carries only the
        // "click" action.
        reportClick(id);
    }

    private void reportClick(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "click");
        // Clean and the ring share one position value. Unknown ids add no position key.
        switch (id) {
            case R.id.mainpage_ad:
                map.put("position", "value_position_button_ad_box");
                break;
            case R.id.mainpage_boost:
                map.put("position", "position_button_memory_accelerator");
                break;
            case R.id.mainpage_cooler:
                map.put("position", "position_button_cpu_cooler");
                break;
            case R.id.mainpage_clean:
            case R.id.bar:
                map.put("position", "position_button_main_clean");
                break;
            default:
                break;
        }
        AdStatsReportHelper.getInstance(DCApp.getInstance()).report("function_report", map);
    }

    /**
     * Needs a network. If the target package is installed it is launched; otherwise it is
     * downloaded if storage permission is held, or a no-permission toast is shown. With no
     * network, handleNoNetwork runs and a toast explains why.
     */
    private void openLezhuanApp(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (PackageUtils.isPackageInstalled(context, "com.keyboard.lezhuan")) {
                NewResPageUtils.launchApp(context, "com.keyboard.lezhuan");
                LogHelper.debug("FirstPageActivity", "com.keyboard.lezhuan is installed, open it!");
            } else if (DownloadUtils.hasStoragePermission(getApplicationContext())) {
                downloadLezhuanApp(getApplicationContext());
            } else {
                Toast.makeText(getApplicationContext(), R.string.text_no_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            NewResPageUtils.handleNoNetwork(context);
            Toast.makeText(context, R.string.ds_ad_nonetwork_message, Toast.LENGTH_SHORT).show();
        }
    }

    @RequiresPermission
    private void downloadLezhuanApp(Context context) {
        // A finished download whose APK file still exists is installed directly. If the file is
        // gone, the stale download record is removed and control falls through to a fresh
        // download.
        if (DownloadUtils.isDownloaded(context, "https://apk.example/apks/own/lezhuan-2853.apk")) {
            DownloadUtils.DownLoadInfo downloadInfo = DownloadUtils.getDownloadInfo(context, "https://apk.example/apks/own/lezhuan-2853.apk");
            if (downloadInfo != null && downloadInfo.isApkFileExists()) {
                DownloadUtils.installApk(context, downloadInfo);
                savePreInstallInfo(context);
                LogHelper.debug("FirstPageActivity", "com.keyboard.lezhuan is downloaded, install it!");
                return;
            }
            DownloadUtils.removeDownload(context, "https://apk.example/apks/own/lezhuan-2853.apk");
            LogHelper.debug("FirstPageActivity", "com.keyboard.lezhuan is downloaded but it's apk file has been removed, so delete download record from download manager");
        }

        // While a download of the same URL is running, further taps return here, so duplicate
        // downloads are not queued.
        if (DownloadUtils.isDownloading(context, "https://apk.example/apks/own/lezhuan-2853.apk")) {
            LogHelper.debug("FirstPageActivity", "com.keyboard.lezhuan is downloading..., duplicate this click action!");
            return;
        }

        DownloadUtils.startDownload(context, "https://apk.example/apks/own/lezhuan-2853.apk", "\u4e50\u8d5a\u8f93\u5165\u6cd5");
        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        // The pre-install record is written both when an APK is installed and when a download
        // starts, overwriting any earlier one.
        savePreInstallInfo(context);
        LogHelper.debug("FirstPageActivity", "com.keyboard.lezhuan should download, start downloading");
        reportDownload();
    }

    private void savePreInstallInfo(Context context) {
        // Comma-separated value: current millis, package name, source. For example
        // "<millis>,<package>,source_ad_box".
        String info = System.currentTimeMillis() + ",com.keyboard.lezhuan,source_ad_box";
        DownloadPreference.putString(context, "key_inner_ad_pre_install_action_info", info);
    }

    private void reportDownload() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "download");
        map.put("source", "source_ad_box");
        AdStatsReportHelper.getInstance(getApplicationContext())
                .report("function_report", map);
    }

    /**
     * The ring and the clean button both open the cleaner. Ids with no case do nothing.
     */
    private void openFeatureById(int id) {
        switch (id) {
            case R.id.bar:
                openCleaner();
                break;
            case R.id.mainpage_boost:
                openBooster();
                break;
            case R.id.mainpage_clean:
                openCleaner();
                break;
            case R.id.mainpage_cooler:
                openCooler();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showQuickMenu(View anchor) {
        long now = System.currentTimeMillis();
        // Ignores taps too close to the last dismissal. Example: dismissed at 1000 ms, a tap at
        // 1200 ms gives 200 < 350 and is ignored, while a tap at 1400 ms shows the menu.
        if (now - mLastDismissTime < 350L) {
            return;
        }

        // A second tap while the popup is open does not stack another one.
        if (mQuickActionShowing) {
            return;
        }

        mAction = new QuickAction(anchor);

        ActionItem item;

        item = new ActionItem();
        item.setTitle(getString(R.string.lock_screen_setting));
        item.setActionId(3);
        item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which clears the showing flag and
                // stamps the time before the settings screen opens.
                mAction.dismiss();

                Intent intent = new Intent(FirstPageActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        mAction.addActionItem(item);

        item = new ActionItem();
        item.setTitle(getString(R.string.opda_global_about));
        item.setActionId(3);
        item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAction.dismiss();

                Intent intent = new Intent(FirstPageActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        mAction.addActionItem(item);

        // This listener is the only place that clears mQuickActionShowing. Without it the menu
        // could open only once.
        mAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mQuickActionShowing = false;
                mLastDismissTime = System.currentTimeMillis();
            }
        });
        // The flag is set before show, so a tap during show is already blocked.
        mQuickActionShowing = true;
        mAction.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Takes a View, matching a click-handler signature, and opens the ad test screen.
     */
    public void testAd(View view) {
        Intent intent = new Intent(this, AdTestActivity.class);
        startActivity(intent);
    }
}
