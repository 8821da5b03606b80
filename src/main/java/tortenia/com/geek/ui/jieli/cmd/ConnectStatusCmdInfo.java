/*
 * Wraps a connection status code as a CmdInfo with topic ConnectStatus and method Notify, storing
 * the code under the status param.
 */
package tortenia.com.geek.ui.jieli.cmd;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

public class ConnectStatusCmdInfo extends CmdInfo {
    public static final String STATUS_ERROR = "0";
    public static final String STATUS_CONNECTED = "1";
    public static final String STATUS_APP_ACCESS_SUCCESS = "2";
    public static final String STATUS_APP_ACCESS_FAIL = "-2";
    public static final String STATUS_DISCONNECT = "-1";

    public ConnectStatusCmdInfo(String status) {
        super("ConnectStatus", "Notify");
        setParams("status", status);
    }

    public String getStatus() {
        // Without any params the status falls back to STATUS_ERROR, "0".
        return getParams() != null ? (String) getParams().get("status") : STATUS_ERROR;
    }
}
