/*
 * Posts to a bare path and carries custom, cmd and str as fields rather than in the query, with a
 * Bean for the Cmd and Value reply.
 */
package tortenia.com.geek.net.allwinner10;

public class Allwinner10SetWifiNameApi extends BaseAllwinner10Api {
    // 以下字段作为请求参数提交
    private final int custom = 1;

    private final int cmd = 3003;
    private String str;
    
    public Allwinner10SetWifiNameApi(String str) {
        this.str = str;
    }

    /**
     * str can be changed after construction, so one object can be reused with a new value before
     * each send.
     */
    public void setStr(String str) {
        this.str = str;
    }

    @Override
    public String getApi() {
        return "api/setdeviceinfo/";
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
