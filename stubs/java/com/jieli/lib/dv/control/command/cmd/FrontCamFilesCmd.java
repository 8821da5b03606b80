// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the FORWARD_MEDIA_FILES_LIST command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CameraFilesCmd;

public class FrontCamFilesCmd extends CameraFilesCmd {
    public static final String TOPIC = "FORWARD_MEDIA_FILES_LIST";

    public FrontCamFilesCmd() {
        super(TOPIC);
    }
}
