// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_QUALITY command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class PictureQualityCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_QUALITY";

    public PictureQualityCmd() {
        super(TOPIC, "PUT");
    }

    public int getQuality() {
        return intParam("qua");
    }
}
