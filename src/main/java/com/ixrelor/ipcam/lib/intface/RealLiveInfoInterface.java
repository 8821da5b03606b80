package com.ixrelor.ipcam.lib.intface;

/** Live statistics and audio of a session. */
public interface RealLiveInfoInterface {
    void onUpdateFpsAndOnlines(int fps, int onlines, int netState);

    void onInitMp4Res(int result);

    /**
     * Each block of received audio; the listener is set through
     * P2pStreamClient.setLiveInfoListener.
     */
    void onRecvAudioData(byte[] pcm);
}
