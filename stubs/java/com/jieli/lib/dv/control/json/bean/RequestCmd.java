// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a GET request for one topic.
package com.jieli.lib.dv.control.json.bean;

public class RequestCmd extends CmdInfo {
    public RequestCmd() {
        setOperation("GET");
    }
}
