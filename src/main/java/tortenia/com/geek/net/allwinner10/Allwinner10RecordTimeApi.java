/*
 * Requests a recorded-time value through a fixed path and holds it in a single integer field that
 * defaults to 0.
 */
package tortenia.com.geek.net.allwinner10;

public class Allwinner10RecordTimeApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        return "api/getdeviceinfo/?custom=1&cmd=2003";
    }

    public final static class Bean {
        private int RecodTime;

        public int getRecodTime() {
            return RecodTime;
        }

        public void setRecodTime(int recordTime) {
            RecodTime = recordTime;
        }
    }
}
