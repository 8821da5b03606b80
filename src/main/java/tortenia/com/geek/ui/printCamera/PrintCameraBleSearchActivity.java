/*
 * Scans for BLE devices through the shared BleHelper singleton and lists them so the user can pick
 * one to connect. Each start of the activity begins a new scan that a 50-second timeout ends,
 * after which the status text becomes a rescan button. Scan results and connection changes arrive
 * through BPBleListener callbacks and are re-posted with post before they touch the list or
 * dialogs. A connect hides the progress dialog and requests a 512-byte MTU. A disconnect shows a
 * failure toast after 8 s unless a connect cancels it first.
 */
package tortenia.com.geek.ui.printCamera;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.search.SearchResult;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityPrintCameraBleSearchBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.ble.BPBleListener;
import tortenia.com.geek.ui.ble.BleHelper;
import tortenia.com.geek.ui.ble.BleSearchResult;

import java.util.ArrayList;
import java.util.List;

public class PrintCameraBleSearchActivity extends AppActivity implements BPBleListener {
    private static final String SERVICE_UUID = "0000ae30-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_COMMAND_UUID = "0000ae31-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_NOTIFY_UUID = "0000ae32-0000-1000-8000-00805f9b34fb";
    /**
     * Wraps mBleDevices directly, so clearing or appending to that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private BaseQuickAdapter<SearchResult, BaseViewHolder> mDevAdapter;

    private ActivityPrintCameraBleSearchBinding mBinding;
    /**
     * Item clicks index into this list by adapter position, so it has to match what the adapter
     * shows.
     */
    private final List<SearchResult> mBleDevices = new ArrayList<>();

    @Override
    public Object setLayout() {
        mBinding = ActivityPrintCameraBleSearchBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        setTitle("打印相机");
        mBinding.tvSearchHint.setText("");
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(initAdapter());
        BleHelper.getInstance().resetToDefaultProfiles();
        // Registered here and removed only in onDestroy, so callbacks keep arriving while the
        // activity is stopped.
        BleHelper.getInstance().addListener(this);
    }

    @Override
    protected void initListener() {
        mBinding.tvSearchStatus.setOnClickListener(view -> {
            // Restarts the scan only when the status reads rescan, which happens after the timeout
            // runnable has run; taps during a scan are ignored.
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))) {
                post(mSearchRunnable);
            }
        });
        mBinding.waveRippleView.setOnClickListener(view -> {
            if (mBinding.tvSearchStatus.getText().equals(getString(R.string.rescan))) {
                post(mSearchRunnable);
            }
        });
        // Posting the timeout right away ends the scan and its animation before connecting.
        // Removing the pending 50-second one first keeps it from firing during the connection.
        mDevAdapter.setOnItemClickListener((adapter, view, position) -> {
            showDialog(getString(R.string.connecting),true);
            removeCallbacks(mSearchTimeoutRunnable);
            post(mSearchTimeoutRunnable);
            SearchResult searchResult = mBleDevices.get(position);
            BleHelper.getInstance().connect(searchResult);
        });
    }

    /**
     * Clears the previous results, starts a BleHelper scan and schedules the timeout 50 000 ms
     * later.
     */
    private final Runnable mSearchRunnable = () -> {
        mBleDevices.clear();
        if (mDevAdapter != null) {
            mDevAdapter.notifyDataSetChanged();
        }
        BleHelper.getInstance().start();
        mBinding.waveRippleView.startRunning();
        mBinding.tvSearchStatus.setText(R.string.scanning);
        postDelayed(this.mSearchTimeoutRunnable, 50 * 1000);
    };

    /**
     * Shows the failure toast only while the connecting dialog is still up, then hides the dialog,
     * so a disconnect after a finished connection shows no toast.
     */
    private final Runnable mConnectFailRunnable = () -> {
        if (isShowDialog()) {
            toast(R.string.fail);
        }
        hideDialog();
    };

    /**
     * Ends a scan: stops the BleHelper search and the ripple, then sets the status to rescan,
     * which re-arms both click handlers.
     */
    private final Runnable mSearchTimeoutRunnable = () -> {
        BleHelper.getInstance().stopSearch();
        mBinding.waveRippleView.stopRunning();
        mBinding.tvSearchStatus.setText(R.string.rescan);
    };

    /**
     * BleHelper is stopped before the scan is posted, so each return to the screen starts a new
     * scan with an empty list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mBinding.waveRippleView.startRunning();
        BleHelper.getInstance().stop();
        post(mSearchRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBinding.waveRippleView.stopRunning();
        // Posted, not run directly, so the scan stops after onStop returns; a 50-second timeout
        // still pending is removed, so it cannot stop the next scan early.
        removeCallbacks(mSearchTimeoutRunnable);
        post(mSearchTimeoutRunnable);
        // Drops any pending failure toast so it cannot appear after the screen is hidden.
        removeCallbacks(mConnectFailRunnable);
    }

    private BaseQuickAdapter<SearchResult, BaseViewHolder> initAdapter() {
        mDevAdapter = new BaseQuickAdapter<SearchResult, BaseViewHolder>(R.layout.item_ble_search, mBleDevices) {
            @Override
            protected void convert(BaseViewHolder helper, SearchResult item) {
                helper.setText(R.id.tvDevName, item.getName());
                helper.setText(R.id.tvDevMac, item.getAddress());
            }
        };
        return mDevAdapter;
    }

    /**
     * Each callback appends one entry without comparing addresses, so the list shows a device once
     * for every time it is reported.
     */
    @Override
    public void onScanResult(BleSearchResult device) {
        post(() -> {
            mBleDevices.add(device);
            mDevAdapter.notifyDataSetChanged();
        });
    }

    /**
     * A disconnect arms the failure runnable for 8000 ms and a connect cancels it, so a reconnect
     * within 8 s shows no failure toast.
     */
    @Override
    public void onConnectStatusChanged(String mac, int status) {
        post(() -> {
            // 16: connected
            if (status == 16) {
                removeCallbacks(mConnectFailRunnable);
                hideDialog();
                toast(R.string.success);
                // The MTU result code is only logged; nothing else depends on it.
                BleHelper.getInstance().requestMtu(512, new BleMtuResponse() {
                    @Override
                    public void onResponse(int code, Integer integer) {
                        AppLog.d(LogScene.BLE, "PrintCameraBleSearchActivity", "requestMtu result=" + code);
                    }
                });
            // 32: disconnected
            } else if (status == 32) {
                removeCallbacks(mConnectFailRunnable);
                postDelayed(mConnectFailRunnable, 8000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops BleHelper and unregisters the listener added in initView.
        super.onDestroy();
        BleHelper.getInstance().stop();
        BleHelper.getInstance().removeListener(this);
    }

    /**
     * Notification data is not used on this screen.
     */
    @Override
    public void onNotifyData(byte[] value) {
    }
}
