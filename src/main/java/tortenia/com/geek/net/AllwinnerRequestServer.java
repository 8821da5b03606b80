/*
 * Supplies a single fixed plain-HTTP host on port 80 as the base address for device requests.
 */
package tortenia.com.geek.net;

import com.hjq.http.config.IRequestServer;

/**
 * desc   : 全志设备请求地址管理
 */
public class AllwinnerRequestServer implements IRequestServer {
    @Override
    public String getHost() {
        // 普通设备地址
        return "http://192.168.169.1:80/";
    }
}
