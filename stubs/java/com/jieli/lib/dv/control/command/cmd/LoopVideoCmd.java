// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_LOOP command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class LoopVideoCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_LOOP";

    public LoopVideoCmd() {
        super(TOPIC, "PUT");
    }

    public int getInterval() {
        return intParam("cyc");
    }
}
