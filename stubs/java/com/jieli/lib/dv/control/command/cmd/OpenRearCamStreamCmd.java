// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the OPEN_PULL_RT_STREAM command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

public class OpenRearCamStreamCmd extends OpenCameraStreamCmd {
    public static final String TOPIC = "OPEN_PULL_RT_STREAM";

    public OpenRearCamStreamCmd() {
        super(TOPIC);
    }
}
