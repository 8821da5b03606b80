// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the NET_OTA_SINGLE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class NetOtaSingleCmd extends BaseCmd {
    public static final String TOPIC = "NET_OTA_SINGLE";

    public NetOtaSingleCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isReady() {
        return isOne("status");
    }
}
