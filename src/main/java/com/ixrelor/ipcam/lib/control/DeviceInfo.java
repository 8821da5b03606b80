package com.ixrelor.ipcam.lib.control;

/** Session and version information of one device connection. */
public class DeviceInfo {
    public String remoteip = "";
    public int remoteport;
    public String localip = "";
    public int localport;
    /**
     * mode starts at -1. The strings start as "" rather than null.
     */
    public int mode = -1;
    public int error;
    public String apiVersion = "";
    public String firmVersion = "";
}
