package com.ixrelor.ipcam.lib.control;

/** The renderer a session feeds its video frames to. */
public interface FrameChangeListener {
    /**
     * api tells the renderer which session the frame came from.
     */
    boolean onFrameChange(Base_P2P_Api api, int width, int height, boolean isH265, boolean isMjpeg);

    void sendRawBuf(Base_P2P_Api api, FrameBuffer frame);

    void refreshDid(String did);
}
