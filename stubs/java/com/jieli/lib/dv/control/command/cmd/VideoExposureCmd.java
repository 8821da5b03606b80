// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_EXP command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class VideoExposureCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_EXP";

    public VideoExposureCmd() {
        super(TOPIC, "PUT");
    }

    public int getExposure() {
        return intParam("exp");
    }
}
