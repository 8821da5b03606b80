// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the GRA_SEN command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class GravitySensingCmd extends BaseCmd {
    public static final String TOPIC = "GRA_SEN";

    public GravitySensingCmd() {
        super(TOPIC, "PUT");
    }

    public int getType() {
        return intParam("gra");
    }
}
