/*
 * Requests a status value through a fixed path and holds it in a single integer field that
 * defaults to 0.
 */
package tortenia.com.geek.net.allwinner10;

public class Allwinner10RecordStatusApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/getdeviceinfo/?custom=1&cmd=2005";
    }

    public final static class Bean {

        private int RecodStatus;

        public int getRecodStatus() {
            return RecodStatus;
        }

        public void setRecodStatus(int recodStatus) {
            RecodStatus = recodStatus;
        }
    }
}
