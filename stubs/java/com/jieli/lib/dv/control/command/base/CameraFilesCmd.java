// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the device's answer naming its media list file.
package com.jieli.lib.dv.control.command.base;

public class CameraFilesCmd extends BaseCmd {
    public CameraFilesCmd(String topic) {
        super(topic, "GET");
    }

    public String getListPath() {
        return stringParam("path");
    }
}
