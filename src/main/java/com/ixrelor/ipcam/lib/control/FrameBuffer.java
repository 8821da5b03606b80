package com.ixrelor.ipcam.lib.control;

/** One media frame read from the session; size and length are both the payload length. */
public class FrameBuffer {
    public FrameHeader header;
    public byte[] data;
    public int size;
    public int length;

    public FrameBuffer(FrameHeader header, byte[] data) {
        this.header = header;
        this.data = data;
        // data must not be null, since its length is read here.
        this.size = data.length;
        this.length = data.length;
    }
}
