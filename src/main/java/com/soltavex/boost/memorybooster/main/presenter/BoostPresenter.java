/*
 * Presenter that runs scans and boosts on one single-thread executor, so they never overlap and
 * run in the order they were submitted. Every result is posted back through a main-looper handler.
 * startScan reports the running list with memory figures, then fills in each item's memory and
 * reports the selected bytes through onBoostFinished. boost stops the given packages, records the
 * boost time and reports the released bytes the same way. After destroy the executor rejects new
 * tasks, so startScan and boost must not be called again.
 */
package com.soltavex.boost.memorybooster.main.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soltavex.boost.memorybooster.main.view.IMemoryView;
import com.soltavex.boost.memorybooster.main.view.IProcessesView;
import com.soltavex.boost.memorybooster.taskman.PhoneAccelerateHelper;
import com.soltavex.boost.memorybooster.taskman.ProcessItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans and stops the running apps off the UI thread; every view callback is posted to the UI
 * thread.
 */
public class BoostPresenter implements IBoostPresenter {
    /**
     * Within this time after a boost the screen shows "fully boosted" without a scan.
     */
    private static final long PROTECTED_INTERVAL = 5 * 60 * 1000L;
    private static final byte SOURCE_BOOST = 0;

    private final ActivityManager activityManager;
    private IMemoryView memoryView;
    private IProcessesView<ProcessItem> processesView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread serialises scans and boosts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BoostPresenter(Context context, IMemoryView memoryView, IProcessesView<ProcessItem> processesView) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.memoryView = memoryView;
        this.processesView = processesView;
    }

    @Override
    public boolean isProtectedTime() {
        long elapsed = System.currentTimeMillis() - PhoneAccelerateHelper.getLastBoostTime();
        // A negative elapsed time, from a clock set back, counts as outside the interval. A boost
        // 2 minutes ago gives 120000, below 300000, so the time is protected.
        return elapsed >= 0 && elapsed < PROTECTED_INTERVAL;
    }

    /**
     * Reports the list with used/total memory, then loads each app's memory and reports the
     * selected total once, unless the list is empty.
     */
    @Override
    public void startScan() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ProcessItem> list = PhoneAccelerateHelper.getRunningProcesses(true, SOURCE_BOOST);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                final float total = info.totalMem;
                // For example, 4 GB total with 1 GB available reports 3 GB used.
                final float used = info.totalMem - info.availMem;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view is checked on the UI thread because destroy may have cleared it
                        // before this post runs.
                        if (processesView != null) {
                            processesView.onScanProgress(list, used, total);
                        }
                    }
                });
                // An empty scan stops after the list callback, so onBoostFinished does not fire.
                if (list.isEmpty()) {
                    return;
                }
                long selected = 0;
                for (ProcessItem item : list) {
                    // Sizes are filled in on the worker thread after the list has already been
                    // posted, so the view's items gain their memory figures later.
                    PhoneAccelerateHelper.loadProcessMemory(activityManager, item);
                    if (item.checked) {
                        selected += item.memorySize;
                    }
                }
                postBoostFinished(selected);
            }
        });
    }

    @Override
    public void boost(List<ProcessItem> selected) {
        // Copied, so later changes to the caller's list do not affect the queued task.
        final List<ProcessItem> items = new ArrayList<>(selected);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long released = 0;
                for (ProcessItem item : items) {
                    try {
                        // A package that throws SecurityException adds nothing to the total. Every
                        // other package adds its recorded memorySize, not a measured amount.
                        activityManager.killBackgroundProcesses(item.packageName);
                        released += item.memorySize;
                    } catch (SecurityException e) {
                        // not allowed to stop this one
                    }
                }
                // Saved even when nothing was stopped, which starts the protected interval.
                PhoneAccelerateHelper.saveLastBoostTime(System.currentTimeMillis());
                postBoostFinished(released);
            }
        });
    }

    private void postBoostFinished(final long bytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (memoryView != null) {
                    // Totals above Integer.MAX_VALUE are capped: 3000000000 bytes is reported as
                    // 2147483647.
                    memoryView.onBoostFinished((int) Math.min(bytes, Integer.MAX_VALUE));
                }
            }
        });
    }

    @Override
    public void destroy() {
        memoryView = null;
        processesView = null;
        // Interrupts the worker and drops queued tasks. Results posted afterwards find null views
        // and are skipped.
        executor.shutdownNow();
    }
}
