/*
 * Checks that the running-process scan keeps only stoppable third-party apps, one item per
 * package. The kept item holds the pids of both its process and its service. A later memory lookup
 * then fills in the size text. Six processes are faked, each expected to be dropped except one,
 * plus a started service belonging to the kept app.
 */
package com.soltavex.boost.memorybooster.taskman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneAccelerateHelperTest {

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid, int uid) {
        ActivityManager.RunningAppProcessInfo p =
                new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        p.uid = uid;
        return p;
    }

    private static void install(Context context, String pkg, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Only the system flag or no flags; nothing else in the app info is set.
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
    }

    @Test
    public void listsOnlyStoppableThirdPartyAppsOncePerPackage() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.app", false);
        install(context, "com.example.system", true);
        install(context, "com.example.lowuid", false);
        install(context, "com.android.vending", false);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only com.example.app must survive. The others are a system app, a uid of 1000,
        // com.android.vending, this app's own package, and a package that is not installed.
        shadowOf(am).setProcesses(Arrays.asList(
                process("com.example.app", 11, 10050),
                process("com.example.system", 12, 10051),
                process("com.example.lowuid", 13, 1000),
                process("com.android.vending", 14, 10052),
                process(context.getPackageName(), 15, 10053),
                process("com.example.notinstalled", 16, 10054)));
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // The service has pid 21 and the same uid as the process of com.example.app, so it joins
        // that item.
        service.service = new ComponentName("com.example.app", "com.example.app.Sync");
        service.pid = 21;
        service.uid = 10050;
        service.started = true;
        shadowOf(am).setServices(Collections.singletonList(service));

        List<ProcessItem> items = PhoneAccelerateHelper.getRunningProcesses(true, (byte) 0);
        assertEquals(1, items.size());
        ProcessItem item = items.get(0);
        assertEquals("com.example.app", item.packageName);
        // The pids appear process first, then service: 11, then 21.
        assertEquals(Arrays.asList(11, 21), item.pids);
        // Before memory is loaded, the size text reads 0B.
        assertEquals("0B", item.sizeText);

        PhoneAccelerateHelper.loadProcessMemory(am, item);
        // With this faked ActivityManager the lookup yields 1KB, the per-app size the booster
        // tests total.
        assertEquals("1KB", item.sizeText);
    }
}
