// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the MOTION_DETECTION command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class MotionDetectionCmd extends BaseCmd {
    public static final String TOPIC = "MOTION_DETECTION";

    public MotionDetectionCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("mot");
    }
}
