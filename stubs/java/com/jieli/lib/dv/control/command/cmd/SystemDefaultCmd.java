// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the SYSTEM_DEFAULT command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class SystemDefaultCmd extends BaseCmd {
    public static final String TOPIC = "SYSTEM_DEFAULT";

    public SystemDefaultCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isFactoryDefault() {
        return isOne("def");
    }
}
