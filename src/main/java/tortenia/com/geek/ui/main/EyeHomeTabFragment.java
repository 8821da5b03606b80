/*
 * Drives the home tab: it shows the current Wi-Fi name and derived command address, sends the user
 * to Wi-Fi settings or a hint screen, and connects to a camera through DeviceDetectionManager.
 * Each Wi-Fi lookup writes the device name and command URL into static CamWrapper fields, and the
 * connection step reads them, so a status refresh must come before each connection attempt.
 * mRunConnectTag links the steps: it is set when the user is sent toward Wi-Fi setup, and the next
 * onStart with Wi-Fi on then connects without a click. Each start also runs a silent OTA check
 * that can raise an update prompt.
 */
package tortenia.com.geek.ui.main;

import android.content.Intent;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import tortenia.com.CamApplication;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.EyeHomeTabFragmentBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.GPINIReader;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.bean.WifiConnectStatus;
import tortenia.com.geek.devices.DeviceDetectionManager;
import tortenia.com.geek.devices.DeviceOtaManager;
import tortenia.com.geek.devices.DeviceRecordManager;
import tortenia.com.geek.devices.DeviceType;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.server.OtaCheckApi;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.DeviceListActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.OtaUpdateActivity;
import tortenia.com.geek.ui.WifiHintActivity;
import tortenia.com.geek.ui.dialog.HomeOtaPromptDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.geek.utils.WifiUtils;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.utils.WifiStateMonitor;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EyeHomeTabFragment extends TitleBarFragment<MainActivity> implements View.OnClickListener, WifiStateMonitor.WifiStateListener {
    private EyeHomeTabFragmentBinding mBinding;

    private GPINIReader m_GPINIReader;

    private CamWrapper m_CamWrapper;
    private DeviceDetectionManager mDetectionManager;
    private String mNowssid;
    private String mWifiIp;
    /**
     * Set whenever the user is sent toward Wi-Fi setup; while true, handleDevConnect accepts an
     * SSID that is not stored as an added device, and onStart connects on its own.
     */
    private boolean mRunConnectTag = false;
    /**
     * Together with the two fields below, this keeps to one OTA dialog at a time and skips an
     * SSID/version pair already shown by this fragment instance, even if the user never deferred
     * it.
     */
    private boolean mOtaPromptShowing;
    private String mLastPromptedOtaSsid;
    private String mLastPromptedOtaVersion;
    private final String TAG = "EyeHomeTabFragment";
    /**
     * Remaining repeats of mQueryWifiBleRunnable; a reset to 2 followed by a 1000 ms post gives
     * three refreshes, at 1000, 3500 and 6000 ms.
     */
    private int mQueryWifiBleCount = 2;
    private final int MAX_RETRY_CONNECT_COUNT = 2;
    /**
     * Failed attempts in the current connection round; 0 marks a fresh round, which is what makes
     * startDeviceConnection show the progress dialog.
     */
    private int mRetryCount = MAX_RETRY_CONNECT_COUNT;

    // Refreshes the Wi-Fi status a few more times after the first run
    Runnable mQueryWifiBleRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.d(LogScene.WIFI_CONFIG, TAG, "refresh wifi ssid status");
            updateWifiStatusInfo();
            // At 0 the chain ends after this refresh; the refresh button posts the runnable
            // without resetting the count, so after a finished round it refreshes only once.
            if (mQueryWifiBleCount > 0) {
                mQueryWifiBleCount--;
                postDelayed(this, 2500);
            }
        }
    };

    public static EyeHomeTabFragment newInstance() {
        return new EyeHomeTabFragment();
    }

    @Override
    protected Object setLayout() {
        mBinding = EyeHomeTabFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(this, new View[]{mBinding.clTitleBar});
        mDetectionManager = new DeviceDetectionManager();
        // The device list entry is shown only when the OTA feature is on.
        mBinding.ivDeviceList.setVisibility(DeviceOtaManager.isFeatureEnabled() ? View.VISIBLE : View.GONE);
    }

    private void updateWifiStatusInfo() {
        String[] strings = getWifiSSIDAndIp();
        mNowssid = strings[0];
        mWifiIp = strings[1];
        // Both Wi-Fi switched on and a non-empty SSID are needed; otherwise the connect hint text
        // replaces the name and IP.
        if (NetworkUtils.getWifiEnabled() && !TextUtils.isEmpty(mNowssid)) {
            mBinding.tvWifiMsg.setText(String.format(Locale.getDefault(), "WIFI: %s\nIP: %s", mNowssid, mWifiIp));
        } else {
            mBinding.tvWifiMsg.setText(getString(R.string.connect_dev_wifi_msg));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Coming back from Wi-Fi setup with the flag set connects with isClick false, so a failure
        // here opens no further screen; otherwise only a refresh round starts.
        if (mRunConnectTag && NetworkUtils.getWifiEnabled()) {
            handleDevConnect(false);
        } else {
            mQueryWifiBleCount = 2;
            postDelayed(mQueryWifiBleRunnable, 1000);
        }

        // The result is handed through post before the prompt is built; showHomeOtaPromptIfNeeded
        // rechecks isAdded because the fragment may be detached by then.
        DeviceOtaManager.getInstance().silentCheckLatestDevice(getAttachActivity(),
                (record, data) -> post(() -> showHomeOtaPromptIfNeeded(record, data)));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart so the fragment is registered once per start.
        EventBus.getDefault().unregister(this);
        removeCallbacks(mQueryWifiBleRunnable);
        // Lets a later start show a prompt again; the last SSID/version fields are kept, so the
        // same update is still skipped.
        mOtaPromptShowing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiStatusEvent(WifiConnectStatus event) {
        mQueryWifiBleCount = 2;
        // Removing first keeps a single refresh chain; without it each event would start another
        // self-reposting runnable.
        removeCallbacks(mQueryWifiBleRunnable);
        postDelayed(mQueryWifiBleRunnable, 1000);
    }

    @Override
    protected void initListener() {
        mBinding.ivMenuSwitch.setOnClickListener(v -> {
            Intent intent = new Intent(getAttachActivity(), DeviceTypeSelectionActivity.class);
            intent.putExtra("return_only", true);
            startActivity(intent);
        });
        mBinding.btConnectWifi.setOnClickListener(v -> {
            // Disabling the button for one second blocks double taps that would open two settings
            // screens.
            mBinding.btConnectWifi.setEnabled(false);
            postDelayed(() -> mBinding.btConnectWifi.setEnabled(true), 1000);
            goSettingWifi(true);
            mRunConnectTag = true;
        });
        mBinding.ivWifiSetting.setOnClickListener(v -> {
            goSettingWifi(true);
            mRunConnectTag = true;
        });
        mBinding.ivWifiRefresh.setOnClickListener(v -> {
            // The refresh runs when the permission request returns, whether or not it was granted.
            AppPermissionManager.requestLocation(this, (permissions, allGranted) -> postDelayed(mQueryWifiBleRunnable, 200));
        });
        mBinding.llWifiTab.setOnClickListener(v -> {
            mBinding.llWifiTab.setEnabled(false);
            postDelayed(() -> mBinding.llWifiTab.setEnabled(true), 1000);
            goSettingWifi(true);
            mRunConnectTag = true;
        });
        mBinding.btConnectDev.setOnClickListener(v -> {
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1000);
            handleDevConnect(true);
        });
        mBinding.ivHomeMax.setOnClickListener(v -> {
            mBinding.ivHomeMax.setEnabled(false);
            postDelayed(() -> mBinding.ivHomeMax.setEnabled(true), 1000);
            handleDevConnect(true);
        });
        mBinding.ivDeviceList.setOnClickListener(v -> DeviceListActivity.start(requireContext()));
    }


    private void goSettingWifi(boolean isClick) {
        AppPermissionManager.requestLocation(this, (permissions, allGranted) -> {
            // A click with no SSID ever saved goes to the hint screen; otherwise the system Wi-Fi
            // settings open.
            if (isClick && TextUtils.isEmpty(MMKVManager.getConnectedSSID())) {
                startActivity(WifiHintActivity.class);
            } else {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    private void showHomeOtaPromptIfNeeded(DeviceRecordManager.DeviceRecord record, OtaCheckApi.Data data) {
        // Nothing is shown unless the fragment is attached and the record reports an update.
        if (!isAdded() || getAttachActivity() == null || record == null || data == null || !record.hasOtaUpdate) {
            return;
        }
        String latestVersion = data.getLatest_version();
        if (TextUtils.isEmpty(record.ssid) || TextUtils.isEmpty(latestVersion)) {
            return;
        }
        // A cancel earlier today for this SSID and version suppresses the prompt; since the check
        // uses both, a newer version prompts again.
        if (MMKVManager.isHomeOtaPromptDeferredToday(record.ssid, latestVersion)) {
            AppLog.i(LogScene.COMMON, TAG, "skip home ota prompt for today, ssid=" + record.ssid + ", version=" + latestVersion);
            return;
        }
        // The in-memory pair blocks repeats within this instance even when no deferral was stored.
        if (mOtaPromptShowing || (TextUtils.equals(mLastPromptedOtaSsid, record.ssid)
                && TextUtils.equals(mLastPromptedOtaVersion, latestVersion))) {
            return;
        }
        mOtaPromptShowing = true;
        mLastPromptedOtaSsid = record.ssid;
        mLastPromptedOtaVersion = latestVersion;
        new HomeOtaPromptDialog.Builder(getAttachActivity())
                .setDeviceName(record.ssid)
                .setCurrentVersion(formatDisplayVersion(record.firmwareVersion))
                .setLatestVersion(formatDisplayVersion(latestVersion))
                .addOnDismissListener(dialog -> mOtaPromptShowing = false)
                .setListener(new HomeOtaPromptDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        OtaUpdateActivity.start(getAttachActivity(), record.ssid, record.firmwareVersion);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Only cancel records the deferral; confirming opens the update screen and
                        // stores nothing.
                        MMKVManager.markHomeOtaPromptDeferredToday(record.ssid, latestVersion);
                    }
                })
                .show();
    }

    private String formatDisplayVersion(String version) {
        // An empty version shows as "--"; for "X_1.0" the text after the last underscore gives
        // "1.0", while "X_" keeps its trailing underscore and is returned whole.
        if (TextUtils.isEmpty(version)) {
            return "--";
        }
        int underlineIndex = version.lastIndexOf('_');
        if (underlineIndex >= 0 && underlineIndex < version.length() - 1) {
            return version.substring(underlineIndex + 1);
        }
        return version;
    }

    private void handleDevConnect(boolean isClick) {
        AppPermissionManager.requestLocation(this, (permissions, allGranted) -> {
            if (NetworkUtils.getWifiEnabled()) {
                updateWifiStatusInfo();
                // A connection starts only for a known SSID that is a saved device or was reached
                // right after the user went to Wi-Fi setup; clearing the flag stops later starts
                // from reconnecting on their own.
                if (!TextUtils.isEmpty(mNowssid) && (mRunConnectTag || MMKVManager.isAddedDev(mNowssid))) {
                    mRunConnectTag = false;
                    if (m_CamWrapper == null) {
                        m_CamWrapper = new CamWrapper();
                    }
                    if (m_GPINIReader == null) {
                        m_GPINIReader = new GPINIReader();
                    }
                    // Zero opens a fresh round: the progress dialog is shown and up to two
                    // attempts are made.
                    mRetryCount = 0;
                    startDeviceConnection();
                } else {
                    // The flag stays set so the next onStart tries again after the user changes
                    // Wi-Fi; screens open only for a click.
                    mRunConnectTag = true;
                    if (isClick) {
                        if (TextUtils.isEmpty(MMKVManager.getConnectedSSID())) {
                            startActivity(WifiHintActivity.class);
                        } else {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }
                }
            } else {
                // With Wi-Fi off the flag is set either way; a click goes to the hint screen if no
                // SSID was ever saved, else to system settings.
                if (TextUtils.isEmpty(MMKVManager.getConnectedSSID())) {
                    mRunConnectTag = true;
                    if (isClick) {
                        startActivity(WifiHintActivity.class);
                    }
                } else {
                    mRunConnectTag = true;
                    if (isClick) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }
            }
        });
    }

    private void startDeviceConnection() {
        String commandUrl = CamWrapper.COMMAND_URL;
        // The port is parsed before the URL check, and the active camera connection is reset even
        // when an empty URL then ends the call.
        int commandPort = Integer.parseInt(CamWrapper.COMMAND_PORT);
        CameraManager.resetActiveConnection("startDeviceConnection");
        // COMMAND_URL is the static value last written by getWifiSSIDAndIp; if no IP was seen, it
        // keeps whatever it held before.
        if (TextUtils.isEmpty(commandUrl)) {
            return;
        }
        if (mRetryCount == 0) {
            showDialog(getString(R.string.Connecting));
        }
        mDetectionManager.detectAndConnect(getAttachActivity(), commandUrl, commandPort, new DeviceDetectionManager.DetectionCallback() {
            @Override
            public void onSuccess(DeviceType deviceType) {
                // Success closes the round: the counter and dialog are cleared and the local media
                // folders are prepared.
                post(() -> {
                    mRetryCount = 0;
                    hideDialog();
                    createDirectory();
                    AppLog.i(LogScene.DEVICE_CONNECT, TAG, "device connect success: " + deviceType);
                });
            }

            @Override
            public void onError(DeviceType deviceType, String error) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "device connect error: " + deviceType + " - " + error);
            }

            @Override
            public void onAllFailed() {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "all device connect attempts failed, retryCount=" + mRetryCount);
                // With a maximum of 2, the first failure makes the count 1 and retries after 1200
                // ms without a new dialog; the second makes it 2, resets it to 0, hides the dialog
                // and shows the network reminder.
                mRetryCount++;
                if (mRetryCount < MAX_RETRY_CONNECT_COUNT) {
                    AppLog.i(LogScene.DEVICE_CONNECT, TAG, "retry startDeviceConnection");
                    postDelayed(() -> startDeviceConnection(), 1200);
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

    private String[] getWifiSSIDAndIp() {
        String wifiName = WifiUtils.getWifiName(CamApplication.getInstance());
        String wifiIp = WifiUtils.getWifiIp(CamApplication.getInstance());
        String[] ssidAndIp = {"", ""};
        // DEVICE_NAME is always overwritten, even with an empty name, while COMMAND_URL changes
        // only when an IP exists, leaving the second slot empty without one.
        CamWrapper.DEVICE_NAME = wifiName;
        ssidAndIp[0] = wifiName;
        if (!TextUtils.isEmpty(wifiIp)) {
            CamWrapper.COMMAND_URL = WifiUtils.replaceLastIpSegment(wifiIp);
            ssidAndIp[1] = CamWrapper.COMMAND_URL;
        }
        AppLog.i(LogScene.WIFI_CONFIG, TAG, "wifiName=" + wifiName + ", wifiIp=" + wifiIp + ", commandUrl=" + CamWrapper.COMMAND_URL);
        return ssidAndIp;
    }

    @Override
    public void onWifiStateChanged(int state) {
        AppLog.d(LogScene.WIFI_CONFIG, TAG, "onWifiStateChanged: " + state);
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo networkInfo) {
        // The whole NetworkInfo is serialized with Gson only for the debug log.
        String msg = new Gson().toJson(networkInfo);
        AppLog.d(LogScene.WIFI_CONFIG, TAG, "onNetworkStateChanged: " + msg);
    }

    private void showRemindNetworkDialog() {
        new MessageDialog.Builder(getContext())
                .setTitle(getString(R.string.home_fragment_network_remind))
                .setMessage(getString(R.string.dev_connect_fail_hint))
                .setCancel(null)
                .show();
    }

    private void createDirectory() {
        try {
            // The SSID is read again at success time, so folders are named after the network
            // connected now; any failure here is only logged and leaves the connection in place.
            String[] wifiSSIDAndIp = getWifiSSIDAndIp();
            CamWrapper.DEVICE_NAME = wifiSSIDAndIp[0];
            // For a device named CamA this gives the SD path plus "/CamA", and "/CamA/Thumbnail"
            // for thumbnails.
            CamWrapper.CamDefaultFolderName = CamApplication.getSDFilePath().getAbsolutePath() + "/" + CamWrapper.DEVICE_NAME;
            CamWrapper.CamDefaultFolderNameThumbnail = CamWrapper.CamDefaultFolderName + "/Thumbnail";
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderName);
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderNameThumbnail);
        } catch (Exception e) {
            AppLog.e(LogScene.LIFE, TAG, "createDirectory error", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDetectionManager is created in initView, so it can be null if the view was never built.
        if (mDetectionManager != null) {
            mDetectionManager.shutdown();
        }
    }
}
