// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the SCREEN_PRO command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class ScreenProtectorCmd extends BaseCmd {
    public static final String TOPIC = "SCREEN_PRO";

    public ScreenProtectorCmd() {
        super(TOPIC, "PUT");
    }

    public int getCountdown() {
        return intParam("pro");
    }
}
