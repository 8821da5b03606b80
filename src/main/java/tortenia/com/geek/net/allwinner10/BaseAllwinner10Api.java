package tortenia.com.geek.net.allwinner10;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * Host for the board reached at a fixed LAN address on port 8082; subclasses supply only the path.
 */
public abstract class BaseAllwinner10Api implements IRequestServer, IRequestApi {

    /**
     * The board's address. HTTP (8082), the TCP push socket (9999) and RTSP (8554) all use it; a
     * run or test points it at its stand-in.
     */
    public static String DEVICE_IP = "192.168.10.1";

    /**
     * The HTTP root without a trailing slash, e.g. "http://192.168.10.1:8082"; file paths are
     * appended to it.
     */
    public static String getBaseUrl() {
        return "http://" + DEVICE_IP + ":8082";
    }

    @Override
    public String getHost() {
        return getBaseUrl() + "/";
    }
}
