// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the RT_TALK_CTL command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class VoiceIntercomCmd extends BaseCmd {
    public static final String TOPIC = "RT_TALK_CTL";

    public VoiceIntercomCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("status");
    }
}
