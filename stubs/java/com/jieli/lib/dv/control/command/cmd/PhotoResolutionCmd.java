// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_RESO command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class PhotoResolutionCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_RESO";

    public PhotoResolutionCmd() {
        super(TOPIC, "PUT");
    }

    public int getResolution() {
        return intParam("res");
    }
}
