package com.soltavex.unlockcleaner.manager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soltavex.unlockcleaner.DuOuterGamesMgr;
import com.soltavex.unlockcleaner.clean.CleanUtils;
import com.soltavex.unlockcleaner.clean.ProcessItem;
import com.soltavex.unlockcleaner.util.CommonUtils;
import com.soltavex.unlockcleaner.util.LogHelper;
import com.soltavex.unlockcleaner.util.SharedPrefsUtil;
import com.soltavex.unlockcleaner.util.ThreadUtil;
import com.soltavex.unlockcleaner.view.CleanResultActivity;

import java.util.List;

/**
 * Cleans on unlock: decides whether this unlock cleans, kills the background apps and opens the
 * result screen. One clean at a time; the result screen clears the flag when it closes. Works on
 * the module's app context (CommonUtils), set by DuOuterGamesMgr.init.
 */
public class SaverCleanWindowMgr {

    private static SaverCleanWindowMgr instance;
    private volatile boolean showing;

    public static synchronized SaverCleanWindowMgr getInstance(Context context) {
        if (instance == null) {
            instance = new SaverCleanWindowMgr();
        }
        return instance;
    }

    /**
     * Each unlock of the screen may start a clean.
     */
    public static void registerUnlockReceiver(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DuOuterGamesMgr.showSaverWindowIfNeeded(context, DuOuterGamesMgr.EntryType.SAVER.ordinal());
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    /**
     * Not while a clean is showing, with the switch off, in the protect hours after install or
     * within the interval since the last clean; else only when the used memory reaches the
     * threshold (percent).
     */
    public boolean canShow(int type) {
        Context appContext = CommonUtils.getAppContext();
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance(appContext);
        if (showing || !prefs.isCsfuActive() || prefs.isInProtection() || prefs.isWithinInterval()) {
            LogHelper.logDebug("unlockclean", "canShow(" + type + ") : false");
            return false;
        }
        return getUsedMemoryPercent(appContext) >= prefs.getThreshold();
    }

    private int getUsedMemoryPercent(Context appContext) {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Kills the running apps off the main thread, then opens the result screen with the bytes
     * they held.
     */
    public void showWindow() {
        final Context appContext = CommonUtils.getAppContext();
        showing = true;
        SharedPrefsUtil.getInstance(appContext).recordShowTime();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<ProcessItem> items = CleanUtils.getRunningProcesses();
                long freed = 0;
                for (ProcessItem item : items) {
                    CleanUtils.updateMemory(am, item);
                    freed += item.memorySize;
                }
                CleanUtils.killProcesses(appContext, items);
                final int size = (int) Math.min(freed, Integer.MAX_VALUE);
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        CleanResultActivity.start(appContext, size);
                    }
                });
            }
        });
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
