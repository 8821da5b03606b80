// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the PHOTO_CTRL command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class TakePhotoCmd extends BaseCmd {
    public static final String TOPIC = "PHOTO_CTRL";

    public TakePhotoCmd() {
        super(TOPIC, "PUT");
    }

    public String getPhotoInfo() {
        return stringParam("desc");
    }

    public String getErrorMsg() {
        return stringParam("err");
    }
}
