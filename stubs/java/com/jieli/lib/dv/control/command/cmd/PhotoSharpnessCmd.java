// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_SHARPNESS command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class PhotoSharpnessCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_SHARPNESS";

    public PhotoSharpnessCmd() {
        super(TOPIC, "PUT");
    }

    public int getSharpness() {
        return intParam("acu");
    }
}
