// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_DATE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class VideoDateWatermarkCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_DATE";

    public VideoDateWatermarkCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("dat");
    }
}
