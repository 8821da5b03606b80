/*
 * Network callback used when requesting a Wi-Fi network. When the network becomes available, it
 * binds the whole process to it, unregisters itself and reports success. On Android 10 and later,
 * each capability change reports the connected SSID read from the transport info.
 */
package com.jieli.stream.dv.running2.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.jieli.stream.dv.running2.callback.ResultCallback;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.WifiHelper;

/**
 * <p>
 * Wi-Fi连接工具类
 */

public class WiFiNetwork extends ConnectivityManager.NetworkCallback {
    private final String tag = getClass().getSimpleName();
    final ResultCallback<String> resultCallback;
    final ConnectivityManager connectivityManager;

    public WiFiNetwork(ConnectivityManager connectivityManager, ResultCallback<String> callback) {
        this.resultCallback = callback;
        this.connectivityManager = connectivityManager;
    }

    public WiFiNetwork(ConnectivityManager connectivityManager, ResultCallback<String> callback,
                       int flags) {
        // Passes the fixed value 1 to NetworkCallback(int), a constructor that exists from API 31;
        // 1 is FLAG_INCLUDE_LOCATION_INFO, which lets the transport info carry the SSID.
        super(1);
        this.resultCallback = callback;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        if (connectivityManager != null) {
            // From here on the app's sockets go through this network; unregistering right after
            // stops further callbacks for this request, so success is reported once.
            connectivityManager.bindProcessToNetwork(network);
            connectivityManager.unregisterNetworkCallback(this);
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // getTransportInfo exists from API 29 onward; on older versions no SSID is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
            if (wifiInfo != null) {
                // Both the raw SSID and the result of WifiHelper.formatSSID are logged, but only
                // the formatted value is passed on.
                final String SSID = WifiHelper.formatSSID(wifiInfo.getSSID());
                Dbug.w(tag, "requestSsid: SSID=" + SSID + ", wifiInfo.getSSID=" + wifiInfo.getSSID()
                );
                if (resultCallback != null) {
                    resultCallback.onResult(SSID);
                }
            } else {
                // A missing transport info is reported as a failure rather than as an empty SSID.
                Dbug.e(tag, "WifiInfo is null");
                resultCallback.onFailure("WifiInfo is null");
            }
        }
    }
}
