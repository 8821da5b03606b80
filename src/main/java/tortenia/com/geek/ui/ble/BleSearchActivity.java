/*
 * Runs a timed BLE scan while the screen is visible, lists each scan result through a quick
 * adapter, and passes a tapped entry to the shared BleHelper to connect. Three runnables posted on
 * the activity carry the flow. The search runnable clears the list, starts the helper and arms a
 * 30-second timeout. The timeout stops the search and offers a rescan, and the connect-fail
 * runnable reports failure if the connecting dialog is still shown. The activity listens to the
 * helper from initView until onDestroy.
 */
package tortenia.com.geek.ui.ble;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.BleSearchActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.permission.AppPermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for the BLE devices of every known profile, lists them and connects the one picked;
 * BleHelper then opens the screen of the device's profile. The screen form of
 * BleCameraHomeFragment.
 */
public class BleSearchActivity extends AppActivity implements BPBleListener {

    private BleSearchActivityBinding mBinding;
    private BaseQuickAdapter<BleSearchResult, BaseViewHolder> mDevAdapter;
    private final List<BleSearchResult> mBleDevices = new ArrayList<>();

    /**
     * Toasts failure only while the connecting dialog is still up, then hides it either way.
     */
    private final Runnable mConnectFailRunnable = () -> {
        if (isShowDialog()) {
            toast(R.string.fail);
        }
        hideDialog();
    };

    /**
     * Each run empties earlier results, so a rescan starts from an empty list; the timeout field
     * declared below is set before this lambda can run.
     */
    private final Runnable mSearchRunnable = () -> {
        mBleDevices.clear();
        if (mDevAdapter != null) {
            mDevAdapter.notifyDataSetChanged();
        }
        BleHelper.getInstance().start();
        mBinding.waveRippleView.startRunning();
        mBinding.tvSearchStatus.setText(R.string.scanning);
        // After 30000 ms the timeout stops the scan; a device tap or onStop removes this pending
        // call and runs the timeout at once instead.
        postDelayed(this.mSearchTimeoutRunnable, 30000);
    };

    private final Runnable mSearchTimeoutRunnable = () -> {
        BleHelper.getInstance().stopSearch();
        mBinding.waveRippleView.stopRunning();
        mBinding.tvSearchStatus.setText(R.string.rescan);
    };

    @Override
    public Object setLayout() {
        mBinding = BleSearchActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        BleHelper.getInstance().resetToDefaultProfiles();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(initAdapter());
        BleHelper.getInstance().addListener(this);
    }

    @Override
    protected void initListener() {
        mBinding.tvSearchStatus.setOnClickListener(v -> {
            // The label text doubles as the scan state, so a tap while it reads scanning does
            // nothing.
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))
                    || mBinding.tvSearchStatus.getText().equals(getString(R.string.start_scan))) {
                post(mSearchRunnable);
            }
        });
        mBinding.waveRippleView.setOnClickListener(v -> {
            // The ripple restarts a scan only after a timeout, not from the start-scan state shown
            // when Bluetooth was off.
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))) {
                post(mSearchRunnable);
            }
        });
        mDevAdapter.setOnItemClickListener((adapter, view, position) -> {
            showDialog(getString(R.string.connecting));
            // Removing and then posting the timeout stops the search once now, so it does not fire
            // again 30 seconds later during the connect.
            removeCallbacks(mSearchTimeoutRunnable);
            post(mSearchTimeoutRunnable);
            BleHelper.getInstance().connect(mBleDevices.get(position));
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppPermissionManager.isBluetoothEnabled()) {
            mBinding.waveRippleView.startRunning();
            // Earlier helper activity is stopped before a fresh search is posted.
            BleHelper.getInstance().stop();
            post(mSearchRunnable);
        } else {
            mBinding.waveRippleView.stopRunning();
            mBinding.tvSearchStatus.setText(R.string.start_scan);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBinding.waveRippleView.stopRunning();
        removeCallbacks(mSearchTimeoutRunnable);
        post(mSearchTimeoutRunnable);
        // Drops any pending failure toast so it cannot show after the screen stops.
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
        // Every callback adds an entry, so a device reported twice is listed twice; posting keeps
        // list and adapter changes on the activity's queue.
        post(() -> {
            mBleDevices.add(data);
            mDevAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        post(() -> {
            // 16: connected, 32: disconnected
            if (status == 16) {
                removeCallbacks(mConnectFailRunnable);
                hideDialog();
                toast(R.string.success);
            } else if (status == 32) {
                // A disconnect waits 8 seconds before failing; a connected status in that time
                // cancels it, and each further disconnect restarts the wait.
                removeCallbacks(mConnectFailRunnable);
                postDelayed(mConnectFailRunnable, 8000);
            }
        });
    }

    @Override
    public void onNotifyData(byte[] data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initView so the helper stops calling back into this
        // activity.
        BleHelper.getInstance().removeListener(this);
    }
}
