// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the SD_STATUS command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class TfCardStatusCmd extends BaseCmd {
    public static final String TOPIC = "SD_STATUS";

    public TfCardStatusCmd() {
        super(TOPIC, "GET");
    }

    public boolean isOnline() {
        return isOne("online");
    }
}
