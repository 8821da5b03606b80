/*
 * Shows the settings list for one IPC device, identified by the did in the launch bundle, and
 * routes each tap either to a switch command sent over P2P or to a sub-page. initData runs first:
 * it checks that the device exists, loads a snapshot, builds the items, then attaches an
 * IPCDeviceInitializer and a P2P listener, both released in onDestroy. Device state is held in
 * mDeviceInfo and mHostDevBean and reloaded on connect-state changes, login results and onResume.
 * The three switch flags come from command replies, and every refresh rebuilds mData from scratch
 * before notifying the adapter.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnovan.ipc.R;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;

import tortenia.com.GPCamDemo.databinding.CommonListLayoutBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceInitializer;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.p2p.ipc.IPCShareActivity;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.viidure.adapter.SettingAdapter;
import tortenia.com.viidure.adapter.SettingItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * IPC 统一设置入口。
 */
public class IPCSettingActivity extends AppActivity {

    /**
     * Public static flag, set to 1 in initData and back to 0 in onDestroy, so other classes can
     * read it without an instance of this screen.
     */
    public static int isstart = 0;

    /**
     * Item codes stored in each SettingItemModel and matched by the switch statements in
     * handleSwitchClick and handleActionClick, so a new item needs a case there as well.
     */
    private static final String CODE_DEVICE_INFO = "device_info";
    private static final String CODE_PASSWORD = "password";
    private static final String CODE_TIMEZONE = "timezone";
    private static final String CODE_VOLUME = "volume";
    private static final String CODE_ALARM = "alarm";
    private static final String CODE_NIGHT = "night";
    private static final String CODE_RECORD_MODE = "record_mode";
    private static final String CODE_WIFI = "wifi";
    private static final String CODE_STORAGE = "storage";
    private static final String CODE_MAINTAIN = "maintain";
    private static final String CODE_FLIP = "flip";
    private static final String CODE_LED = "led";
    private static final String CODE_PRIVACY = "privacy";
    private static final String CODE_SHARE = "share";

    /**
     * Bottom padding in dp, converted by dpToPx; because initView disables clipToPadding, rows
     * scroll into this space instead of being cut off.
     */
    private static final int LIST_BOTTOM_SPACE_DP = 48;
    private static final int EDIT_PWD = 1001;

    private CommonListLayoutBinding mBinding;
    private SettingAdapter mAdapter;
    private final List<SettingItemModel> mData = new ArrayList<>();

    /**
     * Empty until the bundle supplies a did; every P2P callback is filtered against it, and it is
     * the key for the listener registration and all sent commands.
     */
    private String mDid = "";
    private String mHostName = "";
    private String mDeviceType;
    /**
     * Holds the validated new password between sending the request and receiving its reply, when
     * onPasswordChanged applies it.
     */
    private String mNewPassword = "";
    /**
     * mFlipEnabled is also reloaded from mDeviceInfo, but the LED and privacy flags change only
     * through command replies, so they show off until a reply arrives.
     */
    private boolean mFlipEnabled = false;
    private boolean mLedEnabled = false;
    private boolean mPrivacyEnabled = false;

    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;

    private IPCDeviceInitializer mInitializer;
    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();

    /**
     * Ignores callbacks for other devices and, for commands, any null payload, so handleCmdIn can
     * assume data is non-null.
     */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onCmdIn(String did, int cmdType, byte[] data) {
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(cmdType, data);
        }

