/*
 * Wraps a connection state as a CmdInfo with topic "ConnectStatus" and operation "Notify",
 * carrying one "status" param so it can travel on CommandBus. Negative codes mark failures, and
 * "0" is the fallback.
 */
package com.jieli.stream.dv.running2.ui.service;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

/**
 * @ClassName: ConnectStatusCmdInfo
 * @Description: 连接状态
 */
public class ConnectStatusCmdInfo extends CmdInfo {
    public static final String STATUS_ERROR = "0";
    public static final String STATUS_CONNECTED = "1";
    public static final String STATUS_APP_ACCESS_SUCCESS = "2";
    public static final String STATUS_DISCONNECT = "-1";
    public static final String STATUS_CONNECT_TIMEOUT = "-2";
    public static final String STATUS_APP_ACCESS_FAIL = "-3";

    public ConnectStatusCmdInfo(String status) {
        super("ConnectStatus", "Notify");
        setParams("status", status);
    }

    public String getStatus(){
        // Returns STATUS_ERROR only when there is no params map; a map without "status" gives
        // null.
        return getParams() != null ? (String) getParams().get("status") : STATUS_ERROR;
    }

}
