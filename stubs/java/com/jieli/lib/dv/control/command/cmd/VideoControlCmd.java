// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_CTRL command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class VideoControlCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_CTRL";

    public VideoControlCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("status");
    }
}
