package tortenia.com.geek.ui.cocheer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tortenia.com.viidure.network.HttpRequestUtil;

/**
 * Calls of the CoCheer cloud that serves the AI camera voices. Every reply comes in the CoCheer
 * envelope (status 0 with data) that HttpRequestUtil unwraps; calls after the token carry it as a
 * bearer header. The app-key token is kept in CoCheerDataStore and asked for again once expired.
 */
public class CoCheerApi {

    /** Address of the CoCheer cloud; a run or test may point it elsewhere. */
    public static String BASE_URL = "https://YOUR_COCHEER_API_HOST";

    /** 修改为自己的 appkey appsecret */
    public static String APP_KEY = "YOUR_COCHEER_APP_KEY";
    public static String APP_SECRET = "YOUR_COCHEER_APP_SECRET";

    public static class AuthToken {
        public String token;
        /** seconds the token stays valid */
        public long duration;
    }

    public static class VoiceInfo {
        public int id;
        public String name;
        public String logo;
        public String language;
        public String type;
        public String demo_url;
    }

    public static class VoiceListResponse {
        public List<VoiceInfo> voices;
    }

    public static class BindVoiceResponse {
        public int voice_id;
    }

    /**
     * A stored token that has not expired is handed back at once, with the seconds it has left;
     * otherwise a new one is asked for with the app key and stored.
     */
    public static void getTokenByAppKeyAuth(HttpRequestUtil.RequestCallBack<AuthToken> callBack) {
        // A stored token that is still valid skips the network entirely.
        String stored = CoCheerDataStore.getValidTokenOrNull();
        if (stored != null) {
            AuthToken token = new AuthToken();
            token.token = stored;
            // Seconds left, from an expiry in milliseconds, truncated: 90,500 ms left gives 90.
            token.duration = (CoCheerDataStore.getTokenExpireAt() - System.currentTimeMillis()) / 1000;
            callBack.success(token);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("app_key", APP_KEY);
        body.put("app_secret", APP_SECRET);
        // The token request itself carries no bearer token. APP_KEY and APP_SECRET go in the
        // request body.
        HttpRequestUtil.postCocheer(BASE_URL + "/v1/auth/token", null, body, new HttpRequestUtil.RequestCallBack<AuthToken>() {
            @Override
            public void success(AuthToken data) {
                // A null token is still handed to the caller, but it is not stored, so the next
                // call asks again.
                if (data != null) {
                    CoCheerDataStore.saveToken(data);
                }
                callBack.success(data);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callBack.succeedButStatusNotZero(status);
            }

            @Override
            public void failed(String errorMessage) {
                callBack.failed(errorMessage);
            }
        }, AuthToken.class);
    }

    /** The voices the product of this device key offers. */
    public static void getProductVoices(String token, String devKey, HttpRequestUtil.RequestCallBack<VoiceListResponse> callBack) {
        // The token goes as the bearer header; the device key is part of the path.
        HttpRequestUtil.requestCocheer(BASE_URL + "/v1/products/" + devKey + "/voices", token, callBack, VoiceListResponse.class);
    }

    /** The voice the device speaks with now. */
    public static void getDeviceVoice(String token, String devKey, String devSn, HttpRequestUtil.RequestCallBack<VoiceInfo> callBack) {
        // The path holds the key first, then the serial.
        HttpRequestUtil.requestCocheer(BASE_URL + "/v1/devices/" + devKey + "/" + devSn + "/voice", token, callBack, VoiceInfo.class);
    }

    /** Gives the device another voice. */
    public static void setDeviceVoice(String token, String devSn, String devKey, int voiceId, HttpRequestUtil.RequestCallBack<BindVoiceResponse> callBack) {
        Map<String, Integer> body = new HashMap<>();
        // The body holds voice_id as an integer under that exact name.
        body.put("voice_id", voiceId);
        HttpRequestUtil.postCocheer(BASE_URL + "/v1/devices/" + devKey + "/" + devSn + "/voice", token, body, callBack, BindVoiceResponse.class);
    }
}
