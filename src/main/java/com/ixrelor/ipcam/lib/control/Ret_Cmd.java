package com.ixrelor.ipcam.lib.control;

/** A command the device sent back: its type (first element) and payload. */
public class Ret_Cmd {
    public int[] ioCtrlType;
    public byte[] data;

    public Ret_Cmd(int ioCtrlType, byte[] data) {
        // The type is wrapped in a one-element array; readers take element 0.
        this.ioCtrlType = new int[]{ioCtrlType};
        this.data = data;
    }
}
