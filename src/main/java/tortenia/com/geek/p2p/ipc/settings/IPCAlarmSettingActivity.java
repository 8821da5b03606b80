/*
 * Shows and edits an IP camera's alarm settings as rows of a RecyclerView: a push-notification
 * switch, motion, human and sound detection levels, and a tracking switch. Row values live in the
 * index fields, and rebuildItems turns them into rows; device replies and push results update
 * those fields and then rebuild. Detection settings are read and written as P2P commands through
 * P2PConnectionManager. Replies come back to handleCmdIn through the listener registered in
 * initData, for this device id only, and writes must first pass ensureDeviceReady, which may
 * connect or ask for a password. The push switch is flipped locally first, then sent to the
 * server, and revertPushState flips it back when the request fails.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.listener.OnHttpListener;
import com.galnovan.ipc.bean.CameraData;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.httputil.HttpConfig;
import com.galnovan.ipc.commutil.httputil.HttpSyncPostUtil;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.push.PushManager;
import tortenia.com.geek.push.PushParamUtils;
import tortenia.com.geek.push.api.PushSwitchApi;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.viidure.adapter.SettingAdapter;
import tortenia.com.viidure.adapter.SettingItemModel;
import tortenia.com.viidure.dialog.BottomSelectDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * IPC 报警设置页。
 */
public class IPCAlarmSettingActivity extends AppActivity {

    /**
     * Row codes; handleItemClick switches on them to decide what a tapped row does.
     */
    private static final String CODE_PUSH = "push";
    private static final String CODE_MOTION = "motion";
    private static final String CODE_HUMAN = "human";
    private static final String CODE_SOUND = "sound";
    private static final String CODE_TRACKER = "tracker";

    /**
     * Message codes for mWebHandler: PUSH_ALARM_SWITCH routes an HttpSyncPostUtil result to
     * handlePushSwitchResult, and PUSH_ADD_MAPPING routes one to handlePushMappingResult.
     */
    private static final int PUSH_ALARM_SWITCH = 0;
    private static final int PUSH_ADD_MAPPING = 2;

    /**
     * Device id, taken from the "_did" extra in preference to "did"; both listener callbacks
     * ignore events whose id differs from it.
     */
    private String mDid = "";
    private String mHostName = "";
    /**
     * Passed to IPCSettingsCompat.ensureDeviceExists; "03" is used when the extra is missing.
     */
    private String mDeviceType = "03";
    /**
     * When set, the motion level comes from the stored pir_level instead of a device query, and
     * motion writes use level steps of 1 instead of 25.
     */
    private boolean mIsFromDoorbell = false;

    private HostDevBean mHostDevBean;
    private IPCDeviceInfo mDeviceInfo;

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    private final List<SettingItemModel> mItems = new ArrayList<>();

    /**
     * Push switch, 1 for on and 0 for off; togglePush flips it before the server call, and
     * revertPushState flips it back on failure.
     */
    private int mPushStatus = 0;
    /**
     * Levels 0 to 3 that index mLevelOptions; mTrackerIndex instead holds the raw tracking state,
     * where 1 shows as on and -1 hides the tracking row.
     */
    private int mMotionIndex = 0;
    private int mHumanIndex = 0;
    private int mSoundIndex = 0;
    private int mTrackerIndex = 0;
    /**
     * Set from the linkage type of the last motion reply, and carried into the plan type of the
     * next motion write.
     */
    private boolean mIsLinkAlarm = false;

