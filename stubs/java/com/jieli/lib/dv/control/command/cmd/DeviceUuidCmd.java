// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): the UUID command.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

public class DeviceUuidCmd extends BaseCmd {
    public static final String TOPIC = "UUID";

    public DeviceUuidCmd() {
        super(TOPIC, "GET");
    }

    public String getDeviceUuid() {
        return stringParam("uuid");
    }
}
