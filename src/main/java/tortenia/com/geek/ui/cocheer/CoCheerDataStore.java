/*
 * Persists CoCheer data in one MMKV store: an auth token with its absolute expiry time, the last
 * Wi-Fi credentials, a per-SSID password map, the last scanned SSID list and a list of paired
 * devices. Maps and lists are stored as Gson JSON strings under single keys. Every change loads
 * the whole structure, edits it and writes all of it back. Readers fall back to an empty string,
 * map or list when a key is missing.
 */
package tortenia.com.geek.ui.cocheer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoCheerDataStore {

    private static final String ID = "cocheer_store";
    private static final Gson GSON = new Gson();

    // keys
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_EXPIRE_AT = "token_expire_at";

    private static final String KEY_LAST_WIFI_SSID = "last_wifi_ssid";
    private static final String KEY_LAST_WIFI_PWD = "last_wifi_pwd";
    private static final String KEY_WIFI_PWD_MAP = "wifi_pwd_map";
    private static final String KEY_WIFI_SCAN_SSID_LIST = "wifi_scan_ssid_list";

    private static final String KEY_DEVICE_LIST = "device_list";

    private static final Type LIST_TYPE = new TypeToken<List<DeviceInfo>>() {}.getType();
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {}.getType();

    /**
     * Opens the store by its fixed ID on each call rather than caching it; MMKV must already be
     * initialized.
     */
    private static MMKV kv() {
        return MMKV.mmkvWithID(ID);
    }

    /* ---------------- Token ---------------- */

    public static void saveToken(String token, long durationSeconds) {
        // Stores an absolute deadline, not the duration: 7200 s saved at time T gives T +
        // 7,200,000 ms. A negative duration is clamped to 0, so expireAt equals now and
        // isTokenValid is already false.
        long expireAt = System.currentTimeMillis() + (Math.max(0, durationSeconds) * 1000L);
        MMKV kv = kv();
        kv.encode(KEY_TOKEN, token);
        kv.encode(KEY_TOKEN_EXPIRE_AT, expireAt);
    }

    public static void saveToken(CoCheerApi.AuthToken data) {
        // A null token leaves the stored token and expiry untouched.
        if (data.token == null) return;
        saveToken(data.token, data.duration);
    }

    public static String getToken() {
        return kv().decodeString(KEY_TOKEN, "");
    }

    public static long getTokenExpireAt() {
        return kv().decodeLong(KEY_TOKEN_EXPIRE_AT, 0L);
    }

    public static boolean isTokenValid() {
        String token = getToken();
        long expireAt = getTokenExpireAt();
        // A missing expiry decodes as 0, so a token saved without one never counts as valid.
        return token != null && !token.isEmpty() && System.currentTimeMillis() < expireAt;
    }

    /** 便捷：拿到有效 token 就返回，否则返回 null，方便调用方判断并走刷新逻辑 */
    public static String getValidTokenOrNull() {
        return isTokenValid() ? getToken() : null;
    }

    public static void clearToken() {
        MMKV kv = kv();
        kv.removeValueForKey(KEY_TOKEN);
        kv.removeValueForKey(KEY_TOKEN_EXPIRE_AT);
    }

    /* ---------------- Wi-Fi ---------------- */

    public static void saveLastWifi(String ssid, String pwd) {
        MMKV kv = kv();
        kv.encode(KEY_LAST_WIFI_SSID, ssid);
        kv.encode(KEY_LAST_WIFI_PWD, pwd);
    }

    public static String getLastWifiSsid() {
        return kv().decodeString(KEY_LAST_WIFI_SSID, "");
    }

    public static String getLastWifiPwd() {
        return kv().decodeString(KEY_LAST_WIFI_PWD, "");
    }

    public static void clearLastWifi() {
        MMKV kv = kv();
        kv.removeValueForKey(KEY_LAST_WIFI_SSID);
        kv.removeValueForKey(KEY_LAST_WIFI_PWD);
    }

    public static void saveWifiPwd(String ssid, String pwd) {
        // ssid must be non-null; an empty SSID is skipped so it never becomes a map key.
        if (ssid.isEmpty()) return;
        Map<String, String> map = getWifiPwdMap();
        // Saving an SSID that is already stored overwrites its password.
        map.put(ssid, pwd);
        kv().encode(KEY_WIFI_PWD_MAP, GSON.toJson(map, MAP_TYPE));
    }


    public static String getWifiPwd(String ssid) {
        if (ssid.isEmpty()) return "";
        Map<String, String> map = getWifiPwdMap();
        String pwd = map.get(ssid);
        // Unknown SSIDs and empty input both yield "", so callers can't tell a missing entry from
        // an empty password.
        return (pwd == null) ? "" : pwd;
    }

    private static Map<String, String> getWifiPwdMap() {
        String json = kv().decodeString(KEY_WIFI_PWD_MAP, "");
        // A missing key decodes to the "" default, which yields a fresh mutable map that
        // saveWifiPwd can fill.
        if (json == null || json.isEmpty()) {
            return new HashMap<>();
        }
        try {
            return GSON.fromJson(json, MAP_TYPE);
        } catch (Exception ignore) {
            return new HashMap<>();
        }
    }

    public static void saveWifiScanSsidList(List<String> list) {
        // Replaces the previous scan list wholesale; nothing is merged.
        String json = GSON.toJson(list, STRING_LIST_TYPE);
        kv().encode(KEY_WIFI_SCAN_SSID_LIST, json);
    }

    /** 获取扫描到的 Wi-Fi SSID 列表 */
    public static List<String> getWifiScanSsidList() {
        String json = kv().decodeString(KEY_WIFI_SCAN_SSID_LIST, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<String> list = GSON.fromJson(json, STRING_LIST_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception ignore) {
            return new ArrayList<>();
        }
    }

    /* ---------------- Devices（多设备） ---------------- */

    public static void addOrUpdateDevice(String appKey, String uuid, String name, String mode) {
        List<DeviceInfo> list = loadDevices();
        // Entries are matched by uuid. An update keeps the entry's list position and createdAt,
        // while a new device is appended at the end.
        DeviceInfo existing = findByUuid(list, uuid);
        if (existing != null) {
            existing.appKey = appKey;
            existing.uuid = uuid;
            // Null name or mode means "keep the current value", which is how saveDevice updates
            // only the key.
            if (name != null) existing.name = name;
            if (mode != null) existing.mode = mode;
        } else {
            DeviceInfo info = new DeviceInfo();
            info.appKey = appKey;
            info.uuid = uuid;
            // uuid "ABC12345" gives the name "AI-2345". With an empty uuid the appKey's last four
            // characters are used instead.
            info.name = name != null ? name : defaultName(uuid, appKey);
            info.mode = mode;
            info.createdAt = System.currentTimeMillis();
            list.add(info);
        }
        saveDevices(list);
    }

    public static void saveDevice(String appKey, String uuid) {
        addOrUpdateDevice(appKey, uuid, null, null);
    }

    public static boolean hasDevice() {
        // Decodes the full list just to test whether it is empty.
        return !loadDevices().isEmpty();
    }

    public static String getAppKey() {
        // The "current" device is the last entry in the list, i.e. the most recently appended one,
        // not the last one updated.
        DeviceInfo last = getLastDevice();
        return last != null ? safe(last.appKey) : "";
    }

    public static String getUuid() {
        DeviceInfo last = getLastDevice();
        return last != null ? safe(last.uuid) : "";
    }

    public static void clearDevice() {
        saveDevices(new ArrayList<>());
    }

    public static List<DeviceInfo> getDevices() {
        // Wraps a freshly decoded copy, so changes must go through the update or remove methods to
        // be persisted.
        return Collections.unmodifiableList(loadDevices());
    }

    public static void updateDeviceName(String uuid, String newName) {
        if (TextUtils.isEmpty(uuid)) return;
        List<DeviceInfo> list = loadDevices();
        // Only the first entry with this uuid is changed, and the list is written only when a
        // match is found.
        for (DeviceInfo d : list) {
            if (uuid.equals(d.uuid)) {
                d.name = newName;
                saveDevices(list);
                break;
            }
        }
    }

    public static void updateDeviceMode(String uuid, String mode) {
        if (TextUtils.isEmpty(uuid)) return;
        List<DeviceInfo> list = loadDevices();
        for (DeviceInfo d : list) {
            if (uuid.equals(d.uuid)) {
                d.mode = mode;
                saveDevices(list);
                break;
            }
        }
    }

    public static void removeDevice(String uuid) {
        if (TextUtils.isEmpty(uuid)) return;
        List<DeviceInfo> list = loadDevices();
        // An iterator is used so the match can be removed while looping; only the first match is
        // dropped.
        for (Iterator<DeviceInfo> it = list.iterator(); it.hasNext();) {
            if (uuid.equals(it.next().uuid)) {
                it.remove();
                saveDevices(list);
                break;
            }
        }
    }

    public static DeviceInfo getLastDevice() {
        List<DeviceInfo> list = loadDevices();
        if (list.isEmpty()) return null;
        return list.get(list.size() - 1);
    }

    private static List<DeviceInfo> loadDevices() {
        String json = kv().decodeString(KEY_DEVICE_LIST, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        // JSON literal "null" decodes to null, hence the fallback below.
        List<DeviceInfo> list = GSON.fromJson(json, LIST_TYPE);
        return list != null ? list : new ArrayList<>();
    }

    private static void saveDevices(List<DeviceInfo> list) {
        String json = GSON.toJson(list, LIST_TYPE);
        kv().encode(KEY_DEVICE_LIST, json);
    }

    private static DeviceInfo findByUuid(List<DeviceInfo> list, String uuid) {
        for (DeviceInfo d : list) {
            // A null uuid matches nothing, so addOrUpdateDevice appends a new entry for it each
            // time.
            if (uuid != null && uuid.equals(d.uuid)) return d;
        }
        return null;
    }

    private static String defaultName(String uuid, String appKey) {
        String id = (uuid != null && !uuid.isEmpty()) ? uuid : (appKey != null ? appKey : "");
        // An id shorter than four characters, e.g. "k9", yields an empty name.
        return id.length() >= 4 ? "AI-" + id.substring(id.length() - 4) : "";
    }

    /**
     * Maps null to "" so getAppKey and getUuid never return null.
     */
    private static String safe(String s) { return s == null ? "" : s; }

    /* ---------------- Model ---------------- */

    public static class DeviceInfo {
        public String appKey;   // AppKey
        public String uuid;     // 设备 UUID
        public String name;     // 设备名称（展示用）
        public String mode;     // 模式
        /**
         * Epoch milliseconds set once when the entry is first appended.
         */
        public long createdAt;
    }
}
