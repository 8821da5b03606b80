// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): asks the device to stop a live stream.
package com.jieli.lib.dv.control.command.base;

public class CloseCameraStreamCmd extends BaseCmd {
    public CloseCameraStreamCmd(String topic) {
        super(topic, "PUT");
        setParams("status", "1");
    }

    public boolean isClosed() {
        return getErrorType() == 0 && isOne("status");
    }
}
