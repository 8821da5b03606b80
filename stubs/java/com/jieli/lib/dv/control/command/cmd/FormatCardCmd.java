// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the FORMAT command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class FormatCardCmd extends BaseCmd {
    public static final String TOPIC = "FORMAT";

    public FormatCardCmd() {
        super(TOPIC, "PUT");
    }

    public boolean isSuccess() {
        return getErrorType() == 0;
    }
}
