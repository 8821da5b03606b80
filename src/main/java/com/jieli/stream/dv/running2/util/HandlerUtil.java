/*
 * Posts, delays and cancels Runnables on one shared main-looper Handler, so code on any thread can
 * hand work to the UI thread. removeCallbacks only drops pending runs posted through this handler.
 */
package com.jieli.stream.dv.running2.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务投递
 */
public final class HandlerUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private HandlerUtil() {
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
