/*
 * Creates the AdExecutors pool threads, named xp-pool-1, xp-pool-2 and so on, at priority 4, one
 * below Thread.NORM_PRIORITY.
 */
package ad.policy;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PoolThreadFactory implements ThreadFactory {

    final AtomicInteger counter = new AtomicInteger(0);

    PoolThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread newThread = new Thread(r, "xp-pool-" + counter.incrementAndGet());
        newThread.setPriority(4);
        return newThread;
    }
}
