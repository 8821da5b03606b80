// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the KEY_VOICE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class KeySoundCmd extends BaseCmd {
    public static final String TOPIC = "KEY_VOICE";

    public KeySoundCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("kvo");
    }
}
