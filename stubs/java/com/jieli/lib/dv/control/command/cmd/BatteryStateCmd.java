// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the BAT_STATUS command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class BatteryStateCmd extends BaseCmd {
    public static final String TOPIC = "BAT_STATUS";

    public BatteryStateCmd() {
        super(TOPIC, "GET");
    }

    public int getState() {
        return intParam("level");
    }
}
