/*
 * One callback telling a listener that recorded playback has ended.
 */
package com.ixrelor.ipcam.lib.intface;

public interface PlayRecodeInterface {
    void onPlayRecodeEnd();
}
