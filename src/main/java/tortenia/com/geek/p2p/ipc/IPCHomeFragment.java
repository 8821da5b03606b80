/*
 * Lists the user's IP cameras from IPCDeviceStore and opens live view, playback or settings for
 * the one tapped. For every listed device it keeps a P2P connection, an IPCDeviceInitializer and a
 * registration of mP2PListener. refreshList rebuilds the whole list when the ordered set of dids
 * changes; otherwise it patches the existing rows with partial-update payloads. EventBus status
 * and snapshot events patch single rows the same way. Tapping an online device that still uses the
 * default password can show a prompt and send a set-password command. mP2PListener waits for the
 * device's reply before live view opens, and onDestroyView tears down listeners, initializers and
 * connections.
 */
package tortenia.com.geek.p2p.ipc;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.galnovan.ipc.R;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;

import tortenia.com.GPCamDemo.databinding.AlarmClockHomeFragmentBinding;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.p2p.P2PAddDeviceSelectionActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceRuntime;
import tortenia.com.geek.push.PushManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.main.DeviceTypeSelectionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host framework calls setLayout before initView, and initView needs the mBinding that
 * setLayout creates.
 */
public class IPCHomeFragment extends TitleBarFragment<MainActivity> {

    /**
     * Takes no arguments because all state is built in setLayout and initView.
     */
    public static IPCHomeFragment newInstance() {
        return new IPCHomeFragment();
    }

    /**
     * Payload token for a row's status text, colour and logo. The payload-aware convert runs only
     * the partial binds whose tokens it finds.
     */
    private static final String PAYLOAD_STATUS = "payload_status";
    /**
     * Payload token for a row's snapshot image.
     */
    private static final String PAYLOAD_SNAPSHOT = "payload_snapshot";

    private AlarmClockHomeFragmentBinding mBinding;
    /**
     * Assigned inside initAdapter. It wraps mData directly, so rows change by mutating mData and
     * then calling a notify method.
     */
    private BaseQuickAdapter<IPCDeviceInfo, BaseViewHolder> mAdapter;
    /**
     * The adapter's backing list. Its positions follow the store's order from the last full
     * rebuild, and the positional comparisons in the refresh helpers depend on that.
     */
    private final List<IPCDeviceInfo> mData = new ArrayList<>();
    /**
     * Keyed by did. After syncInitializers its keys match the non-empty dids in mData.
     */
    private final Map<String, IPCDeviceInitializer> mInitializers = new HashMap<>();
    /**
     * Dids that have mP2PListener registered. It prevents a second addListener call, and
     * removeListener runs only for dids that were added.
     */
    private final Set<String> mListeningDids = new HashSet<>();

    /**
     * Consumed by the first onResume after initView, which has already done a forced refresh.
     */
    private boolean mSkipNextResumeRefresh = false;
    /**
     * Set from the result of IPCDeviceRouter.openLive. When true, the next onResume skips its
     * refresh.
     */
    private boolean mDelayRefreshAfterLive = false;
    /**
     * Keeps a second default-password prompt from opening while one is still on screen.
     */
    private boolean mDefaultPasswordPromptShowing = false;
    /**
     * The device of the last row or child click. handleDeleteDevice reads it.
     */
    private IPCDeviceInfo mClickDevice = null;
    /**
     * Did whose set-password reply is awaited. onCmdIn ignores replies from any other did.
     */
    private String mPendingPasswordDid = null;
    /**
     * Password sent in the pending request. It is written to the device only after a success
     * reply.
     */
    private String mPendingNewPassword = null;
    /**
     * Device to open in live view once the password change succeeds.
     */
    private IPCDeviceInfo mPendingOpenLiveDevice = null;

