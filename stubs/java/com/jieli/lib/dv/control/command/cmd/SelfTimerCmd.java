// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the SELF_TIMER command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class SelfTimerCmd extends BaseCmd {
    public static final String TOPIC = "SELF_TIMER";

    public SelfTimerCmd() {
        super(TOPIC, "PUT");
    }

    public int getTiming() {
        return intParam("phm");
    }
}
