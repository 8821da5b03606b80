/*
 * Runs image tasks on up to three daemon threads fed by an unbounded queue, and idle threads exit
 * after 30 seconds. Once stop() has run, submit drops new tasks; stop itself interrupts running
 * tasks and discards queued ones.
 */
package org.syrelio.imageloader.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 加载线程池，空闲线程超时退出
 */
public final class LoaderEngine {
    private static final int POOL_SIZE = 3;
    private final ThreadPoolExecutor executor;

    public LoaderEngine() {
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public void submit(Runnable runnable) {
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    public void stop() {
        executor.shutdownNow();
    }
}
