/*
 * Chooses a vendor push channel from the device brand, gets that channel's push token, and keeps
 * the push server told which devices this app subscribes to. Tokens arrive asynchronously, in
 * vendor callbacks or a background task, and go to PushParamUtils.savePushToken, which calls
 * syncAllPushDevices when the token changes. The bind and sync requests exchange each device did
 * for a server-issued mid that PushParamUtils stores. Switch updates and unbinds refuse to run
 * until that did has a mid, and bind and sync refuse to run until a token exists. One shared
 * instance comes from getInstance.
 */
package tortenia.com.geek.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushClient;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.p2p.P2PDeviceInfo;
import tortenia.com.geek.p2p.P2PDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.notify.NotificationHelper;
import tortenia.com.geek.push.api.PushSubscribeApi;
import tortenia.com.geek.push.api.PushSwitchApi;
import tortenia.com.geek.push.api.PushSyncApi;
import tortenia.com.geek.push.api.PushUnsubscribeApi;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton with no per-instance state: channel credentials are constants and all persisted values
 * live in PushParamUtils.
 */
public class PushManager {
    /**
     * 修改为对应厂商通道的appid
     */
    private static final String OPPO_APP_ID = "YOUR_OPPO_APP_ID";
    /**
     * 修改为自己的的appkey appsecret
     */
    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    /**
     * Passed unchanged to Xiaomi registration and the Huawei token request below.
     */
    private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";

    private static final String TAG = "PushManager";

    /**
     * Host of the push gateway that the push APIs post to.
     */
    public static String PUSH_GATEWAY_HOST = "https://notify.push-gateway.example:8080/";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile PushManager instance;

