// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the CLOSE_RT_STREAM command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;

public class CloseFrontCamStreamCmd extends CloseCameraStreamCmd {
    public static final String TOPIC = "CLOSE_RT_STREAM";

    public CloseFrontCamStreamCmd() {
        super(TOPIC);
    }
}
