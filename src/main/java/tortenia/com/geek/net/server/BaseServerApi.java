package tortenia.com.geek.net.server;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * OTA 服务端基础 Api
 */
public abstract class BaseServerApi implements IRequestServer, IRequestApi {

    /**
     * Host for OTA and feedback requests sharing this base.
     */
    @Override
    public String getHost() {
        return sHost;
    }

    /** The update and feedback server; a test or a local run points it at its stand-in. */
    public static String sHost = "http://ota.update-server.example/";
}
