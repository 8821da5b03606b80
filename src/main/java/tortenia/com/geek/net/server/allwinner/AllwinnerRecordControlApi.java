package tortenia.com.geek.net.server.allwinner;

/**
 * Sets one camera parameter, e.g. param "rec" with value 1 starts recording and 0 stops it. The
 * two fields go out as the query's param and value.
 */
public class AllwinnerRecordControlApi extends AllwinnerBaseApi {

    private String param;
    /**
     * It stays 0 unless set, which for "rec" means stop.
     */
    private int value;

    @Override
    public String getApi() {
        return "app/setparamvalue";
    }

    public AllwinnerRecordControlApi setParam(String param) {
        this.param = param;
        return this;
    }

    public AllwinnerRecordControlApi setValue(int value) {
        this.value = value;
        return this;
    }

    /**
     * The camera's envelope: result 0 means done.
     */
    public static class Response {
        /**
         * It reads 0 when the reply omits it, the same as done.
         */
        private int result;

        public int getResult() {
            return result;
        }
    }
}