    @Override
    public Object setLayout() {
        mBinding = AlarmClockHomeFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        // Registration is undone in onDestroyView, which pairs the event subscriptions with the
        // view's lifetime.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, mBinding.clTitleBar);
        mBinding.tvTitle.setText(tortenia.com.GPCamDemo.R.string.ipc_monitor);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // 注释原因：IPC 首页刷新采用 payload 局部更新，这里关闭默认 change 动画，避免每次刷新都走一套额外动画
        if (mBinding.recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // initAdapter assigns mAdapter, so setEmptyView below must run after this line.
        mBinding.recyclerView.setAdapter(initAdapter());
        mAdapter.setEmptyView(tortenia.com.GPCamDemo.R.layout.clock_empty_view);
        // 初始化 P2P 管理器
        P2PConnectionManager.getInstance().init(getAttachActivity());
        // The add button opens the add-device selection screen with device_scene set to 1.
        mBinding.ivTitleAdd.setOnClickListener(view -> {
            Intent intent = new Intent(getAttachActivity(), P2PAddDeviceSelectionActivity.class);
            intent.putExtra("device_scene", 1);
            startActivity(intent);
        });
        // The menu button opens device type selection with return_only set to true.
        mBinding.ivMenuSwitch.setOnClickListener(view -> {
            Intent intent = new Intent(getAttachActivity(), DeviceTypeSelectionActivity.class);
            intent.putExtra("return_only", true);
            startActivity(intent);
        });
        // 这里已经强制刷新一次，跳过紧随其后的一次 onResume 刷新，避免首进页面时重复刷新。
        mSkipNextResumeRefresh = true;
        // Forced rebuild: fills mData, syncs initializers and push registration, and calls connect
        // for every device.
        refreshList(true);
    }

    @Override
    public void onResume() {
        // The P2P interface is rebound on every resume, before either skip flag is checked, so
        // skipped refreshes still rebind. When both flags are set, this resume clears only the
        // first flag and the next resume clears the second.
        super.onResume();
        // 回到 IPC 首页时重新绑定 P2P 回调接口，确保链路事件能够继续派发。
        P2PConnectionManager.getInstance().rebindIpCamInterface();
        if (mSkipNextResumeRefresh) {
            mSkipNextResumeRefresh = false;
            return;
        }
        if (mDelayRefreshAfterLive) {
            mDelayRefreshAfterLive = false;
            return;
        }
        // A non-forced refresh redraws only the rows whose status or snapshot changed.
        refreshList(false);
    }

    /**
     * Example: mData holds [A,B]. If the store returns [A,B], the partial path runs. If it returns
     * [A,B,C] or [B,A], the list is rebuilt, because the did comparison is positional.
     */
    private void refreshList(boolean forceRefresh) {
        List<IPCDeviceInfo> vDevices = IPCDeviceStore.getDevices();
        AppLog.d(LogScene.P2P, TAG, "refreshList size=" + vDevices.size());
        if (forceRefresh || !isSameDeviceSet(vDevices)) {
            // mData is refilled with the store's objects, and each status is resolved before it is
            // added.
            mData.clear();
            for (IPCDeviceInfo vDevice : vDevices) {
                vDevice.setStatus(resolveDeviceStatus(vDevice));
                mData.add(vDevice);
            }
            // Initializers and listeners are synced before connect is called below, so each listed
            // did already has mP2PListener registered when its connection is requested.
            syncInitializers();
            syncPushDev();
            // 为列表中的每个设备发起连接。
            for (IPCDeviceInfo vDevice : mData) {
                // connect is called for every device on each full rebuild, including devices that
                // were already listed.
                P2PConnectionManager.getInstance().connect(vDevice);
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        // 注释原因：同一组设备只是状态轻微变化时，不再整表重绘，避免首页每次都出现整体重新加载的感觉。
        List<List<Object>> vChangedPayloads = collectChangedPayloads(vDevices);
        syncDeviceInfo(vDevices);
        notifyChangedItems(vChangedPayloads);
    }

    /**
     * Builds {"data":[{"did":..,"devtype":"03"},...],"size":n} and hands it to PushManager. n
     * counts only entries that have a did, so three devices where one has no did give size 2.
     */
    private void syncPushDev() {
        JsonArray jsonArray = new JsonArray();
        for (IPCDeviceInfo data : mData) {
            if (data == null || TextUtils.isEmpty(data.getDid())) {
                continue;
            }
            JsonObject devObject = new JsonObject();
            devObject.addProperty("did", data.getDid());
            // Every entry is sent with the same device type code.
            devObject.addProperty("devtype", "03");
            jsonArray.add(devObject);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("data", jsonArray);
        jsonObject.addProperty("size", jsonArray.size());
        PushManager.getInstance().syncPushDevices2Server(getAttachActivity(), jsonObject.toString());
    }

    /**
     * Copies fields index by index into the existing mData objects, so the adapter keeps binding
     * the same instances. It is only called after isSameDeviceSet has passed, so index i holds the
     * same did in both lists.
     */
    private void syncDeviceInfo(List<IPCDeviceInfo> latestDevices) {
        int vSize = Math.min(mData.size(), latestDevices.size());
        for (int i = 0; i < vSize; i++) {
            IPCDeviceInfo vOldDevice = mData.get(i);
            IPCDeviceInfo vLatestDevice = latestDevices.get(i);
            if (vOldDevice == null || vLatestDevice == null) {
                continue;
            }
            vOldDevice.setName(vLatestDevice.getName());
            vOldDevice.setPwd(vLatestDevice.getPwd());
            vOldDevice.setUser(vLatestDevice.getUser());
            vOldDevice.setDevType(vLatestDevice.getDevType());
            vOldDevice.setDeviceType(vLatestDevice.getDeviceType());
            vOldDevice.setChannel(vLatestDevice.getChannel());
            vOldDevice.setApMode(vLatestDevice.isApMode());
            vOldDevice.setLastSnapshotPath(vLatestDevice.getLastSnapshotPath());
            vOldDevice.setLastSnapshotTime(vLatestDevice.getLastSnapshotTime());
            vOldDevice.setLastOnlineTime(vLatestDevice.getLastOnlineTime());
            vOldDevice.setSupportMonthFlag(vLatestDevice.isSupportMonthFlag());
            vOldDevice.setSupportPlanFlag(vLatestDevice.isSupportPlanFlag());
            vOldDevice.setSupportResetFlag(vLatestDevice.isSupportResetFlag());
            vOldDevice.setSupportTimelinePlayback(vLatestDevice.isSupportTimelinePlayback());
            vOldDevice.setSupportCloudRecord(vLatestDevice.isSupportCloudRecord());
            vOldDevice.setSupportPrivacyMode(vLatestDevice.isSupportPrivacyMode());
            vOldDevice.setSupportPtz(vLatestDevice.isSupportPtz());
            vOldDevice.setSupportLedStatus(vLatestDevice.isSupportLedStatus());
            vOldDevice.setSupportPeopleTrack(vLatestDevice.isSupportPeopleTrack());
            vOldDevice.setSupportVideoEffect(vLatestDevice.isSupportVideoEffect());
            vOldDevice.setSupportManualAlarm(vLatestDevice.isSupportManualAlarm());
            vOldDevice.setSupportPreset(vLatestDevice.isSupportPreset());
            vOldDevice.setSupport4G(vLatestDevice.isSupport4G());
            vOldDevice.setSupportSoundDetect(vLatestDevice.isSupportSoundDetect());
            vOldDevice.setSupportFlipMirror(vLatestDevice.isSupportFlipMirror());
            vOldDevice.setSupportH265CloudVideo(vLatestDevice.isSupportH265CloudVideo());
            vOldDevice.setSupportRecordTimeSet(vLatestDevice.isSupportRecordTimeSet());
            vOldDevice.setSupportPowerStatus(vLatestDevice.isSupportPowerStatus());
            vOldDevice.setSupportHumanDetect(vLatestDevice.isSupportHumanDetect());
            vOldDevice.setSupportMic(vLatestDevice.isSupportMic());
            vOldDevice.setSupportDoubleLight(vLatestDevice.isSupportDoubleLight());
            vOldDevice.setSupportSpeedPlayback(vLatestDevice.isSupportSpeedPlayback());
            // Status is resolved from the latest object rather than copied from it, so connection
            // state and runtime 3/5 override the stored value.
            vOldDevice.setStatus(resolveDeviceStatus(vLatestDevice));
        }
    }

    /**
     * Returns one token list per index of latestDevices, and an empty list means the row is
     * unchanged. Example: old status 0 with the device now connected (resolved 2), plus a newer
     * snapshot time, gives [payload_status, payload_snapshot].
     */
    private List<List<Object>> collectChangedPayloads(List<IPCDeviceInfo> latestDevices) {
        // Sized to latestDevices. Indices beyond mData keep empty lists because the loop below
        // stops at the shorter size.
        List<List<Object>> vPayloads = new ArrayList<>(latestDevices.size());
        for (int i = 0; i < latestDevices.size(); i++) {
            vPayloads.add(new ArrayList<>(2));
        }
        int vSize = Math.min(mData.size(), latestDevices.size());
        for (int i = 0; i < vSize; i++) {
            IPCDeviceInfo vOldDevice = mData.get(i);
            IPCDeviceInfo vLatestDevice = latestDevices.get(i);
            if (vOldDevice == null || vLatestDevice == null) {
                continue;
            }
            List<Object> vPayloadList = vPayloads.get(i);
            // Compares the status currently shown with the freshly resolved one, not with the
            // stored raw value.
            if (vOldDevice.getStatus() != resolveDeviceStatus(vLatestDevice)) {
                vPayloadList.add(PAYLOAD_STATUS);
            }
            // A change in either the snapshot path or its timestamp counts as a snapshot change.
            if (!TextUtils.equals(vOldDevice.getLastSnapshotPath(), vLatestDevice.getLastSnapshotPath())
                    || vOldDevice.getLastSnapshotTime() != vLatestDevice.getLastSnapshotTime()) {
                vPayloadList.add(PAYLOAD_SNAPSHOT);
            }
        }
        return vPayloads;
    }

    /**
     * Bounded by both list sizes, so an index never goes past mData.
     */
    private void notifyChangedItems(List<List<Object>> changedPayloads) {
        for (int i = 0; i < changedPayloads.size() && i < mData.size(); i++) {
            List<Object> vPayloadList = changedPayloads.get(i);
            if (vPayloadList == null || vPayloadList.isEmpty()) {
                continue;
            }
            // 首页只刷新真正变化的局部字段，减少 RecyclerView 的无效重绘与动画干扰。
            mAdapter.notifyItemChanged(i, vPayloadList);
        }
    }

    /**
     * Priority order: a live connection gives 2. If not connected, a runtime status of 3 or 5 is
     * passed through. A stored 1 or 4 becomes 0. Any other stored value is returned as is.
     * Example: not connected, runtime 3, stored 2 gives 3.
     */
    private int resolveDeviceStatus(IPCDeviceInfo device) {
        String vDid = device.getDid();
        // 首页显示以统一链接管理器维护的当前状态为准，已连接即为在线（2）。
        if (!TextUtils.isEmpty(vDid) && P2PConnectionManager.getInstance().isConnected(vDid)) {
            return 2;
        }
        // Runs even when the did is empty, because the connection check above is skipped only for
        // empty dids.
        int vRuntimeStatus = P2PDeviceRuntime.getStatus(vDid);
        // 3：密码错误，5：连接数已满
        if (vRuntimeStatus == 3 || vRuntimeStatus == 5) {
            return vRuntimeStatus;
        }
        // 状态 1、4 统一回落为 0。
        if (device.getStatus() == 1 || device.getStatus() == 4) {
            return 0;
        }
        // Reached with a stored 2 while the manager reports no connection, so such a device can
        // still show online here.
        return device.getStatus();
    }

    /**
     * Adds state for new dids first, then removes state for dids no longer listed. Keys to remove
     * are gathered in a list because removing from a HashMap while iterating its entrySet throws
     * ConcurrentModificationException.
     */
    private void syncInitializers() {
        Set<String> vValidDids = new HashSet<>();
        for (IPCDeviceInfo vDevice : mData) {
            if (vDevice == null || TextUtils.isEmpty(vDevice.getDid())) {
                continue;
            }
            vValidDids.add(vDevice.getDid());
            if (!mInitializers.containsKey(vDevice.getDid())) {
                IPCDeviceInitializer initializer = new IPCDeviceInitializer(vDevice.getDid());
                // Attached as soon as it is created. It is detached when its did leaves mData or
                // in onDestroyView.
                initializer.attach();
                mInitializers.put(vDevice.getDid(), initializer);
            }
            // 监听设备回包，用于接收改密结果。
            if (!mListeningDids.contains(vDevice.getDid())) {
                P2PConnectionManager.getInstance().addListener(vDevice.getDid(), mP2PListener);
                mListeningDids.add(vDevice.getDid());
            }
        }
        List<String> vRemoveKeys = new ArrayList<>();
        for (Map.Entry<String, IPCDeviceInitializer> entry : mInitializers.entrySet()) {
            // A did with an empty value never enters vValidDids, so any initializer stored under
            // it would be removed here.
            if (!vValidDids.contains(entry.getKey())) {
                entry.getValue().detach();
                vRemoveKeys.add(entry.getKey());
            }
        }
        for (String did : vRemoveKeys) {
            mInitializers.remove(did);
            // Set.remove returns true only if the did was registered, so removeListener is never
            // called for a listener that was never added.
            if (mListeningDids.remove(did)) {
                P2PConnectionManager.getInstance().removeListener(did, mP2PListener);
            }
        }
    }

    /**
     * True only for equal sizes and equal dids at each position. A null entry on either side
     * counts as a difference and forces a full rebuild.
     */
    private boolean isSameDeviceSet(List<IPCDeviceInfo> latestDevices) {
        if (latestDevices.size() != mData.size()) {
            return false;
        }
        for (int i = 0; i < latestDevices.size(); i++) {
            IPCDeviceInfo vOldDevice = mData.get(i);
            IPCDeviceInfo vLatestDevice = latestDevices.get(i);
            if (vOldDevice == null || vLatestDevice == null) {
                return false;
            }
            if (!TextUtils.equals(vOldDevice.getDid(), vLatestDevice.getDid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * mAdapter is assigned inside the expression, so the chained addChildClickViewIds and the
     * listeners below attach to the same instance.
     */
    private BaseQuickAdapter<IPCDeviceInfo, BaseViewHolder> initAdapter() {
        (mAdapter = new BaseQuickAdapter<IPCDeviceInfo, BaseViewHolder>(tortenia.com.GPCamDemo.R.layout.item_dev_ipc, mData) {

            @Override
            protected void convert(BaseViewHolder helper, IPCDeviceInfo item) {
                // A null or empty name is shown as an empty string.
                String vDeviceName = TextUtils.isEmpty(item.getName()) ? "" : item.getName();
                helper.setText(tortenia.com.GPCamDemo.R.id.tvDevName, vDeviceName);
                bindDeviceStatus(helper, item);
                bindDeviceSnapshot(helper.getView(tortenia.com.GPCamDemo.R.id.ivDevPic), item);
            }

            @Override
            protected void convert(BaseViewHolder helper, IPCDeviceInfo item, List<?> payloads) {
                boolean vHandled = false;
                if (payloads.contains(PAYLOAD_STATUS)) {
                    // 首页这里优先做局部刷新，避免状态小变化也触发整项重建造成动画闪动。
                    bindDeviceStatus(helper, item);
                    vHandled = true;
                }
                if (payloads.contains(PAYLOAD_SNAPSHOT)) {
                    bindDeviceSnapshot(helper.getView(tortenia.com.GPCamDemo.R.id.ivDevPic), item);
                    vHandled = true;
                }
                // Covers payloads that carry neither token, such as ones from other notify calls.
                if (!vHandled) {
                    convert(helper, item);
                }
            }
        }).addChildClickViewIds(tortenia.com.GPCamDemo.R.id.ivFile, tortenia.com.GPCamDemo.R.id.ivCloud,
                tortenia.com.GPCamDemo.R.id.ivSetting, tortenia.com.GPCamDemo.R.id.ivDelete);
        // The bounds check guards against click positions that are stale after mData has been
        // refilled.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mData.size()) {
                return;
            }
            mClickDevice = mData.get(position);
            int vViewId = view.getId();
            // Settings and playback require handleDeviceAccess to pass. The cloud button only
            // shows a toast.
            if (vViewId == tortenia.com.GPCamDemo.R.id.ivSetting) {
                if (!handleDeviceAccess(mClickDevice, true)) {
                    return;
                }
                IPCDeviceRouter.openSetting(getAttachActivity(), mClickDevice);
            } else if (vViewId == tortenia.com.GPCamDemo.R.id.ivCloud) {
                toast("开发中");
            } else if (vViewId == tortenia.com.GPCamDemo.R.id.ivFile) {
                if (!handleDeviceAccess(mClickDevice, true)) {
                    return;
                }
                IPCDeviceRouter.openPlayback(getAttachActivity(), mClickDevice);
            }
            // Delete is a separate if with no access check, so it works whatever the device's
            // status.
            if (vViewId == tortenia.com.GPCamDemo.R.id.ivDelete) {
                handleDeleteDevice();
            }
        });
        // Row taps open live view only for devices that handleDeviceAccess accepts, which is
        // status 2.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mData.size()) {
                return;
            }
            mClickDevice = mData.get(position);
            if (!handleDeviceAccess(mClickDevice, true)) {
                return;
            }
            maybeInterceptLiveEntry(mClickDevice);
        });
        return mAdapter;
    }

    /**
     * Text, colour and logo all come from the current status, and only status 2 uses the online
     * logo.
     */
    private void bindDeviceStatus(BaseViewHolder helper, IPCDeviceInfo item) {
        helper.setText(tortenia.com.GPCamDemo.R.id.tvDevState, mapStatusText(item.getStatus()));
        helper.setImageResource(tortenia.com.GPCamDemo.R.id.ivDevLogo, item.getStatus() == 2
                ? tortenia.com.GPCamDemo.R.drawable.ic_menu_ipc_online
                : tortenia.com.GPCamDemo.R.drawable.ic_menu_ipc_offline);
        helper.setTextColorRes(tortenia.com.GPCamDemo.R.id.tvDevState, mapStatusTextColor(item.getStatus()));
    }

    /**
     * Reads the snapshot file from disk and writes its real path and modification time back into
     * the item without saving it. The Glide signature joins path and lastModified, so a file
     * rewritten at the same path gets a new cache key and reloads. Using the current drawable as
     * the placeholder keeps the previous image visible while the load runs.
     */
    private void bindDeviceSnapshot(ImageView imageView, IPCDeviceInfo item) {
        File vSnapshotFile = getSnapshotFile(item.getDid());
        if (vSnapshotFile != null && vSnapshotFile.exists()) {
            item.setLastSnapshotPath(vSnapshotFile.getAbsolutePath());
            item.setLastSnapshotTime(vSnapshotFile.lastModified());
            RequestBuilder<Drawable> vRequest = Glide.with(imageView)
                    .load(vSnapshotFile)
                    .signature(new ObjectKey(vSnapshotFile.getAbsolutePath() + "_" + vSnapshotFile.lastModified()));
            vRequest = vRequest.placeholder(imageView.getDrawable())
                    .transform(new CenterCrop(), new RoundedCorners(getSnapshotCornerRadius(imageView)));
            vRequest.into(imageView);
            return;
        }
        // With no file, the snapshot fields are cleared. The status background is set only if the
        // view is empty, so an image already shown stays in place.
        item.setLastSnapshotPath("");
        item.setLastSnapshotTime(0L);
        if (imageView.getDrawable() == null) {
            imageView.setImageResource(item.getStatus() == 2
                    ? tortenia.com.GPCamDemo.R.drawable.home_item_bg_online
                    : tortenia.com.GPCamDemo.R.drawable.home_item_bg_offline);
        }
    }

    /**
     * Converts 8 dp to pixels, rounded: a density of 2.75 gives 22 + 0.5, which truncates to 22.
     */
    private int getSnapshotCornerRadius(ImageView imageView) {
        return (int) (8 * imageView.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 本地快照路径：<存储目录>/<did>/snap/snapshot.png
    private File getSnapshotFile(String did) {
        // An empty did returns null, and bindDeviceSnapshot treats that the same as a missing
        // file.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        File vFolder = new File(new File(AppStorageHelper.getAppLocalFileSaveDir(), did), "snap");
        return new File(vFolder, "snapshot.png");
    }

    /**
     * Works on the device captured at click time. The did is held in a final local, so the delayed
     * task uses it even if mClickDevice later changes.
     */
    private void handleDeleteDevice() {
        if (mClickDevice == null) {
            return;
        }
        String did = mClickDevice.getDid();
        mClickDevice.isShareDevice();
        if (TextUtils.isEmpty(did)) {
            return;
        }
        final String message = getString(tortenia.com.GPCamDemo.R.string.delete_hint_dialog);

        // Only the confirm listener is set. It posts the work with a 0 delay, so it runs after the
        // dialog callback returns.
        new MessageDialog.Builder(getAttachActivity())
                .setTitle(tortenia.com.GPCamDemo.R.string.tips) // 标题
                .setMessage(message) // 内容
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> postDelayed(() -> {
                    // 删除设备前先主动断开 P2P 链接。
                    P2PConnectionManager.getInstance().disconnect(did);
                    // Removal from the store happens before refreshList(true), so the rebuild
                    // drops the row, and syncInitializers detaches its initializer and listener.
                    IPCDeviceStore.removeDevice(did);
                    // 同步清理旧版 HostBean 记录。
                    IPCLegacyHostBridge.removeLegacyHost(did);
                    refreshList(true);
                }, 0L))
                .show();
    }

    /**
     * Delivered on the main thread, so mData and the adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusChanged(P2PDeviceRuntime.StatusChangedEvent event) {
        AppLog.i(LogScene.P2P, TAG, "onDeviceStatusChanged status=" + event.status + ", did=" + event.did);
        if (event == null || TextUtils.isEmpty(event.did)) {
            return;
        }
        // 状态 1、4 不写回首页列表，避免首页显示频繁跳动。
        if (event.status == 1 || event.status == 4) {
            return;
        }
        // Only the first row with a matching did is updated. An equal status returns early, which
        // avoids a save and a redraw.
        for (int i = 0; i < mData.size(); i++) {
            IPCDeviceInfo vDevice = mData.get(i);
            if (vDevice == null || !TextUtils.equals(event.did, vDevice.getDid())) {
                continue;
            }
            if (vDevice.getStatus() == event.status) {
                return;
            }
            vDevice.setStatus(event.status);
            if (event.status == 2) {
                // Entering status 2 stamps the last-online time with the current wall-clock time.
                vDevice.setLastOnlineTime(System.currentTimeMillis());
            }
            // Persisted to the store and the legacy bridge before the row is redrawn.
            IPCDeviceStore.saveDevice(vDevice);
            IPCLegacyHostBridge.ensureHostBean(vDevice);
            mAdapter.notifyItemChanged(i, PAYLOAD_STATUS);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnapshotSaved(IPCSnapshotSavedEvent event) {
        if (event == null || TextUtils.isEmpty(event.did)) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            IPCDeviceInfo vDevice = mData.get(i);
            if (vDevice == null || !TextUtils.equals(event.did, vDevice.getDid())) {
                continue;
            }
            vDevice.setLastSnapshotPath(event.path);
            vDevice.setLastSnapshotTime(event.lastModified);
            IPCDeviceStore.saveDevice(vDevice);
            IPCLegacyHostBridge.ensureHostBean(vDevice);
            mAdapter.notifyItemChanged(i, PAYLOAD_SNAPSHOT);
            return;
        }
    }

    /**
     * Called only after handleDeviceAccess has returned true, so the device is at status 2 here.
     */
    private void maybeInterceptLiveEntry(IPCDeviceInfo device) {
        if (!shouldPromptDefaultPassword(device)) {
            openLiveDevice(device);
            return;
        }
        showDefaultPasswordPrompt(device);
    }

    /**
     * All five conditions must hold. For example, a shared device, or a device whose stored
     * password differs from the default, opens live view directly.
     */
    private boolean shouldPromptDefaultPassword(IPCDeviceInfo device) {
        return !mDefaultPasswordPromptShowing
                && !device.isShareDevice()
                && device.getStatus() == 2
                && device.isNeedDefaultPasswordPrompt()
                && TextUtils.equals(DEFAULT_IPC_PASSWORD, device.getPwd());
    }

    /**
     * The conditions are checked again here because this method can be reached without the check
     * in maybeInterceptLiveEntry.
     */
    private void showDefaultPasswordPrompt(IPCDeviceInfo device) {
        if (mDefaultPasswordPromptShowing || !shouldPromptDefaultPassword(device)) {
            return;
        }
        mDefaultPasswordPromptShowing = true;
        new MessageDialog.Builder(getAttachActivity())
                .setTitle(tortenia.com.GPCamDemo.R.string.tips)
                .setMessage(tortenia.com.GPCamDemo.R.string.ipc_default_password_prompt_message)
                .setConfirm(tortenia.com.GPCamDemo.R.string.ipc_default_password_prompt_confirm)
                .setCancel(tortenia.com.GPCamDemo.R.string.ipc_default_password_prompt_later)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Confirm marks the prompt as used and moves on to the new-password input.
                        // It does not open live view; that waits for the device's reply.
                        mDefaultPasswordPromptShowing = false;
                        markDefaultPasswordPromptConsumed(device);
                        showDefaultPasswordInputDialog(device);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Later also marks the prompt as used, so it is not shown again, and opens
                        // live view at once.
                        mDefaultPasswordPromptShowing = false;
                        markDefaultPasswordPromptConsumed(device);
                        openLiveDevice(device);
                    }
                })
                .show();
    }

