/*
 * Lists the devices saved in CoCheerDataStore and reloads them on every resume, so devices added
 * or removed on other screens show up when the user returns. The BLE button first requests
 * permissions and then opens the Bluetooth search. Tapping a row or its voice icon opens the voice
 * screen with that device's appKey and uuid. The delete icon asks for confirmation and then
 * removes the device by uuid.
 */
package tortenia.com.geek.ui.cocheer;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.CocheerHomeActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.ble.BleSearchActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class CoCheerHomeActivity extends AppActivity {


    private BaseQuickAdapter<CoCheerDataStore.DeviceInfo, BaseViewHolder> mAdapter;
    private CocheerHomeActivityBinding mBinding;
    /**
     * The adapter holds this same list instance, so it is refilled in place rather than
     * reassigned.
     */
    private final List<CoCheerDataStore.DeviceInfo> mData = new ArrayList<>();
    /**
     * The row the user last tapped; handleDeleteDev reads it when the dialog is confirmed.
     */
    private CoCheerDataStore.DeviceInfo mClickDevInfo = null;



    @Override
    public Object setLayout() {
        mBinding = CocheerHomeActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        setTitle(R.string.ai_camera);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initAdapter assigns mAdapter, so it must run before mAdapter is used on the next line.
        mBinding.recyclerView.setAdapter(initAdapter());
        mAdapter.setEmptyView(R.layout.data_empty_view);

        mBinding.tvBleConfig.setOnClickListener(view -> goBleSearch());
        // Fills the list immediately; onResume then reloads it again whenever the screen returns.
        refreshList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }



    /** 刷新列表：把 DataStore 的所有设备展示出来 */
    private void refreshList() {
        mData.clear();
        mData.addAll(CoCheerDataStore.getDevices());
        // A full refresh because the whole list was replaced.
        mAdapter.notifyDataSetChanged();
    }

    /** 跳到蓝牙搜索 */
    private void goBleSearch() {
        AppPermissionManager.requestBle(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<IPermission> permissions, boolean allGranted) {
                // When permissions are partly denied, nothing happens.
                if (allGranted) {
                    if(!AppPermissionManager.isBluetoothEnabled()){
                        // If Bluetooth is off, the user is only asked to enable it, and the search
                        // screen is not opened until the button is tapped again.
                        AppPermissionManager.setBleEnable(getActivity());
                    }else{
                        startActivity(new Intent(CoCheerHomeActivity.this, BleSearchActivity.class));
                    }


                }
            }
        });


    }


    private BaseQuickAdapter<CoCheerDataStore.DeviceInfo, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<CoCheerDataStore.DeviceInfo, BaseViewHolder>(R.layout.item_cocheer_device, mData) {
            @Override
            protected void convert(BaseViewHolder helper, CoCheerDataStore.DeviceInfo item) {
                    String name = TextUtils.isEmpty(item.name) ? "" : item.name;
                    // The device uuid is shown as its serial number.
                    String sub = "SN: "+item.uuid;
                helper.setText(R.id.tvName, name);
                helper.setText(R.id.tvSub, sub);
            }
        };

        // 注册条目内子控件点击
        mAdapter.addChildClickViewIds(R.id.ivSetVoice, R.id.ivDelete);

        // 监听条目内子控件点击
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Guards against stale positions from a list that changed between the tap and the
            // callback.
            if (position < 0 || position >= mData.size()) return;

            CoCheerDataStore.DeviceInfo item = mData.get(position);
            // Recorded before handleDeleteDev, which works from this field instead of a parameter.
            mClickDevInfo = mData.get(position);

            int id = view.getId();
            if (id == R.id.ivSetVoice) {
                // appKey and uuid become the voice screen's device key and SN.
                CocheerVoiceActivity.start(this, item.appKey, item.uuid);

            } else if(id == R.id.ivDelete){
                handleDeleteDev();
            }
        });

        // 监听条目整体点击
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < mData.size()) {
                mClickDevInfo = mData.get(position);

                CoCheerDataStore.DeviceInfo item = mData.get(position);
                CocheerVoiceActivity.start(this, item.appKey, item.uuid);
            }
        });

        return mAdapter;
    }


    private void handleDeleteDev() {
        if (mClickDevInfo == null) return;
        // The dialog can't be dismissed by touching outside or pressing back, so it only closes
        // through its buttons.
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.delete_hint_dialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    // Removes by uuid, then reloads from storage so the list matches what was
                    // saved.
                    CoCheerDataStore.removeDevice(mClickDevInfo.uuid);
                    refreshList();
                })
                .show();
    }




}
