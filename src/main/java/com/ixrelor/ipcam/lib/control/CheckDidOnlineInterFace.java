/*
 * Declares one callback that delivers an online-state value as an int.
 */
package com.ixrelor.ipcam.lib.control;

public interface CheckDidOnlineInterFace {
    void onCheckDidOnlineState(int state);
}