    private PushManager() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化推送通道
     */
    public void init(Context context) {
        // Lower-cased so the substring checks below match in any case, e.g. "Redmi" becomes
        // "redmi".
        String deviceBrand = Build.BRAND.toLowerCase();
        AppLog.i(LogScene.PUSH, TAG, "device brand=" + deviceBrand);
        // The vendor channels post pushed calls into this channel, which rings with the doorbell.
        NotificationHelper.createNotificationChannels(context);
        // Branches are tried in order and the first match wins. "huawei" is tested before "honor",
        // so a brand containing both goes to Huawei, and any brand matching none reaches
        // initGooglePush.
        if (deviceBrand.contains("xiaomi") || deviceBrand.contains("redmi")) {//小米
            initXiaomiPush(context);
        } else if (deviceBrand.contains("huawei")) {//华为
            initHuaweiPush(context);
        } else if (deviceBrand.contains("honor")) {//荣耀
            // PushParamUtils.getOsType makes the same check and returns "6" when it fails, so the
            // osType reported to the server matches the Huawei fallback chosen here.
            if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                initHonorPush(context);
            } else {
                // 荣耀设备不支持时降级到华为推送
                AppLog.w(LogScene.PUSH, TAG, "honor push unsupported, fallback to huawei push");
                initHuaweiPush(context);
            }
        } else if (deviceBrand.contains("oppo") || deviceBrand.contains("oneplus")) {//oppo
            initOppoPush(context);
        } else if (deviceBrand.contains("vivo") || deviceBrand.contains("iqoo")) {//vivo
            initVivoPush(context);
        } else {//其它通道
            initGooglePush(context);
        }
    }

    /**
     * 小米
     *
     * @param context
     */
    private void initXiaomiPush(Context context) {
        AppLog.i(LogScene.PUSH, TAG, "init xiaomi push");
        // Registers only; this method saves no token itself.
        MiPushClient.registerPush(context, XIAOMI_APP_ID, XIAOMI_APP_KEY);
    }

    /**
     * 华为
     *
     * @param context
     */
    private void initHuaweiPush(Context context) {
        AppLog.i(LogScene.PUSH, TAG, "init huawei push");
        // getToken is a blocking call, so it runs on the IO pool. savePushToken, and any device
        // sync it starts, therefore also run on that background thread.
        ThreadUtils.getIoPool().execute(() -> {
            try {
                String token = HmsInstanceId.getInstance(context)
                        .getToken(HUAWEI_APP_ID, "HCM");
                AppLog.i(LogScene.PUSH, TAG, "get huawei token=" + token);
                // An empty token is ignored by savePushToken, so a blank result leaves the stored
                // token unchanged.
                PushParamUtils.savePushToken(token);
            } catch (ApiException e) {
                AppLog.e(LogScene.PUSH, TAG, "get huawei token failed", e);
            }
        });
    }

    /**
     * 荣耀
     *
     * @param context
     */
    private void initHonorPush(Context context) {
        AppLog.i(LogScene.PUSH, TAG, "init honor push");
        HonorPushClient.getInstance().init(context, true);
    }

    /**
     * oppo
     *
     * @param context
     */
    private void initOppoPush(Context context) {
        AppLog.i(LogScene.PUSH, TAG, "init oppo push");
        HeytapPushManager.init(context, true);
        // Asked only after init. On a device without support no register call is made and no token
        // is saved.
        if (HeytapPushManager.isSupportPush(context)) {
            registerOppoPush(context);
        }
    }

    /**
     * vivo
     *
     * @param context
     */
    private void initVivoPush(Context context) {
        AppLog.i(LogScene.PUSH, TAG, "init vivo push");
        // An initialize failure is only logged; turnOnPush below still runs on the same client.
        try {
            PushConfig config = new PushConfig.Builder()
                    .agreePrivacyStatement(true)//是否同意隐私政策
                    .build();
            PushClient.getInstance(context).initialize(config);
        } catch (VivoPushException e) {
            AppLog.e(LogScene.PUSH, TAG, "init vivo push error", e);
        }
        PushClient.getInstance(context).turnOnPush(state -> {
            // Any non-zero state is dropped without a log, so no regId is requested and no token
            // is saved.
            if (state == 0) {// 成功状态码为0
                PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                    @Override
                    public void onSuccess(String s) {
                        AppLog.i(LogScene.PUSH, TAG, "vivo regId=" + s);
                        if (!TextUtils.isEmpty(s)) {
                            PushParamUtils.savePushToken(s);
                        }
                    }

                    @Override
                    public void onFail(Integer integer) {
                        AppLog.w(LogScene.PUSH, TAG, "vivo getRegId failed, code=" + integer);
                    }
                });
            }
        });
    }

    /**
     * 谷歌通道
     *
     * @param context
     */
    private void initGooglePush(Context context) {
        AppLog.i(LogScene.PUSH, TAG, "init google fcm push");
    }

    /**
     * 注册oppo推送
     *
     * @param context
     */
    private void registerOppoPush(Context context) {
        // Every callback except onRegister only logs. Only a responseCode of 0 with a non-empty
        // registerID updates the stored token.
        HeytapPushManager.register(context, OPPO_APP_KEY, OPPO_APP_SECRET, new ICallBackResultService() {
            /**
             * 注册结果回调
             *
             * @param responseCode 响应状态码，0 表示成功
             * @param registerID   注册成功时，唯一标示
             * @param packageName  回调来源包名
             */
            @Override
            public void onRegister(int responseCode, String registerID, String packageName, String miniPackageName) {
                if (responseCode == 0) {
                    AppLog.i(LogScene.PUSH, TAG, "oppo push register success, regId=" + registerID);
                    if (!TextUtils.isEmpty(registerID)) {
                        PushParamUtils.savePushToken(registerID);
                    }
                } else {
                    AppLog.w(LogScene.PUSH, TAG, "oppo push register failed, code=" + responseCode);
                }
            }

            /**
             * 反注册结果回调
             *
             * @param responseCode 响应状态码
             */
            @Override
            public void onUnRegister(int responseCode, String packageName, String miniProgramPkg) {
                if (responseCode == 0) {
                    AppLog.i(LogScene.PUSH, TAG, "oppo push unregister success");
                }
            }

            /**
             * oppo推送服务状态回调
             *
             * @param responseCode 响应状态码
             * @param status       推送服务状态
             */
            @Override
            public void onGetPushStatus(int responseCode, int status) {
                AppLog.i(LogScene.PUSH, TAG, "oppo push status=" + status + ", responseCode=" + responseCode);
            }

            /**
             * 通知开关状态回调
             *
             * @param responseCode 响应状态码
             * @param status       通知开关状态
             */
            @Override
            public void onGetNotificationStatus(int responseCode, int status) {
                AppLog.i(LogScene.PUSH, TAG, "oppo notification status=" + status + ", responseCode=" + responseCode);
            }

            /**
             * 设置免打扰结果回调
             *
             * @param responseCode 响应状态码
             * @param pushTime     免打扰服务配置的参数
             */
            @Override
            public void onSetPushTime(int responseCode, String pushTime) {
                AppLog.i(LogScene.PUSH, TAG, "set push time result=" + responseCode + ", pushTime=" + pushTime);
            }

            /**
             * 错误回调
             *
             * @param resultCode  错误码
             * @param errorString 错误信息
             * @param packageName 包名
             */
            @Override
            public void onError(int resultCode, String errorString, String packageName, String miniProgramPkg) {
                AppLog.e(LogScene.PUSH, TAG, "oppo push error, code=" + resultCode + ", message=" + errorString);
            }
        });
    }

    /**
     * 发送推送开关变化到服务器
     *
     * @param did        设备did
     * @param pushSwitch 推送开关状态
     */
    public void updatePushSwitch2Server(AppActivity appActivity, String did, int pushSwitch, OnHttpListener<PushSwitchApi.Response> listener) {
        AppLog.i(LogScene.PUSH, TAG, "updatePushSwitch2Server did=" + did + ", pushSwitch=" + pushSwitch);
        // getPushMid returns "" for an empty did or a did with no stored mid. A mid exists only
        // after a bind or sync has succeeded for this did.
        String mid = PushParamUtils.getPushMid(did);
        if (mid == null || mid.isEmpty()) {
            // 未激活（mid为空），不发送开关信息
            AppLog.w(LogScene.PUSH, TAG, "updatePushSwitch2Server aborted: mid not found for did=" + did);
            return;
        }

        // The raw response string is parsed here, and only when a listener was given. With a null
        // listener the request is still sent, but its result is discarded.
        EasyHttp.post(appActivity)
                .api(new PushSwitchApi()
                        .setDid(did)
                        .setMid(mid)
                        .setPushSwitch(String.valueOf(pushSwitch))
                        .fillCommonParams(Utils.getApp()))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String s) {
                        if (listener != null) {
                            PushSwitchApi.Response response = GsonUtils.fromJson(s, PushSwitchApi.Response.class);
                            listener.onHttpSuccess(response);
                        }
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        if (listener != null) {
                            listener.onHttpFail(throwable);
                        }
                    }
                });
    }

    /**
     * 发送推送令牌信息到服务器
     */
    public void bindPushToken2Server(AppActivity appActivity, String did) {
        AppLog.i(LogScene.PUSH, TAG, "bindPushToken2Server did=" + did);
        // Binding needs a token from a vendor channel; until one is saved, this call sends
        // nothing.
        String token = PushParamUtils.getPushToken();
        if (token == null || token.isEmpty()) {
            // 无推送令牌，不执行绑定
            AppLog.w(LogScene.PUSH, TAG, "bindPushToken failed: token is empty");
            return;
        }
        // Uses the same "03" device type that buildAllPushDevicesPayload falls back to.
        EasyHttp.post(appActivity)
                .api(new PushSubscribeApi()
                        .setDid(did)
                        .setToken(token)
                        .setDevtype("03")
                        .fillCommonParams(Utils.getApp()))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String s) {
                        PushSubscribeApi.Response response = GsonUtils.fromJson(s, PushSubscribeApi.Response.class);
                        // Only status "0", compared ignoring case, stores a mid. It is keyed by
                        // the did in the response rather than the argument, and savePushMid skips
                        // it if either value is empty.
                        if (response != null && "0".equalsIgnoreCase(response.status)) {
                            PushParamUtils.savePushMid(response.did, response.mid);
                        }
                    }

                    @Override
                    public void onHttpFail(Throwable e) {
                        AppLog.e(LogScene.PUSH, TAG, "bindPushToken failed", e);
                    }
                });
    }

    /**
     * 注销推送绑定
     *
     * @param appActivity
     * @param did
     */
    public void unbindPushToken2Server(AppActivity appActivity, String did) {
        AppLog.i(LogScene.PUSH, TAG, "unbindPushToken2Server did=" + did);
        String pushMid = PushParamUtils.getPushMid(did);
        // Without a mid there is no server binding to remove, so nothing is sent.
        if (pushMid == null || pushMid.isEmpty()) {
            // mid为空，不执行注销
            AppLog.w(LogScene.PUSH, TAG, "unbindPushToken aborted: mid not found for did=" + did);
            return;
        }
        EasyHttp.post(appActivity)
                .api(new PushUnsubscribeApi()
                        .setDid(did)
                        .setMid(pushMid))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String s) {
                        PushUnsubscribeApi.Response response = GsonUtils.fromJson(s, PushUnsubscribeApi.Response.class);
                        if (response != null && "0".equalsIgnoreCase(response.status)) {
                            // Once the mid is removed, getPushSwitch reports false, and later
                            // switch updates and unbinds for this did abort until a new mid is
                            // stored.
                            PushParamUtils.removePushMid(did);
                        }
                    }

                    @Override
                    public void onHttpFail(Throwable e) {
                        AppLog.e(LogScene.PUSH, TAG, "unbindPushToken failed", e);
                    }
                });
    }

    /**
     * 同步所有推送设备信息到服务器
     */
    public void syncAllPushDevices() {
        AppLog.i(LogScene.PUSH, TAG, "syncAllPushDevices");
        // Reached from savePushToken after a token change, but it can also be called directly, so
        // the token is checked again here.
        String token = PushParamUtils.getPushToken();
        if (token == null || token.isEmpty()) {
            // 无推送令牌，不同步设备
            AppLog.w(LogScene.PUSH, TAG, "syncAllPushDevices aborted: token is empty");
            return;
        }

        JsonObject dataParams = buildAllPushDevicesPayload();
        JsonArray data = dataParams.getAsJsonArray("data");
        // Both device stores may be null or empty; that gives an empty array, and no request is
        // made.
        if (data == null || data.size() == 0) {
            AppLog.w(LogScene.PUSH, TAG, "syncAllPushDevices aborted: no devices found");
            return;
        }

        AppLog.i(LogScene.PUSH, TAG, "start syncAllPushDevices payload=" + dataParams);
        // The request is tied to whatever activity is on top. When that is not an AppActivity, for
        // example when a token arrives with no AppActivity in front, null is passed on.
        Activity topActivity = ActivityUtils.getTopActivity();
        AppActivity appActivity = topActivity instanceof AppActivity ? (AppActivity) topActivity : null;
        syncPushDevices2Server(appActivity, dataParams.toString());
    }

    /**
     * Merges both device stores into one payload. Example: P2P holds A, and IPC holds A with type
     * "07" and B with no type; the result is data
     * [{"did":"A","devtype":"03"},{"did":"B","devtype":"03"}] with size 2.
     */
    private JsonObject buildAllPushDevicesPayload() {
        // The LinkedHashMap keeps first-seen order, and addPushDevice skips dids already present.
        // P2P devices go in first, so a did found in both stores keeps the P2P type "03".
        LinkedHashMap<String, String> deviceMap = new LinkedHashMap<>();

        List<P2PDeviceInfo> p2pDevices = P2PDeviceStore.getDevices();
        if (p2pDevices != null) {
            for (P2PDeviceInfo deviceInfo : p2pDevices) {
                addPushDevice(deviceMap, deviceInfo != null ? deviceInfo.getDid() : null, "03");
            }
        }

        List<IPCDeviceInfo> ipcDevices = IPCDeviceStore.getDevices();
        if (ipcDevices != null) {
            for (IPCDeviceInfo deviceInfo : ipcDevices) {
                addPushDevice(deviceMap, deviceInfo != null ? deviceInfo.getDid() : null, deviceInfo != null ? deviceInfo.getDeviceType() : null);
            }
        }

        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> entry : deviceMap.entrySet()) {
            JsonObject deviceData = new JsonObject();
            deviceData.addProperty("did", entry.getKey());
            deviceData.addProperty("devtype", TextUtils.isEmpty(entry.getValue()) ? "03" : entry.getValue());
            data.add(deviceData);
        }

        JsonObject payload = new JsonObject();
        payload.add("data", data);
        // size counts unique non-empty dids, not raw store entries.
        payload.addProperty("size", data.size());
        return payload;
    }

    /**
     * Null or empty dids are dropped, a repeated did keeps its earlier type, and a null or empty
     * type becomes "03".
     */
    private void addPushDevice(LinkedHashMap<String, String> deviceMap, String did, String devType) {
        if (TextUtils.isEmpty(did) || deviceMap.containsKey(did)) {
            return;
        }

        String normalizedDevType = TextUtils.isEmpty(devType)
                ? "03"
                : devType;
        deviceMap.put(did, normalizedDevType);
    }

    /**
     * 同步推送设备信息到服务器
     */
    public void syncPushDevices2Server(AppActivity appActivity, String dids) {
        AppLog.i(LogScene.PUSH, TAG, "syncPushDevices2Server");
        // Public and callable directly, so the token is checked again even though
        // syncAllPushDevices has already checked it.
        String token = PushParamUtils.getPushToken();
        if (token == null || token.isEmpty()) {
            // 无推送令牌，不执行同步
            AppLog.w(LogScene.PUSH, TAG, "syncPushDevices failed: token is empty");
            return;
        }
        EasyHttp.post(appActivity)
                .api(new PushSyncApi()
                        .setDids(dids)
                        .fillCommonParams(Utils.getApp()))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String s) {
                        PushSyncApi.Response response = GsonUtils.fromJson(s, PushSyncApi.Response.class);
                        if (response != null && response.data != null) {
                            // The response data is a list of did-to-mid maps, and every entry is
                            // stored. Example: [{"A":"m1"},{"B":"m2"}] saves m1 for A and m2 for
                            // B; empty mids are skipped by savePushMid.
                            for (Map<String, String> didMidMap : response.data) {
                                for (Map.Entry<String, String> entry : didMidMap.entrySet()) {
                                    PushParamUtils.savePushMid(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpFail(Throwable e) {
                        AppLog.e(LogScene.PUSH, TAG, "syncPushDevices failed", e);
                    }
                });
    }

}
