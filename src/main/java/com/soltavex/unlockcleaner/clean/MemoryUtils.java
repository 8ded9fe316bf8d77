package com.soltavex.unlockcleaner.clean;

import android.app.ActivityManager;
import android.os.Debug;

public class MemoryUtils {
    public static int memoryTotal;

    /**
     * Sum in KB. A null result from the system gives 0.
     */
    public static int getPrivateDirtyTotal(ActivityManager am, int[] pids) {

        Debug.MemoryInfo[] m = am.getProcessMemoryInfo(pids);

        int total = 0;
        int count = m != null ? m.length : 0;
        //KB
        for (int i = 0; i < count; i++) {
            total += m[i].getTotalPrivateDirty();
        }

        return total;
    }
}
