/*
 * Routes the whole app process over a Wi-Fi network and tracks whether that network has internet.
 * bindToLocalWifi requests a Wi-Fi network. Its callback binds the process when the network
 * arrives, records the bound network and its validation state in static fields, and posts
 * WifiConnectStatus events on EventBus as the link comes and goes. unbindNetwork clears the
 * binding and also runs on loss. isNetworkBound and issIsValidated read the shared static state.
 */
package tortenia.com.geek.constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import tortenia.com.geek.bean.WifiConnectStatus;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import org.greenrobot.eventbus.EventBus;

public class NetworkBindingHelper {
    private static final String TAG = "NetworkBindingHelper";
    private static Network currentBoundNetwork;
    /**
     * Starts true and is reset to true on loss, so it reads true whenever no Wi-Fi network is
     * reporting capabilities.
     */
    private static boolean sIsValidated = true;

    public static boolean issIsValidated() {
        return sIsValidated;
    }

    public static void bindToLocalWifi(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;

        NetworkRequest request = new android.net.NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        // The anonymous callback is kept by requestNetwork, so onAvailable, onCapabilitiesChanged
        // and onLost can fire again for later Wi-Fi networks.
        cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                AppLog.d(LogScene.WIFI_CONFIG,TAG, "wifi network available, bind process to network");
                EventBus.getDefault().post(new WifiConnectStatus(true));
                // bindProcessToNetwork makes sockets this process opens use this Wi-Fi network
                // rather than the system default, even if it has no internet.
                cm.bindProcessToNetwork(network);
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                // Validated means the system confirmed internet access on the network; a null
                // capabilities result counts as not validated.
                sIsValidated = capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                AppLog.d(LogScene.WIFI_CONFIG,TAG, "wifi network validated=" + sIsValidated);
                currentBoundNetwork = network;
            }


            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
                sIsValidated = capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                AppLog.d(LogScene.WIFI_CONFIG,TAG, "wifi capabilities changed, validated=" + sIsValidated);
            }

            @Override
            public void onUnavailable() {
                AppLog.e(LogScene.WIFI_CONFIG,TAG, "wifi network unavailable");
                EventBus.getDefault().post(new WifiConnectStatus(false));
            }

            @Override
            public void onLost(@NonNull Network network) {
                AppLog.e(LogScene.WIFI_CONFIG,TAG, "wifi network lost");
                EventBus.getDefault().post(new WifiConnectStatus(false));
                unbindNetwork(context);
                sIsValidated = true;
            }
        });
    }

    public static void unbindNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.bindProcessToNetwork(null);
        currentBoundNetwork = null;
        AppLog.d(LogScene.WIFI_CONFIG,TAG, "network unbound, restore default system network");
    }

    public static boolean isNetworkBound() {
        return currentBoundNetwork != null;
    }
}
