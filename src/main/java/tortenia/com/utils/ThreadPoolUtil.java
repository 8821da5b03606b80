/*
 * Lazily creates one thread pool per process and runs every submitted task on it. The pool's
 * threads are daemon threads named app-pool-1, app-pool-2 and so on.
 */
package tortenia.com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for background work.
 */
public class ThreadPoolUtil {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built pool.
     */
    private static volatile ThreadPoolUtil sInstance;
    private final ExecutorService mExecutor;

    private ThreadPoolUtil() {
        // The core size is the processor count, but at least 2. For example, 8 processors give 8
        // core threads and a maximum of 16.
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        AtomicInteger count = new AtomicInteger();
        mExecutor = new ThreadPoolExecutor(cores, cores * 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, "app-pool-" + count.incrementAndGet());
                    // Daemon threads do not keep the process's JVM alive on their own.
                    thread.setDaemon(true);
                    return thread;
                });
    }

    public static ThreadPoolUtil getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolUtil();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
