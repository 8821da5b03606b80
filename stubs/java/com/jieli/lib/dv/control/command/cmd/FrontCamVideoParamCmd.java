// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_PARAM command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.VideoParamCmd;

public class FrontCamVideoParamCmd extends VideoParamCmd {
    public static final String TOPIC = "VIDEO_PARAM";

    public FrontCamVideoParamCmd() {
        super(TOPIC);
    }
}
