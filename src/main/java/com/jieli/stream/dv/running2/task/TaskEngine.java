/*
 * Enum singleton around a lazily created cached thread pool. submit creates a fresh pool when none
 * exists or stop has shut the last one down, so the engine can be used again after stop; both
 * methods are synchronized so they never see a half-replaced pool.
 */
package com.jieli.stream.dv.running2.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台任务线程池
 */
public enum TaskEngine {
    INSTANCE;

    private ExecutorService mExecutor;

    public synchronized Future<?> submit(Runnable task) {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newCachedThreadPool();
        }
        return mExecutor.submit(task);
    }

    public synchronized void stop() {
        if (mExecutor != null) {
            // shutdownNow interrupts running tasks and drops queued ones.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
