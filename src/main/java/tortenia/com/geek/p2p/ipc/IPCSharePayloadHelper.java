/*
 * Turns an IPC device's id, name, type, password, a timestamp and an access level into an
 * encrypted share string, and turns such strings back into Payload objects. buildPayload writes a
 * JSON object, encrypts its text with AESUtil and puts a fixed prefix in front. parsePayload
 * removes that prefix, decrypts, and reads the same JSON keys, and it also accepts JSON that has
 * no prefix. isExpired then checks a parsed payload against a 15-minute window that starts at its
 * time field.
 */
package tortenia.com.geek.p2p.ipc;

import android.text.TextUtils;

import com.galnovan.ipc.commutil.httputil.AESUtil;

import org.json.JSONObject;

public final class IPCSharePayloadHelper {

    public static final String TYPE_IPC_SHARE = "ipc_share";
    /**
     * 15 minutes in milliseconds: 15 × 60 × 1000 = 900,000.
     */
    public static final long VALID_DURATION_MS = 15L * 60L * 1000L;

    /**
     * Only text that starts with this prefix is decrypted by parsePayload.
     */
    private static final String ENCRYPT_PREFIX = "BIGEYE_IPC_SHARE:";

    private IPCSharePayloadHelper() {
    }

    public static final class Payload {
        public String type = "";
        public String did = "";
        public String name = "";
        public String deviceType = "03";
        public String password = "";
        public long time = 0L;
        public boolean shareDevice = false;
        public int access = 0;

        public boolean isIpcShare() {
            return TYPE_IPC_SHARE.equals(type);
        }
    }

    /**
     * deviceInfo must be non-null. If a put fails, the exception is ignored and the object keeps
     * the keys written before it. An empty encryption result returns "" rather than a bare prefix.
     */
    public static String buildPayload(IPCDeviceInfo deviceInfo, long timeMs, int access) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", IPCSharePayloadHelper.TYPE_IPC_SHARE);
            json.put("did", deviceInfo.getDid());
            json.put("name", deviceInfo.getName());
            json.put("devType", deviceInfo.getDeviceType());
            json.put("pwd", deviceInfo.getPwd());
            json.put("time", timeMs);
            json.put("shareDevice", true);
            json.put("access", access);
        } catch (Exception ignore) {
        }

        String encrypted = AESUtil.encryptData(json.toString());
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        return ENCRYPT_PREFIX + encrypted;
    }

    /**
     * Returns null for empty input, for text that is not a JSON object after optional decryption,
     * for malformed JSON, or when did is missing. If decryption gives an empty result, the text
     * still carries its prefix and fails the "{" check.
     */
    public static Payload parsePayload(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        String content = raw.trim();
        if (content.startsWith(ENCRYPT_PREFIX)) {
            String decrypted = AESUtil.decryptData(content.substring(ENCRYPT_PREFIX.length()));
            if (!TextUtils.isEmpty(decrypted)) {
                content = decrypted.trim();
            }
        }

        if (!content.startsWith("{")) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(content);
            Payload payload = new Payload();
            payload.type = json.optString("type");
            payload.did = json.optString("did");
            payload.name = json.optString("name");
            payload.deviceType = json.optString("devType", "03");
            payload.password = json.optString("pwd");
            payload.time = json.optLong("time", 0L);
            // A missing shareDevice defaults to true only for the ipc_share type. A missing access
            // then defaults to 2 when sharing, otherwise to 0.
            payload.shareDevice = json.optBoolean("shareDevice", payload.isIpcShare());
            payload.access = json.optInt("access", payload.shareDevice ? 2 : 0);

            if (TextUtils.isEmpty(payload.did)) {
                return null;
            }
            return payload;
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * False for null, for other types, or for a time of 0 or less. A payload counts as expired
     * only when strictly more than 900,000 ms have passed: time 1,000,000 with now 1,900,001 is
     * expired, but with now 1,900,000 it is not.
     */
    public static boolean isExpired(Payload payload, long nowMs) {
        return payload != null
                && TYPE_IPC_SHARE.equals(payload.type)
                && payload.time > 0L
                && (nowMs - payload.time) > VALID_DURATION_MS;
    }
}
