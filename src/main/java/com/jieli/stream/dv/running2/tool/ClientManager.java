/*
 * Lazily created DeviceClient shared across the app; release frees it and clears the reference, so
 * the next getClient builds a new instance.
 */
package com.jieli.stream.dv.running2.tool;

import com.jieli.lib.dv.control.DeviceClient;

/**
 * 设备客户端单例
 */
public final class ClientManager {
    private static DeviceClient sClient;

    private ClientManager() {
    }

    public static synchronized DeviceClient getClient() {
        if (sClient == null) {
            sClient = new DeviceClient();
        }
        return sClient;
    }

    public static synchronized void release() {
        if (sClient != null) {
            sClient.release();
            sClient = null;
        }
    }
}
