// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the LANGUAGE command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class LanguageCmd extends BaseCmd {
    public static final String TOPIC = "LANGUAGE";

    public LanguageCmd() {
        super(TOPIC, "PUT");
    }

    public String getLanguageCode() {
        return stringParam("lag");
    }
}
