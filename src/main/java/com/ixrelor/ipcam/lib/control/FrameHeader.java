package com.ixrelor.ipcam.lib.control;

/**
 * Header of a media frame: codec (frameType 78/3 H.264, 5 H.265, 4 MJPEG), key-frame flag,
 * frame kind (type 4 = whole picture) and the time stamp in seconds.
 */
public class FrameHeader {
    public int frameType;
    public int frameFlag;
    public int type;
    /**
     * Holds the header's 32-bit stamp read unsigned, so it is never negative.
     */
    public long timeScale;
}
