/*
 * Single shared monitor that registers one broadcast receiver for Wi-Fi on/off, Wi-Fi network and
 * connectivity changes and relays them to listeners on the main thread. init() must run before
 * getInstance(). release() unregisters the receiver, drops all listeners and clears the instance,
 * so init() is needed again after it. Listeners are added and removed on the caller's thread,
 * while each dispatch posted to the main looper walks a copy of the list.
 */
package tortenia.com.viidure.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WifiStateMonitor {
    // 单例实例
    private static WifiStateMonitor instance;
    /**
     * Holds the application context, so the shared instance keeps no Activity alive.
     */
    private final Context context;
    private final List<WifiStateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 广播监听器
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra is reported as WIFI_STATE_UNKNOWN.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                notifyWifiStateChanged(wifiState);
            }
            else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                notifyNetworkStateChanged(netInfo);
            }
            else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only Wi-Fi connectivity changes pass. One Wi-Fi change can therefore reach
                // listeners twice, once through this branch and once through
                // NETWORK_STATE_CHANGED_ACTION.
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    notifyNetworkStateChanged(netInfo);
                }
            }
        }
    };

    // WiFi状态监听接口
    public interface WifiStateListener {
        void onWifiStateChanged(int state);

        void onNetworkStateChanged(NetworkInfo networkInfo);
    }

    // 私有构造函数
    private WifiStateMonitor(Context context) {
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * 初始化单例实例
     * @param context 应用上下文
     */
    public static synchronized void init(Context context) {
        // Only the first call creates the instance, and contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new WifiStateMonitor(context);
        }
    }

    /**
     * 获取单例实例
     * @return WifiStateMonitor实例
     * @throws IllegalStateException 如果未先调用init()
     */
    public static WifiStateMonitor getInstance() {
        if (instance == null) {
            throw new IllegalStateException("必须先调用 init() 初始化");
        }
        return instance;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void addListener(WifiStateListener listener) {
        // A listener already in the list (by equals) is not added again, so it is notified once
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WifiStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyWifiStateChanged(int state) {
        // The list is copied when the posted task runs. Listeners removed before then are skipped,
        // while ones removed during the loop still get this event.
        mainHandler.post(() -> {
            // 创建副本避免并发修改异常
            for (WifiStateListener listener : new ArrayList<>(listeners)) {
                listener.onWifiStateChanged(state);
            }
        });
    }

    private void notifyNetworkStateChanged(NetworkInfo networkInfo) {
        mainHandler.post(() -> {
            // 创建副本避免并发修改异常
            for (WifiStateListener listener : new ArrayList<>(listeners)) {
                listener.onNetworkStateChanged(networkInfo);
            }
        });
    }

    /**
     * 检查WiFi当前状态
     * @return true表示WiFi已启用
     */
    public boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns false when no WifiManager service is available.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Unregistering the same receiver twice throws IllegalArgumentException, so release() must
        // be called at most once per instance.
        context.unregisterReceiver(receiver);
        listeners.clear();
        instance = null; // 清除单例引用
    }
}
