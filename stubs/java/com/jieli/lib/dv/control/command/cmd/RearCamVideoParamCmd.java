// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PULL_VIDEO_PARAM command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.VideoParamCmd;

public class RearCamVideoParamCmd extends VideoParamCmd {
    public static final String TOPIC = "PULL_VIDEO_PARAM";

    public RearCamVideoParamCmd() {
        super(TOPIC);
    }
}
