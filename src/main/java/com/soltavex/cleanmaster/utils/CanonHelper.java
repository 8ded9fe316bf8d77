/*
 * Starts CanonMain once with the application context and, each time its callback delivers a frame
 * value, waits one second on ThreadPool and then sends a "canon" report. The report holds three
 * permission flags, the OS level, the start time and whole hours since start, plus the master
 * auto-sync switch and the first periodic sync's period when sync settings can be read. startTime
 * is state shared between init and collectStats. Reports only come from the callback that init
 * registers, so startTime is already set when a report is built.
 */
package com.soltavex.cleanmaster.utils;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import com.d.canon.CanonMain;
import com.soltavex.cleanmaster.common.thread.ThreadPool;
import com.soltavex.unlockcleaner.report.CleanerStatsReportHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CanonHelper {

    /**
     * Wall-clock millis of the latest init call; a second init resets it, which also restarts the
     * hour count in later reports.
     */
    private static long startTime;

    public static void init(Context context){
        // The application context keeps the callback and its delayed task from holding the
        // caller's Activity or Service beyond its lifetime.
        final Context appContext = context.getApplicationContext();
        startTime = System.currentTimeMillis();
        try {
        // An exception from start is swallowed, so a failed start leaves no callback and no
        // reports, while startTime stays set.
        CanonMain.start(appContext, false, new CanonMain.Callback() {
            @Override
            public void onResult(final int frame) {
                // The report is built and sent 1000 ms after each callback rather than inside it.
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportFrame(appContext, frame);
                    }
                }, 1000);
            }
        });} catch (Exception e) {

        }
    }

    /**
     * Each frame value gets its own report; a JSONException while building it drops that report
     * silently.
     */
    private static void reportFrame(Context context, int frame) {
        try {
            JSONObject stat = collectStats(context);
            stat.put("frm", frame);
            CleanerStatsReportHelper.getInstance(context).sendReport("canon", stat);
        } catch (JSONException e) {

        }
    }

    private static JSONObject collectStats(Context context) throws JSONException {
        JSONObject stat = new JSONObject();
        boolean permWriteSync = (PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_SYNC_SETTINGS")
                == PermissionChecker.PERMISSION_GRANTED);
        boolean permReadSync = (PermissionChecker.checkSelfPermission(context, "android.permission.READ_SYNC_SETTINGS")
                == PermissionChecker.PERMISSION_GRANTED);
        boolean permAuthAccount = (PermissionChecker.checkSelfPermission(context, "android.permission.AUTHENTICATE_ACCOUNTS")
                == PermissionChecker.PERMISSION_GRANTED);
        stat.put("p_ac", permAuthAccount);
        stat.put("p_rss", permReadSync);
        stat.put("p_wss", permWriteSync);
        stat.put("os", Build.VERSION.SDK_INT);
        stat.put("lt", startTime);
        // Integer division truncates to whole hours: 5,400,000 ms since init (90 minutes) gives 1,
        // and anything under an hour gives 0.
        stat.put("flh", (System.currentTimeMillis() - startTime) / (60 * 60 * 1000));
        // Sync details are read only when READ_SYNC_SETTINGS is granted; otherwise "mss" and "asp"
        // are absent from the report.
        if (permReadSync) {
            String accountType = CanonMain.getAccountType(context);
            String accountName = CanonMain.getAccountName(context);
            Account account = new Account(accountName, accountType);
            boolean masterAuto = ContentResolver.getMasterSyncAutomatically();
            stat.put("mss", masterAuto);
            String authority = CanonMain.getSyncAuthority(context);
            List<PeriodicSync> list = ContentResolver.getPeriodicSyncs(account, authority);
            // Only the first periodic sync for this account and authority is reported; a null or
            // empty list leaves "asp" out.
            if (list != null && list.size() > 0) {
                PeriodicSync sync = list.get(0);
                if (sync != null) {
                    stat.put("asp", sync.period);
                }
            }
        }

        return stat;
    }
}
