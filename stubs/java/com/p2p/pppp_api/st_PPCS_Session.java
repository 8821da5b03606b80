// Stand-in for the PPCS SDK's session information (com.p2p.pppp_api.st_PPCS_Session).
package com.p2p.pppp_api;

public class st_PPCS_Session {
    private String remoteIP = "";
    private int remotePort;
    private String myLocalIP = "";
    private int myLocalPort;
    private int mode;

    void setInfo(String remoteIP, int remotePort, String myLocalIP, int myLocalPort, int mode) {
        this.remoteIP = remoteIP;
        this.remotePort = remotePort;
        this.myLocalIP = myLocalIP;
        this.myLocalPort = myLocalPort;
        this.mode = mode;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getMyLocalIP() {
        return myLocalIP;
    }

    public int getMyLocalPort() {
        return myLocalPort;
    }

    /** 0 = P2P, 1 = relay. */
    public int getMode() {
        return mode;
    }
}
