// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the BOARD_VOICE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class BootSoundCmd extends BaseCmd {
    public static final String TOPIC = "BOARD_VOICE";

    public BootSoundCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("bvo");
    }
}
