// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the AUTO_SHUTDOWN command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class AutoShutdownCmd extends BaseCmd {
    public static final String TOPIC = "AUTO_SHUTDOWN";

    public AutoShutdownCmd() {
        super(TOPIC, "PUT");
    }

    public int getShutdownTime() {
        return intParam("aff");
    }
}
