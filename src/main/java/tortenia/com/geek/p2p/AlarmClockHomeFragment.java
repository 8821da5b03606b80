/*
 * Home screen listing the saved P2P devices with their online state. The device list comes from
 * P2PDeviceStore into mData, which also backs the adapter. A full refresh replaces the list,
 * reports the device ids to the push service and connects each device through
 * P2PConnectionManager. A lighter refresh, used on resume when the same ids are still in the same
 * order, only copies fields and statuses. Status events from EventBus update single rows, and
 * leaving the view unregisters the handler and disconnects every listed device.
 */
package tortenia.com.geek.p2p;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.dallario.eye.p2p.P2PStreamPlayActivity;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.AlarmClockHomeFragmentBinding;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.push.PushManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.main.DeviceTypeSelectionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmClockHomeFragment extends TitleBarFragment<MainActivity> {

    private AlarmClockHomeFragmentBinding mBinding;
    private BaseQuickAdapter<P2PDeviceInfo, BaseViewHolder> mAdapter;
    private final List<P2PDeviceInfo> mData = new ArrayList<>();
    /**
     * Set by initView after its own forced refresh, so the onResume that follows does not refresh
     * a second time.
     */
    private boolean mSkipNextResumeRefresh = false;

    public static AlarmClockHomeFragment newInstance() {
        return new AlarmClockHomeFragment();
    }

    @Override
    public Object setLayout() {
        mBinding = AlarmClockHomeFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    /**
     * The row last tapped, read by handleDeleteDev.
     */
    private P2PDeviceInfo mClickDevInfo = null;

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView; the pair must stay balanced with the
        // view's life.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, mBinding.clTitleBar);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mBinding.recyclerView.setAdapter(initAdapter());
        mAdapter.setEmptyView(R.layout.clock_empty_view);

        // Initialised before refreshList, which calls connect on every device.
        P2PConnectionManager.getInstance().init(getAttachActivity());

        mBinding.ivTitleAdd.setOnClickListener(view -> {
            startActivity(P2PAddDeviceSelectionActivity.class);
        });

        // 切换设备类型
        mBinding.ivMenuSwitch.setOnClickListener(v -> {
            Intent intent = new Intent(getAttachActivity(), DeviceTypeSelectionActivity.class);
            intent.putExtra("return_only", true);
            startActivity(intent);
        });

        // Set before the forced refresh so the next onResume returns early instead of running the
        // same work again.
        mSkipNextResumeRefresh = true;
        refreshList(true);
        AppPermissionManager.checkNotificationPermission(getAttachActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSkipNextResumeRefresh) {
            mSkipNextResumeRefresh = false;
            return;
        }
        refreshList(false);
    }

    /**
     * forceUpdate skips the same-set test. Without it, an unchanged id list takes the fast path:
     * no push sync and no reconnect, only field and status copies.
     */
    private void refreshList(boolean forceUpdate) {
        final List<P2PDeviceInfo> latestDevices = P2PDeviceStore.getDevices();
        if (!forceUpdate && isSameDeviceSet(latestDevices)) {
            syncDeviceStatuses(latestDevices);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // mData is the adapter's own list, so it is cleared and refilled in place rather than
        // replaced.
        mData.clear();
        mData.addAll(latestDevices);
        syncPushDev();
        for (P2PDeviceInfo dev : mData) {
            if (dev == null) {
                continue;
            }
            // Status comes from P2PDeviceRuntime, not from the stored record, so rows show the
            // live connection state.
            dev.setStatus(P2PDeviceRuntime.getStatus(dev.getDid()));
            P2PConnectionManager.getInstance().connect(dev);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Order-sensitive compare of device ids. Example: [A, B] against [B, A] returns false and
     * forces a full refresh, though the same devices are present.
     */
    private boolean isSameDeviceSet(List<P2PDeviceInfo> latestDevices) {
        if (mData.size() != latestDevices.size()) {
            return false;
        }
        for (int i = 0; i < mData.size(); i++) {
            P2PDeviceInfo current = mData.get(i);
            P2PDeviceInfo latest = latestDevices.get(i);
            // Two nulls at the same index count as equal; a null against a device does not.
            if (current == null || latest == null) {
                if (current != latest) {
                    return false;
                }
                continue;
            }
            if (!Objects.equals(current.getDid(), latest.getDid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates the existing objects in place, keeping the adapter's items, and copies name,
     * password, user and type from the store.
     */
    private void syncDeviceStatuses(List<P2PDeviceInfo> latestDevices) {
        for (int i = 0; i < mData.size() && i < latestDevices.size(); i++) {
            P2PDeviceInfo current = mData.get(i);
            P2PDeviceInfo latest = latestDevices.get(i);
            if (current == null || latest == null) {
                continue;
            }
            current.setName(latest.getName());
            current.setPwd(latest.getPwd());
            current.setUser(latest.getUser());
            current.setDevType(latest.getDevType());
            current.setStatus(P2PDeviceRuntime.getStatus(current.getDid()));
        }
    }

    // 将当前设备列表同步到推送服务
    private void syncPushDev() {
        JsonArray devices = new JsonArray();
        for (P2PDeviceInfo dev : mData) {
            if (dev == null || TextUtils.isEmpty(dev.getDid())) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("did", dev.getDid());
            item.addProperty("devtype", "03");
            devices.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("data", devices);
        body.addProperty("size", devices.size());
        PushManager.getInstance().syncPushDevices2Server(getAttachActivity(), body.toString());
    }

    private BaseQuickAdapter<P2PDeviceInfo, BaseViewHolder> initAdapter() {
        // Backed by mData directly; every change to mData must be followed by a notify call.
        mAdapter = new BaseQuickAdapter<P2PDeviceInfo, BaseViewHolder>(R.layout.item_dev_camera, mData) {
            @Override
            protected void convert(BaseViewHolder helper, P2PDeviceInfo item) {
                String name = TextUtils.isEmpty(item.getName()) ? "" : item.getName();
                helper.setText(R.id.tvDevName, name);
                helper.setText(R.id.tvDevId, item.getDid());
                helper.setText(R.id.tvDevState, mapStatusText(item.getStatus()));

                // Status 2 is the only value shown as online; every other value uses the offline
                // image, background and colour.
                helper.setImageResource(R.id.ivDevPic, item.getStatus() == 2 ? R.drawable.ic_ai_clock_online : R.drawable.ic_ai_clock_offline);
                helper.setBackgroundResource(R.id.ivDevPic, item.getStatus() == 2 ? R.drawable.home_item_bg_online : R.drawable.home_item_bg_offline);
                helper.setTextColorRes(R.id.tvDevState, item.getStatus() == 2 ? R.color.green : R.color.black50);
            }
        };

        mAdapter.addChildClickViewIds(R.id.ivDelete, R.id.ivEdit, R.id.ivSetting);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Guards against stale positions, for example a click landing while the list is being
            // rebuilt.
            if (position < 0 || position >= mData.size()) return;
            // Stored before dispatch because the delete dialog reads it later.
            mClickDevInfo = mData.get(position);
            int viewId = view.getId();
            if (viewId == R.id.ivEdit) {
                //  修改名称
            } else if (viewId == R.id.ivSetting) {
                // 设置
            } else if (viewId == R.id.ivDelete) {
                handleDeleteDev();
            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mData.size()) return;
            P2PDeviceInfo device = mData.get(position);
            mClickDevInfo = device;
            // The stream screen receives only the device id under the key "did".
            Intent intent = new Intent(getAttachActivity(), P2PStreamPlayActivity.class);
            intent.putExtra("did", device.getDid());
            startActivity(intent);
        });
        return mAdapter;
    }

    /**
     * Nothing happens when no row has been tapped.
     */
    private void handleDeleteDev() {
        if (mClickDevInfo == null) {
            return;
        }

        new MessageDialog.Builder(getAttachActivity())
                .setTitle(R.string.tips)
                .setMessage(R.string.delete_hint_dialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    // Disconnects before removing from the store, then forces a refresh so the
                    // list and the push device set both drop the device.
                    P2PConnectionManager.getInstance().disconnect(mClickDevInfo.getDid());
                    P2PDeviceStore.removeDevice(mClickDevInfo.getDid());
                    refreshList(true);
                })
                .show();
    }

    /**
     * Runs on the main thread, so it may touch mData and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusChanged(P2PDeviceRuntime.StatusChangedEvent event) {
        if (event == null || event.did == null || event.did.isEmpty()) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            P2PDeviceInfo device = mData.get(i);
            if (device == null || !event.did.equals(device.getDid())) {
                continue;
            }
            // Only the first matching device is handled; an unchanged status returns without
            // touching the row.
            if (device.getStatus() == event.status) {
                return;
            }
            boolean wasOnline = device.getStatus() == 2;
            boolean isOnline = event.status == 2;
            device.setStatus(event.status);
            // The row is redrawn only when it crosses the online boundary. Example: 0 to 1 updates
            // the model but keeps the row, since both show offline; 1 to 2 redraws it.
            if (wasOnline != isOnline) {
                mAdapter.notifyItemChanged(i);
            }
            return;
        }
    }

    private String mapStatusText(int status) {
        if (status == 2) {
            return getString(R.string.online);
        }
        return getString(R.string.offline);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        P2PConnectionManager.log(TAG, "onDestroyView ------- ");
        // Unregistered before disconnecting, so status events raised by the disconnects no longer
        // reach this view.
        EventBus.getDefault().unregister(this);
        disconnectCurrentDevices();
    }

    private void disconnectCurrentDevices() {
        for (P2PDeviceInfo device : mData) {
            if (device == null || TextUtils.isEmpty(device.getDid())) {
                continue;
            }
            P2PConnectionManager.getInstance().disconnect(device.getDid());
        }
    }
}
