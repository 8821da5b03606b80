// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_WDR command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class VideoWdrCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_WDR";

    public VideoWdrCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("wdr");
    }
}
