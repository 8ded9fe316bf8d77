package com.soltavex.unlockcleaner.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static HandlerThread internalThread = null;
    private static Handler internalHandler = null;

    private static final AtomicBoolean started = new AtomicBoolean(false);

    private static ExecutorService executor = null;
    private static ExecutorService backgroundExecutor = null;
    private static ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    private ThreadUtil() {
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks() {
        mainHandler.removeCallbacksAndMessages(null);
    }
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void init() {
        if (!started.compareAndSet(false, true)) {
            return;
        }

        executor = Executors.newCachedThreadPool();
        backgroundExecutor = Executors.newCachedThreadPool();

        internalThread = new HandlerThread("internal");
        internalThread.setPriority(4);
        internalThread.start();

        internalHandler = new Handler(internalThread.getLooper());
    }
}
