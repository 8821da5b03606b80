/*
 * Builds an APP_ACCESS PUT command whose topic params are type "0" and the app version given
 * through setVersionCode.
 */
package tortenia.com.geek.ui.jieli.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

public class MyAccessCmd extends BaseCmd {
    public MyAccessCmd() {
        super("APP_ACCESS", "PUT");
    }

    public static MyAccessCmd builder() {
        return new MyAccessCmd();
    }

    @Override
    protected ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("type", "0");
        // versionCode is read here, so setVersionCode must run before the params are built or ver
        // is null.
        map.put("ver", versionCode);
        return map;
    }

    @Override
    protected int parseTopicParam(JSONObject params) {
        return 0;
    }

    private String versionCode;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
