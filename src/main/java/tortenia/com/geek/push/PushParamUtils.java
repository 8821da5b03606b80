/*
 * Persists push state in the default MMKV store and derives the parameters the push requests send.
 * The token is held under one key, while mids and per-device switches are keyed by a prefix plus
 * the device did, e.g. key_push_mid_A. Saving a changed token calls back into
 * PushManager.syncAllPushDevices to refresh every mid. Channel choice combines region signals,
 * installed Google packages and the device brand, and getOsType turns it into the code string the
 * server receives.
 */
package tortenia.com.geek.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hihonor.push.sdk.HonorPushClient;
import com.tencent.mmkv.MMKV;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import java.util.Locale;
import java.util.UUID;

public class PushParamUtils {
    private static final String KEY_PUSH_TOKEN = "key_push_token";
    private static final String KEY_PREFIX_PUSH_MID = "key_push_mid_";
    private static final String KEY_DEVICE_PUSH_SWITCH = "key_push_switch_";
    private static final String KEY_PUSH_DEVICE_IMEI = "key_push_device_imei";
    private static final String COUNTRY_CHINA = "CN";
    private static final String PACKAGE_GOOGLE_PLAY_SERVICES = "com.google.android.gms";
    private static final String PACKAGE_GOOGLE_PLAY_STORE = "com.android.vending";

