package tortenia.com.geek.utils;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tortenia.com.geek.devices.DeviceType;

/**
 * The app's stored choices in MMKV: the selected device family of the Camera tab, the camera
 * family learned for each device Wi-Fi (which also makes that SSID a known device and the last
 * connected one), the OTA prompt snoozes and the print camera's send speed.
 */
public final class MMKVManager {

    private static final String KEY_SELECTED_DEVICE_MODE = "selected_device_mode";
    private static final String KEY_CONNECTED_SSID = "connected_ssid";
    private static final String KEY_DEV_TYPE_PREFIX = "dev_type_";
    private static final String KEY_OTA_DEFERRED_PREFIX = "home_ota_deferred_";
    private static final String KEY_PRINT_SEND_SPEED_MODE = "print_send_speed_mode";

    /** 0: no family chosen yet (the Camera tab then shows the Wi-Fi dashcam home). */
    private static final int DEFAULT_DEVICE_MODE = 0;

    private MMKVManager() {
    }

    /**
     * All values share the default MMKV instance, so the key prefixes here must not collide.
     */
    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static int getSelectedDeviceMode() {
        return kv().decodeInt(KEY_SELECTED_DEVICE_MODE, DEFAULT_DEVICE_MODE);
    }

    public static void setSelectedDeviceMode(int mode) {
        kv().encode(KEY_SELECTED_DEVICE_MODE, mode);
    }

    /** The SSID of the last device whose family was detected, or "" before any. */
    public static String getConnectedSSID() {
        return kv().decodeString(KEY_CONNECTED_SSID, "");
    }

    /** Whether a device family was ever detected on this SSID. */
    public static boolean isAddedDev(String ssid) {
        // Checks for the key, not the decoded type, so an SSID whose stored name no longer matches
        // a DeviceType still counts as added.
        return !TextUtils.isEmpty(ssid) && kv().containsKey(KEY_DEV_TYPE_PREFIX + ssid);
    }

    public static DeviceType getDevType(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return DeviceType.UNKNOWN;
        }
        String name = kv().decodeString(KEY_DEV_TYPE_PREFIX + ssid, null);
        if (name == null) {
            return DeviceType.UNKNOWN;
        }
        try {
            // A stored name unknown to DeviceType throws here and falls back to UNKNOWN.
            return DeviceType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return DeviceType.UNKNOWN;
        }
    }

    public static void setDevType(String ssid, DeviceType type) {
        if (TextUtils.isEmpty(ssid) || type == null) {
            return;
        }
        kv().encode(KEY_DEV_TYPE_PREFIX + ssid, type.name());
        // Only written here, so the connected SSID is always the last one whose family was stored.
        kv().encode(KEY_CONNECTED_SSID, ssid);
    }

    private static String today() {
        // Local calendar day with ASCII digits, so a snooze ends at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String otaDeferredKey(String ssid, String version) {
        // The version is part of the key, so a newer version prompts again on the same day.
        return KEY_OTA_DEFERRED_PREFIX + ssid + "_" + version;
    }

    /** True when the OTA prompt for this SSID and version was cancelled today. */
    public static boolean isHomeOtaPromptDeferredToday(String ssid, String version) {
        return today().equals(kv().decodeString(otaDeferredKey(ssid, version), ""));
    }

    public static void markHomeOtaPromptDeferredToday(String ssid, String version) {
        kv().encode(otaDeferredKey(ssid, version), today());
    }

    public static int getPrintSendSpeedMode() {
        return kv().decodeInt(KEY_PRINT_SEND_SPEED_MODE, 0);
    }

    public static void setPrintSendSpeedMode(int mode) {
        kv().encode(KEY_PRINT_SEND_SPEED_MODE, mode);
    }
}
