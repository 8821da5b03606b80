/*
 * Home screen that searches for BLE cameras and connects to the one tapped. mSearchRunnable clears
 * the list, starts a search and schedules mSearchTimeoutRunnable after 30 seconds. Results arrive
 * through the listener and are appended to mBleDevices, which backs the adapter. The status text
 * doubles as search state: click handlers compare it with the "rescan" and "start scan" strings. A
 * connected status confirms the link, and a disconnected status starts an 8-second timer that
 * reports failure.
 */
package tortenia.com.geek.ui.ble;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.inuker.bluetooth.library.search.SearchResult;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.BleCameraHomeFragmentBinding;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.main.DeviceTypeSelectionActivity;

import java.util.ArrayList;
import java.util.List;

public class BleCameraHomeFragment extends TitleBarFragment<MainActivity> implements BPBleListener {

    BleCameraHomeFragmentBinding mBinding;
    BaseQuickAdapter<BleSearchResult, BaseViewHolder> mDevAdapter;
    /**
     * Backing list shared with mDevAdapter; it is cleared at the start of each search.
     */
    final List<BleSearchResult> mBleDevices = new ArrayList<>();

    /**
     * Runs 8 seconds after a disconnected status. It shows a failure toast only if the connecting
     * dialog is still up, then hides the dialog.
     */
    private final Runnable mConnectFailRunnable = () -> {
        if (isShowDialog()) {
            toast(R.string.fail);
        }
        hideDialog();
    };

    private final Runnable mSearchRunnable = () -> {
        mBleDevices.clear();
        if (mDevAdapter != null) {
            mDevAdapter.notifyDataSetChanged();
        }
        BleHelper.getInstance().start();
        mBinding.waveRippleView.startRunning();
        mBinding.tvSearchStatus.setText(R.string.scanning);
        postDelayed(this.mSearchTimeoutRunnable, 30000);
    };

    private final Runnable mSearchTimeoutRunnable = () -> {
        // Stops the search and animation and sets the status to "rescan", which re-enables the
        // click handlers that restart the search.
        BleHelper.getInstance().stopSearch();
        mBinding.waveRippleView.stopRunning();
        mBinding.tvSearchStatus.setText(R.string.rescan);
    };

    public static BleCameraHomeFragment newInstance() {
        return new BleCameraHomeFragment();
    }

    @Override
    public Object setLayout() {
        mBinding = BleCameraHomeFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, mBinding.clTitleBar);
        BleHelper.getInstance().resetToDefaultProfiles();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(initAdapter());
        // Registered here and removed in onDestroy.
        BleHelper.getInstance().addListener(this);
    }

    @Override
    protected void initListener() {
        mBinding.ivMenuSwitch.setOnClickListener(v -> {
            Intent intent = new Intent(getAttachActivity(), DeviceTypeSelectionActivity.class);
            intent.putExtra("return_only", true);
            startActivity(intent);
        });

        // The search starts only when every BLE permission is granted and Bluetooth is on; if
        // Bluetooth is off, the user is asked to enable it. A click during a search does nothing,
        // because the status text then matches neither string.
        mBinding.tvSearchStatus.setOnClickListener(v -> AppPermissionManager.requestBle(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<IPermission> permissions, boolean all) {
                if (all) {
                    if (!AppPermissionManager.isBluetoothEnabled()) {
                        AppPermissionManager.setBleEnable(getActivity());
                    } else if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))
                            || mBinding.tvSearchStatus.getText().equals(getString(R.string.start_scan))) {
                        post(mSearchRunnable);
                    }
                }
            }
        }));

        mBinding.waveRippleView.setOnClickListener(v -> {
            // The ripple view restarts a search only after a timeout has set the status to
            // "rescan".
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))) {
                post(mSearchRunnable);
            }
        });

        mDevAdapter.setOnItemClickListener((adapter, view, position) -> {
            showDialog(getString(R.string.connecting));
            // The pending timeout is swapped for an immediate stop, so the search ends before
            // connecting.
            removeCallbacks(mSearchTimeoutRunnable);
            post(mSearchTimeoutRunnable);
            // Position indexes mBleDevices directly, since it is the adapter's own data list.
            SearchResult data = mBleDevices.get(position);
            BleHelper.getInstance().connect(data);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible, any running search is stopped and a fresh one is
        // posted. Without the BLE environment or Bluetooth, the screen waits for a "start scan"
        // click instead.
        if (AppPermissionManager.isBleEnvironmentReady(getAttachActivity()) && AppPermissionManager.isBluetoothEnabled()) {
            mBinding.waveRippleView.startRunning();
            BleHelper.getInstance().stop();
            post(mSearchRunnable);
        } else {
            mBinding.waveRippleView.stopRunning();
            mBinding.tvSearchStatus.setText(R.string.start_scan);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mBinding.waveRippleView.stopRunning();
        // The pending timeout is replaced by an immediate stop, so searching always ends when the
        // fragment is hidden and an old timeout cannot cut short the next search.
        removeCallbacks(mSearchTimeoutRunnable);
        post(mSearchTimeoutRunnable);
        // Removed so no failure toast appears after the fragment is hidden.
        removeCallbacks(mConnectFailRunnable);
    }

    private BaseQuickAdapter<BleSearchResult, BaseViewHolder> initAdapter() {
        mDevAdapter = new BaseQuickAdapter<BleSearchResult, BaseViewHolder>(R.layout.item_ble_search, mBleDevices) {
            @Override
            protected void convert(BaseViewHolder helper, BleSearchResult item) {
                helper.setText(R.id.tvDevName, item.getName());
                helper.setText(R.id.tvDevMac, item.getAddress());
            }
        };
        return mDevAdapter;
    }

    @Override
    public void onScanResult(BleSearchResult data) {
        // Each result is appended and the whole list is redrawn inside one posted task.
        post(() -> {
            AppLog.d(LogScene.BLE, "BleCameraHomeFragment", "onScanResult name=" + BleHelper.getDeviceName(data) + ", address=" + data.getAddress());
            mBleDevices.add(data);
            mDevAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        // A connected status cancels the failure timer, hides the dialog and shows success. A
        // disconnected status restarts the 8-second timer, so only one stays pending. Other
        // statuses are ignored.
        post(() -> {
            // 16: connected, 32: disconnected
            if (status == 16) {
                removeCallbacks(mConnectFailRunnable);
                hideDialog();
                toast(R.string.success);
            } else {
                if (status == 32) {
                    removeCallbacks(mConnectFailRunnable);
                    postDelayed(mConnectFailRunnable, 8000);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops BLE activity and unregisters, so no callbacks reach the destroyed fragment.
        super.onDestroy();
        BleHelper.getInstance().stop();
        BleHelper.getInstance().removeListener(this);
    }

    /**
     * Notified data is not used on this screen.
     */
    @Override
    public void onNotifyData(byte[] data) {
    }
}
