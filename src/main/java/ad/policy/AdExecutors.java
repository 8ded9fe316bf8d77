/*
 * Gives the policy code two places to run work: a cached pool of low-priority threads for one-off
 * tasks, and a single HandlerThread whose queue runs posted and delayed tasks one at a time, in
 * order.
 */
package ad.policy;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdExecutors {

    private static final ThreadFactory threadFactory = new PoolThreadFactory();
    private static final ExecutorService executor = Executors.newCachedThreadPool(threadFactory);
    /**
     * Bound to the worker thread's looper in the static block, so it is ready as soon as the class
     * loads.
     */
    private static final Handler handler;

    static {
        HandlerThread workerThread = new HandlerThread("xp-worker");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void post(Runnable task) {
        handler.post(task);
    }
}
