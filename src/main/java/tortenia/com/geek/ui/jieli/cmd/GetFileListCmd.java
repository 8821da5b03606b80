/*
 * Passes topic and method unchanged to CmdInfo; only subclasses or package code construct it.
 */
package tortenia.com.geek.ui.jieli.cmd;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

public class GetFileListCmd extends CmdInfo {
    protected GetFileListCmd(String topic, String method) {
        super(topic, method);
    }
}
