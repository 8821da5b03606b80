// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): connection state (0 connected, 1 lost, 2 connecting, 3 timeout, 4 error, -1 unready).
package com.jieli.lib.dv.control.connect.listener;

public interface OnConnectStateListener {
    void onStateChanged(Integer state);
}
