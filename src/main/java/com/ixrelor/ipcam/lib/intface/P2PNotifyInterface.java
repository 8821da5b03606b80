/*
 * One callback carrying device id, action, result code and data.
 */
package com.ixrelor.ipcam.lib.intface;

public interface P2PNotifyInterface {
    void onP2PNotifyData(String did, int action, int result, byte[] data);
}
