// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the TV_MODE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class TvModeCmd extends BaseCmd {
    public static final String TOPIC = "TV_MODE";

    public TvModeCmd() {
        super(TOPIC, "PUT");
    }

    public int getMode() {
        return intParam("tvm");
    }
}
