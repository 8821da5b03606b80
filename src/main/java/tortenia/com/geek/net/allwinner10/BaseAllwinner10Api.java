package tortenia.com.geek.net.allwinner10;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * Host for the board reached at a fixed LAN address on port 8082; subclasses supply only the path.
 */
public abstract class BaseAllwinner10Api implements IRequestServer, IRequestApi {
    @Override
    public String getHost() {
        return "http://192.168.10.1:8082/";
    }
}
