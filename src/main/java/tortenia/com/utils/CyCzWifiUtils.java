/*
 * Joins a named Wi-Fi network and reports the outcome through a WifiConnectCallback. connectWifi
 * chooses its path by Android version: from Android 10 it files a network request for that SSID
 * and, once the system offers the network, binds the whole process to it; on older versions it
 * adds and enables a WifiConfiguration. Set the callback before calling connectWifi, because each
 * event goes to whichever callback is set at that moment. getDevIp reads the DHCP gateway address,
 * and unregisterNetwork releases the request and the process binding.
 */
package tortenia.com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Joins the camera's own Wi-Fi hotspot and tells the caller once the phone is on it.
 */
public class CyCzWifiUtils {

    public interface WifiConnectCallback {
        void onSuccess(Network network);

        void onFailure();

        void onBroadCastSuccess();
    }

    private final Context mContext;
    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;
    /**
     * While this is null, every success or failure event is dropped without notice.
     */
    private WifiConnectCallback mCallback;
    /**
     * Set only on the Android 10 path. It is kept so that a later connectWifi or unregisterNetwork
     * can release the request.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    private CyCzWifiUtils(Context context) {
        // Keeps the application context rather than the one passed in, so the instance can outlive
        // the screen that created it.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static CyCzWifiUtils initialize(Context context) {
        // Each call builds a new instance and none is shared, so only the instance that registered
        // a network callback can release it.
        return new CyCzWifiUtils(context);
    }

    public void setWifiConnectCallback(WifiConnectCallback callback) {
        mCallback = callback;
    }

    /**
     * From Android 10 the hotspot is requested as a Wi-Fi network of its own and the callback hears
     * when it is available; before that the network is added and enabled, and onBroadCastSuccess
     * tells that the request went out.
     */
    @SuppressWarnings("deprecation")
    public void connectWifi(String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            // With a null or empty password the specifier describes an open network; otherwise it
            // needs a WPA2 passphrase.
            if (!TextUtils.isEmpty(password)) {
                specifier.setWpa2Passphrase(password);
            }
            // Removing the internet capability lets the request match a hotspot that offers no
            // internet access.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            // Drops any earlier request and binding first, so each instance has at most one
            // callback registered.
            unregisterNetwork();
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Binding the process sends the app's later connections over this network,
                    // even when another network has internet.
                    mConnectivityManager.bindProcessToNetwork(network);
                    if (mCallback != null) {
                        mCallback.onSuccess(network);
                    }
                }

                @Override
                public void onUnavailable() {
                    if (mCallback != null) {
                        mCallback.onFailure();
                    }
                }
            };
            mConnectivityManager.requestNetwork(request, mNetworkCallback);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID and passphrase wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when it fails. Success here only means the network was accepted
        // and enabled, which is why onBroadCastSuccess is reported rather than onSuccess.
        if (networkId != -1 && mWifiManager.enableNetwork(networkId, true)) {
            if (mCallback != null) {
                mCallback.onBroadCastSuccess();
            }
        } else if (mCallback != null) {
            mCallback.onFailure();
        }
    }

    /**
     * The camera is the gateway of its own hotspot.
     */
    public String getDevIp() {
        DhcpInfo info = mWifiManager.getDhcpInfo();
        int gateway = info == null ? 0 : info.gateway;
        return String.format(Locale.US, "%d.%d.%d.%d", gateway & 0xFF, (gateway >> 8) & 0xFF,
                (gateway >> 16) & 0xFF, (gateway >> 24) & 0xFF);
    }

    public void unregisterNetwork() {
        if (mNetworkCallback != null) {
            try {
                // Any exception from unregistering, such as for a callback that is no longer
                // registered, is ignored so that the binding is still cleared.
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (Exception ignored) {
            }
            // Passing null returns the process to the system's default network.
            mConnectivityManager.bindProcessToNetwork(null);
            mNetworkCallback = null;
        }
    }
}
