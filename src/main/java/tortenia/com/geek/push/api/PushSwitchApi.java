/*
 * Describes a request to the gateway's icp/updatepush path that sets the push switch for a device
 * identified by mid and did, with Response carrying status and result. Callers chain setDid,
 * setMid and setPushSwitch, then call fillCommonParams to add package name and IMEI; this request
 * has no token, OS or language fields.
 */
package tortenia.com.geek.push.api;

import android.content.Context;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

import tortenia.com.geek.push.PushManager;

import tortenia.com.geek.push.PushParamUtils;

/**
 *  设置推送开关
 */
public class PushSwitchApi implements IRequestServer, IRequestApi {

    /**
     * 应用标识
     */
    private String pkgname;

    /**
     * mid
     */
    private String mid;

    /**
     * 设备did
     */
    private String did;

    /**
     * 推送开关
     */
    private String ispush;

    /**
     * IMEI码
     */
    private String imei;

    @Override
    public String getHost() {
        return PushManager.PUSH_GATEWAY_HOST;
    }

    @Override
    public String getApi() {
        return "icp/updatepush";
    }

    public PushSwitchApi setDid(String did) {
        this.did = did;
        return this;
    }

    /**
     * The switch value is stored as the given string with no check of its form.
     */
    public PushSwitchApi setPushSwitch(String pushSwitch) {
        this.ispush = pushSwitch;
        return this;
    }

    public PushSwitchApi setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public PushSwitchApi fillCommonParams(Context context){
        pkgname = PushParamUtils.getPackageName(context);
        imei = PushParamUtils.getImei(context);
        return this;
    }

    public static class Response{
        public String status;
        public String result;
    }
}
