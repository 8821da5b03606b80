// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_DATE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class PhotoDateWatermarkCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_DATE";

    public PhotoDateWatermarkCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("dat");
    }
}
