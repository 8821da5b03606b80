// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): connection state codes and their names.
package com.jieli.lib.dv.control.utils;

public final class Constants {
    public static final int DEVICE_STATE_UNREADY = -1;
    public static final int DEVICE_STATE_CONNECTED = 0;
    public static final int DEVICE_STATE_DISCONNECTED = 1;
    public static final int DEVICE_STATE_CONNECTING = 2;
    public static final int DEVICE_STATE_CONNECTION_TIMEOUT = 3;
    public static final int DEVICE_STATE_EXCEPTION = 4;

    private Constants() {
    }

    public static String getConnectDescription(Integer state) {
        if (state == null) {
            return "null";
        }
        switch (state) {
            case DEVICE_STATE_UNREADY: return "DEVICE_STATE_UNREADY";
            case DEVICE_STATE_CONNECTED: return "DEVICE_STATE_CONNECTED";
            case DEVICE_STATE_DISCONNECTED: return "DEVICE_STATE_DISCONNECTED";
            case DEVICE_STATE_CONNECTING: return "DEVICE_STATE_CONNECTING";
            case DEVICE_STATE_CONNECTION_TIMEOUT: return "DEVICE_STATE_CONNECTION_TIMEOUT";
            case DEVICE_STATE_EXCEPTION: return "DEVICE_STATE_EXCEPTION";
            default: return "UNKNOWN(" + state + ")";
        }
    }
}
