/*
 * Home tab that shows camera connection status over Wi-Fi and BLE, and starts the camera
 * connection. A polling runnable refreshes both status texts a few times after onStart or a Wi-Fi
 * event from EventBus. Wi-Fi taps go through handleDevConnect, which needs location permission,
 * reads the current SSID and fills the static CamWrapper.COMMAND_URL, then calls
 * startDeviceConnection to run device detection with one retry. mRunConnectTag records that the
 * user was sent away to join the device network, so that onStart resumes the connection on return.
 * initView must run before the listeners or onStart use bluetoothAdapter and mDetectionManager.
 */
package tortenia.com.geek.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.CamApplication;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.HomeTabFragmentBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.GPINIReader;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.bean.WifiConnectStatus;
import tortenia.com.geek.devices.DeviceDetectionManager;
import tortenia.com.geek.devices.DeviceType;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.WifiHintActivity;
import tortenia.com.geek.ui.ble.BleSearchActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.geek.utils.WifiUtils;
import tortenia.com.utils.ContentCommon;
import tortenia.com.utils.SharedPreferenceUtil;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.utils.WifiStateMonitor;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 首页Tab（连接设备）
 */
public class HomeTabFragment extends TitleBarFragment<MainActivity>
        implements View.OnClickListener, WifiStateMonitor.WifiStateListener {

    /**
     * Created lazily on the first successful SSID check in handleDevConnect and then reused;
     * connection settings are read from CamWrapper's static fields instead.
     */
    private CamWrapper m_CamWrapper;
    private GPINIReader m_GPINIReader;
    private HomeTabFragmentBinding mBinding;
    /**
     * Taken from the system BluetoothManager in initView; the BLE search button uses it to switch
     * the adapter on.
     */
    private BluetoothAdapter bluetoothAdapter;
    private DeviceDetectionManager mDetectionManager;

    /**
     * Last SSID read by getWifiSSIDAndIp; both the polling runnable and handleDevConnect overwrite
     * it.
     */
    private String nowssid;
    /**
     * Set when the user is sent to the Wi-Fi hint or system settings; while it is set and Wi-Fi is
     * on, onStart connects at once instead of only polling.
     */
    private boolean mRunConnectTag = false;
    private final String TAG = "HomeTabFragment";
    /**
     * Remaining reposts of mQueryWifiBleRunnable; a value of 3 gives four runs in total: 3→2, 2→1,
     * 1→0, then a final run that stops.
     */
    private int mQueryWifiBleCount = 3;
    private final int MAX_RETRY_CONNECT_COUNT = 2;
    /**
     * Starts at the limit so no attempt counts as in progress; handleDevConnect resets it to 0
     * before the first attempt.
     */
    private int mRetryCount = MAX_RETRY_CONNECT_COUNT;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    protected Object setLayout() {
        // The binding is kept in a field because initView, the listeners and the runnable all
        // reach the views through it.
        mBinding = HomeTabFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        //设置标题栏沉浸
        ImmersionBar.setTitleBar(this, mBinding.tvTitle);
        //初始化蓝牙管理器
        BluetoothManager btManager = (BluetoothManager) getAttachActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = btManager.getAdapter();
        //初始化设备探测管理器
        mDetectionManager = new DeviceDetectionManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, because EventBus
        // rejects registering a subscriber that is already registered.
        EventBus.getDefault().register(this);
        //未在等待连接时，定时查询 WiFi 及蓝牙状态
        if (!mRunConnectTag || !NetworkUtils.getWifiEnabled()) {
            mQueryWifiBleCount = 3;
            postDelayed(mQueryWifiBleRunnable, 1000);
        } else {
            handleDevConnect(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Stops any pending status poll so it cannot touch the views while the fragment is
        // stopped.
        removeCallbacks(mQueryWifiBleRunnable);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiStatusEvent(WifiConnectStatus status) {//wifi 状态由监听触发查询
        // Refills the run count and drops a pending post, so a burst of events leaves one polling
        // chain that restarts 1.5 s after the last event.
        mQueryWifiBleCount = 3;
        removeCallbacks(mQueryWifiBleRunnable);
        postDelayed(mQueryWifiBleRunnable, 1500);
    }


    @Override
    protected void initListener() {
        //连接设备
        mBinding.ivGoWifi.setOnClickListener(v -> {
            // Marked before leaving so that onStart on return goes straight to handleDevConnect.
            // Without a saved SSID the hint screen is opened, otherwise the system Wi-Fi settings.
            this.mRunConnectTag = true;
            if (TextUtils.isEmpty(MMKVManager.getConnectedSSID())) {
                startActivity(WifiHintActivity.class);
            } else {
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });

        //蓝牙设备
        mBinding.llBottomBle.setOnClickListener(v ->
                //蓝牙权限
                AppPermissionManager.requestBle(HomeTabFragment.this, new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<IPermission> permissions, boolean all) {
                        // Acts only when every requested Bluetooth permission was granted; if
                        // Bluetooth is off, it asks to enable it and returns, so the user must tap
                        // again.
                        if (!all) {
                            return;
                        }

                        Intent intent = new Intent();
                        if (!AppPermissionManager.isBluetoothEnabled()) {
                            AppPermissionManager.setBleEnable(getActivity());
                            return;
                        }

                        //检测是否蓝牙有连接
                        AppLog.i(LogScene.BLE, TAG, "current ble profile name=" + ContentCommon.DEV_NAME + ", mac=" + ContentCommon.DEV_MAC);
                        boolean startSuccess = false;
                        // A live link with a known name opens the configuration screen for that
                        // device (searchType 0); otherwise the search screen opens. Either screen
                        // is found by class name, and BleSearchActivity is used when that lookup
                        // or start fails.
                        if (!TextUtils.isEmpty(ContentCommon.DEV_NAME) && ContentCommon.isConnect) {
                            //查看详情
                            intent.putExtra("searchType", 0);
                            intent.putExtra("bleName", ContentCommon.DEV_NAME);
                            intent.putExtra("bleAddr", ContentCommon.DEV_MAC);
                            intent.putExtra("strDID", ContentCommon.DEV_NAME);
                            startSuccess = tryStartActivityByName("tortenia.com.GPCamDemo.home.WifiConfigActivity", intent);

                        } else {
                            //连接新的
                            startSuccess = tryStartActivityByName("tortenia.com.GPCamDemo.home.SearchBluetoothActivity", intent);
                        }

                        if (!startSuccess) {
                            startActivity(new Intent(getAttachActivity(), BleSearchActivity.class));
                        }
                    }
                }));

        //蓝牙连接点击
        mBinding.tvBleSearch.setOnClickListener(v -> {
            //蓝牙权限
            AppPermissionManager.requestBle(HomeTabFragment.this, new OnPermissionCallback() {
                @Override
                public void onGranted(List<IPermission> permissions, boolean all) {
                    if (!all) {
                        return;
                    }
                    if (!AppPermissionManager.isBluetoothEnabled()) {
                        AppPermissionManager.setBleEnable(getActivity());
                        return;
                    }

                    // 先判断蓝牙状态
                    if (ContentCommon.isConnect) {
                        ContentCommon.isConnect = false;
                        ContentCommon.DEV_NAME = "";
                        ContentCommon.DEV_MAC = "";
                        if (ContentCommon.BLUETOOTHGATT != null) {
                            ContentCommon.BLUETOOTHGATT.disconnect();
                            ContentCommon.BLUETOOTHGATT = null;
                        }
                    } else {
                        // Enabling the adapter is asynchronous, so the handler returns and the
                        // user taps again once Bluetooth is on.
                        if (!bluetoothAdapter.isEnabled()) {
                            bluetoothAdapter.enable();
                            return;
                        }
                        //按类名反射启动搜索界面，失败则使用默认界面
                        boolean startSuccess = tryStartActivityByName("tortenia.com.GPCamDemo.home.SearchBluetoothActivity", new Intent());
                        if (!startSuccess) {
                            startActivity(BleSearchActivity.class);
                        }
                    }
                }
            });
        });


        //wifi设备
        mBinding.llBottomWifi.setOnClickListener(v -> {
            // The view is disabled for 1.5 s so repeated taps cannot start overlapping connection
            // attempts; the same guard is used on ivHomeMax.
            mBinding.llBottomWifi.setEnabled(false);
            postDelayed(() -> mBinding.llBottomWifi.setEnabled(true), 1500);
            handleDevConnect(true);
        });
        mBinding.ivHomeMax.setOnClickListener(v -> {
            mBinding.ivHomeMax.setEnabled(false);
            postDelayed(() -> mBinding.ivHomeMax.setEnabled(true), 1500);
            handleDevConnect(true);
        });
    }

    /**
     * 设备连接
     */
    private void handleDevConnect(boolean isClick) {
        // Runs only inside the location permission callback, since the SSID is read there. isClick
        // decides whether a failed check may open another screen; an automatic call from onStart
        // only updates the flag.
        AppPermissionManager.requestLocation(HomeTabFragment.this, (permissions, all) -> {
            //判断Wifi状态
            if (!NetworkUtils.getWifiEnabled()) {
                // With Wi-Fi off, the flag is set so the next onStart continues. Without a saved
                // SSID the hint screen opens, otherwise the system Wi-Fi settings.
                if (TextUtils.isEmpty(MMKVManager.getConnectedSSID())) {
                    mRunConnectTag = true;
                    if (isClick) {
                        startActivity(WifiHintActivity.class);
                    }
                } else {//TODO: 跳转时，给打开默认配置以及 wifi 开启提示？
                    mRunConnectTag = true;
                    if (isClick) {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                }
                return;
            }

            //设备连接
            String[] ssidAndIP = getWifiSSIDAndIp();
            nowssid = ssidAndIP[0];
            // Connects only on a known SSID when the user came back from connecting or the SSID is
            // already a saved device. The flag is cleared so a later onStart does not reconnect
            // again.
            if (!TextUtils.isEmpty(nowssid) && (mRunConnectTag || MMKVManager.isAddedDev(nowssid))) {
                mRunConnectTag = false;
                if (MMKVManager.isAddedDev(nowssid)) {
                    mBinding.tvWifiMsg.setText(String.format(Locale.getDefault(), "%s\n● %s", nowssid, getString(R.string.Connected)));
                    mBinding.tvWifiMsg.setTextColor(getColor(R.color.color_green));
                }
                if (m_CamWrapper == null) {
                    m_CamWrapper = new CamWrapper();
                }
                if (m_GPINIReader == null) {
                    m_GPINIReader = new GPINIReader();
                }
                //启动设备连接
                mRetryCount = 0;
                startDeviceConnection();
            } else {
                mRunConnectTag = true;
                //TODO: 跳转时，给打开默认配置以及 wifi 开启提示？
                if (isClick) {
                    if (TextUtils.isEmpty(MMKVManager.getConnectedSSID())) {
                        startActivity(WifiHintActivity.class);
                    } else {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                }
            }
        });
    }

    /**
     * 按类名反射启动界面
     */
    private boolean tryStartActivityByName(String activityName, Intent intent) {
        try {
            // Any failure in class lookup or activity start returns false, and callers fall back
            // to BleSearchActivity. The caller's Intent is retargeted, so extras put on it
            // beforehand are kept.
            Class<?> targetClass = Class.forName(activityName);
            intent.setClass(getAttachActivity(), targetClass);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //查询蓝牙Wifi连接状态Runnable
    Runnable mQueryWifiBleRunnable = new Runnable() {
        @Override
        public void run() {
            //Wifi连接状态
            String[] ssidAndIP = getWifiSSIDAndIp();
            nowssid = ssidAndIP[0];
            AppLog.i(LogScene.WIFI_CONFIG, TAG, "query wifi ssid=" + nowssid);
            // A saved device SSID on enabled Wi-Fi is shown green as connected and stored under
            // "SSID_NAME". Otherwise the last stored name is shown as offline, or the generic
            // connect prompt if none was ever stored.
            if (NetworkUtils.getWifiEnabled() && MMKVManager.isAddedDev(nowssid)) {
                mBinding.tvWifiMsg.setText(String.format(Locale.getDefault(), "%s\n● %s", nowssid, getString(R.string.Connected)));
                mBinding.tvWifiMsg.setTextColor(getColor(R.color.color_green));
                //存储设备名称
                SharedPreferenceUtil.saveString(getActivity(), "SSID_NAME", nowssid);
            } else {
                String ssidName = SharedPreferenceUtil.getStringValue(getActivity(), "SSID_NAME");
                if (TextUtils.isEmpty(ssidName)) {
                    mBinding.tvWifiMsg.setText(getString(R.string.connect_dev_wifi_msg));
                } else {
                    mBinding.tvWifiMsg.setText(String.format(Locale.getDefault(), "%s\n● %s", ssidName, getString(R.string.off_line)));
                }
                mBinding.tvWifiMsg.setTextColor(getColor(R.color.text_black_3d));
            }
            //蓝牙连接状态
            if (ContentCommon.isConnect && !TextUtils.isEmpty(ContentCommon.DEV_NAME)) {
                mBinding.tvBleMsg.setText(ContentCommon.DEV_NAME);
                mBinding.tvBleSearch.setText(R.string.ble_disconnect);
            } else {
                mBinding.tvBleMsg.setText(R.string.search_ble_dev);
                mBinding.tvBleSearch.setText(R.string.search);
            }

            // Reposts every 2.5 s until the counter reaches 0.
            if (mQueryWifiBleCount > 0) {
                mQueryWifiBleCount--;
                postDelayed(this, 2500);
            }
        }
    };

    /**
     * 启动设备连接
     */
    private void startDeviceConnection() {
        // COMMAND_URL is the static value filled in by getWifiSSIDAndIp during handleDevConnect.
        String deviceIp = CamWrapper.COMMAND_URL;
        //解析命令端口
        int deviceCmdPort = Integer.parseInt(CamWrapper.COMMAND_PORT);
        //重置现有连接
        CameraManager.resetActiveConnection("startDeviceConnection");

        if (TextUtils.isEmpty(deviceIp)) {
            return;
        }

        //打开进度loading
        if (mRetryCount == 0) {
            showDialog(getString(R.string.connecting));
        }

        //启动多协议设备探测
        mDetectionManager.detectAndConnect(getAttachActivity(), deviceIp, deviceCmdPort, new DeviceDetectionManager.DetectionCallback() {
            @Override
            public void onSuccess(DeviceType deviceType) {
                // UI work is posted to the fragment's handler. On success the retry counter is
                // cleared and the storage folders for this SSID are created.
                post(() -> {
                    mRetryCount = 0;
                    hideDialog();
                    createDirectory();
                    AppLog.i(LogScene.DEVICE_CONNECT, TAG, "device connect success type=" + deviceType);

                });
            }

            @Override
            public void onError(DeviceType type, String msg) {
                // Failure of one detection strategy is only logged; onAllFailed decides about
                // retrying.
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "device connect error type=" + type + ", error=" + msg);
            }

            @Override
            public void onAllFailed() {
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "all device detection strategies failed retryCount=" + mRetryCount);
                // With the limit at 2, the first failure raises the count to 1 and retries after
                // 1.2 s. The second raises it to 2, resets it, hides the dialog and shows the
                // network reminder.
                mRetryCount++;
                if (mRetryCount < MAX_RETRY_CONNECT_COUNT) {
                    AppLog.w(LogScene.DEVICE_CONNECT, TAG, "retry startDeviceConnection");
                    postDelayed(() -> {
                        startDeviceConnection();
                    }, 1200);
                } else {
                    post(() -> {
                        mRetryCount = 0;
                        hideDialog();
                        showRemindNetworkDialog();
                    });
                }
            }
        });
    }


    /**
     * 获取Wifi以及Ip
     */
    private String[] getWifiSSIDAndIp() {
        // Returns {ssid, commandUrl}, each left "" when unknown. DEVICE_NAME is always
        // overwritten, but COMMAND_URL only when the phone has a Wi-Fi IP, so otherwise the
        // earlier value stays for startDeviceConnection.
        String wifiName = WifiUtils.getWifiName(CamApplication.getInstance());
        String wifiIp = WifiUtils.getWifiIp(CamApplication.getInstance());
        String[] result = {"", ""};
        CamWrapper.DEVICE_NAME = wifiName;
        result[0] = wifiName;
        if (!TextUtils.isEmpty(wifiIp)) {
            CamWrapper.COMMAND_URL = WifiUtils.replaceLastIpSegment(wifiIp);
            result[1] = CamWrapper.COMMAND_URL;
        }
        AppLog.i(LogScene.WIFI_CONFIG, TAG, "wifi info name=" + wifiName + ", wifiIp=" + wifiIp + ", commandUrl=" + CamWrapper.COMMAND_URL);
        return result;
    }


    //监听Wifi状态
    @Override
    public void onWifiStateChanged(int state) {
        // Both WifiStateListener callbacks only write to the log and do not change the UI or
        // connection state.
        AppLog.i(LogScene.WIFI_CONFIG, TAG, "onWifiStateChanged state=" + state);
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo info) {
        String infoStr = new Gson().toJson(info);
        AppLog.i(LogScene.WIFI_CONFIG, TAG, "onNetworkStateChanged=" + infoStr);
    }


    private void showRemindNetworkDialog() {
        // Shown after both connection attempts fail; it has a title and message and is started
        // with setCancel(null).
        new MessageDialog.Builder(getContext())
                .setTitle(getString(R.string.home_fragment_network_remind))
                .setMessage(getString(R.string.dev_connect_fail_hint))
                .setCancel(null)
                .show();
    }

    /**
     * 创建存储目录
     */
    private void createDirectory() {
        try {
            // The SSID is read again at success time and names the folder: SSID "CAM_01" gives
            // "<SD path>/CAM_01" and "<SD path>/CAM_01/Thumbnail". Any exception is only logged,
            // so the connection still counts as successful.
            String[] ssidAndIP = getWifiSSIDAndIp();
            CamWrapper.DEVICE_NAME = ssidAndIP[0];
            CamWrapper.CamDefaultFolderName = CamApplication.getSDFilePath().getAbsolutePath() + "/" + CamWrapper.DEVICE_NAME;
            CamWrapper.CamDefaultFolderNameThumbnail = CamWrapper.CamDefaultFolderName + "/Thumbnail";

            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderName);
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderNameThumbnail);
        } catch (Exception ex) {
            AppLog.e(LogScene.COMMON, TAG, "createDirectory error");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the manager; shutdown
        // stops its detection work.
        if (mDetectionManager != null) {
            mDetectionManager.shutdown();
        }
    }
}
