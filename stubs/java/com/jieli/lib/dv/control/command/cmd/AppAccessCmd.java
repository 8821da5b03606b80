// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the APP_ACCESS command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class AppAccessCmd extends BaseCmd {
    public static final String TOPIC = "APP_ACCESS";

    public AppAccessCmd() {
        super(TOPIC, "PUT");
    }
}
