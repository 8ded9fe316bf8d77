/*
 * Holds one shared executor for background work, created lazily on the first getInstance call.
 * Callers hand Runnables to execute, which passes them to a pool of 3 core and up to 30 threads.
 * Pool threads are named with a running counter, and waiting tasks sit in a queue bounded at 200
 * entries.
 */
package com.lemon.sweetcandy.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still build only one pool.
     */
    private static ThreadPool instance = null;

    private ThreadPoolExecutor executor;


    /**
     * Each thread gets the next counter value, so names run #1, #2, #3 across the life of the
     * process.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LockScreenThread #" + counter.getAndIncrement());
        }
    };

    /**
     * Bounded at 200. A ThreadPoolExecutor adds threads past the 3 core ones only when this queue
     * is full. Once 30 threads are busy and 200 tasks are waiting, the default policy throws
     * RejectedExecutionException from execute.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(200);

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    private ThreadPool() {
        // Threads above the core count end after 1 second idle.
        executor = new ThreadPoolExecutor(3, 30, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    public void execute(Runnable run) {
        executor.execute(run);
    }

}
