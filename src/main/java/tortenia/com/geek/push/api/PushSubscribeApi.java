/*
 * Describes a request to the push gateway's icp/mapping path that links a device did to this
 * phone's push token, with Response holding the reply's status, error, mid and did. Callers chain
 * setDid, setToken and setDevtype, then call fillCommonParams, which adds package name, OS type,
 * language and IMEI from PushParamUtils.
 */
package tortenia.com.geek.push.api;

import android.content.Context;
import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

import tortenia.com.geek.push.PushManager;

import tortenia.com.geek.push.PushParamUtils;

public class PushSubscribeApi implements IRequestServer, IRequestApi {

    /**
     * 设备did
     */
    private String did;
    /**
     * 移动设备token
     */
    private String token;
    /**
     * 移动设备类型
     */
    private String devtype;

    /**
     * 应用标识
     */
    private String pkgname;
    /**
     * 系统类型
     */
    private String os;
    /**
     * 语言
     */
    private String lang;

    private String imei;

    @Override
    public String getHost() {
        return PushManager.PUSH_GATEWAY_HOST;
    }

    @Override
    public String getApi() {
        return "icp/mapping";
    }

    public PushSubscribeApi setDid(String did) {
        this.did = did;
        return this;
    }

    public PushSubscribeApi setToken(String token) {
        this.token = token;
        return this;
    }

    public PushSubscribeApi setDevtype(String devtype) {
        this.devtype = devtype;
        return this;
    }

    public PushSubscribeApi fillCommonParams(Context context){
        pkgname = PushParamUtils.getPackageName(context);
        os = PushParamUtils.getOsType(context);
        lang = PushParamUtils.getLangue(context);
        imei = PushParamUtils.getImei(context);
        // This check needs setToken to have run first: a null or empty token, including "", is
        // replaced by the token PushParamUtils last stored, and a later setToken call would
        // override that fallback.
        if(TextUtils.isEmpty(token)){
            token = PushParamUtils.getPushToken();
        }
        return this;
    }

    public static class Response{
        public String status;
        public String error;
        public String mid;
        public String did;
    }
}
