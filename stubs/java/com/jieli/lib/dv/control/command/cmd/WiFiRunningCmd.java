// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the WIFI_RUNNING command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class WiFiRunningCmd extends BaseCmd {
    public static final String TOPIC = "WIFI_RUNNING";

    public WiFiRunningCmd() {
        super(TOPIC, "GET");
    }

    public int getCurrentChannel() {
        return intParam("channel");
    }
}
