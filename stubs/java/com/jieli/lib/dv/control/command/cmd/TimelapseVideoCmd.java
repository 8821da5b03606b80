// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the VIDEO_INV command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class TimelapseVideoCmd extends BaseCmd {
    public static final String TOPIC = "VIDEO_INV";

    public TimelapseVideoCmd() {
        super(TOPIC, "PUT");
    }

    public int getInterval() {
        return intParam("gap");
    }
}
