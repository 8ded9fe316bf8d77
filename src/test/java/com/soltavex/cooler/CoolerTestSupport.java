/*
 * Gives the cooler tests a shared fixture: the application context, a fresh temporary folder that
 * CpuTempMgr reads as its sysfs class directory, and two helpers. One helper registers an
 * installed running app; the other waits on background work. The @Before here runs ahead of any
 * subclass @Before, so subclasses can rely on context and the redirected root.
 */
package com.soltavex.cooler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared set-up of the cooler tests: sysfs under a temporary folder, installed running apps.
 */
public abstract class CoolerTestSupport {
    /**
     * JUnit creates the folder before each test and deletes it afterwards, so thermal files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder sys = new TemporaryFolder();

    protected Context context;

    @Before
    public void setUpCooler() {
        context = RuntimeEnvironment.getApplication();
        // CpuTempMgr is a singleton, so setting its directory again for each test keeps one test's
        // folder from leaking into the next.
        CpuTempMgr.getInstance().sysClassDir = sys.getRoot();
    }

    protected ActivityManager activityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Installs a third-party package and returns a running process of it.
     */
    protected ActivityManager.RunningAppProcessInfo installed(String pkg, String label, int uid, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        // Without this registration the scan drops the process, as the uninstalled case in
        // CoolerRulesTest shows.
        shadowOf(context.getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        process.uid = uid;
        return process;
    }

    /**
     * Runs the main looper (animations, posts) while the scan and kill threads work.
     */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds. Each round advances the main looper 100 ms of fake time and sleeps 10
        // ms of real time for worker threads, roughly 30 s looper time and 3 s real time before
        // the final check fails with "timed out".
        for (int i = 0; i < 300; i++) {
            if (done.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
