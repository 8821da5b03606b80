// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the WIFI_MODULE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class WiFiModuleCmd extends BaseCmd {
    public static final String TOPIC = "WIFI_MODULE";

    public WiFiModuleCmd() {
        super(TOPIC, "GET");
    }

    public int getSupportChannel() {
        return intParam("channel");
    }
}