        @Override
        public void onConnectStateChanged(String did, int connectState) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            reloadDevice();
            // State 2 is the same value ensureHostState treats as online, so the switch states are
            // queried once the connection is up.
            if (connectState == 2) {
                requestSettingStatesIfNeeded();
            }
            refreshList();
        }
    };

    @Override
    public Object setLayout() {
        mBinding = CommonListLayoutBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        isstart = 1;

        // Without a bundle mDid stays empty and mDeviceType stays null; both are passed to
        // ensureDeviceExists as they are.
        Bundle bundle = getBundle();
        if (bundle != null) {
            mDid = bundle.getString("_did", "");
            mHostName = bundle.getString("hostName", "");
            mDeviceType = bundle.getString("dev_type");
        }

        // On failure the screen toasts and finishes before the initializer or P2P listener is set
        // up.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType, true)) {
            toast(R.string.init_fail);
            finish();
            return;
        }

        // Must precede buildSettingItems, which leaves the list empty while mHostDevBean is null.
        reloadDevice();
        buildSettingItems();

        // Both callbacks reload the snapshot before refreshing; a login result of 0 also triggers
        // the switch state queries.
        mInitializer = new IPCDeviceInitializer(mDid, new IPCDeviceInitializer.Callback() {
            @Override
            public void onDeviceUpdated(IPCDeviceInfo deviceInfo) {
                reloadDevice();
                refreshList();
            }

            @Override
            public void onLoginResult(IPCDeviceInfo deviceInfo, int loginResult) {
                reloadDevice();
                if (loginResult == 0) {
                    requestSettingStatesIfNeeded();
                }
                refreshList();
            }
        });
        mInitializer.attach();
        // Paired with removeListener in onDestroy under the same did.
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(R.string.host_setting_title);

        // With a vertical linear layout and dividers, each item is one full-width row.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBinding.recyclerView.setClipToPadding(false);
        mBinding.recyclerView.setPadding(
                mBinding.recyclerView.getPaddingLeft(),
                mBinding.recyclerView.getPaddingTop(),
                mBinding.recyclerView.getPaddingRight(),
                dpToPx(LIST_BOTTOM_SPACE_DP)
        );

        mAdapter = new SettingAdapter(mData);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Guards against stale positions and ignores header rows; switch items (type 1) and action
        // items go to separate handlers.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < 0 || position >= mData.size()) {
                return;
            }
            SettingItemModel model = mData.get(position);
            if (model.isHeader()) {
                return;
            }
            // type 1 is a switch item, everything else opens a page or dialog
            if (model.type == 1) {
                handleSwitchClick(model, position);
            } else {
                handleActionClick(model);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each return from a sub-page, so changes made there show up and the switch
        // states are queried again.
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        refreshList();
        requestSettingStatesIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isstart = 0;
        if (mInitializer != null) {
            mInitializer.detach();
        }
        mConnectionManager.removeListener(mDid, mP2PListener);
    }

    /**
     * Replaces both references with a fresh snapshot; when deviceInfo is null the previous
     * mFlipEnabled is kept.
     */
    private void reloadDevice() {
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
        if (mDeviceInfo != null) {
            mFlipEnabled = mDeviceInfo.isFlipEnabled();
        }
    }

    /**
     * Order: device info, password, share, time zone, volume, alarm, night, record mode, Wi-Fi,
     * storage, maintenance, then the supported switches. For a shared device with access 2 the
     * list is only device info and alarm, because password editing is hidden too.
     */
    private void buildSettingItems() {
        mData.clear();
        if (mHostDevBean == null) {
            return;
        }

        // Example: isShareDevice true with access 2 gives simplify = true; a non-shared device
        // with access 2 still gets the full list.
        boolean simplify = mHostDevBean.isShareDevice && mHostDevBean.access == 2;
        boolean canChangePassword = !simplify && !mHostDevBean.isapmode;
        // Wi-Fi is hidden in AP mode and on 4G devices, in addition to the simplified case.
        boolean canUseWifi = !simplify && !mHostDevBean.isapmode && !mHostDevBean.issupport4G;

        addActionItem(CODE_DEVICE_INFO, R.string.host_setting_dev_info);
        if (canChangePassword) {
            addActionItem(CODE_PASSWORD, R.string.host_setting_pwd_settong);
        }

        if (simplify) {
            addActionItem(CODE_ALARM, R.string.host_setting_alarm_setting);
            return;
        }

        addActionItem(CODE_SHARE, R.string.share_device);
        addActionItem(CODE_TIMEZONE, R.string.host_setting_time_setting);
        addActionItem(CODE_VOLUME, R.string.host_setting_volume_setting);
        addActionItem(CODE_ALARM, R.string.host_setting_alarm_setting);
        addActionItem(CODE_NIGHT, R.string.live_video_infrared);
        addActionItem(CODE_RECORD_MODE, R.string.host_setting_recode_mode);
        if (canUseWifi) {
            addActionItem(CODE_WIFI, R.string.host_setting_wifi);
        }
        addActionItem(CODE_STORAGE, R.string.host_setting_storage);
        addActionItem(CODE_MAINTAIN, R.string.host_setting_system_info);

        // Switches are appended last and take their on/off state from the current flag fields.
        if (mHostDevBean.issupportflipmirrorflag) {
            addSwitchItem(CODE_FLIP, R.string.live_flip, mFlipEnabled);
        }
        if (mHostDevBean.issupportledstatusmodeflag) {
            addSwitchItem(CODE_LED, R.string.live_led, mLedEnabled);
        }
        if (mHostDevBean.issupportprivacymodeflag) {
            addSwitchItem(CODE_PRIVACY, R.string.host_setting_privacy_mode, mPrivacyEnabled);
        }
    }

    /**
     * Action items use type 3 with one empty option, so initListener sends them to
     * handleActionClick.
     */
    private void addActionItem(String code, int titleRes) {
        mData.add(new SettingItemModel(
                code,
                getString(titleRes),
                "",
                new String[]{""},
                new int[]{0},
                0,
                3
        ));
    }

    /**
     * Switch items have off/on options with values 0/1; selectIndex is 1 when open, and type 1
     * routes taps to handleSwitchClick.
     */
    private void addSwitchItem(String code, int titleRes, boolean open) {
        mData.add(new SettingItemModel(
                code,
                getString(titleRes),
                "",
                new String[]{
                        getString(tortenia.com.GPCamDemo.R.string.off),
                        getString(tortenia.com.GPCamDemo.R.string.on)
                },
                new int[]{0, 1},
                open ? 1 : 0,
                1
        ));
    }

    /**
     * Rebuilds the whole list and notifies the adapter; the null check skips the notification
     * while the adapter does not exist yet.
     */
    private void refreshList() {
        buildSettingItems();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * open is the requested new state, the inverse of the shown one: selectIndex 0 (off) requests
     * on. The list is not changed here; the flag changes only when a reply in handleCmdIn reports
     * result 0, and that reply also hides the loading dialog.
     */
    private void handleSwitchClick(SettingItemModel model, int position) {
        boolean open = model.selectIndex == 0;
        if (!ensureHostState()) {
            return;
        }
        showDialog();
        switch (model.code) {
            case CODE_FLIP:
                // Flip sends mode byte 3 for on and 0 for off on the device's channel.
                byte[] mirrorRequest = IoCtrl.SMsgAVIoctrlSetVideoModeReq.parseContent(
                        mHostDevBean.ch,
                        open ? (byte) 3 : (byte) 0
                );
                mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ, mirrorRequest);
                break;
            case CODE_LED:
                byte[] ledRequest = IoCtrl.SMsgAVIoctrlSetLedStatusReq.createBuff(open ? 1 : 0);
                mConnectionManager.sendCmd(mDid, 33118, ledRequest);
                break;
            case CODE_PRIVACY:
                byte[] privacyRequest = IoCtrl.SMsgAVIoctrlSetPrivacyModeReq.createBuff(open ? 1 : 0);
                mConnectionManager.sendCmd(mDid, 33290, privacyRequest);
                break;
            // An unknown code closes the loading dialog opened above and skips the row
            // notification.
            default:
                hideDialog();
                return;
        }
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Device info and share pages open without the online check; every other page requires
     * ensureHostState to pass.
     */
    private void handleActionClick(SettingItemModel model) {
        switch (model.code) {
            case CODE_DEVICE_INFO:
                openActivity(IPCSystemInfoSettingActivity.class, false);
                break;
            case CODE_PASSWORD:
                showChangePasswordDialog();
                break;
            case CODE_TIMEZONE:
                openActivity(IPCTimeZoomSettingActivity.class, true);
                break;
            case CODE_VOLUME:
                openActivity(IPCVolumeSettingActivity.class, true);
                break;
            case CODE_ALARM:
                openActivity(IPCAlarmSettingActivity.class, true);
                break;
            case CODE_NIGHT:
                openActivity(IPCNightModeSettingActivity.class, true);
                break;
            case CODE_RECORD_MODE:
                openActivity(IPCRecordModeSettingActivity.class, true);
                break;
            case CODE_WIFI:
                openActivity(IPCWifiSettingActivity.class, true);
                break;
            case CODE_STORAGE:
                openActivity(IPCStorageSettingActivity.class, true);
                break;
            case CODE_MAINTAIN:
                openActivity(IPCMaintainDeviceSettingActivity.class, true);
                break;
            case CODE_SHARE:
                openActivity(IPCShareActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: online state when required, then mDeviceInfo. It then syncs the legacy host
     * bean before starting the target, which receives the id under both "_did" and "did".
     */
    private void openActivity(Class<?> targetClass, boolean requireOnline) {
        if (requireOnline && !ensureHostState()) {
            return;
        }

        if (mDeviceInfo == null) {
            toast(R.string.init_fail);
            return;
        }

        if (mHostDevBean != null) {
            // Marks the bean online when the connection manager already reports a connection, so
            // the sub-page does not see a stale state.
            if (mHostDevBean.online != 2 && mConnectionManager.isConnected(mDid)) {
                mHostDevBean.online = 2;
            }
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        } else {
            IPCLegacyHostBridge.ensureHostBean(mDeviceInfo);
        }

        Intent intent = new Intent(this, targetClass);
        intent.putExtra("_did", mDid);
        intent.putExtra("did", mDid);
        intent.putExtra("hostName", mDeviceInfo.getName());
        intent.putExtra("dev_type", mDeviceInfo.getDeviceType());
        startActivity(intent);
    }

    /**
     * Skipped for access-2 devices and whenever online is not 2. Video mode is always queried;
     * privacy and LED only when the device's support flags are set. handleCmdIn updates the switch
     * flags from the replies.
     */
    private void requestSettingStatesIfNeeded() {
        if (mHostDevBean == null || mHostDevBean.access == 2 || mHostDevBean.online != 2) {
            return;
        }
        byte[] videoModeBuff = IoCtrl.SMsgAVIoctrlGetVideoModeReq.parseContent(mHostDevBean.ch);
        mConnectionManager.sendCmd(mDid, 882, videoModeBuff);
        if (mHostDevBean.issupportprivacymodeflag) {
            byte[] privacyBuff = IoCtrl.SMsgAVIoctrlGetPrivacyModeReq.createBuff(0);
            mConnectionManager.sendCmd(mDid, 33288, privacyBuff);
        }
        if (mHostDevBean.issupportledstatusmodeflag) {
            byte[] ledBuff = IoCtrl.SMsgAVIoctrlGetLedStatusReq.parseContent(mHostDevBean.ch);
            mConnectionManager.sendCmd(mDid, 33116, ledBuff);
        }
    }

    /**
     * Result codes are little-endian ints at offset 0, and 0 means success; for example bytes 00
     * 00 00 00 decode to 0. Successful set replies invert the current flag rather than applying a
     * sent value. Only the flip state is persisted; LED and privacy live in fields only.
     */
    private void handleCmdIn(int cmdType, byte[] data) {
        switch (cmdType) {
            // The stored password changes only on success, using the value kept in mNewPassword
            // when the request was sent.
            case IoCtrl.IOTYPE_USER_IPCAM_SETPASSWORD_RESP:
                hideDialog();
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    onPasswordChanged(mNewPassword);
                    toast(R.string.host_setting_success);
                } else {
                    toast(R.string.host_setting_fail);
                }
                break;
            // The flip state is the single byte at index 4, so at least five bytes are required;
            // any nonzero value means on.
            case 883:
                if (data.length > 4) {
                    mFlipEnabled = data[4] != 0;
                    syncFlipStateToStore();
                    refreshList();
                }
                break;
            case 881:
                hideDialog();
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    mFlipEnabled = !mFlipEnabled;
                    syncFlipStateToStore();
                    toast(R.string.host_setting_success);
                } else {
                    toast(R.string.host_setting_fail);
                }
                refreshList();
                break;
            // The LED mode is the int at offset 0; any nonzero mode counts as on.
            case 33117:
                if (data.length > 0) {
                    int ledMode = DataTransUtil.byteArrayToInt_Little(data, 0);
                    mLedEnabled = ledMode != 0;
                    refreshList();
                }
                break;
            case 33119:
                hideDialog();
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    mLedEnabled = !mLedEnabled;
                    toast(R.string.host_setting_success);
                } else {
                    toast(R.string.host_setting_fail);
                }
                refreshList();
                break;
            // The privacy mode is read as an int starting at offset 4.
            case 33289:
                if (data.length > 4) {
                    int privacyMode = DataTransUtil.byteArrayToInt_Little(data, 4);
                    mPrivacyEnabled = privacyMode != 0;
                    refreshList();
                }
                break;
            case 33291:
                hideDialog();
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    mPrivacyEnabled = !mPrivacyEnabled;
                    toast(R.string.host_setting_success);
                } else {
                    toast(R.string.host_setting_fail);
                }
                refreshList();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the flag into mDeviceInfo and saves it, so the stored device carries the new flip
     * state; with no device info nothing is saved.
     */
    private void syncFlipStateToStore() {
        if (mDeviceInfo == null) {
            return;
        }
        mDeviceInfo.setFlipEnabled(mFlipEnabled);
        IPCDeviceStore.saveDevice(mDeviceInfo);
    }

    /**
     * Returns true only for online state 2. States 1, 3 and 5 each show their own toast, and any
     * other value, such as 0 or 4, shows the disconnect toast.
     */
    private boolean ensureHostState() {
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(R.string.init_fail);
            return false;
        }
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            toast(R.string.connstus_connecting);
            return false;
        }
        if (mHostDevBean.online == 3) {
            toast(R.string.connstus_wrong_password);
            return false;
        }
        if (mHostDevBean.online == 5) {
            toast(R.string.connstus_max_number);
            return false;
        }
        toast(R.string.connstus_disconnect);
        return false;
    }

    /**
     * The message shows the current password, or nothing when none is stored. Input is limited to
     * ASCII letters and digits, and the dialog stays open when sendCmdChangePassword rejects the
     * entry.
     */
    private void showChangePasswordDialog() {
        if (!ensureHostState()) {
            return;
        }
        String oldPassword = mHostDevBean != null && !TextUtils.isEmpty(mHostDevBean.pw) ? mHostDevBean.pw : "";
        String message = getString(R.string.dialog_change_pwd_old) + oldPassword + "\n"
                + getString(tortenia.com.GPCamDemo.R.string.ipc_password_desc);
        new InputDialog.Builder(this)
                .setTitle(R.string.dialog_change_pwd_title)
                .setHint(R.string.new_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setMessage(message)
                .setConfirm(getString(tortenia.com.GPCamDemo.R.string.Confirm))
                .setCancel(getString(tortenia.com.GPCamDemo.R.string.Cancel))
                .setListener((dialog, content) -> {
                    if (!sendCmdChangePassword(content)) {
                        return;
                    }
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Both passwords are trimmed. The new one must be 6 to 30 characters and differ from the old
     * one: "abc12" (5 characters) is rejected, and "abc123" is sent if the old password is
     * different. It returns true once the request is sent.
     */
    private boolean sendCmdChangePassword(String password) {
        if (mHostDevBean == null) {
            return false;
        }
        String oldPassword = mHostDevBean.pw == null ? "" : mHostDevBean.pw.trim();
        String newPassword = password == null ? "" : password.trim();
        if (TextUtils.isEmpty(newPassword)
                || newPassword.length() < 6
                || newPassword.length() > 30) {
            toast(tortenia.com.GPCamDemo.R.string.ipc_password_desc);
            return false;
        }
        if (TextUtils.equals(oldPassword, newPassword)) {
            toast(R.string.host_setting_new_old_same);
            return false;
        }
        mNewPassword = newPassword;
        showDialog(getString(R.string.dialog_loading));
        byte[] buff = IoCtrl.SMsgAVIoctrlSetPasswdReq.parseContent(oldPassword, mNewPassword);
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_SETPASSWORD_REQ, buff);
        return true;
    }

    /**
     * Updates the legacy bean and the stored device together, marks them online only if the
     * connection is still up, and turns off the default-password prompt before saving.
     */
    private void onPasswordChanged(String newPassword) {
        boolean connected = mConnectionManager.isConnected(mDid);
        if (mHostDevBean != null) {
            mHostDevBean.pw = newPassword;
            if (connected) {
                mHostDevBean.online = 2;
            }
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setPwd(newPassword);
            mDeviceInfo.setNeedDefaultPasswordPrompt(false);
            if (connected) {
                mDeviceInfo.setStatus(2);
            }
            IPCDeviceStore.saveDevice(mDeviceInfo);
            IPCLegacyHostBridge.ensureHostBean(mDeviceInfo);
        }
    }

    /**
     * Rounds to whole pixels; for example 48 dp at density 2.75 gives 132 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

}
