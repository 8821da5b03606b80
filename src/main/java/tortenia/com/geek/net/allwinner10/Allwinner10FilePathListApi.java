package tortenia.com.geek.net.allwinner10;

/**
 * The folders the device keeps its records in; the reply is only logged.
 */
public class Allwinner10FilePathListApi extends BaseAllwinner10Api {

    @Override
    public String getApi() {
        // There is no Bean here, so no field of this reply is read.
        return "api/getdeviceinfo/?custom=1&cmd=3016";
    }
}
