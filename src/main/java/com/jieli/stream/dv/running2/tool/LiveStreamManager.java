/*
 * Holds one shared RealtimeStream, created lazily under a class lock and dropped by release().
 */
package com.jieli.stream.dv.running2.tool;

import com.jieli.lib.dv.control.player.RealtimeStream;

/**
 * 实时流
 */
public final class LiveStreamManager {
    private static RealtimeStream instance;

    /**
     * The timeout applies only when a stream is created; later calls get the existing stream
     * whatever timeout they pass.
     */
    public static RealtimeStream getInstance(int timeout) {
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) {
                    instance = new RealtimeStream(timeout);
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }
}
