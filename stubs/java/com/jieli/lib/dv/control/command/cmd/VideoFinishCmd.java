// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_FINISH command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class VideoFinishCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_FINISH";

    public VideoFinishCmd() {
        super(TOPIC, "NOTIFY");
    }

    public boolean isRecording() {
        return isOne("status");
    }

    public String getVideoFile() {
        return stringParam("desc");
    }
}
