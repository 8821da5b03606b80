// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the LIGHT_FRE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class LightFrequencyCmd extends BaseCmd {
    public static final String TOPIC = "LIGHT_FRE";

    public LightFrequencyCmd() {
        super(TOPIC, "PUT");
    }

    public int getFrequency() {
        return intParam("fre");
    }
}
