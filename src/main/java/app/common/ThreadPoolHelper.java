/*
 * Lazily creates one fixed-size executor: as many threads as processors, at least two, with an
 * unbounded queue. Idle threads end after 30 s. Tasks enter through execute and leave the queue
 * through cancel.
 */
package app.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared background pool.
 */
public class ThreadPoolHelper {

    private static ThreadPoolHelper sInstance;

    private final ThreadPoolExecutor mExecutor;

    private ThreadPoolHelper() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of starting threads or being rejected.
        mExecutor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Core threads also end after 30 s idle, so an unused pool holds no threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPoolHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolHelper();
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    /** Removes a task that has not started yet; null removes every pending task. */
    public void cancel(Runnable task) {
        if (task == null) {
            // Only queued tasks are dropped; tasks already running carry on.
            mExecutor.getQueue().clear();
        } else {
            mExecutor.remove(task);
        }
    }
}
