/*
 * Singleton entry point that watches battery and screen broadcasts in the app's main process and
 * asks MakingSweetCandyHelper to show the lock screen when charging begins or the screen turns on
 * or off. getInstance builds the single instance, which records the window manager proxy result
 * and checks the manifest meta-data. startLockScreen then wires the battery listener and the
 * screen receiver, once. Listener and config-callback fields are read by the package-level notify
 * and query methods, while the on/off switches are stored through MakingConfigs.
 */
package com.lemon.sweetcandy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lemon.sweetcandy.dialog.FeedBackDialog;
import com.lemon.sweetcandy.infodata.ShowInfoClickListener;
import com.lemon.sweetcandy.notification.SweetCandyNotificationMgr;
import com.lemon.sweetcandy.notification.cards.IFuncNotiCard;
import com.lemon.sweetcandy.utils.CommonUtils;
import com.lemon.sweetcandy.utils.Constants;
import com.lemon.sweetcandy.utils.LogHelper;
import com.lemon.sweetcandy.utils.ProcessUtils;
import com.soltavex.cleanmaster.scenenew.BatteryInfoTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MakingManager {
    /**
     * Read under the IFuncNotiCard class lock in getFuncNotiCards; while null, callers get an
     * empty list.
     */
    private List<IFuncNotiCard> funcNotiCards;

    public interface OnNotiPermissionIntentListener {
        void onNotiPermission(Context context);
    }

    private OnNotiPermissionIntentListener notiPermissionIntentListener;

    public interface OnAdStrategyChangedListener {
    }

    public interface OnShowListener {
        void onShow();
        void onHide();
    }

    public interface OnSwitchListener {
        void onSwitchChanged(Boolean status);
    }

    public interface OnFeedBackClickListener {
        void onFeedBackClick(Activity activity);
    }

    public enum AdStrategy {

        /**
         * Each constant carries a numeric code; the codes 1 and 2 have no constant.
         */
        AD_STRATEGY_SLIDE(0), AD_STRATEGY_FROZEN(3), AD_STRATEGY_CLICK(4), AD_STRATEGY_BTN_CLICK(5);
        private int strategy;

        AdStrategy(int strategy) {
            this.strategy = strategy;
        }

        public int getStrategy() {
            return strategy;
        }


        /**
         * Maps a numeric code back to its constant and returns null for any code without one, e.g.
         * 1 or 7.
         */
        public static AdStrategy findAdStrategy(int strategy) {
            AdStrategy strategyResult = null;
            if (strategy == 0) {
                strategyResult = AD_STRATEGY_SLIDE;
            } else if (strategy == 3) {
                strategyResult = AD_STRATEGY_FROZEN;
            } else if (strategy == 4) {
                strategyResult = AD_STRATEGY_CLICK;
            } else if (strategy == 5) {
                strategyResult = AD_STRATEGY_BTN_CLICK;
            }
            return strategyResult;
        }

    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile MakingManager instance;
    private OnShowListener showListener;
    private OnSwitchListener switchListener;
    /**
     * Static so getAppContext works without the instance; set in the constructor from the
     * application context.
     */
    private static Context appContext;
    /**
     * Makes the setup in startLockScreen run at most once per instance.
     */
    private AtomicBoolean started;
    /**
     * Last known plugged state, compared in onBatteryInfoChanged to spot the change from not
     * charging to charging.
     */
    private boolean charging = false;

    public void setLockShowConfigCallBack(LockShowConfigCallBack lockShowConfigCallBack) {
        this.lockShowConfigCallBack = lockShowConfigCallBack;
    }

    /**
     * When set, it supplies the defaults for the two lock switches and the protect-time answer;
     * when null, fixed defaults apply.
     */
    private LockShowConfigCallBack lockShowConfigCallBack;
    private OnFeedBackClickListener feedBackClickListener;

    private String appLabel;

    private ShowInfoClickListener showInfoClickListener;

    public void setShowInfoClickListener(ShowInfoClickListener showInfoClickListener) {
        this.showInfoClickListener = showInfoClickListener;
    }

    public ShowInfoClickListener getShowInfoClickListener() {
        return showInfoClickListener;
    }

    /**
     * Records in MakingConfigs whether WindowManagerProxy.install succeeded, then keeps the
     * application context and checks the meta-data; an IllegalArgumentException from checkMetaData
     * leaves the constructor and so escapes getInstance.
     */
    private MakingManager(Context context) {
        if (WindowManagerProxy.install()) {
            MakingConfigs.getInstance(context).setWindowManagerProxyEnabled(true);
            LogHelper.logDebug("MakingManager", "WindowManagerProxy start with sussess");
        } else {
            MakingConfigs.getInstance(context).setWindowManagerProxyEnabled(false);
            LogHelper.logDebug("MakingManager", "WindowManagerProxy start with error");
        }

        appContext = context.getApplicationContext();
        started = new AtomicBoolean(false);
        checkMetaData(context);
        Log.i("internationalization", "屏保 SDK V3.9 - 2017.05.23 - 从工具箱迁移UI合入版本");

    }

    /**
     * The lock is taken only while instance is null, and the application context is kept so no
     * Activity is held; the context passed on later calls is ignored.
     */
    public static MakingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MakingManager.class) {
                if (instance == null) {
                    context = context.getApplicationContext();
                    instance = new MakingManager(context);
                }
            }
        }

        return instance;
    }

    public static void setLogEnabled(boolean logEnabled) {
        LogHelper.LOG_ENABLED = logEnabled;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The meta-data value must be one of the two accepted action strings; an empty, absent or
     * other value throws. A package that cannot be found is only logged.
     */
    private void checkMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                String str = info.metaData.getString("du_lockscreen_action");
                if (TextUtils.isEmpty(str) || !(str.equals("com.du.action.private") || str.equals("com.du.action.public"))) {
                    throw new IllegalArgumentException("Do you define du_lockscreen_action meta-data in your AndroidManifest correctly?");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

            if (LogHelper.LOG_ENABLED) {
                LogHelper.logError("MakingManager", "LockScreen", e);
            }
        }
    }

    public void startLockScreen(int showtime, int scheduleTime) {
        // getAndSet flips the flag atomically, so repeated or concurrent calls return here; the
        // flag stays set even when the setup below is skipped in another process.
        if (started.getAndSet(true)) {

            return;
        }

        if (LogHelper.LOG_ENABLED) {
            LogHelper.log("MakingManager", "start LockScreen now");
        }

        // Written before the process check, so these values are stored even when the rest of the
        // setup is skipped.
        Constants.showTime = showtime;
        Constants.scheduleTime = scheduleTime;

        // The main process name equals the package name; any other process of the app returns here
        // without registering anything.
        String curProcessName = ProcessUtils.getCurrentProcessName(appContext);
        String packageName = appContext.getPackageName();
        if (!TextUtils.equals(packageName, curProcessName)) {
            if (LogHelper.LOG_ENABLED) {
                LogHelper.logWarn("MakingManager", "NOT MAIN PROCESS,CURRENT PROCESS IS == " + curProcessName);
            }
            return;
        }

        // Seeds charging from a direct query, so the first battery callback can tell whether
        // charging has just begun.
        BatteryInfoTracker.BatteryInfo batteryInfo = BatteryInfoTracker.queryBatteryInfo(appContext);
        charging = batteryInfo != null && batteryInfo.plugged != 0;
        BatteryInfoTracker.getInstance(appContext).addListener(new BatteryInfoTracker.BatteryInfoListener() {
            @Override
            public void onBatteryInfoChanged(BatteryInfoTracker.BatteryInfo info) {
                MakingManager.this.onBatteryInfoChanged(info);
            }
        });

        // Screen on and off broadcasts reach only receivers registered at runtime, hence
        // registerReceiver on the application context rather than a manifest entry.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // 添加广播,监听锁屏的显示和隐藏
        BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {

                    if (LogHelper.LOG_ENABLED) {
                        LogHelper.log("MakingManager", "Screen state is changed:" + action);
                    }
                    onScreenStateChanged(intent);
                }
            }
        };

        // Any Throwable from registration is logged, not thrown; the battery listener added above
        // stays active.
        try {
            appContext.registerReceiver(screenReceiver, intentFilter);
        } catch (Throwable e) {
            if (LogHelper.LOG_ENABLED) {
                LogHelper.logError("MakingManager", "LockScreen", e);
            }
        }
    }

    public List<IFuncNotiCard> getFuncNotiCards() {
        // Returns a copy taken under the lock, so callers can iterate it while the field changes.
        synchronized (IFuncNotiCard.class) {
            if (funcNotiCards != null) {
                return new ArrayList<IFuncNotiCard>(funcNotiCards);
            }
        }
        return new ArrayList<IFuncNotiCard>();
    }


    public static boolean isNotificationEnabled(Context context) {
        return SweetCandyNotificationMgr.isNotificationEnabled(context);
    }

    public static void setNotificationEnabled(Context ctx, boolean enabled) {
        SweetCandyNotificationMgr.setNotificationEnabled(ctx, enabled);
    }

    public OnNotiPermissionIntentListener getNotiPermissionIntentListener() {
        return this.notiPermissionIntentListener;
    }

    /**
     * The label is loaded on first use and cached; an empty label is loaded again on each call.
     */
    String getAppLabel() {
        if (TextUtils.isEmpty(appLabel)) {
            appLabel = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        return appLabel;
    }

    /**
     * Example: charging was false and info.plugged becomes 1; charging turns true,
     * MakingTimeHelper gets plugged, level, scale and the current elapsed time, and because last
     * was false the lock screen is tried if it is neither blocked nor disallowed. Null info or
     * plugged 0 only clears charging.
     */
    private void onBatteryInfoChanged(BatteryInfoTracker.BatteryInfo info) {
        boolean last = charging;
        charging = (info != null && info.plugged !=0);
        if (!charging) {
            return;
        }
        // elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock.
        MakingTimeHelper.getInstance(appContext).updateChargingState(info.plugged, info.level, info.scale, SystemClock.elapsedRealtime(), false);
        // charging is already true here, so last decides: a show attempt happens once per plug-in,
        // not on every battery update while plugged.
        if (!last && charging && !CommonUtils.isLockScreenBlocked() && CommonUtils.canShowLockScreen(appContext)) {
            LogHelper.log("MakingManager", "start lockSreen");
            MakingSweetCandyHelper.tryShowLockScreen(appContext);
        }
    }

    private void onScreenStateChanged(Intent intent) {
        BatteryInfoTracker.BatteryInfo batteryInfo = BatteryInfoTracker.getInstance(appContext).getLastBatteryInfo();
        if ((batteryInfo == null) || (batteryInfo.plugged == 0)) {
            // 没有电池信息，或者没有在充电

            if (LogHelper.LOG_ENABLED) {
                LogHelper.log("MakingManager", "battery data null or is not charging, remove lockscreen");
            }
        }

        // During a call the lock screen is closed by broadcast and nothing is shown.
        if (CommonUtils.isInCall(appContext)) {
            if (LogHelper.LOG_ENABLED) {
                LogHelper.log("MakingManager", "calling, remove lockscreen");
            }
            MakingSweetCandyHelper.sendCloseLockScreenBroadcast(appContext);
            return;
        }

        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // TextUtils.equals accepts a null action, so a null intent ends at the return below.
        boolean is_screen_on = TextUtils.equals(action, Intent.ACTION_SCREEN_ON);
        boolean is_screen_off = TextUtils.equals(action, Intent.ACTION_SCREEN_OFF);
        if (!(is_screen_on || is_screen_off)) {
            return;
        }

        // action off说明是黑屏操作
        // on是亮屏操作
        is_screen_off = action.equals(Intent.ACTION_SCREEN_OFF);
        is_screen_on = action.equals(Intent.ACTION_SCREEN_ON);

        // 需要显示
        if (is_screen_off || is_screen_on) {

            if (LogHelper.LOG_ENABLED) {
                LogHelper.log("MakingManager", "try show lockscreen");
            }

            MakingSweetCandyHelper.tryShowLockScreen(appContext);
        }
    }

    /**
     * true maps to onShow and false to onHide; without a listener nothing happens.
     */
    void notifyShowChanged(Boolean status) {
        if (null != this.showListener) {
            if (status) {
                showListener.onShow();
            } else {
                showListener.onHide();
            }
        }

    }

    void notifySwitchChanged(Boolean status) {
        if (null != switchListener) {
            switchListener.onSwitchChanged(status);
        }
    }

    /**
     * Without a registered listener the built-in FeedBackDialog is shown on the given Activity.
     */
    void showFeedBack(Activity context) {
        if (null != feedBackClickListener) {
            feedBackClickListener.onFeedBackClick(context);
        } else {
            new FeedBackDialog(context).show();
        }
    }

    /**
     * The callback's isTriggerEnabled, or true without a callback, is only the default passed to
     * MakingConfigs for this switch.
     */
    public boolean isNewsAdLockEnabled() {
        boolean defaultEnabled = true;
        if (this.lockShowConfigCallBack != null) {
            defaultEnabled = this.lockShowConfigCallBack.isTriggerEnabled();
        }
        return MakingConfigs.getInstance(appContext).isNewsAdLockEnabled(defaultEnabled);
    }

    /**
     * Same pattern with a default of false, taken from the callback's isNewsShowEnabled when a
     * callback is set.
     */
    public boolean isNormalAdLockEnabled() {

        boolean defaultEnabled = false;
        if (this.lockShowConfigCallBack != null) {
            defaultEnabled = this.lockShowConfigCallBack.isNewsShowEnabled();
        }

        return MakingConfigs.getInstance(appContext).isNormalAdLockEnabled(defaultEnabled);
    }

    public void setNormalAdLockEnabled(boolean enabled) {
        // 保存状态
        MakingConfigs.getInstance(appContext).setNormalAdLockEnabled(enabled);
    }

    public void setNewsAdLockEnabled(boolean enabled) {
        MakingConfigs.getInstance(appContext).setNewsAdLockEnabled(enabled);
    }

    /**
     * Decided only by the callback's isAdShowEnabled; with no callback, protect time is never in
     * effect.
     */
    public boolean isInProtectTime(){
        if (this.lockShowConfigCallBack != null){
            return this.lockShowConfigCallBack.isAdShowEnabled();
        }
        return false;
    }

    /**
     * These screen on/off switches live in MakingConfigs; onScreenStateChanged in this class does
     * not read them.
     */
    public boolean isScreenOnShowEnabled() {
        return MakingConfigs.getInstance(appContext).isScreenOnShowEnabled();
    }

    public boolean isScreenOffShowEnabled() {
        return MakingConfigs.getInstance(appContext).isScreenOffShowEnabled();
    }

    public void setScreenOnShowEnabled(boolean enabled) {
        MakingConfigs.getInstance(appContext).setScreenOnShowEnabled(enabled);
    }

    public void setScreenOffShowEnabled(boolean enabled) {
        MakingConfigs.getInstance(appContext).setScreenOffShowEnabled(enabled);
    }

}
