// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_PAR_CAR command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class ParkingGuardCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_PAR_CAR";

    public ParkingGuardCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("par");
    }
}
