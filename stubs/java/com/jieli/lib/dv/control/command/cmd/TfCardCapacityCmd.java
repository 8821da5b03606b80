// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the TF_CAP command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class TfCardCapacityCmd extends BaseCmd {
    public static final String TOPIC = "TF_CAP";

    public TfCardCapacityCmd() {
        super(TOPIC, "GET");
    }

    public int getAvailable() {
        return intParam("left");
    }

    public int getCapacity() {
        return intParam("total");
    }
}
