// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the ANTI_TREMOR command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class AntiTremorCmd extends BaseCmd {
    public static final String TOPIC = "ANTI_TREMOR";

    public AntiTremorCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("sok");
    }
}
