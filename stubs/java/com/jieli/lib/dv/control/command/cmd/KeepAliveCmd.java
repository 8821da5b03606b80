// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the CTP_KEEP_ALIVE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class KeepAliveCmd extends BaseCmd {
    public static final String TOPIC = "CTP_KEEP_ALIVE";

    public KeepAliveCmd() {
        super(TOPIC, "PUT");
    }
}
