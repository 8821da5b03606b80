// Stand-in for the TUTK SDK's LAN search result (com.tutk.IOTC.st_LanSearchInfo).
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[20];
    public byte[] IP = new byte[0];
    public int port;
}