    /**
     * An empty did or mid is ignored, leaving any earlier mid in place.
     */
    public static void savePushMid(String did, String mid) {
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(mid)) {
            MMKV.defaultMMKV().encode(KEY_PREFIX_PUSH_MID + did, mid);
        }
    }

    /**
     * Returns "" rather than null, both for an empty did and for a did with no stored mid, so
     * callers can test with isEmpty.
     */
    public static String getPushMid(String did) {
        if (TextUtils.isEmpty(did)) {
            return "";
        }
        return MMKV.defaultMMKV().decodeString(KEY_PREFIX_PUSH_MID + did, "");
    }

    public static void removePushMid(String did) {
        if (!TextUtils.isEmpty(did)) {
            MMKV.defaultMMKV().removeValueForKey(KEY_PREFIX_PUSH_MID + did);
        }
    }

    public static void savePushSwitch(String did, boolean pushSwitch) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        MMKV.defaultMMKV().encode(KEY_DEVICE_PUSH_SWITCH + did, pushSwitch);
    }

    /**
     * A device without a mid always reports off. With a mid, a switch that was never saved
     * defaults to on.
     */
    public static boolean getPushSwitch(String did) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(getPushMid(did))) {
            return false;
        }
        return MMKV.defaultMMKV().decodeBool(KEY_DEVICE_PUSH_SWITCH + did, true);
    }

    /**
     * Empty tokens are ignored, so a failed fetch never erases a stored token. The new value is
     * written before the sync because syncAllPushDevices reads it back and aborts on empty. Only a
     * first or changed token starts a sync; saving the same token twice syncs once.
     */
    public static void savePushToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String oldToken = getPushToken();
        MMKV.defaultMMKV().encode(KEY_PUSH_TOKEN, token);
        if (!token.equals(oldToken)) {
            PushManager.getInstance().syncAllPushDevices();
        }
    }

    public static String getPushToken() {
        return MMKV.defaultMMKV().decodeString(KEY_PUSH_TOKEN, "");
    }

    public static boolean isOverseas(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String resourceCountry = locale == null ? "" : locale.getCountry();
        String defaultCountry = Locale.getDefault().getCountry();
        String simCountry = getSimCountry(context);
        String networkCountry = getNetworkCountry(context);

        // Counts as overseas only when no source says CN and at least one gives a country.
        // Examples: SIM and network empty with locale US gives true; all four empty gives false;
        // SIM CN with locale US gives false.
        boolean hasChinaMarker = isChinaCountry(simCountry)
                || isChinaCountry(networkCountry)
                || isChinaCountry(resourceCountry)
                || isChinaCountry(defaultCountry);
        boolean hasRegionInfo = !TextUtils.isEmpty(simCountry)
                || !TextUtils.isEmpty(networkCountry)
                || !TextUtils.isEmpty(resourceCountry)
                || !TextUtils.isEmpty(defaultCountry);
        boolean overseas = !hasChinaMarker && hasRegionInfo;
        AppLog.i(LogScene.PUSH, "PushParamUtils", "isOverseas --> overseas: " + overseas
                + ", simCountry: " + simCountry
                + ", networkCountry: " + networkCountry
                + ", resourceCountry: " + resourceCountry
                + ", defaultCountry: " + defaultCountry
                + ", locale: " + locale);
        return overseas;
    }

    public static boolean shouldUseGoogleChannel(Context context) {
        boolean overseas = isOverseas(context);
        boolean hasGoogleService = hasGoogleService(context);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        boolean hasDomesticPushChannel = brand.contains("xiaomi")
                || brand.contains("redmi")
                || brand.contains("huawei")
                || brand.contains("honor")
                || brand.contains("oppo")
                || brand.contains("oneplus")
                || brand.contains("realme")
                || brand.contains("vivo")
                || brand.contains("iqoo");
        // Google is chosen only when Play services or the Play Store is installed, and then only
        // if the region is outside China or the brand has no domestic channel. Examples: xiaomi in
        // CN gives false; xiaomi with US signals and the Play Store gives true.
        boolean shouldUseGoogle = hasGoogleService && (overseas || !hasDomesticPushChannel);
        AppLog.i(LogScene.PUSH, "PushParamUtils", "shouldUseGoogleChannel --> result: " + shouldUseGoogle
                + ", overseas: " + overseas
                + ", brand: " + brand
                + ", hasGoogleService: " + hasGoogleService
                + ", hasDomesticPushChannel: " + hasDomesticPushChannel);
        return shouldUseGoogle;
    }

    /**
     * A missing service or any exception returns "", so the region decision falls back on the
     * locale signals.
     */
    private static String getSimCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String sim = tm.getSimCountryIso();
            return sim == null ? "" : sim.toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    private static String getNetworkCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String network = tm.getNetworkCountryIso();
            return network == null ? "" : network.toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isChinaCountry(String country) {
        return COUNTRY_CHINA.equalsIgnoreCase(country);
    }

    private static boolean hasGoogleService(Context context) {
        return hasPackage(context, PACKAGE_GOOGLE_PLAY_SERVICES)
                || hasPackage(context, PACKAGE_GOOGLE_PLAY_STORE);
    }

    /**
     * Any exception, including package-not-found, counts as absent.
     */
    private static boolean hasPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The Google check runs first, so when shouldUseGoogleChannel is true even a Huawei device
     * gets "1". Honor without Honor push support gets "6", matching the Huawei fallback in
     * PushManager.init. Any brand not matched below ends with "1".
     */
    public static String getOsType(Context context) {
        String brand = Build.BRAND.toLowerCase();
        if (shouldUseGoogleChannel(context)) {
            return "1";
        }
        if (brand.contains("xiaomi") || brand.contains("redmi")) {//小米
            return "4";
        } else if (brand.contains("huawei")) {//华为
            return "6";
        } else if (brand.contains("honor")) {//荣耀
            //荣耀设备不支持时降级为华为推送，osType 传 6
            if (!HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                return "6";
            }
            return "9";
        } else if (brand.contains("oppo") || brand.contains("oneplus")) {//oppo
            return "8";
        } else if (brand.contains("vivo") || brand.contains("iqoo")) {//vivo
            return "7";
        } else {//其它通道
            if (isOverseas(context)) {
                return "1";
            }
        }
        return "1";
    }

    /**
     * The cached value is returned first, so the identifier stays the same after the first call.
     * If ANDROID_ID is empty, unreadable or equal to the fixed value below, a random UUID is used
     * instead, with dashes removed and upper-cased to 32 hex characters, and it is cached.
     */
    public static String getImei(Context context) {
        MMKV settings = MMKV.defaultMMKV();
        String androidId = settings.decodeString(KEY_PUSH_DEVICE_IMEI, "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // 使用 Settings.Secure.ANDROID_ID 作为设备标识，无效时生成随机 ID 并缓存
        String imeiValue = "";
        try {
            imeiValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AppLog.e(LogScene.PUSH, "PushParamUtils", "get android id failed", e);
        }
        if (TextUtils.isEmpty(imeiValue) || "9774d56d682e549c".equals(imeiValue)) {
            imeiValue = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        settings.encode(KEY_PUSH_DEVICE_IMEI, imeiValue);
        return imeiValue;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getSound() {
        return "doorbell";
    }

    /**
     * Checks run in order and the first language code containing the substring wins. Chinese maps
     * to "tw" only for country TW or HK, otherwise "ch". Examples: pt_BR gives "pt"; ja_JP matches
     * nothing and gives "en".
     */
    public static String getLangue(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String lang;
        if (language.toLowerCase().contains("zh")) {
            if ("TW".equals(country) || "HK".equals(country)) {
                lang = "tw";
            } else {
                lang = "ch";
            }
        } else if (language.toLowerCase().contains("de")) {
            lang = "de";
        } else if (language.toLowerCase().contains("es")) {
            lang = "es";
        } else if (language.toLowerCase().contains("fr")) {
            lang = "fr";
        } else if (language.toLowerCase().contains("in")) {
            lang = "in";
        } else if (language.toLowerCase().contains("it")) {
            lang = "it";
        } else if (language.toLowerCase().contains("ko")) {
            lang = "ko";
        } else if (language.toLowerCase().contains("pt")) {
            lang = "pt";
        } else if (language.toLowerCase().contains("ru")) {
            lang = "ru";
        } else if (language.toLowerCase().contains("tr")) {
            lang = "tr";
        } else if (language.toLowerCase().contains("vi")) {
            lang = "vi";
        } else {
            lang = "en";
        }
        return lang;
    }
}
