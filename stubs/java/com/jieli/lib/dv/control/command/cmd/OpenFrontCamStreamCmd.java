// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the OPEN_RT_STREAM command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

public class OpenFrontCamStreamCmd extends OpenCameraStreamCmd {
    public static final String TOPIC = "OPEN_RT_STREAM";

    public OpenFrontCamStreamCmd() {
        super(TOPIC);
    }
}
