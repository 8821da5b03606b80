/*
 * Sends one fixed set command with a caller-given integer value in the path, and holds the Cmd and
 * Value reply.
 */
package tortenia.com.geek.net.allwinner10;

import com.hjq.http.annotation.HttpIgnore;

public class Allwinner10SetRecordSwitchApi extends BaseAllwinner10Api {
    /**
     * Kept out of request parameters, so the value reaches the device only through the par query
     * in the path.
     */
    @HttpIgnore
    private int par;

    // 构造函数接收状态参数
    public Allwinner10SetRecordSwitchApi(int status) {
        this.par = status;
    }

    @Override
    public String getApi() {
        return "api/setdeviceinfo/?custom=1&cmd=1100&par=" + par;
    }

    public final static class Bean {
        private int Cmd;
        private int Value;

        public int getCmd() {
            return Cmd;
        }

        public int getValue() {
            return Value;
        }
    }
}
