// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the DOUBLE_VIDEO command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class DualVideoCmd extends BaseCmd {
    public static final String TOPIC = "DOUBLE_VIDEO";

    public DualVideoCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isOpen() {
        return isOne("two");
    }
}
