// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_ISO command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class PhotoIsoCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_ISO";

    public PhotoIsoCmd() {
        super(TOPIC, "PUT");
    }

    public int getSensibility() {
        return intParam("iso");
    }
}
