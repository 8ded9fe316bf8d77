/*
 * Offers static helpers that either run work on a cached thread pool, which reuses idle threads
 * and starts new ones as needed, or post it to the main thread.
 */
package com.soltavex.cleanmaster.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker pool plus the main-thread handler.
 */
public class ThreadPool {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static void runOnUi(Runnable r) {
        // Always queued, even when called from the main thread, so it runs later rather than
        // inline.
        mainHandler.post(r);
    }

    /**
     * Runs on the main thread after the delay.
     */
    public static void postDelayed(Runnable r, long delayMs) {
        mainHandler.postDelayed(r, delayMs);
    }
}
