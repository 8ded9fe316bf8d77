/*
 * Sums the total private dirty memory, in KB, of the given pids; a null result from the system
 * counts as 0.
 */
package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.os.Debug;

public class MemoryUtils {
    public static int memoryTotal;

    public static int getPrivateDirtyTotal(ActivityManager am, int[] pids) {

        Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);

        int total = 0;
        int count = memoryInfos != null ? memoryInfos.length : 0;
        //KB
        for (int i = 0; i < count; i++) {
            total += memoryInfos[i].getTotalPrivateDirty();
        }

        return total;
    }
}
