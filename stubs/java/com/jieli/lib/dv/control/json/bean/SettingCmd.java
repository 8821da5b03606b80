// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a PUT of one topic's params.
package com.jieli.lib.dv.control.json.bean;

public class SettingCmd extends CmdInfo {
    public SettingCmd() {
        setOperation("PUT");
    }
}
