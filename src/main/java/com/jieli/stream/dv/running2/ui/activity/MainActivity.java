/*
 * Main screen that hosts a bottom tab bar over one fragment container and drives connecting and
 * reconnecting to a device. App broadcasts arrive in mainReceiver, and Wi-Fi results arrive in
 * onConnected and onError; both feed a main-looper Handler. That Handler runs a bounded reconnect
 * loop: MSG_RECONNECTION_DEVICE retries with the saved IP, and MSG_STOP_RECONNECTION_DEVICE clears
 * saved connection info and shows the timeout dialog. Tab taps are posted as delayed
 * MSG_SWITCH_TABS messages, so quick taps collapse into one switch. The shared fields reConnectNum
 * and isReConnectDev reset when a connection succeeds or the loop stops, and onCreate registers
 * the receiver and Wi-Fi callback that onDestroy unregisters.
 */
package com.jieli.stream.dv.running2.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.interfaces.OnWifiCallBack;
import com.jieli.stream.dv.running2.task.DeviceMediaListTask;
import com.jieli.stream.dv.running2.task.TaskEngine;
import com.jieli.stream.dv.running2.tool.ActivityManager;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.base.BaseActivity;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.dialog.NotifyDialog;
import com.jieli.stream.dv.running2.ui.fragment.DeviceListFragment;
import com.jieli.stream.dv.running2.ui.fragment.QRCodeFragment;
import com.jieli.stream.dv.running2.ui.fragment.StaDeviceListFragment;
import com.jieli.stream.dv.running2.ui.fragment.VideoFragment;
import com.jieli.stream.dv.running2.ui.service.CommunicationService;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.jieli.stream.dv.running2.util.IWifiDirectListener;
import com.jieli.stream.dv.running2.util.PermissionHelper;
import com.jieli.stream.dv.running2.util.PreferencesHelper;
import com.jieli.stream.dv.running2.util.SoundPoolHelper;
import com.jieli.stream.dv.running2.util.ToastUtil;
import com.jieli.stream.dv.running2.util.WifiP2pHelper;
import com.jieli.stream.dv.running2.video.record.LocalRecording;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.net.InetAddress;
import java.util.List;

/**
 * APP主界面
 *
 */
public class MainActivity extends BaseActivity implements OnWifiCallBack<String> {

    /**
     * Log tag, taken from the runtime simple class name of this instance.
     */
    final String tag = getClass().getSimpleName();
    private BottomBar mBottomBar;
    /**
     * 等待连接弹窗
     */
    private NotifyDialog connectingDialog;
    /**
     * Built lazily on first use and then reused, so repeated Wi-Fi-off errors show the same dialog
     * instead of stacking new ones.
     */
    private NotifyDialog openWifiDialog;
    /**
     * Built lazily; dismissReconnectionDialog nulls it so the next timeout builds a fresh dialog.
     */
    private NotifyDialog reconnectionDialog;

    private ActivityManager mActivityManager;
    private DeviceMediaListTask mDeviceMediaListTask;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; compared against
     * TIME_INTERVAL for the double-press exit.
     */
    private long mBackPressedTimes;
    private NotifyDialog mAskWiFiSettingDialog;
    /**
     * Counts password-mismatch errors for device SSIDs; it resets to 0 once it reaches 2 and the
     * Wi-Fi settings prompt is shown.
     */
    private int mPwdErrorCount;
    private WifiP2pHelper mWifiP2pHelper;

    /**
     * Attempts made in the current reconnect loop; reset to 0 by a successful onConnected or by
     * MSG_STOP_RECONNECTION_DEVICE.
     */
    private int reConnectNum;
    /**
     * True while a reconnect loop is active; it gates the P2P peer and connection callbacks and
     * the retry on an empty-SSID onConnected.
     */
    private boolean isReConnectDev = false;

