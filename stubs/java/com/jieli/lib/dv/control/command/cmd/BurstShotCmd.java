// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the BURST_SHOT command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class BurstShotCmd extends BaseCmd {
    public static final String TOPIC = "BURST_SHOT";

    public BurstShotCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("cyt");
    }
}
