// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a command the device sent.
package com.jieli.lib.dv.control.json.bean;

public class NotifyInfo extends CmdInfo {
    public NotifyInfo() {
    }

    public NotifyInfo(String topic, String operation) {
        super(topic, operation);
    }
}