    /**
     * Labels for levels 0 to 3; the position picked in showLevelDialog is itself the level index
     * sent to the device.
     */
    private final String[] mLevelOptions = new String[4];

    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();
    /** 连接和透传事件只认当前设备，避免后台 IPC 的回包串到本页。 */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onConnectStateChanged(String did, int status) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(status);
        }

        @Override
        public void onCmdIn(String did, int type, byte[] data) {
            // Null payloads are dropped so handleCmdIn can read offsets without its own null
            // check.
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(type, data);
        }
    };

    /**
     * Runs on the main looper so handlers may touch views; every message first hides the loading
     * dialog, and unknown codes return false so they are not consumed.
     */
    private final Handler mWebHandler = new Handler(Looper.getMainLooper(), message -> {
        hideDialog();
        Object obj = message.obj;
        if (message.what == PUSH_ALARM_SWITCH) {
            handlePushSwitchResult(obj);
            return true;
        }
        if (message.what == PUSH_ADD_MAPPING) {
            handlePushMappingResult(obj);
            return true;
        }
        return false;
    });

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_alarm_setting;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // A non-empty "_did" wins; otherwise "did" is used even if it is null or empty.
            mDid = firstNonEmpty(getBundle().getString("_did"), getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
            mIsFromDoorbell = getBundle().getBoolean("isfromdoorbell", false);
        }

        mLevelOptions[0] = getString(com.galnovan.ipc.R.string.host_setting_close);
        mLevelOptions[1] = getString(com.galnovan.ipc.R.string.host_setting_low);
        mLevelOptions[2] = getString(com.galnovan.ipc.R.string.host_setting_midui);
        mLevelOptions[3] = getString(com.galnovan.ipc.R.string.host_setting_hight);

        // If the device can't be set up, the page closes before the listener is added, so no P2P
        // events reach it.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }

        reloadDevice();
        initPushState();
        // Registered for this device id only; onDestroy removes it with the same id.
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(com.galnovan.ipc.R.string.host_setting_alarm_setting);
        mRecyclerView = findViewById(R.id.rv_alarm_settings);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter holds mItems itself, so later rebuilds just refill that list and call
        // notifyDataSetChanged.
        rebuildItems();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Guards against a stale position after mItems has been rebuilt.
            if (position >= 0 && position < mItems.size()) {
                handleItemClick(mItems.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the device snapshot and reads the settings again each time the page returns,
        // without prompting if the device is not connected.
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        rebuildItems();
        requestAlarmSettings(false);
        maybePromptNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectionManager.removeListener(mDid, mP2PListener);
    }

    private void reloadDevice() {
        // Both fields are replaced together from one snapshot; command senders reload first so
        // their checks use the latest stored state.
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }

    private void initPushState() {
        mPushStatus = PushParamUtils.getPushSwitch(mDid) ? 1 : 0;
    }

    private void rebuildItems() {
        // The push row is always first; its value is 1 only when mPushStatus is 1.
        mItems.clear();
        mItems.add(new SettingItemModel(CODE_PUSH, getString(com.galnovan.ipc.R.string.host_setting_notifiy_alarm), "",
                new String[]{"0", "1"}, new int[]{0, 1}, mPushStatus == 1 ? 1 : 0, 1));

        // A shared device with access 2 gets only the push row; requestAlarmSettings also skips
        // the device queries for it.
        if (mHostDevBean != null && mHostDevBean.isShareDevice && mHostDevBean.access == 2) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        mItems.add(new SettingItemModel(CODE_MOTION, getString(com.galnovan.ipc.R.string.host_setting_motion), "",
                mLevelOptions, new int[]{0, 1, 2, 3}, mMotionIndex, 3));

        if (mHostDevBean != null && mHostDevBean.issupporthumandetectflag) {
            mItems.add(new SettingItemModel(CODE_HUMAN, getString(com.galnovan.ipc.R.string.host_setting_human_detect), "",
                    mLevelOptions, new int[]{0, 1, 2, 3}, mHumanIndex, 3));
        }
        if (mHostDevBean != null && mHostDevBean.issupportsounddetectflag) {
            mItems.add(new SettingItemModel(CODE_SOUND, getString(com.galnovan.ipc.R.string.host_setting_sound_detect), "",
                    mLevelOptions, new int[]{0, 1, 2, 3}, mSoundIndex, 3));
        }
        // The tracking row needs tracking support, human detection above off, and a known tracking
        // state, so a mTrackerIndex of -1 hides it.
        if (mHostDevBean != null && mHostDevBean.issupportpeopletrackflag && mHumanIndex > 0 && mTrackerIndex >= 0) {
            mItems.add(new SettingItemModel(CODE_TRACKER, getString(com.galnovan.ipc.R.string.move_tracker), "",
                    new String[]{"0", "1"}, new int[]{0, 1}, mTrackerIndex == 1 ? 1 : 0, 1));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void handleItemClick(SettingItemModel item) {
        switch (item.code) {
            case CODE_PUSH:
                togglePush();
                break;
            case CODE_MOTION:
                // The lambda sends only when the picked level differs, so picking the current
                // level again does nothing.
                showLevelDialog(item.title, mMotionIndex, level -> {
                    if (level != mMotionIndex) {
                        sendSetMotion(level);
                    }
                });
                break;
            case CODE_HUMAN:
                showLevelDialog(item.title, mHumanIndex, level -> {
                    if (level != mHumanIndex) {
                        sendSetHuman(level);
                    }
                });
                break;
            case CODE_SOUND:
                showLevelDialog(item.title, mSoundIndex, level -> {
                    if (level != mSoundIndex) {
                        sendSetSound(level);
                    }
                });
                break;
            case CODE_TRACKER:
                // Tracking toggles: 1 becomes 0, and any other value, including -1, becomes 1.
                sendSetTracker(mTrackerIndex == 1 ? 0 : 1);
                break;
            default:
                break;
        }
    }

    /**
     * Queries motion, then human and sound detection when the device supports them; handleCmdIn
     * applies the replies. forcePrompt only decides whether ensureDeviceReady may prompt the user
     * or connect.
     */
    private void requestAlarmSettings(boolean forcePrompt) {
        reloadDevice();
        if (mHostDevBean == null) {
            return;
        }
        if (mHostDevBean.isShareDevice && mHostDevBean.access == 2) {
            return;
        }

        // Doorbells are not queried; their motion level comes from the stored snapshot.
        if (!mIsFromDoorbell) {
            if (!ensureDeviceReady(forcePrompt)) {
                return;
            }
            showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
            mConnectionManager.sendCmd(mDid, 806,
                    IoCtrl.SMsgAVIoctrlGetMotionDetectReq.parseContent(mHostDevBean.ch));
            if (mHostDevBean.issupporthumandetectflag) {
                mConnectionManager.sendCmd(mDid, 33280,
                        IoCtrl.SMsgAVIoctrlGetHumanDetectReq.createBuff(mHostDevBean.ch));
            }
            if (mHostDevBean.issupportsounddetectflag) {
                mConnectionManager.sendCmd(mDid, 33284,
                        IoCtrl.SMsgAVIoctrlGetSoundDetectReq.createBuff(mHostDevBean.ch));
            }
        } else {
            applyDoorbellMotion();
            rebuildItems();
        }
    }

    private void applyDoorbellMotion() {
        if (mHostDevBean == null) {
            return;
        }
        // Clamps pir_level to 0..3; for example, 5 becomes 3 and -1 becomes 0.
        mMotionIndex = Math.max(0, Math.min(3, mHostDevBean.pir_level));
    }

    /**
     * Returns true when the device is connected now or its stored online value is 2. Otherwise it
     * returns false, and only with forcePrompt does it act: it reports connecting for online 1,
     * asks for a password for online 3, or starts a connection for any other value.
     */
    private boolean ensureDeviceReady(boolean forcePrompt) {
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return false;
        }
        if (mConnectionManager.isConnected(mDid)) {
            // Keeps the stored snapshot in step with the live connection.
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            if (forcePrompt) {
                toast(com.galnovan.ipc.R.string.connstus_connecting);
            }
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (forcePrompt) {
                showDevicePasswordDialog();
            }
            return false;
        }
        if (forcePrompt) {
            connectDevice();
        }
        return false;
    }

    private void connectDevice() {
        if (mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        // Marked as connecting before connect so the stored state reflects the attempt; the
        // outcome arrives in handleConnectStateChanged.
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    private void handleConnectStateChanged(int status) {
        switch (status) {
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
                break;
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                // Once connected, the settings query runs again, because ensureDeviceReady can now
                // pass.
                requestAlarmSettings(false);
                hideDialog();
                break;
            case P2PDeviceStatus.DEV_PWD_WRONG:
                hideDialog();
                markHostStatus(CameraData.DEV_PWD_WRONG);
                toast(com.galnovan.ipc.R.string.connstus_wrong_password);
                break;
            case P2PDeviceStatus.DEV_DISCONNECT:
                hideDialog();
                markHostStatus(CameraData.DEV_DISCONNECT);
                toast(com.galnovan.ipc.R.string.connstus_disconnect);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches device replies by command type. Payloads are read as little-endian ints. Write
     * results carry a code at offset 0, where 0 means success. Motion, human and sound readings
     * carry their level at offset 4.
     */
    private void handleCmdIn(int type, byte[] data) {
        switch (type) {
            case 807:
                hideDialog();
                parseMotion(data);
                rebuildItems();
                break;
            case 805:
                hideDialog();
                toast(DataTransUtil.byteArrayToInt_Little(data, 0) == 0 ? com.galnovan.ipc.R.string.host_setting_success : com.galnovan.ipc.R.string.host_setting_fail);
                rebuildItems();
                break;
            case 33281:
                hideDialog();
                // Clamped to 0..3 so the value stays within mLevelOptions.
                mHumanIndex = sanitizeLevelIndex(DataTransUtil.byteArrayToInt_Little(data, 4));
                // The tracking state is fetched only while human detection is on; otherwise -1
                // hides the tracking row.
                if (mHostDevBean != null && mHostDevBean.issupportpeopletrackflag && mHumanIndex > 0) {
                    requestTracker(false);
                } else {
                    mTrackerIndex = -1;
                }
                rebuildItems();
                break;
            case 33283:
                hideDialog();
                // After a successful human write, the tracking state is fetched again or hidden,
                // the same as on the read path; a nonzero result only shows the failure toast.
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                    if (mHumanIndex > 0 && mHostDevBean != null && mHostDevBean.issupportpeopletrackflag) {
                        requestTracker(false);
                    } else {
                        mTrackerIndex = -1;
                        rebuildItems();
                    }
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                }
                break;
            case 33285:
                hideDialog();
                mSoundIndex = sanitizeLevelIndex(DataTransUtil.byteArrayToInt_Little(data, 4));
                rebuildItems();
                break;
            case 33287:
                hideDialog();
                toast(DataTransUtil.byteArrayToInt_Little(data, 0) == 0 ? com.galnovan.ipc.R.string.host_setting_success : com.galnovan.ipc.R.string.host_setting_fail);
                rebuildItems();
                break;
            case 33147:
                hideDialog();
                // Stored raw; rebuildItems shows the row as on only when this value is 1.
                mTrackerIndex = DataTransUtil.byteArrayToInt_Little(data, 0);
                rebuildItems();
                break;
            case 33149:
                hideDialog();
                toast(DataTransUtil.byteArrayToInt_Little(data, 0) == 0 ? com.galnovan.ipc.R.string.host_setting_success : com.galnovan.ipc.R.string.host_setting_fail);
                rebuildItems();
                break;
            default:
                break;
        }
    }

    /**
     * Offset 0 holds the linkage type, and a value of 1 or 3 sets mIsLinkAlarm. Offset 4 holds the
     * sensitivity, bucketed into levels: 0 or less gives 0, 1 to 25 gives 1, 26 to 50 gives 2, and
     * above 50 gives 3. For example, a write of level 2 sends 50, which reads back as 2.
     */
    private void parseMotion(byte[] data) {
        int linkageType = DataTransUtil.byteArrayToInt_Little(data, 0);
        int sensitivity = DataTransUtil.byteArrayToInt_Little(data, 4);
        mIsLinkAlarm = linkageType == 1 || linkageType == 3;
        if (sensitivity <= 0) {
            mMotionIndex = 0;
        } else if (sensitivity <= 25) {
            mMotionIndex = 1;
        } else if (sensitivity <= 50) {
            mMotionIndex = 2;
        } else {
            mMotionIndex = 3;
        }
    }

    /**
     * Clamps to 0..3; for example, 7 gives 3 and -2 gives 0.
     */
    private int sanitizeLevelIndex(int value) {
        if (value < 0) {
            return 0;
        }
        return Math.min(value, 3);
    }

    private void sendSetMotion(int index) {
        reloadDevice();
        if (!ensureDeviceReady(true) || mHostDevBean == null) {
            return;
        }
        // The index is stored before sending, so the row shows it when the reply triggers a
        // rebuild.
        mMotionIndex = index;
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        // The plan type keeps the linkage from the last read: with plan support it is 3 when
        // linked and 2 otherwise; without plan support it is 1 when linked and 0 otherwise.
        int planType = mHostDevBean.issupportplanflag ? (mIsLinkAlarm ? 3 : 2) : (mIsLinkAlarm ? 1 : 0);
        // Non-doorbell devices get the index times 25, so index 3 sends 75; doorbells get the
        // index itself.
        int level = index * (mIsFromDoorbell ? 1 : 25);
        mConnectionManager.sendCmd(mDid, 804,
                IoCtrl.SMsgAVIoctrlSetMotionDetectReq.parseContent(planType, level));
    }

    /**
     * Human and sound writes send the index directly, with no scaling; the result comes back in
     * handleCmdIn.
     */
    private void sendSetHuman(int index) {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        mHumanIndex = index;
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        mConnectionManager.sendCmd(mDid, 33282,
                IoCtrl.SMsgAVIoctrlSetHumanDetectReq.createBuff(index));
    }

    private void sendSetSound(int index) {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        mSoundIndex = index;
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        mConnectionManager.sendCmd(mDid, 33286,
                IoCtrl.SMsgAVIoctrlSetSoundDetectReq.createBuff(index));
    }

    /**
     * Fetches the tracking state; handleCmdIn stores the reply and rebuilds the rows.
     */
    private void requestTracker(boolean forcePrompt) {
        reloadDevice();
        if (mHostDevBean == null) {
            return;
        }
        if (!ensureDeviceReady(forcePrompt)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        mConnectionManager.sendCmd(mDid, 33146,
                IoCtrl.SMsgIoctrlGetFlowMotionStatusReq.createBuff(mHostDevBean.ch));
    }

    private void sendSetTracker(int value) {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        // Set before sending; the result reply only shows a toast and rebuilds, so the row already
        // shows the new value.
        mTrackerIndex = value;
        showDialog(getString(com.galnovan.ipc.R.string.dialog_setting));
        mConnectionManager.sendCmd(mDid, 33148,
                IoCtrl.SMsgIoctrlSetFlowMotionStatusReq.createBuff(value));
    }

    /**
     * Enabling needs a push token: without one, the user is prompted about notifications and
     * nothing changes. Disabling skips that check. The state is flipped and shown before the
     * server call, and the call reverts it on failure.
     */
    private void togglePush() {
        int next = mPushStatus == 1 ? 0 : 1;
        if (next == 1) {
            if (TextUtils.isEmpty(PushParamUtils.getPushToken())) {
                maybePromptNotificationPermission();
                toast(com.galnovan.ipc.R.string.notification_check);
                return;
            }
            maybePromptNotificationPermission();
        }
        mPushStatus = next;
        rebuildItems();
        pushAlarm(next == 1);
    }

    /**
     * Sends the new switch value to the push server. If the status is "0", compared without regard
     * to case, the switch is saved locally; any other status or a failed request undoes the flip.
     */
    private void pushAlarm(boolean enable) {
        String mid = PushParamUtils.getPushMid(mDid);
        PushParamUtils.getPushToken();
        // Without a stored push mid, no request is made and the already flipped local state is
        // restored.
        if (TextUtils.isEmpty(mid)) {
            revertPushState();
            toast(com.galnovan.ipc.R.string.host_setting_fail);
            return;
        }
        showDialog();
        PushManager.getInstance().updatePushSwitch2Server(this, mDid, enable ? 1 : 0, new OnHttpListener<PushSwitchApi.Response>() {
            @Override
            public void onHttpSuccess(PushSwitchApi.Response result) {
                hideDialog();
                if ("0".equalsIgnoreCase(result.status)) {
                    // Saves mPushStatus, which still holds the value togglePush set.
                    PushParamUtils.savePushSwitch(mDid, mPushStatus == 1);
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                } else {
                    revertPushState();
                    toast(getString(com.galnovan.ipc.R.string.host_setting_fail));
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                hideDialog();
                AppLog.e(LogScene.PUSH, TAG, "pushAlarm request failed", throwable);
                revertPushState();
                toast(getString(com.galnovan.ipc.R.string.host_setting_fail));
            }
        });
    }

    /**
     * Handles the switch response. A null result or an unparsable body reverts the flip. Status
     * "0" stores mPushStatus under the did plus "_switch" key. Any other status reverts the flip
     * and shows the server's "error" text when present.
     */
    private void handlePushSwitchResult(Object obj) {
        if (obj == null) {
            revertPushState();
            toast(com.galnovan.ipc.R.string.http_request_failed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            if ("0".equals(jsonObject.optString("status"))) {
                CommUtil.setValueForInt(this, mDid + "_switch", mPushStatus);
                toast(com.galnovan.ipc.R.string.host_setting_success);
            } else {
                revertPushState();
                toast(jsonObject.optString("error", getString(com.galnovan.ipc.R.string.host_setting_fail)));
            }
        } catch (Exception e) {
            revertPushState();
            toast(com.galnovan.ipc.R.string.host_setting_fail);
        }
    }

    /**
     * Handles a mapping response. On status "0", it stores the returned mid under the did plus
     * "_m" key and then posts the switch request, whose answer arrives as PUSH_ALARM_SWITCH in
     * handlePushSwitchResult. A failure at either step reverts the flip.
     */
    private void handlePushMappingResult(Object obj) {
        if (obj == null) {
            revertPushState();
            toast(com.galnovan.ipc.R.string.http_request_failed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            if (!"0".equals(jsonObject.optString("status"))) {
                revertPushState();
                toast(jsonObject.optString("error", getString(com.galnovan.ipc.R.string.http_request_failed)));
                return;
            }
            String mid = jsonObject.optString("mid");
            CommUtil.setValueForString(this, mDid + "_m", mid);

            Map<String, String> mSubmitInfo = new HashMap<>();
            mSubmitInfo.put("mid", mid);
            mSubmitInfo.put("ispush", String.valueOf(mPushStatus));
            Map<String, String> mUrlMap = new HashMap<>();
            mUrlMap.put("url", HttpConfig.API_ALARM_PUSH_SWITCH_URL);

            showDialog(getString(com.galnovan.ipc.R.string.dialog_setting));
            new HttpSyncPostUtil(mWebHandler, PUSH_ALARM_SWITCH).execute(mUrlMap, mSubmitInfo);
        } catch (Exception e) {
            revertPushState();
            toast(com.galnovan.ipc.R.string.host_setting_fail);
        }
    }

    /**
     * Inverts mPushStatus instead of restoring a saved value, so each call undoes exactly one
     * earlier flip; calling it twice would leave the new value in place.
     */
    private void revertPushState() {
        mPushStatus = mPushStatus == 1 ? 0 : 1;
        rebuildItems();
    }

    /**
     * Copies the four labels into a list for BottomSelectDialog and preselects the current index;
     * the listener receives the picked position as the level.
     */
    private void showLevelDialog(String title, int currentIndex, OnLevelSelectedListener listener) {
        ArrayList<String> options = new ArrayList<>();
        for (String s : mLevelOptions) {
            options.add(s);
        }
        BottomSelectDialog dialog = new BottomSelectDialog(this, options, title);
        dialog.setDefaultSelected(currentIndex);
        dialog.setOnSelectListener((position, item) -> listener.onSelected(position));
        dialog.show();
    }

    private void showDevicePasswordDialog() {
        ((InputDialog.Builder) new InputDialog.Builder(this).setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok))
                .setListener((dialog, content) -> {
                    // Input is limited to letters and digits and is trimmed; an empty entry shows
                    // a toast and leaves the dialog open, because dismiss is never reached.
                    String pwd = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(pwd)) {
                        toast(com.galnovan.ipc.R.string.login_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    // The password is stored first so the connect that follows reads the updated
                    // device info.
                    updateDevicePassword(pwd);
                    connectDevice();
                }).show();
    }

    /**
     * Writes the password to both the legacy bean and the device info, persists each, then reloads
     * so both fields come from the same snapshot.
     */
    private void updateDevicePassword(String pwd) {
        if (mHostDevBean != null) {
            mHostDevBean.pw = pwd;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setPwd(pwd);
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
        reloadDevice();
    }

    /**
     * On API 33 and above, a denied POST_NOTIFICATIONS permission shows the dialog. Otherwise,
     * including on older versions, the dialog shows only when notifications are turned off for the
     * app.
     */
    private void maybePromptNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            showNotificationDialog();
        } else {
            boolean notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!notificationEnabled) {
                showNotificationDialog();
            }
        }
    }

    private void showNotificationDialog() {
        new MessageDialog.Builder(this).setTitle(R.string.tips)
                .setMessage(com.galnovan.ipc.R.string.notification_check)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        openNotificationSettings();
                    }
                }).show();
    }

    /**
     * Opens the system notification settings for this app's package.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow by reflection with the OP_POST_NOTIFICATION op, and
     * returns true only when the mode is MODE_ALLOWED; any reflection failure counts as enabled.
     */
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Writes one status into both models: the legacy bean keeps it as is, the device info gets the
     * mapped value, and both are persisted.
     */
    private void markHostStatus(int status) {
        if (mHostDevBean != null) {
            mHostDevBean.online = status;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setStatus(mapLegacyStatus(status));
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
    }

    private String firstNonEmpty(String first, String second) {
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return second;
    }

    /**
     * Passes 1, 2, 3 and 5 through unchanged and turns every other value into 0; for example, 4
     * gives 0.
     */
    private int mapLegacyStatus(int status) {
        if (status == 2) {
            return 2;
        }
        if (status == 1) {
            return 1;
        }
        if (status == 3) {
            return 3;
        }
        if (status == 5) {
            return 5;
        }
        return 0;
    }

    /**
     * Callback for showLevelDialog that receives the chosen level index, 0 to 3.
     */
    private interface OnLevelSelectedListener {
        void onSelected(int index);
    }
}