    /**
     * Saves only when the flag is still set, which avoids writing the store twice.
     */
    private void markDefaultPasswordPromptConsumed(IPCDeviceInfo device) {
        if (!device.isNeedDefaultPasswordPrompt()) {
            return;
        }
        device.setNeedDefaultPasswordPrompt(false);
        IPCDeviceStore.saveDevice(device);
        IPCLegacyHostBridge.ensureHostBean(device);
    }

    /**
     * The boolean from openLive decides whether the next onResume skips its refresh.
     */
    private void openLiveDevice(IPCDeviceInfo device) {
        mDelayRefreshAfterLive = IPCDeviceRouter.openLive(getAttachActivity(), device);
    }

    /**
     * The input is trimmed and must be 6 to 30 characters long and differ from the default.
     * Example: "abc12" has 5 characters, so it only shows the description toast and leaves the
     * dialog open.
     */
    private void showDefaultPasswordInputDialog(IPCDeviceInfo device) {
        new InputDialog.Builder(getAttachActivity())
                .setTitle(R.string.dialog_change_pwd_title)
                .setHint(R.string.new_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setMessage(tortenia.com.GPCamDemo.R.string.ipc_password_desc)
                .setConfirm(getString(tortenia.com.GPCamDemo.R.string.Confirm))
                .setCancel(getString(tortenia.com.GPCamDemo.R.string.Cancel))
                .setListener((dialog, content) -> {
                    String newPwd = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6 || newPwd.length() > 30) {
                        toast(tortenia.com.GPCamDemo.R.string.ipc_password_desc);
                        return;
                    }
                    if (TextUtils.equals(DEFAULT_IPC_PASSWORD, newPwd)) {
                        toast(R.string.host_setting_new_old_same);
                        return;
                    }
                    dialog.dismiss();
                    // 首页首次强制改密先向设备发送改密请求（818），由设备回包决定是否继续进入播放页。
                    mPendingPasswordDid = device.getDid();
                    mPendingNewPassword = newPwd;
                    mPendingOpenLiveDevice = device;
                    showDialog(getString(R.string.dialog_loading));
                    // The old password sent is the default constant, which equals device.getPwd()
                    // because shouldPromptDefaultPassword required that.
                    byte[] vSetPwdCmd = IoCtrl.SMsgAVIoctrlSetPasswdReq.parseContent(DEFAULT_IPC_PASSWORD, newPwd);
                    P2PConnectionManager.getInstance().sendCmd(device.getDid(), IoCtrl.IOTYPE_USER_IPCAM_SETPASSWORD_REQ, vSetPwdCmd);
                })
                .show();
    }

