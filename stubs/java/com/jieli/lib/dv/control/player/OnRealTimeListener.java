// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): events of a live stream (state, error, each video frame).
package com.jieli.lib.dv.control.player;

public interface OnRealTimeListener {
    default void onStateChanged(int state) {
    }

    default void onError(int code, String message) {
    }

    default void onVideo(int resolution, int type, byte[] data, long timestamp, long videoTimestamp) {
    }
}
