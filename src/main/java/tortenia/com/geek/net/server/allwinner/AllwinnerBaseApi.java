/*
 * Server root for the base-board API; each request class supplies its own path.
 */
package tortenia.com.geek.net.server.allwinner;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 全志 母板
 */
public abstract class AllwinnerBaseApi implements IRequestServer, IRequestApi {
    @Override
    public String getHost() {
        return "http://192.168.169.1:80/";
    }
}
