// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the CLOSE_PULL_RT_STREAM command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;

public class CloseRearCamStreamCmd extends CloseCameraStreamCmd {
    public static final String TOPIC = "CLOSE_PULL_RT_STREAM";

    public CloseRearCamStreamCmd() {
        super(TOPIC);
    }
}
