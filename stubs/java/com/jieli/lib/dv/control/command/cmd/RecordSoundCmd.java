// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_MIC command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class RecordSoundCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_MIC";

    public RecordSoundCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("mic");
    }
}