    // 接收设备的改密回包。
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onConnectStateChanged(String did, int status) {
            // 首页列表状态由 StatusChangedEvent 更新，这里不处理。
        }

        // Registered for every listed did through syncInitializers, so this filter is what limits
        // handling to the pending change.
        @Override
        public void onCmdIn(String did, int type, byte[] data) {
            // 只有当前首页正在等待改密结果且 did 匹配时，才处理设备回包。
            if (!TextUtils.equals(mPendingPasswordDid, did) || data == null) {
                return;
            }
            if (type != IoCtrl.IOTYPE_USER_IPCAM_SETPASSWORD_RESP) {
                return;
            }
            AppLog.i(LogScene.P2P, TAG, "receive password change callback on home");
            hideDialog();
            // The result is read as a little-endian int from the first four bytes of the reply.
            // Any nonzero value is treated as failure.
            int vResult = DataTransUtil.byteArrayToInt_Little(data, 0);
            // Failure clears all pending state, so a later reply for the same did is ignored.
            if (vResult != 0 || TextUtils.isEmpty(mPendingNewPassword)) {
                clearPendingPasswordChange();
                toast(R.string.host_setting_fail);
                return;
            }
            // Looks in mData first, then in the store, so a device removed from the list can still
            // be updated.
            IPCDeviceInfo vDevice = findDeviceByDid(did);
            if (vDevice != null) {
                vDevice.setPwd(mPendingNewPassword);
                vDevice.setNeedDefaultPasswordPrompt(false);
                IPCDeviceStore.saveDevice(vDevice);
                IPCLegacyHostBridge.ensureHostBean(vDevice);
                // A full notify, because the password change is not one of the two payload kinds.
                mAdapter.notifyDataSetChanged();
            }
            toast(R.string.host_setting_success);
            // Prefers the device captured when the request was sent, and falls back to the
            // looked-up one.
            IPCDeviceInfo vOpenLiveDevice = mPendingOpenLiveDevice != null ? mPendingOpenLiveDevice : vDevice;
            // Cleared before live view opens, so a repeated reply is not handled twice.
            clearPendingPasswordChange();
            if (vOpenLiveDevice != null) {
                openLiveDevice(vOpenLiveDevice);
            }
        }
    };

    /**
     * Returns null for an empty did. Otherwise it returns the first matching entry in mData, or
     * whatever IPCDeviceStore.getDevice returns.
     */
    private IPCDeviceInfo findDeviceByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        for (IPCDeviceInfo device : mData) {
            if (device != null && TextUtils.equals(did, device.getDid())) {
                return device;
            }
        }
        return IPCDeviceStore.getDevice(did);
    }

    private void clearPendingPasswordChange() {
        mPendingPasswordDid = null;
        mPendingNewPassword = null;
        mPendingOpenLiveDevice = null;
    }

    /**
     * Status 2, 3 and 5 have their own text, and every other value shows as offline.
     */
    private String mapStatusText(int status) {
        switch (status) {
            case 2:
                return getString(tortenia.com.GPCamDemo.R.string.online);
            case 3:
                return getString(R.string.connstus_wrong_password);
            case 5:
                return getString(R.string.connstus_max_number);
            default:
                return getString(tortenia.com.GPCamDemo.R.string.offline);
        }
    }

    /**
     * Same mapping as mapStatusText: 3 red, 5 orange, 2 green, anything else the grey default.
     */
    private int mapStatusTextColor(int status) {
        switch (status) {
            case 3:
                return tortenia.com.GPCamDemo.R.color.red;
            case 5:
                return tortenia.com.GPCamDemo.R.color.orange;
            case 2:
                return tortenia.com.GPCamDemo.R.color.green;
            default:
                return tortenia.com.GPCamDemo.R.color.black50;
        }
    }

    /**
     * Only status 2 grants access. Status 3 opens the retry dialog when allowPwdRetryDialog is
     * true and shows a toast otherwise. Status 5 shows the connection-limit toast, and any other
     * value shows an offline toast.
     */
    private boolean handleDeviceAccess(IPCDeviceInfo device, boolean allowPwdRetryDialog) {
        int status = device.getStatus();
        switch (status) {
            case 2:
                return true;
            case 3:
                if (allowPwdRetryDialog) {
                    showPwdRetryDialog(device);
                } else {
                    toast(getString(R.string.connstus_wrong_password));
                }
                return false;
            case 5:
                toast(getString(R.string.live_max_num_exceed));
                return false;
            case 1:
            case 4:
            default:
                toast(getString(tortenia.com.GPCamDemo.R.string.offline));
                return false;
        }
    }

    /**
     * The only rule is a non-empty trimmed input. The new password is saved to the store and
     * legacy bridge before reconnect is called with 2000L, so the reconnect uses the saved value.
     */
    private void showPwdRetryDialog(IPCDeviceInfo device) {
        new InputDialog.Builder(getAttachActivity())
                .setTitle(R.string.connstus_wrong_password)
                .setInputRegex("[a-zA-Z0-9]*") // 只允许字母和数字
                .setMessage(R.string.host_input_correct_pwd)
                .setConfirm(getString(tortenia.com.GPCamDemo.R.string.Confirm))
                .setCancel(getString(tortenia.com.GPCamDemo.R.string.Cancel))
                .setListener((dialog, content) -> {
                    String newPwd = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(newPwd)) {
                        toast(R.string.login_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    // 保存输入的密码后重新发起 P2P 连接。
                    device.setPwd(newPwd);
                    IPCDeviceStore.saveDevice(device);
                    IPCLegacyHostBridge.ensureHostBean(device);
                    P2PConnectionManager.getInstance().reconnect(device.getDid(), device.getPwd(), 2000L);
                })
                .show();
    }

    /**
     * Undoes everything initView and syncInitializers set up: event registration, initializers,
     * listeners and pending password state. It then disconnects every listed device.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.i(LogScene.LIFE, TAG, "onDestroyView");
        EventBus.getDefault().unregister(this);
        for (IPCDeviceInitializer value : mInitializers.values()) {
            value.detach();
        }
        mInitializers.clear();
        // Iterates a copy of the set, then clears the original after every listener is removed.
        for (String did : new ArrayList<>(mListeningDids)) {
            P2PConnectionManager.getInstance().removeListener(did, mP2PListener);
        }
        mListeningDids.clear();
        clearPendingPasswordChange();
        // 页面销毁时断开列表中设备的 P2P 连接。
        disconnectCurrentDevices();
    }

    /**
     * Skips null entries and entries without a did.
     */
    private void disconnectCurrentDevices() {
        for (IPCDeviceInfo device : mData) {
            if (device == null || TextUtils.isEmpty(device.getDid())) {
                continue;
            }
            P2PConnectionManager.getInstance().disconnect(device.getDid());
        }
    }
    /**
     * Compared with each device's stored password to decide the prompt, and sent as the old
     * password in the set-password request.
     */
    private static final String DEFAULT_IPC_PASSWORD = "888888";
}
