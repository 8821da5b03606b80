/*
 * Builds a set command whose path ends with a caller-given file name, and a Bean for the Cmd and
 * Value reply.
 */
package tortenia.com.geek.net.allwinner10;

import com.hjq.http.annotation.HttpIgnore;

public class Allwinner10DeleteFileApi extends BaseAllwinner10Api {
   
    /**
     * HttpIgnore keeps the name out of request parameters, so it reaches the device only through
     * the path, appended as given.
     */
    @HttpIgnore
    private String fileName;

    public Allwinner10DeleteFileApi(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getApi() {
        return "api/setdeviceinfo/?custom=1&cmd=4003&str=" + fileName;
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
