/*
 * Shows the AI camera devices kept in CoCheerDataStore. A row or its voice icon opens
 * CocheerVoiceActivity for that device, the delete icon removes the device after a confirm dialog,
 * and the Bluetooth button starts setup. mData is the list the adapter draws. refreshList reloads
 * it from the store in initView, on every onResume and after a delete. mClickDevInfo carries the
 * tapped row to the delete dialog's listener.
 */
package tortenia.com.geek.ui.cocheer;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CocheerHomeFragmentBinding;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.ble.BleSearchActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.main.DeviceTypeSelectionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera tab of the AI camera family: the CoCheer devices set up so far, each opening its voice
 * list, and the way to add one over BLE. The tab form of CoCheerHomeActivity.
 */
public class AICamHomeFragment extends TitleBarFragment<MainActivity> {

    private CocheerHomeFragmentBinding mBinding;
    private BaseQuickAdapter<CoCheerDataStore.DeviceInfo, BaseViewHolder> mAdapter;
    private final List<CoCheerDataStore.DeviceInfo> mData = new ArrayList<>();
    /**
     * Set on every row or icon tap, before the voice page opens or the delete dialog shows; the
     * dialog's confirm listener reads it when pressed.
     */
    private CoCheerDataStore.DeviceInfo mClickDevInfo = null;

    public static AICamHomeFragment newInstance() {
        return new AICamHomeFragment();
    }

    @Override
    public Object setLayout() {
        mBinding = CocheerHomeFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, mBinding.clTitleBar);
        mBinding.tvTitle.setText(R.string.ai_camera);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initAdapter is what assigns mAdapter, so it has to run before setEmptyView and
        // refreshList, which both use the field.
        mBinding.recyclerView.setAdapter(initAdapter());
        mAdapter.setEmptyView(R.layout.data_empty_view);
        refreshList();
    }

    @Override
    protected void initListener() {
        mBinding.ivMenuSwitch.setOnClickListener(v -> {
            Intent intent = new Intent(getAttachActivity(), DeviceTypeSelectionActivity.class);
            intent.putExtra("return_only", true);
            startActivity(intent);
        });
        mBinding.tvBleConfig.setOnClickListener(v -> goBleSearch());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Devices added by the Bluetooth flow or removed elsewhere show on every return.
        refreshList();
    }

    /**
     * Refills the same list object instead of assigning a new one, because the adapter was built
     * over this mData instance and would keep drawing a replaced list.
     */
    private void refreshList() {
        mData.clear();
        mData.addAll(CoCheerDataStore.getDevices());
        mAdapter.notifyDataSetChanged();
    }

    private void goBleSearch() {
        // Only a full grant goes on. If Bluetooth is off, this tap only asks to turn it on and
        // does not open the search, so the user taps again. A partial grant does nothing.
        AppPermissionManager.requestBle(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<IPermission> permissions, boolean allGranted) {
                if (allGranted) {
                    if (!AppPermissionManager.isBluetoothEnabled()) {
                        AppPermissionManager.setBleEnable(getActivity());
                    } else {
                        startActivity(new Intent(getAttachActivity(), BleSearchActivity.class));
                    }
                }
            }
        });
    }

    private BaseQuickAdapter<CoCheerDataStore.DeviceInfo, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<CoCheerDataStore.DeviceInfo, BaseViewHolder>(R.layout.item_cocheer_device, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CoCheerDataStore.DeviceInfo item) {
                // A null or empty name gives a blank name line; the uuid is shown as the serial.
                helper.setText(R.id.tvName, TextUtils.isEmpty(item.name) ? "" : item.name);
                helper.setText(R.id.tvSub, "SN: " + item.uuid);
            }
        };
        // The two icons report through the child-click listener, apart from the row click; the
        // voice icon and a row tap open the same voice page.
        mAdapter.addChildClickViewIds(R.id.ivSetVoice, R.id.ivDelete);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A position outside mData, such as one from a row no longer bound, is dropped before
            // mClickDevInfo is touched.
            if (position < 0 || position >= mData.size()) return;
            mClickDevInfo = mData.get(position);
            if (view.getId() == R.id.ivSetVoice) {
                CocheerVoiceActivity.start(getAttachActivity(), mClickDevInfo.appKey, mClickDevInfo.uuid);
            } else if (view.getId() == R.id.ivDelete) {
                handleDeleteDev();
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < mData.size()) {
                mClickDevInfo = mData.get(position);
                CocheerVoiceActivity.start(getAttachActivity(), mClickDevInfo.appKey, mClickDevInfo.uuid);
            }
        });
        return mAdapter;
    }

    private void handleDeleteDev() {
        if (mClickDevInfo == null) return;
        // The dialog can't be cancelled by touch or back, so only its buttons close it. Confirm
        // removes the device whose uuid is in mClickDevInfo at that moment and reloads the list.
        new MessageDialog.Builder(getAttachActivity())
                .setTitle(R.string.tips)
                .setMessage(R.string.delete_hint_dialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    CoCheerDataStore.removeDevice(mClickDevInfo.uuid);
                    refreshList();
                })
                .show();
    }
}
