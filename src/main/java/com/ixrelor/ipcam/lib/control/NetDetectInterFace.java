/*
 * Declares one callback that receives a network type as an int.
 */
package com.ixrelor.ipcam.lib.control;

public interface NetDetectInterFace {
    void onNetChange(int netType);
}
