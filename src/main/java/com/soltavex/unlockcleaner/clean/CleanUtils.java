/*
 * Ties the cleaner steps together: it collects killable packages, measures each one's private
 * dirty memory, and asks the system to kill them.
 */
package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.soltavex.unlockcleaner.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CleanUtils {

    public static ArrayList<ProcessItem> getRunningProcesses() {
        Context context = CommonUtils.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);

        HashMap<String, ProcessItem> cachedNames = new HashMap<>();
        // The returned list is ignored; the values of the fresh map hold the same items, one per
        // package with icons loaded, though in hash order.
        AppTaskUtils.getRunningTasks(context, am, cachedNames, true);

        return new ArrayList<>(cachedNames.values());
    }


    public static void updateMemory(ActivityManager am, ProcessItem item) {
        if (item == null) return;

        int count = item.pids != null ? item.pids.size() : 0;
        int[] pids = new int[count];
        for (int i = 0; i < count; i++) {
            pids[i] = item.pids.get(i);
        }

        int privateDirtyKb = MemoryUtils.getPrivateDirtyTotal(am, pids);
        // Sizes below 1 KB, including the 0 from an empty pid list, become 1 KB so no item shows
        // zero; for example, 300 KB becomes 307200 bytes and "300KB".
        if (privateDirtyKb < 1) {
            privateDirtyKb = 1;
        }
        item.memorySize = privateDirtyKb * 1024;
        item.memorySizeText = FileSizeStringUtils.formatSize(item.memorySize, true);
    }

    public static void killProcesses(Context context, List<ProcessItem> items) {
        for (ProcessItem item : items) {
            PackageUtils.killBackgroundApp(context, item.packageName);
        }
        // Blocks the calling thread for 500 ms after all kill requests have been sent.
        SystemClock.sleep(500);
    }
}
