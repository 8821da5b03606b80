// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the KEEP_ALIVE_INTERVAL command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class KeepAliveIntervalCmd extends BaseCmd {
    public static final String TOPIC = "KEEP_ALIVE_INTERVAL";

    public KeepAliveIntervalCmd() {
        super(TOPIC, "GET");
    }

    public int getTimeInterval() {
        return intParam("timeout");
    }
}
