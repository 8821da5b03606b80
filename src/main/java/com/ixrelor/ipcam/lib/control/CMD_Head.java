package com.ixrelor.ipcam.lib.control;

/**
 * One AVIOCTRL command for a device: the session did, the channel, the command type and its
 * payload.
 */
public class CMD_Head {
    public String did;
    public int channel;
    public int ioCtrlType;
    public byte[] data;

    /**
     * data may be null; the sender then writes a payload of length 0.
     */
    public CMD_Head(String did, int channel, int ioCtrlType, byte[] data) {
        this.did = did;
        this.channel = channel;
        this.ioCtrlType = ioCtrlType;
        this.data = data;
    }
}
