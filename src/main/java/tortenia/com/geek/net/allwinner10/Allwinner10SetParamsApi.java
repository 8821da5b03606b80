/*
 * Sends a caller-chosen command number and integer parameter through the request path, and holds
 * the Cmd and Value reply.
 */
package tortenia.com.geek.net.allwinner10;

import com.hjq.http.annotation.HttpIgnore;

public class Allwinner10SetParamsApi extends BaseAllwinner10Api {
    /**
     * Both fields are HttpIgnore, so they travel only in the path; cmd 5 with par 1, for example,
     * gives "...cmd=5&par=1".
     */
    @HttpIgnore
    private int par;
    @HttpIgnore
    private int cmd;

    public Allwinner10SetParamsApi(int cmd, int par) {
        this.cmd = cmd;
        this.par = par;
    }

    @Override
    public String getApi() {
        return "api/setdeviceinfo/?custom=1&cmd=" + cmd + "&par=" + par;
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
