/*
 * Describes a request to the gateway's icp/sync path that links one or more device dids to this
 * phone's push token. After setDids, setToken and setDevtype, fillCommonParams adds package name,
 * OS type, language, IMEI and the sound setting from PushParamUtils. Response reports a status, a
 * count and a list of string maps in data.
 */
package tortenia.com.geek.push.api;

import android.content.Context;
import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

import tortenia.com.geek.push.PushManager;

import tortenia.com.geek.push.PushParamUtils;

import java.util.List;
import java.util.Map;

/**
 *  关联did到推送移动设备
 */
public class PushSyncApi implements IRequestServer, IRequestApi {

    /**
     * 设备did数组
     */
    private String dids;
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

    /**
     * 终端标识
     */
    private String imei;

    /**
     * 推送声音控制
     */
    private String sound;
    @Override
    public String getHost() {
        return PushManager.PUSH_GATEWAY_HOST;
    }

    @Override
    public String getApi() {
        return "icp/sync";
    }

    /**
     * All dids are held in one string, so the caller builds the combined value before this call.
     */
    public PushSyncApi setDids(String dids) {
        this.dids = dids;
        return this;
    }

    public PushSyncApi setToken(String token) {
        this.token = token;
        return this;
    }

    public PushSyncApi setDevtype(String devtype) {
        this.devtype = devtype;
        return this;
    }

    public PushSyncApi fillCommonParams(Context context){
        pkgname = PushParamUtils.getPackageName(context);
        os = PushParamUtils.getOsType(context);
        lang = PushParamUtils.getLangue(context);
        imei = PushParamUtils.getImei(context);
        sound = PushParamUtils.getSound();
        // As in the subscribe request, only a null or empty token is replaced by the stored one,
        // so setToken must come before this call.
        if(TextUtils.isEmpty(token)){
            token = PushParamUtils.getPushToken();
        }
        return this;
    }

    public static class Response{
        public String status;
        public String count;
        public List<Map<String, String>> data;
    }
}
