// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the AP_INFO command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class ApInfoCmd extends BaseCmd {
    public static final String TOPIC = "AP_INFO";

    public ApInfoCmd() {
        super(TOPIC, "GET");
    }

    public String getSsid() {
        return stringParam("ssid");
    }
}
