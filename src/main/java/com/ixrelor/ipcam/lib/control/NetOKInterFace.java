/*
 * Declares one no-argument callback that is signalled without any data.
 */
package com.ixrelor.ipcam.lib.control;

public interface NetOKInterFace {
    void onNetOK();
}
