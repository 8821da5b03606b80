/*
 * Describes a request to the gateway's icp/unmapping path that removes the link between a mid and
 * a device did; Response returns status, result and mid. Unlike the other gateway requests, it
 * adds no package, IMEI or token from PushParamUtils.
 */
package tortenia.com.geek.push.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

import tortenia.com.geek.push.PushManager;

/**
 *  取消推送服务关联
 */
public class PushUnsubscribeApi implements IRequestServer, IRequestApi {

    private String mid;
    /**
     * 设备did
     */
    private String did;

    @Override
    public String getHost() {
        return PushManager.PUSH_GATEWAY_HOST;
    }

    @Override
    public String getApi() {
        return "icp/unmapping";
    }

    public PushUnsubscribeApi setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public PushUnsubscribeApi setDid(String did) {
        this.did = did;
        return this;
    }

    public static class Response{
        public String status;
        public String result;
        public String mid;
    }
}
