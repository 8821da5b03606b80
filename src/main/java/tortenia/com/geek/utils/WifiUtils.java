package tortenia.com.geek.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The phone's current Wi-Fi: its SSID and its own address, from which the camera's address (the
 * network's .1) is derived.
 */
public final class WifiUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private WifiUtils() {
    }

    private static WifiInfo connectionInfo(Context context) {
        // Taken through the application context so no Activity is tied to the system service.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /** The SSID without quotes, or "" when not on Wi-Fi or unknown. */
    public static String getWifiName(Context context) {
        WifiInfo info = connectionInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Android quotes SSIDs that decode as UTF-8; others arrive unquoted and are kept as they
        // are.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Android reports this name when not connected or when the app lacks location permission.
        return UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    /** The phone's IPv4 address on Wi-Fi as a.b.c.d, or "" without one. */
    public static String getWifiIp(Context context) {
        WifiInfo info = connectionInfo(context);
        // 0 means no IPv4 address.
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        int ip = info.getIpAddress();
        // The int holds the first octet in its lowest byte: 0x0101A8C0 gives 192.168.1.1.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
    }

    /** "a.b.c.d" gives "a.b.c.1", the address the camera takes on its own network. */
    public static String replaceLastIpSegment(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return ip;
        }
        int index = ip.lastIndexOf('.');
        return index < 0 ? ip : ip.substring(0, index + 1) + "1";
    }
}
