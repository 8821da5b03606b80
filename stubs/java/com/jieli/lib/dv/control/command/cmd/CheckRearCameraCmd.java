// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PULL_VIDEO_STATUS command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class CheckRearCameraCmd extends BaseCmd {
    public static final String TOPIC = "PULL_VIDEO_STATUS";

    public CheckRearCameraCmd() {
        super(TOPIC, "GET");
    }

    public boolean isOnline() {
        return isOne("status");
    }
}
