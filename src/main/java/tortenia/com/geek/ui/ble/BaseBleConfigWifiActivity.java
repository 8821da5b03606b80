/*
 * Base screen for sending Wi-Fi credentials to a connected BLE device. It prefills the SSID and
 * password from stored values and the current Wi-Fi, and offers a network picker fed by a live
 * Wi-Fi scan or the last cached scan. Subclasses implement handleSendWifiConfig and drive the flow
 * with beginWifiConfig, markWifiConfigSuccess and finishWifiConfigSuccess, while a 50-second
 * timeout falls through to handleWifiConfigFail. onNotifyData is left for subclasses to implement.
 */
package tortenia.com.geek.ui.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.BleConfigWifiActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.cocheer.CoCheerDataStore;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBleConfigWifiActivity extends AppActivity implements BPBleListener {

    /**
     * 50000 ms, that is 50 seconds from beginWifiConfig until the failure dialog appears.
     */
    protected static final long WIFI_CONFIG_TIMEOUT_MS = 50000L;

    protected BleConfigWifiActivityBinding mBinding;
    /**
     * Reset by beginWifiConfig and set by markWifiConfigSuccess, it makes handleWifiConfigFail do
     * nothing once success has been reported.
     */
    protected boolean mHasSuccess;

    /**
     * One shared instance, so removeCallbacks cancels exactly the task that postDelayed scheduled.
     */
    protected final Runnable mTimeoutSendWifiRunnable = this::handleWifiConfigFail;

    private WifiManager mWifiManager;
    private BroadcastReceiver mWifiScanReceiver;
    private BasePopupView mWifiSelectPopup;
    /**
     * Makes sure the first SSID of a scan is copied into the inputs once, whether it comes from
     * live results or from the cached fallback.
     */
    private boolean mScanResultHandled = false;

    @Override
    public Object setLayout() {
        mBinding = BleConfigWifiActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        // Registered here and removed in onDestroy.
        BleHelper.getInstance().addListener(this);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBinding.tvWifi.append(":");
        mBinding.tvWifiPwd.append(":");

        final String defaultSsid = CoCheerDataStore.getLastWifiSsid();
        final String defaultPwd = CoCheerDataStore.getLastWifiPwd();
        if (!TextUtils.isEmpty(defaultSsid)) {
            mBinding.etWifiName.setText(defaultSsid);
        }
        if (!TextUtils.isEmpty(defaultPwd)) {
            mBinding.etWifiPwd.setText(defaultPwd);
        }

        // This runs after the last saved values are applied, so the currently connected network
        // overrides them when it is known.
        updateCurrentWifiInfo();
    }

    @Override
    protected void initListener() {
        mBinding.tvSend.setOnClickListener(v -> {
            // Sending needs a live BLE link; without one the screen shows a message and closes.
            if (!BleHelper.getInstance().isConnected()) {
                toast(R.string.bluetooth_is_disconnected);
                finish();
                return;
            }
            handleSendWifiConfig();
        });

        mBinding.ivSelectWifi.setOnClickListener(v -> {
            // Scanning needs both the system location switch and the location permission;
            // otherwise the explanation dialog is shown.
            if (AppPermissionManager.isLocationEnabled() && AppPermissionManager.hasLocationPermission()) {
                startWifiScan();
            } else {
                showRequestLocationPermissionDialog();
            }
        });
    }

    /**
     * With no current SSID the prefilled values stay as they are. A password stored for the SSID
     * wins. Otherwise the password is cleared only when the SSID differs from the last saved one.
     * For example, with last "Home"/"abc" and no per-SSID entry, connecting to "Home" keeps "abc",
     * but "Office" clears it.
     */
    protected void updateCurrentWifiInfo() {
        String ssid = WifiUtils.getWifiName(getApplicationContext());
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        mBinding.etWifiName.setText(ssid);
        String storedPwd = CoCheerDataStore.getWifiPwd(ssid);
        if (!TextUtils.isEmpty(storedPwd)) {
            mBinding.etWifiPwd.setText(storedPwd);
        } else if (!ssid.equals(CoCheerDataStore.getLastWifiSsid())) {
            mBinding.etWifiPwd.setText("");
        }
    }

    protected String getInputWifiName() {
        Editable editable = mBinding.etWifiName.getText();
        // Leading and trailing spaces are trimmed, and getInputWifiPwd does the same to the
        // password.
        return editable == null ? "" : editable.toString().trim();
    }

    protected String getInputWifiPwd() {
        Editable editable = mBinding.etWifiPwd.getText();
        return editable == null ? "" : editable.toString().trim();
    }

    /**
     * The old timeout is cleared before a new one is posted, so repeated sends keep just one
     * pending timer.
     */
    protected void beginWifiConfig() {
        mHasSuccess = false;
        showDialog(true);
        clearWifiConfigTimeout();
        postDelayed(mTimeoutSendWifiRunnable, WIFI_CONFIG_TIMEOUT_MS);
    }

    protected void clearWifiConfigTimeout() {
        removeCallbacks(mTimeoutSendWifiRunnable);
    }

    protected void markWifiConfigSuccess() {
        mHasSuccess = true;
        clearWifiConfigTimeout();
    }

    /**
     * An empty SSID saves nothing. Otherwise the pair is stored both as the last-used network and
     * as that SSID's password.
     */
    protected void persistCurrentWifiInput() {
        final String ssid = getInputWifiName();
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        final String pwd = getInputWifiPwd();
        CoCheerDataStore.saveLastWifi(ssid, pwd);
        CoCheerDataStore.saveWifiPwd(ssid, pwd);
    }

    protected void finishWifiConfigSuccess() {
        hideDialog();
        showWifiConfigSuccessDialog();
    }

    /**
     * Runs from the timeout or from subclasses. The success check comes first, so a timeout that
     * fires after success shows no failure dialog.
     */
    protected void handleWifiConfigFail() {
        if (mHasSuccess) {
            return;
        }
        onBeforeWifiConfigFail();
        clearWifiConfigTimeout();
        hideDialog();
        showWifiConfigFailDialog();
    }

    /**
     * Empty hook that subclasses can override to act just before the failure dialog.
     */
    protected void onBeforeWifiConfigFail() {
    }

    /**
     * The dialog cannot be dismissed; confirming opens MainActivity and closes this screen.
     */
    protected void showWifiConfigSuccessDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.network_configuration_successfully)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCancel(null)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        startActivity(MainActivity.class);
                        finish();
                    }
                })
                .show();
    }

    protected void showWifiConfigFailDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.network_configuration_failed)
                .setCancel(null)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                    }
                })
                .show();
    }

    protected abstract void handleSendWifiConfig();

    /**
     * On confirm, location settings open when the location service is off; otherwise the
     * permission is requested. A grant starts the scan, a permanent denial opens the app settings,
     * and a temporary denial does nothing.
     */
    private void showRequestLocationPermissionDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.wifi_location_request_hint)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (!AppPermissionManager.isLocationEnabled()) {
                            AppPermissionManager.setLocationEnableSetting(BaseBleConfigWifiActivity.this);
                        } else {
                            AppPermissionManager.requestLocation(BaseBleConfigWifiActivity.this, new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<IPermission> permissions, boolean all) {
                                    BaseBleConfigWifiActivity.this.startWifiScan();
                                }

                                @Override
                                public void onDenied(List<IPermission> permissions, boolean never) {
                                    if (never) {
                                        AppPermissionManager.setAppSetting(BaseBleConfigWifiActivity.this);
                                    }
                                }
                            });
                        }
                    }
                })
                .show();
    }

    /**
     * The receiver is registered before startScan so the results broadcast is not missed. If
     * startScan returns false, the cached list is shown instead.
     */
    private void startWifiScan() {
        mScanResultHandled = false;
        dismissWifiSelectPopup();
        showDialog(true);
        registerWifiReceiver();
        if (mWifiManager == null || !mWifiManager.startScan()) {
            hideDialog();
            showCachedWifiResultsOrFail();
        }
    }

    /**
     * At most one receiver exists at a time; unregisterWifiReceiver clears the field so a later
     * scan can register again.
     */
    private void registerWifiReceiver() {
        if (mWifiScanReceiver != null) {
            return;
        }
        mWifiScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Fresh results are read; a broadcast without them falls back to the cached list.
                if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                    unregisterWifiReceiver();
                    getScanResults();
                    return;
                }
                hideDialog();
                showCachedWifiResultsOrFail();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(mWifiScanReceiver, filter);
    }

    /**
     * Errors from unregistering are swallowed, and the field is nulled either way.
     */
    protected void unregisterWifiReceiver() {
        if (mWifiScanReceiver != null) {
            try {
                unregisterReceiver(mWifiScanReceiver);
            } catch (Exception ignored) {
            }
            mWifiScanReceiver = null;
        }
    }

    /**
     * Only the first call per scan does work. Reading results needs the location permission. Empty
     * SSIDs are skipped and repeats are kept once, in scan order, so "A", "A", "", "B" gives ["A",
     * "B"].
     */
    private void getScanResults() {
        if (mScanResultHandled) {
            return;
        }
        mScanResultHandled = true;
        hideDialog();
        unregisterWifiReceiver();
        if (!AppPermissionManager.hasLocationPermission() || mWifiManager == null) {
            return;
        }

        List<ScanResult> scanResults = mWifiManager.getScanResults();
        List<String> wifiList = new ArrayList<>();
        for (ScanResult result : scanResults) {
            if (TextUtils.isEmpty(result.SSID) || wifiList.contains(result.SSID)) {
                continue;
            }
            wifiList.add(result.SSID);
        }
        // The list is cached even when empty, replacing the earlier cache used by
        // showCachedWifiResultsOrFail.
        CoCheerDataStore.saveWifiScanSsidList(wifiList);

        if (!wifiList.isEmpty()) {
            String firstSsid = wifiList.get(0);
            mBinding.etWifiName.setText(firstSsid);
            String storedPwd = CoCheerDataStore.getWifiPwd(firstSsid);
            if (!TextUtils.isEmpty(storedPwd)) {
                mBinding.etWifiPwd.setText(storedPwd);
            } else {
                mBinding.etWifiPwd.setText("");
            }
        }
        showWifiSelectionDialog(wifiList);
    }

    /**
     * With no cached list a toast is shown. Otherwise the first cached SSID is prefilled only if
     * this scan has not already done so, and the picker opens.
     */
    private void showCachedWifiResultsOrFail() {
        List<String> cachedResults = CoCheerDataStore.getWifiScanSsidList();
        if (cachedResults == null || cachedResults.isEmpty()) {
            toast(R.string.wifi_is_not_scanned);
            return;
        }

        if (!mScanResultHandled) {
            mScanResultHandled = true;
            String firstSsid = cachedResults.get(0);
            mBinding.etWifiName.setText(firstSsid);
            String storedPwd = CoCheerDataStore.getWifiPwd(firstSsid);
            if (!TextUtils.isEmpty(storedPwd)) {
                mBinding.etWifiPwd.setText(storedPwd);
            } else {
                mBinding.etWifiPwd.setText("");
            }
        }
        showWifiSelectionDialog(cachedResults);
    }

    /**
     * An empty list gives a toast, and a popup that is already visible is not opened again.
     * Picking an SSID fills in its stored password, or clears the field and focuses it.
     */
    private void showWifiSelectionDialog(List<String> wifiList) {
        if (wifiList.isEmpty()) {
            toast(R.string.wifi_is_not_scanned);
            return;
        }
        if (mWifiSelectPopup != null && mWifiSelectPopup.isShow()) {
            return;
        }

        mWifiSelectPopup = new XPopup.Builder(this)
                .maxHeight(ConvertUtils.dp2px(360))
                .dismissOnBackPressed(true)
                .asCenterList(
                        getString(R.string.select_wifi),
                        wifiList.toArray(new String[0]),
                        (i, text) -> {
                            mBinding.etWifiName.setText(text);
                            final String pwd = CoCheerDataStore.getWifiPwd(text);
                            if (!TextUtils.isEmpty(pwd)) {
                                mBinding.etWifiPwd.setText(pwd);
                            } else {
                                mBinding.etWifiPwd.setText("");
                                mBinding.etWifiPwd.requestFocus();
                            }
                        }
                );
        mWifiSelectPopup.show();
    }

    /**
     * Errors from dismissing are swallowed; the field is cleared so the next picker is built
     * fresh.
     */
    protected void dismissWifiSelectPopup() {
        if (mWifiSelectPopup != null) {
            try {
                if (mWifiSelectPopup.isShow()) {
                    mWifiSelectPopup.dismiss();
                }
            } catch (Exception ignored) {
            }
            mWifiSelectPopup = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleHelper.getInstance().removeListener(this);
        unregisterWifiReceiver();
        dismissWifiSelectPopup();
        clearWifiConfigTimeout();
    }

    /**
     * Scan and connection events are ignored here; subclasses may override.
     */
    @Override
    public void onScanResult(BleSearchResult data) {
    }

    @Override
    public void onConnectStatusChanged(String macAddress, int status) {
    }
}
