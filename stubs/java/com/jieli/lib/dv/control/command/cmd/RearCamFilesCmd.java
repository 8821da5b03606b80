// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the BEHIND_MEDIA_FILES_LIST command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CameraFilesCmd;

public class RearCamFilesCmd extends CameraFilesCmd {
    public static final String TOPIC = "BEHIND_MEDIA_FILES_LIST";

    public RearCamFilesCmd() {
        super(TOPIC);
    }
}
