/*
 * Sends a fixed set command with par 0 through the request path and holds the Cmd and Value reply.
 */
package tortenia.com.geek.net.allwinner10;

public class Allwinner10TakePhotoApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/setdeviceinfo/?custom=1&cmd=1101&par=0";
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