    /**
     * Handler message codes; MSG_SWITCH_TABS carries the tab position in arg1.
     */
    private static final int MSG_RECONNECTION_DEVICE = 0;
    private static final int MSG_STOP_RECONNECTION_DEVICE = 1;
    private static final int MSG_SWITCH_TABS = 2;
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    private static final int TIME_INTERVAL = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dbug.i(tag, "main activity running...." + Build.VERSION.SDK_INT);
        Dbug.i(tag, "ver info:" + mApplication.getAppVersionName() + "," + mApplication.getVersionCode());
        // Initialised here and released in onDestroy, so sound playback spans the activity's
        // lifetime.
        SoundPoolHelper.getInstance().init(this);
        mActivityManager = ActivityManager.getInstance();
        mDeviceMediaListTask = DeviceMediaListTask.getInstance();
        setContentView(R.layout.activity_main1);
        initUI();
        // The tag string must match the findFragmentByTag lookups in switchToDeviceList and
        // MSG_SWITCH_TABS, or those lookups create duplicate instances.
        changeFragment(R.id.container, new DeviceListFragment(), "DeviceListFragment");
        // Each action added here has a case in mainReceiver's switch; an action handled there but
        // not added here would never be delivered.
        IntentFilter filter = new IntentFilter("com.jieli.dv.running2_tf_status");
        filter.addAction("com.jieli.dv.running2_connection_timeout");
        filter.addAction("com.jieli.dv.running2_ctp_connected");
        filter.addAction("com.jieli.dv.running2_dev_access");
        filter.addAction("com.jieli.dv.running2_account_change");
        filter.addAction("com.jieli.dv.running2_language_change");
        filter.addAction("com.jieli.dv.running2_heartbeat_timeout");
        // From Android 13, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering these actions. The receiver is registered on the application
        // context, so onDestroy must unregister it from that same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(mainReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(mainReceiver, filter);
        }
        mWifiHelper.registerOnWifiCallback(this);
    }

    private void initUI() {
        mBottomBar = findViewById(R.id.bottombar);
        mBottomBar.setItems(R.xml.bottombar_tabs_menu);
        mBottomBar.setOnTabSelectListener(onTabSelectListener);
        // Returning true cancels the tab change. Position 1 is the gallery tab, both here and in
        // MSG_SWITCH_TABS, and it is held back until storage read permission is granted.
        mBottomBar.setTabSelectionInterceptor((oldTabId, newTabId) -> {
            int position = mBottomBar.findPositionForTabWithId(newTabId);
            if (position == 1 && !PermissionHelper.checkIfGranted(mApplication, "android.permission.READ_EXTERNAL_STORAGE")) {
                String[] permissionList = PermissionHelper.getStoragePermissions();
                // A null permission list lets the tab change go ahead without a request.
                if (permissionList != null) {
                    storagePermissionLauncher.launch(permissionList);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Created as a field initializer because registerForActivityResult must be called before the
     * activity reaches the started state.
     */
    private final ActivityResultLauncher<String[]> storagePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                // Becomes false as soon as any permission is denied and stays false; an empty
                // result map counts as all granted.
                boolean isGrantedAll = true;
                for (Boolean value : isGranted.values()) {
                    if (!isGrantedAll || !value) {
                        isGrantedAll = false;
                    }
                }
                Dbug.i(tag, "isGrantedAll=" + isGrantedAll);
                if (isGrantedAll) {
                    // Selecting the gallery tab again now passes the interceptor, because the
                    // permission check succeeds.
                    mBottomBar.selectTabAtPosition(mBottomBar.findPositionForTabWithId(R.id.tab_gallery));
                } else {
                    ToastUtil.showToastLong(getString(R.string.request_sdcard_permission));
                }
            });

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        // QR code and STA device list screens are closed by popping the back stack; only the other
        // screens count toward the double-press exit.
        if (!(current instanceof QRCodeFragment) && !(current instanceof StaDeviceListFragment)) {
            // Example: a press at 10000 ms stores that time and shows the toast. A press at 11500
            // ms is before 12000 and finishes the activity, while a press at 12500 ms shows the
            // toast again and restarts the window.
            if (mBackPressedTimes + TIME_INTERVAL > System.currentTimeMillis()) {
                Dbug.e(tag, "onBackPressed");
                finish();
            } else {
                ToastUtil.showToastShort(getString(R.string.double_tap_to_exit));
                mBackPressedTimes = System.currentTimeMillis();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed and nulled when leaving the foreground, so a later error builds a new dialog
        // against the current fragment manager.
        if (mAskWiFiSettingDialog != null && mAskWiFiSettingDialog.isShowing()) {
            mAskWiFiSettingDialog.dismiss();
            mAskWiFiSettingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending reconnect and tab messages so none runs against a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mWifiP2pHelper != null) {
            mWifiP2pHelper.release();
            mWifiP2pHelper = null;
        }
        mApplication.switchWifi();
        stopService(new Intent(this, CommunicationService.class));
        releaseUI();
        // Unregisters from the application context, matching where onCreate registered the
        // receiver.
        getApplicationContext().unregisterReceiver(mainReceiver);
        mWifiHelper.unregisterOnWifiCallback(this);
        if (mDeviceMediaListTask != null) {
            mDeviceMediaListTask.quit();
        }
        TaskEngine.INSTANCE.stop();
        SoundPoolHelper.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent; initUI reloads the tab items and
        // listeners.
        setIntent(intent);
        initUI();
    }

    private void releaseUI() {
        dismissReconnectionDialog();
        dismissConnectingDialog();
        // Only a hint to the runtime to collect the released dialogs.
        System.gc();
    }

    public void connectDevice(String ip) {
        // Connects with no delay.
        connectDevice(ip, 0);
    }

    public void connectDevice(String ip, int connectDelay) {
        mWifiHelper.tryToConnectDevice(mApplication, ip, connectDelay);
    }

    private void connected() {
        Dbug.i(tag, "Third, connect device success...");
        // When a playback screen is on top, it is told via broadcast instead of swapping fragments
        // here; setPackage limits delivery to this app.
        if (mActivityManager.getTopActivity() instanceof PlaybackActivity) {
            Dbug.i(tag, "From ACTION_DEVICE_IS_READY: ");
            Intent intent = new Intent("com.jieli.dv.running2_device_is_ready");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            return;
        }
        // The cast assumes whatever sits in the container is a BaseFragment.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        Dbug.i(tag, "ACTION_DEV_ACCESS : " + fragment);
        if (fragment instanceof DeviceListFragment || fragment instanceof StaDeviceListFragment || fragment instanceof VideoFragment) {
            /*根据自动后置摄像头设置选择摄像头类型*/
            SharedPreferences spf = PreferencesHelper.getSharedPreferences(mApplication);
            String key = AppUtils.getAutoRearCameraKey(mApplication.getUUID());
            // Camera type is 1 when the auto-rear-camera preference stored for this device's UUID
            // is true, otherwise 0.
            if (spf.getBoolean(key, false)) {
                mApplication.getDeviceSettingInfo().setCameraType(1);
            } else {
                mApplication.getDeviceSettingInfo().setCameraType(0);
            }
            boolean isDelayPlay;
            // An existing VideoFragment is reused and its stream reopened after a 100 ms delay; no
            // delayed open is posted for a newly created one.
            if (!(fragment instanceof VideoFragment)) {
                fragment = new VideoFragment();
                isDelayPlay = false;
            } else {
                isDelayPlay = true;
            }
            final VideoFragment videoFragment = (VideoFragment) fragment;
            if (isDelayPlay) {
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoFragment.tryToOpenStream();
                    }
                }, 100);
            }
            // Selects the device tab before swapping fragments so the bar matches the shown
            // screen.
            mBottomBar.selectTabAtPosition(mBottomBar.findPositionForTabWithId(R.id.tab_device));
            changeFragment(R.id.container, fragment, fragment.getClass().getSimpleName());
        } else {
            Dbug.w(tag, "It isn't DeviceListFragment or StaDeviceListFragment");
        }
    }

    private void showOpenWifiDialog() {
        if (openWifiDialog == null) {
            openWifiDialog = new NotifyDialog.Builder(this)
                    .setTitle(R.string.dialog_tips)
                    .setMessage(R.string.open_wifi)
                    .setNegativeButton(R.string.dialog_cancel, view -> {
                    })
                    .setPositiveButton(R.string.dialog_confirm, view -> gotoWiFiSettings())
                    .create();
        }
        // Shown through the top activity's fragment manager so it appears even when another of the
        // app's activities is in front.
        if (!openWifiDialog.isShowing() && mActivityManager.getTopActivity() != null) {
            openWifiDialog.show(mActivityManager.getTopActivity().getSupportFragmentManager(), "re_open_wifi");
        }
    }

    private void showReconnectionDialog() {
        if (reconnectionDialog == null) {
            reconnectionDialog = new NotifyDialog.Builder(this)
                    .setTitle(R.string.dialog_tips)
                    .setMessage(R.string.connection_timeout)
                    .setNeutralButton(R.string.dialog_confirm, view -> {
                        // Confirm pops back to the main activity only, clears the saved connection
                        // info and returns to the device list.
                        mActivityManager.popActivityOnlyMain();
                        AppUtils.removeConnectedInfo(mApplication);
                        switchToDeviceList();
                    })
                    .create();
        }
        if (!reconnectionDialog.isShowing()) {
            // Skips showing when no activity is on top or the top one is finishing, since a dialog
            // cannot attach to it.
            if (mActivityManager.getTopActivity() != null && !mActivityManager.getTopActivity().isFinishing()) {
                reconnectionDialog.show(mActivityManager.getTopActivity().getSupportFragmentManager(), "re_connection");
            }
        }
    }

    private void dismissReconnectionDialog() {
        if (reconnectionDialog != null) {
            if (reconnectionDialog.isShowing()) {
                reconnectionDialog.dismiss();
            }
            // Nulled even when not showing, so the next showReconnectionDialog builds a new
            // instance.
            reconnectionDialog = null;
        }
    }

    private void showConnectingDialog() {
        // Guards against stacking a second progress dialog during repeated reconnect attempts.
        if (connectingDialog != null && connectingDialog.isShowing()) {
            Dbug.i(tag, "It's show ConnectingDialog ");
            return;
        }
        // The cancel listener turns a cancelled connecting dialog into the reconnection prompt.
        connectingDialog = new NotifyDialog.Builder(this)
                .enableProgressBar(true)
                .setCancelable(false)
                .setMessage(getString(R.string.connecting))
                .setCancelListener(dialog -> showReconnectionDialog())
                .create();
        connectingDialog.show(getSupportFragmentManager(), "waiting_dialog");
    }

    private void dismissConnectingDialog() {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
            // The field is only cleared when the dialog was showing; a non-showing instance is
            // kept and replaced on the next show.
            connectingDialog = null;
        }
    }

    private final BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores malformed deliveries without a context, intent or action.
            if (context == null || intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "com.jieli.dv.running2_tf_status":
                    // A missing extra defaults to false, so the offline message is shown.
                    boolean isOnline = intent.getBooleanExtra("tf_status", false);
                    ToastUtil.showToastLong(isOnline ? getString(R.string.sdcard_online) : getString(R.string.sdcard_offline));
                    break;
                case "com.jieli.dv.running2_ctp_connected":
                    Dbug.w(tag, "ACTION_CTP_CONNECTED");
                    // A successful control connection cancels any pending retry or stop message,
                    // so a late stop cannot clear the fresh connection info.
                    mHandler.removeMessages(MSG_STOP_RECONNECTION_DEVICE);
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                    dismissReconnectionDialog();
                    dismissConnectingDialog();
                    break;
                case "com.jieli.dv.running2_connection_timeout":
                    Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
                    Dbug.w(tag, "CONNECTION_TIMEOUT " + current);
                    // Timeouts are ignored while the QR code or STA setup screens are showing.
                    if (current instanceof QRCodeFragment || current instanceof StaDeviceListFragment) {
                        return;
                    }
                    // Removing first keeps at most one pending reconnect message, so repeated
                    // timeouts do not stack attempts.
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                    mHandler.sendEmptyMessage(MSG_RECONNECTION_DEVICE);
                    break;
                case "com.jieli.dv.running2_dev_access":
                    boolean isAllow = intent.getBooleanExtra("allow_access", false);
                    Dbug.w(tag, "isAllow : " + isAllow);
                    // Allowed access moves to the live video screen; a refusal shows a toast and
                    // calls switchWifi.
                    if (isAllow) {
                        connected();
                    } else {
                        ToastUtil.showToastShort(getString(R.string.dev_refused_access));
                        mApplication.switchWifi();
                    }
                    break;
                case "com.jieli.dv.running2_account_change":
                    // Closes the client before returning to the device list so the new account
                    // starts without the old connection.
                    ClientManager.getClient().close();
                    switchToDeviceList();
                    break;
                case "com.jieli.dv.running2_language_change":
                    // Rebuilding the tab bar reloads its labels from resources in the new
                    // language.
                    initUI();
                    break;
                case "com.jieli.dv.running2_heartbeat_timeout":
                    // Closes the client and shows a toast; no reconnect is scheduled from this
                    // action.
                    ClientManager.getClient().close();
                    ToastUtil.showToastLong(getString(R.string.connection_timeout));
                    break;
            }
        }
    };

    /**
     * Bound to the main looper so every message can touch dialogs, the tab bar and fragments.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECONNECTION_DEVICE:
                    // With Wi-Fi off, the user is asked to turn it on and the attempt counter is
                    // left unchanged.
                    if (mWifiHelper.isWifiOpen()) {
                        Dbug.i(tag, "reconnecting reConnectNum=" + reConnectNum);
                        // Example: starting from 0, the first message makes it 1 and retries, the
                        // second makes it 2 and retries, and the third makes it 3 and stops. That
                        // gives two attempts per loop.
                        reConnectNum++;
                        if (reConnectNum < 3) {
                            SharedPreferences spf = PreferencesHelper.getSharedPreferences(getApplicationContext());
                            // A missing saved IP cannot be retried, so the loop stops at once.
                            String ip = spf.getString("current_ip", null);
                            if (!TextUtils.isEmpty(ip)) {
                                isReConnectDev = true;
                                showConnectingDialog();
                                int connectType = spf.getInt("reconnect_type", 0);
                                Dbug.i(tag, "reconnectType=" + connectType + ", ip=" + ip);
                                // Reconnect type 1 stops the loop instead of connecting by IP; any
                                // other value connects to the saved IP.
                                if (connectType == 1) {
                                    mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
                                } else {
                                    connectDevice(ip);
                                }
                            } else {
                                mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
                            }
                        } else {
                            Dbug.i(tag, "stop reconnect ");
                            mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
                        }
                    } else {
                        showOpenWifiDialog();
                    }
                    break;
                // Ends the loop: resets the counter and flag, clears saved connection info,
                // dismisses progress and shows the timeout prompt.
                case MSG_STOP_RECONNECTION_DEVICE:
                    Dbug.w(tag, "STOP RECONNECTION_DEVICE");
                    mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                    reConnectNum = 0;
                    isReConnectDev = false;
                    AppUtils.removeConnectedInfo(mApplication);
                    mApplication.switchWifi();
                    dismissConnectingDialog();
                    showReconnectionDialog();
                    break;
                case MSG_SWITCH_TABS:
                    // arg1 holds the tab position that onTabSelected resolved from the tab id.
                    int target = msg.arg1;
                    Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
                    switch (target) {
                        default:
                            Dbug.e(tag, "Not found position:" + target);
                            break;
                        case 0:
                            // Position 0 shows video when the client is connected, reusing a
                            // tagged instance, and otherwise shows the device list; the current
                            // fragment is kept when it already is the device list.
                            if (ClientManager.getClient().isConnected()) {
                                f = getSupportFragmentManager().findFragmentByTag("VideoFragment");
                                if (f == null) {
                                    f = new VideoFragment();
                                }
                            } else {
                                if (!(f instanceof DeviceListFragment)) {
                                    f = getSupportFragmentManager().findFragmentByTag("DeviceListFragment");
                                    if (f == null) {
                                        f = new DeviceListFragment();
                                    }
                                }
                            }
                            changeFragment(R.id.container, f, f.getClass().getSimpleName());
                            break;
                        case 1:
                            // The gallery and settings positions are handed to LocalRecording
                            // together with the bar.
                            LocalRecording.INSTANCE.gotoGallery(MainActivity.this, mBottomBar);
                            break;
                        case 2:
                            LocalRecording.INSTANCE.gotoSettings(MainActivity.this, mBottomBar);
                            break;
                    }
                    break;
            }
        }
    };

    private final OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelected(int tabId) {
            // Debounce: each selection cancels the pending switch and posts a new one 300 ms
            // later, so only the last tab chosen within that window is handled.
            mHandler.removeMessages(MSG_SWITCH_TABS);
            Message message = Message.obtain();
            message.what = MSG_SWITCH_TABS;
            message.arg1 = mBottomBar.findPositionForTabWithId(tabId);
            mHandler.sendMessageDelayed(message, 300);
        }
    };

    private final IWifiDirectListener mIWifiDirectListener = new IWifiDirectListener() {
        @Override
        public void onCallP2pStateChanged(int state) {
            // Any P2P state other than enabled ends the reconnect loop.
            if (state != WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
            }
        }

        @Override
        public void onCallP2pPeersChanged(List<WifiP2pDevice> peers) {
            // Matching only runs in search mode 0, with at least one peer and a reconnect loop
            // active.
            if (peers != null && mApplication.getSearchMode() == 0 && peers.size() > 0 && isReConnectDev) {
                SharedPreferences spf = PreferencesHelper.getSharedPreferences(mApplication);
                String lastSsid = spf.getString("current_wifi_ssid", null);
                // Without a saved SSID there is no peer to match, so the loop stops.
                if (TextUtils.isEmpty(lastSsid)) {
                    mHandler.sendEmptyMessage(MSG_STOP_RECONNECTION_DEVICE);
                    return;
                }
                WifiP2pDevice curDevice = null;
                // Picks the first peer whose device name equals the saved SSID.
                for (WifiP2pDevice dev : peers) {
                    String ssid = dev.deviceName;
                    if (lastSsid != null && lastSsid.equals(ssid)) {
                        curDevice = dev;
                        break;
                    }
                }
                if (curDevice != null) {
                    mWifiP2pHelper.connectP2pDevice(curDevice, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Dbug.i(tag, "-onCallP2pPeersChanged- connectP2pDevice ok.");
                        }

                        @Override
                        public void onFailure(int i) {
                            //连接失败，通知重连
                            mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                            mHandler.sendEmptyMessageDelayed(MSG_RECONNECTION_DEVICE, 100);
                        }
                    });
                }
            }
            // Runs whether or not a peer matched: while the loop is active, each peer change
            // replaces the pending retry with one 100 ms later.
            if (isReConnectDev) {
                mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                mHandler.sendEmptyMessageDelayed(MSG_RECONNECTION_DEVICE, 100);
            }
        }

        @Override
        public void onCallP2pDeviceChanged(WifiP2pDevice device) {
        }

        @Override
        public void onCallP2pConnectionChanged(WifiP2pInfo info) {
            if (info != null) {
                Dbug.i(tag, "-onCallP2pConnectionChanged- : " + info);
                // Acts only during a reconnect loop and when mApplication.isWifiDirectGO() is
                // true.
                if (isReConnectDev && mApplication.isWifiDirectGO()) {
                    if (info.groupFormed) {
                        InetAddress ownerAddress = info.groupOwnerAddress;
                        // Connects to the group owner's address unless the client is already
                        // connected.
                        if (ownerAddress != null && !ClientManager.getClient().isConnected()) {
                            connectDevice(ownerAddress.getHostAddress());
                        }
                    }
                }
            }
        }
    };


    private void switchToDeviceList() {
        //退出到DeviceListFragment
        mBottomBar.selectTabAtPosition(mBottomBar.findPositionForTabWithId(R.id.tab_device));
        // Reuses the tagged device list instance when one exists, so its state survives the
        // return.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DeviceListFragment");
        if (fragment == null) {
            fragment = new DeviceListFragment();
        }
        changeFragment(R.id.container, fragment, fragment.getClass().getSimpleName());
    }

    private void showAskWiFiSettingDialog() {
        if (mAskWiFiSettingDialog == null) {
            mAskWiFiSettingDialog = new NotifyDialog.Builder(this)
                    .setTitle(R.string.dialog_tips)
                    .setMessage(R.string.connect_device_in_wlan)
                    .setNegativeButton(R.string.dialog_cancel, view -> {
                    })
                    .setPositiveButton(R.string.dialog_confirm, view -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
                    .create();
        }
        // Skips showing when this same dialog is already visible.
        if (!mAskWiFiSettingDialog.isShowing()) {
            mAskWiFiSettingDialog.show(getSupportFragmentManager(), "AskWiFiSettingDialog");
        }
    }

    public void gotoWiFiSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // resolveActivity returns null when no activity handles the Wi-Fi settings intent, so
            // a toast replaces the jump.
            if (intent.resolveActivity(mApplication.getPackageManager()) != null) {
                Dbug.i(tag, "Go to WLAN Settings...");
                startActivity(intent);
                // Sets the flag that onConnected consumes: the next connect with no saved IP will
                // use the gateway address.
                PreferencesHelper.putBooleanValue(mApplication, "user_operation", true);
            } else {
                ToastUtil.showToastLong(getString(R.string.go_to_wifi_settings));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastLong(getString(R.string.go_to_wifi_settings));
        }
    }

    @Override
    public void onConnected(String ssid) {
        Dbug.w(tag, "onConnected: SSID=" + ssid + ", isReConnectDev=" + isReConnectDev);
        // 2: 设备正在连接
        if (ClientManager.getClient().getState() == 2) {
            Dbug.w(tag, "DEVICE_STATE_CONNECTING: it is connecting");
            return;
        }
        // A non-empty SSID ends the reconnect loop. A saved IP is preferred; otherwise the gateway
        // is used only when user_operation is set, and the flag is cleared so this happens once.
        if (!TextUtils.isEmpty(ssid)) {
            isReConnectDev = false;
            reConnectNum = 0;
            String ip;
            String lastSaveIP = PreferencesHelper.getSharedPreferences(mApplication).getString("current_ip", null);
            boolean isUserOperation = PreferencesHelper.getSharedPreferences(mApplication).getBoolean("user_operation", false);
            Dbug.w(tag, "ip=" + lastSaveIP + ", isUserOperation= " + isUserOperation);
            if (TextUtils.isEmpty(lastSaveIP)) {
                //非用户操作的自动回连，不连接设备
                if (isUserOperation) {
                    PreferencesHelper.putBooleanValue(mApplication, "user_operation", false);
                    ip = mWifiHelper.getGateWay(mApplication);
                    connectDevice(ip);
                } else {
                    Dbug.i(tag, "Not operated by user!");
                }
            } else {
                ip = lastSaveIP;
                connectDevice(ip);
            }
        } else {
            // An empty SSID during a reconnect loop schedules another attempt 100 ms later.
            if (isReConnectDev) {
                mHandler.removeMessages(MSG_RECONNECTION_DEVICE);
                mHandler.sendEmptyMessageDelayed(MSG_RECONNECTION_DEVICE, 100);
            }
        }
        // Reached on every path except the early return for a connect already in progress.
        dismissConnectingDialog();
    }

    @Override
    public void onError(int errCode) {
        Dbug.e(tag, "onError >>> errCode = " + errCode);
        switch (errCode) {
            case 61171: { // Wi-Fi密码不匹配
                String curSSID = PreferencesHelper.getSharedPreferences(getApplicationContext()).getString("current_wifi_ssid", "");
                Dbug.w(tag, "ERROR_WIFI_PWD_NOT_MATCH: ssid=" + curSSID);
                // Only counted when the saved SSID contains WIFI_PREFIX. Example: the first
                // mismatch sets the count to 1 and shows a toast; the second reaches 2, resets to
                // 0 and opens the settings prompt.
                if (curSSID != null && curSSID.contains(WIFI_PREFIX)) {
                    mPwdErrorCount++;
                    Dbug.i(tag, "mPwdErrorCount=" + mPwdErrorCount);
                    if (mPwdErrorCount >= 2) {
                        mPwdErrorCount = 0;
                        showAskWiFiSettingDialog();
                    } else {
                        ToastUtil.showToastShort(getString(R.string.connection_failed));
                    }
                }
            }
            break;
            case 61172: { // Wi-Fi未打开
                String currentSSID = PreferencesHelper.getSharedPreferences(mApplication).getString("current_wifi_ssid", "");
                Dbug.e(tag, "Wi-Fi is disable !!=" + currentSSID);
                // With no saved SSID, nothing is shown.
                if (TextUtils.isEmpty(currentSSID)) {
                    Dbug.e(tag, "Error: pre-ssid is empty !!");
                    return;
                }
                showOpenWifiDialog();
            }
            break;
            case 61173: { // 检查当前网络是否为已连接的设备热点
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Uses the active network's extra info as its SSID; contains tolerates quotes
                // around the name.
                NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                if (info != null) {
                    String ssid = info.getExtraInfo();
                    Dbug.e(tag, "getExtraInfo=" + ssid + ", " + info.getDetailedState());
                    // Connects to the gateway only when the active network is a device hotspot in
                    // the CONNECTED state.
                    if (!TextUtils.isEmpty(ssid) && ssid.contains(WIFI_PREFIX) && (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)) {
                        connectDevice(mWifiHelper.getGateWay(mApplication));
                    } else {
                        Dbug.e(tag, "getExtraInfo is null");
                    }
                }
            }
            break;
        }
    }
}
