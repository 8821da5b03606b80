/*
 * Process-wide Wi-Fi helper built on WifiManager. It reads the gateway address from DHCP, deletes
 * saved networks by SSID, and after a delay tries to open a client to a given address, reporting
 * the outcome to every registered OnWifiCallBack. Callers register a callback before calling
 * tryToConnectDevice so that they receive its result. The callback list is copy-on-write, so a
 * callback may unregister itself while it is being notified.
 */
package com.jieli.stream.dv.running2.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jieli.stream.dv.running2.interfaces.OnWifiCallBack;
import com.jieli.stream.dv.running2.tool.ClientManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WiFi工具：网关地址、保存的网络、连接设备
 */
public class WifiHelper {
    private static volatile WifiHelper sInstance;
    private final WifiManager mWifiManager;
    private final List<OnWifiCallBack<String>> mCallbacks = new CopyOnWriteArrayList<>();

    private WifiHelper(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Double-checked locking over the volatile field. Only the first caller's context is used, and
     * only its application context is kept.
     */
    public static WifiHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WifiHelper.class) {
                if (sInstance == null) {
                    sInstance = new WifiHelper(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isWifiOpen() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * 当前WiFi的网关地址，即设备地址
     */
    public String getGateWay(Context context) {
        if (mWifiManager == null) {
            return null;
        }
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        int gateway = dhcpInfo.gateway;
        // DhcpInfo keeps the first octet in the low byte, and masking after each shift cancels
        // sign extension, so 0x0101A8C0 becomes 192.168.1.1.
        return String.format(Locale.US, "%d.%d.%d.%d", gateway & 0xff, (gateway >> 8) & 0xff,
                (gateway >> 16) & 0xff, (gateway >> 24) & 0xff);
    }

    /**
     * 延时后连接设备的命令端口，结果通过已注册的回调返回
     */
    public void tryToConnectDevice(Context context, final String ip, long delay) {
        // An empty address and a failed client creation both report onError(-1), so listeners
        // cannot tell the two apart; 3333 is the port handed to create.
        HandlerUtil.postDelayed(() -> {
            if (TextUtils.isEmpty(ip)) {
                for (OnWifiCallBack<String> callBack : mCallbacks) {
                    callBack.onError(-1);
                }
                return;
            }
            if (ClientManager.getClient().create(ip, 3333)) {
                for (OnWifiCallBack<String> callBack : mCallbacks) {
                    callBack.onConnected(ip);
                }
            } else {
                for (OnWifiCallBack<String> callBack : mCallbacks) {
                    callBack.onError(-1);
                }
            }
        }, delay);
    }

    @SuppressWarnings("deprecation")
    public void removeSavedNetWork(String ssid) {
        if (mWifiManager == null || TextUtils.isEmpty(ssid)) {
            return;
        }
        List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        // Removes every saved configuration whose unquoted SSID matches, not only the first.
        for (WifiConfiguration configuration : configurations) {
            if (ssid.equals(formatSSID(configuration.SSID))) {
                mWifiManager.removeNetwork(configuration.networkId);
            }
        }
    }

    public void registerOnWifiCallback(OnWifiCallBack<String> callBack) {
        // Null and already-registered callbacks are ignored, so each callback is notified once per
        // event.
        if (callBack != null && !mCallbacks.contains(callBack)) {
            mCallbacks.add(callBack);
        }
    }

    public void unregisterOnWifiCallback(OnWifiCallBack<String> callBack) {
        mCallbacks.remove(callBack);
    }

    /**
     * 去掉系统返回的SSID两侧的引号
     */
    public static String formatSSID(String ssid) {
        // The stored value "Cam", quotes included, returns Cam; null, a lone quote or an unquoted
        // name come back unchanged.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
