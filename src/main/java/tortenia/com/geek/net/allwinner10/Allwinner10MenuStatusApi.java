package tortenia.com.geek.net.allwinner10;

import java.util.List;

/**
 * Current value of every menu entry; the settings page pairs each Cmd of cmd 3031 with its
 * Status here.
 */
public class Allwinner10MenuStatusApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/getdeviceinfo/?custom=1&cmd=3014";
    }

    public final static class Bean {

        /**
         * The field names match the reply's keys exactly, capitals included, so they must keep
         * this spelling.
         */
        private List<InfoBean> Info;

        public List<InfoBean> getInfo() {
            return Info;
        }

        public static class InfoBean {

            private int Cmd;
            private int Status;

            public int getCmd() {
                return Cmd;
            }

            public int getStatus() {
                return Status;
            }
        }
    }
}
