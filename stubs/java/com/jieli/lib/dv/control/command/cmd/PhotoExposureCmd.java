// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_EXP command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class PhotoExposureCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_EXP";

    public PhotoExposureCmd() {
        super(TOPIC, "PUT");
    }

    public int getExposure() {
        return intParam("exp");
    }
}
