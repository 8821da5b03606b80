/*
 * Shows and edits the details of one camera reached over a peer-to-peer link: its id, name, model,
 * firmware version and memory-card state, plus a rename action and a firmware upgrade. initData
 * reads the device id from the launch bundle, loads two records of the device through
 * IPCSettingsCompat and registers a listener with the shared connection manager. onResume then
 * asks for info and name once the device is ready. Replies come back through onCmdIn and are
 * routed by command type in handleCmdIn. They update both records (the HostDevBean synced through
 * IPCLegacyHostBridge, the IPCDeviceInfo saved to IPCDeviceStore) and the views, while an upgrade
 * runs a one-second ticker on the main handler.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.galnovan.ipc.R;
import com.galnovan.ipc.bean.CameraData;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.device.settings.HostFragment;

import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * IPC 设备的设备详情页
 */
public class IPCSystemInfoSettingActivity extends AppActivity implements View.OnClickListener {
    //region Final
    private static final int WHAT_OPERA = 0x01;
    //endregion

    //region 变量
    private String mDid = "";
    /**
     * Only used as an argument to ensureDeviceExists in initData.
     */
    private String mHostName = "";
    /**
     * Same value as the bundle default in initData, so a missing "dev_type" key leaves it
     * unchanged.
     */
    private String mDeviceType = "03";
    private EditText mHostNameEdit;
    /**
     * Replaced on every reloadDevice call, so it may become null between requests; each user
     * checks it first.
     */
    private HostDevBean mHostDevBean;
    private IPCDeviceInfo mDeviceInfo;
    private ImageButton mSaveNameButton;
    private RelativeLayout mVersionLayout;
    private View mUpgradeLayout;
    private int mDebugClickCount = 0;   /*调试 debug ，点击 10 次开启 debug 模式*/
    private TextView mDidView;
    private TextView mModelView;
    private TextView mVersionView;
    private TextView mTfCardStateView;
    private TextView mNewestVersionView;
    private TextView mUpgradeButton;
    private TextView mUpgradeStatusView;
    private ProgressBar mUpgradeProgressView;
    private boolean mUpgradeStopped = false;   /*升级页面的状态*/
    private boolean mUpgradeFinished = false;
    /**
     * Serves both as the progress bar maximum and as the tick limit, so the bar is full exactly
     * when the ticker gives up.
     */
    private final int mUpgradeMaxSeconds = 200;
    /**
     * Ticks counted since startUpgradeProgress reset it to zero.
     */
    private int mUpgradeProgress = 0;
    /**
     * Raw card size from the info reply; values of 1 or less show the no-card text, and it is
     * divided by 1024 for total_size.
     */
    private int mTfTotal = 0;
    /**
     * Trimmed ASCII text from the first 16 bytes of the info reply; requestUpgrade checks it.
     */
    private String mModelString = "";
    private String mCurrentVersion = "";
    /**
     * Version captured when the device accepts an upgrade; stays empty until then, which makes
     * completeUpgradeProgress skip its result toast.
     */
    private String mUpgradeStartVersion = "";
    /**
     * Name sent by the last rename request; the rename reply must echo it exactly to count as
     * success.
     */
    private String mPendingName = "";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handles only WHAT_OPERA messages and returns false for others so they are not consumed. A
     * null object, text that is not JSON, or a "status" other than "0" gives an error toast.
     */
    private final Handler mWebHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what != WHAT_OPERA) {
            return false;
        }
        try {
            if (msg.obj == null) {
                toast(R.string.sys_err);
                return true;
            }
            JSONObject jsonObject = new JSONObject(msg.obj.toString());
            // A reply without a "status" key counts as success.
            if (jsonObject.has("status") && !"0".equals(jsonObject.getString("status"))) {
                toast(R.string.sys_err);
            }
        } catch (Exception e) {
            toast(R.string.sys_err);
        }
        return true;
    });
    /**
     * Each run shows the current tick, then either gives up at the limit or adds one and posts
     * itself again a second later. Starting from 0, the run that sees 200 hides the layout and
     * toasts failure, about 200 seconds after the start.
     */
    private final Runnable mUpgradeTicker = new Runnable() {
        @Override
        public void run() {
            // Checked first so that a run already queued does nothing after completion, a back
            // press or destruction.
            if (mUpgradeStopped || mUpgradeFinished) {
                return;
            }
            mUpgradeProgressView.setProgress(mUpgradeProgress);
            if (mUpgradeProgress >= mUpgradeMaxSeconds) {
                mUpgradeStopped = true;
                mUpgradeLayout.setVisibility(View.GONE);
                toast(R.string.Configured_fail);
                return;
            }
            mUpgradeProgress += 1;
            mMainHandler.postDelayed(this, 1000);
        }
    };
    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();
    /**
     * Events for any other device id are dropped, and so are command events with null data.
     */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onConnectStateChanged(String did, int connectState) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(connectState);
        }

        @Override
        public void onCmdIn(String did, int cmdType, byte[] cmdData) {
            if (!TextUtils.equals(mDid, did) || cmdData == null) {
                return;
            }
            handleCmdIn(cmdType, cmdData);
        }
    };
    //endregion

    //region 初始化
    @Override
    public Object setLayout() {
        return tortenia.com.GPCamDemo.R.layout.activity_ipc_system_info;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // Takes "_did" when it is non-empty, otherwise "did".
            mDid = firstNonEmpty(getBundle().getString("_did"), getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
        }
        // On failure the activity closes, and the return skips both listener registration and the
        // bind.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType)) {
            toast(R.string.init_fail);
            finish();
            return;
        }
        reloadDevice();
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(R.string.host_setting_dev_info);

        mHostNameEdit = findViewById(tortenia.com.GPCamDemo.R.id.et_host_name);
        mSaveNameButton = findViewById(tortenia.com.GPCamDemo.R.id.ibtn_setting_host_name);
        mVersionLayout = findViewById(tortenia.com.GPCamDemo.R.id.rl_version);
        mUpgradeLayout = findViewById(tortenia.com.GPCamDemo.R.id.rl_upgrade);
        mDidView = findViewById(tortenia.com.GPCamDemo.R.id.tv_vendor);
        mModelView = findViewById(tortenia.com.GPCamDemo.R.id.tv_model);
        mVersionView = findViewById(tortenia.com.GPCamDemo.R.id.tv_version);
        mTfCardStateView = findViewById(tortenia.com.GPCamDemo.R.id.tv_tfcard_state);
        mNewestVersionView = findViewById(tortenia.com.GPCamDemo.R.id.tv_nvr_version);
        mUpgradeButton = findViewById(tortenia.com.GPCamDemo.R.id.tv_upgrade);
        mUpgradeStatusView = findViewById(tortenia.com.GPCamDemo.R.id.iv_status);
        mUpgradeProgressView = findViewById(tortenia.com.GPCamDemo.R.id.cpv);

        // Name and id are filled only when a legacy record was loaded.
        if (mHostDevBean != null) {
            mHostNameEdit.setText(mHostDevBean.name);
            mHostNameEdit.setSelection(mHostNameEdit.getText().length());
            mDidView.setText(mHostDevBean.did);
        }
        updateShareDeviceState();
        mUpgradeLayout.setVisibility(View.GONE);
        mNewestVersionView.setVisibility(View.VISIBLE);
        mUpgradeButton.setVisibility(View.GONE);
        mUpgradeStatusView.setText(R.string.recode_downloading);
        // Matches the ticker limit so one tick moves the bar one step.
        mUpgradeProgressView.setMax(mUpgradeMaxSeconds);
    }

    @Override
    protected void initListener() {
        mSaveNameButton.setOnClickListener(this);
        mVersionLayout.setOnClickListener(this);
        mUpgradeButton.setOnClickListener(this);
        setupBackInterceptor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests here pass false, so a device that is not ready produces no connect attempt and
        // no dialog on resume.
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        updateShareDeviceState();
        requestDeviceInfo(false);
        requestDeviceName(false);
    }
    //endregion

    //region 销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag and removing callbacks together keep a queued tick from touching views
        // after destruction.
        mUpgradeStopped = true;
        mMainHandler.removeCallbacks(mUpgradeTicker);
        // Pairs with addListener in initData so manager callbacks stop reaching this activity.
        mConnectionManager.removeListener(mDid, mP2PListener);
    }
    //endregion

    //region 监听
    private void setupBackInterceptor() {
        // Stops any running upgrade ticker before closing, so a back press is never blocked by an
        // upgrade in progress.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mUpgradeFinished = true;
                mUpgradeStopped = true;
                mMainHandler.removeCallbacks(mUpgradeTicker);
                finish();
            }
        });
    }
    //endregion

    //region 获取数据
    private void reloadDevice() {
        // Both snapshot fields are copied as they are and either may be null.
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }
    //endregion

    //region 对数据操作
    private void updateShareDeviceState() {
        // Shared devices cannot be renamed here: the name field is disabled and the save button
        // hidden.
        boolean isShareDevice = mHostDevBean != null && mHostDevBean.isShareDevice;
        mHostNameEdit.setEnabled(!isShareDevice);
        mSaveNameButton.setVisibility(isShareDevice ? View.GONE : View.VISIBLE);
    }

    /**
     * Decides whether a command may be sent now, checking in order: records loaded, manager
     * connected, then the stored online code. Only codes 2 or a live manager connection allow
     * sending. With showToast false the method never opens a dialog or starts a connection; with
     * true, code 1 toasts, code 3 asks for a password and any other code connects.
     */
    private boolean ensureDeviceReady(boolean showToast) {
        if (mHostDevBean == null || mDeviceInfo == null) {
            // This toast appears even when showToast is false.
            toast(R.string.init_fail);
            return false;
        }
        if (mConnectionManager.isConnected(mDid)) {
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }
        // Code 2 is trusted without asking the manager.
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            if (showToast) {
                toast(R.string.connstus_connecting);
            }
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (showToast) {
                showDevicePasswordDialog();
            }
            return false;
        }
        // Any code other than 1, 2 or 3, such as 0, starts a connection; a later connected event
        // makes handleConnectStateChanged send the info and name requests again.
        if (showToast) {
            connectDevice();
        }
        return false;
    }

    private void connectDevice() {
        if (mDeviceInfo == null) {
            toast(R.string.init_fail);
            return;
        }
        // The loading dialog stays open until a connected, wrong-password or disconnect event
        // closes it.
        showDialog(getString(R.string.dialog_loading));
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    private void requestDeviceInfo(boolean showToast) {
        reloadDevice();
        if (!ensureDeviceReady(showToast)) {
            return;
        }
        // The info reply case in handleCmdIn closes this dialog; the name request opens none
        // because its reply case does not close one.
        showDialog(getString(R.string.dialog_loading));
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_REQ, IoCtrl.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    private void requestDeviceName(boolean showToast) {
        reloadDevice();
        if (!ensureDeviceReady(showToast)) {
            return;
        }
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_GET_CAMERANAME_REQ, IoCtrl.SMsgAVIoctrlGetCameraNameReq.parseContent());
    }

    private void requestUpgrade() {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        // The upgrade is refused for this one model string when the reported card size is 520 or
        // less.
        if ("IPC-TX82X-100".equals(mModelString) && mTfTotal <= 520) {
            toast(R.string.sys_info_update_tfcard_error);
            return;
        }
        showDialog(getString(R.string.dialog_loading));
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_UPGRADE_REQ, IoCtrl.SMsgAVIoctrlUpgradeReq.parseContent(0));
    }
    //endregion

    //region UI
    private void showUpgradeConfirmDialog() {
        // Only the confirm button triggers requestUpgrade; cancel just closes the dialog.
        new MessageDialog.Builder(this)
                .setTitle(R.string.sys_info_nvr_updata)
                .setMessage(R.string.dev_upgrade_note)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.ok)
                .setListener(dialog -> requestUpgrade())
                .show();
    }

    /**
     * On connect (2) both info and name are requested again without toasts. Connect (2), wrong
     * password (3) and disconnect (0) close the loading dialog opened by connectDevice.
     */
    private void handleConnectStateChanged(int connectState) {
        switch (connectState) {
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                requestDeviceInfo(false);
                requestDeviceName(false);
                hideDialog();
                break;
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
                break;
            case P2PDeviceStatus.DEV_PWD_WRONG:
                hideDialog();
                markHostStatus(CameraData.DEV_PWD_WRONG);
                toast(R.string.connstus_wrong_password);
                break;
            case P2PDeviceStatus.DEV_DISCONNECT:
                hideDialog();
                markHostStatus(CameraData.DEV_DISCONNECT);
                toast(R.string.connstus_disconnect);
                break;
            default:
                break;
        }
    }

    /**
     * Case 1106 goes to the name handler, 1108 to the rename handler, and the others to info and
     * upgrade. Every case except the name reply closes the loading dialog, which matches
     * requestDeviceName opening none.
     */
    private void handleCmdIn(int cmdType, byte[] cmdData) {
        switch (cmdType) {
            case 1106:
                applyDeviceNameResponse(cmdData);
                break;
            case 1108:
                hideDialog();
                applyRenameResponse(cmdData);
                break;
            case IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_RESP:
                hideDialog();
                applyDeviceInfoResponse(cmdData);
                break;
            case 33047:
                hideDialog();
                applyUpgradeResponse(cmdData);
                break;
            default:
                break;
        }
    }

    /**
     * Empty names are ignored. Both records are written only when the name changed, but the field
     * is always reset to the device's name, replacing any text the user typed.
     */
    private void applyDeviceNameResponse(byte[] cmdData) {
        if (mHostDevBean == null) {
            return;
        }
        String name = IoCtrl.getUtf8String(cmdData);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (!TextUtils.equals(mHostDevBean.name, name)) {
            mHostDevBean.name = name;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
            if (mDeviceInfo != null) {
                mDeviceInfo.setName(name);
                IPCDeviceStore.saveDevice(mDeviceInfo);
            }
        }
        mHostNameEdit.setText(name);
        mHostNameEdit.setSelection(mHostNameEdit.getText().length());
    }

    private void applyRenameResponse(byte[] cmdData) {
        if (mHostDevBean == null) {
            return;
        }
        String name = IoCtrl.getUtf8String(cmdData);
        // Any mismatch, including a reply that decodes to a different string, toasts failure and
        // leaves both records unchanged.
        if (!TextUtils.equals(name, mPendingName)) {
            toast(R.string.host_setting_fail);
            return;
        }
        mHostDevBean.name = mPendingName;
        IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        if (mDeviceInfo != null) {
            mDeviceInfo.setName(mPendingName);
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
        mHostNameEdit.setText(mPendingName);
        mHostNameEdit.setSelection(mHostNameEdit.getText().length());
        toast(R.string.host_setting_success);
    }

    private void applyDeviceInfoResponse(byte[] cmdData) {
        // Needs at least 56 bytes because the last field read spans bytes 48 to 55. Bytes 0 to 15
        // give the model text, 40 to 43 the card size as a little-endian int, and the first six of
        // bytes 48 to 55 the version.
        if (cmdData.length < 56 || mHostDevBean == null) {
            return;
        }
        byte[] vendor = new byte[16];
        byte[] reserved1 = new byte[4];
        byte[] tfTotal = new byte[4];
        byte[] model = new byte[8];
        System.arraycopy(cmdData, 0, vendor, 0, vendor.length);
        System.arraycopy(cmdData, 32, reserved1, 0, reserved1.length);
        System.arraycopy(cmdData, 40, tfTotal, 0, tfTotal.length);
        System.arraycopy(cmdData, 48, model, 0, model.length);

        // Each version part is a little-endian short; for example bytes 02 00 01 00 0A 00 give
        // "2.1.10".
        short majorVersion = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(model, 0, 2), 0);
        short minorVersion = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(model, 2, 4), 0);
        short bugVersion = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(model, 4, 6), 0);
        mCurrentVersion = String.format("%d.%d.%d", (int) majorVersion, (int) minorVersion, (int) bugVersion);

        mModelString = IoCtrl.getTrimmedAsciiString(vendor);
        mTfTotal = DataTransUtil.byteArrayToInt_Little(tfTotal);
        mHostDevBean.sys_ver = mCurrentVersion;
        // For example a card size of 2048 stores 2.0.
        mHostDevBean.total_size = (float) (mTfTotal / 1024.0);
        IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);

        mDidView.setText(mDid);
        mModelView.setText(mModelString);
        mVersionView.setText(mCurrentVersion);
        mTfCardStateView.setText(mTfTotal <= 1 ? R.string.sys_no_yingpan : R.string.sys_info_tfcard_ok);

        // A visible upgrade layout means an upgrade is running, so the next info reply is taken as
        // its end.
        if (mUpgradeLayout.getVisibility() == View.VISIBLE) {
            completeUpgradeProgress();
        }
    }

    private void applyUpgradeResponse(byte[] cmdData) {
        // The result code is read as a little-endian int from the first four bytes.
        int result = DataTransUtil.byteArrayToInt_Little(cmdData, 0);
        switch (result) {
            case 0:
                startUpgradeProgress();
                // Recorded after the ticker starts; it holds the version from the last info reply,
                // for comparison when the next info reply arrives.
                mUpgradeStartVersion = mCurrentVersion;
                break;
            case 1:
                toast(R.string.sys_info_update_timeout);
                break;
            case 2:
                toast(R.string.sys_info_update_version_error);
                break;
            case 3:
                mUpgradeStatusView.setText(R.string.upgrading);
                break;
            case 4:
                mUpgradeStatusView.setText(R.string.sys_info_update_file_error);
                break;
            default:
                break;
        }
        // Only codes 0 and 3 keep the upgrade layout shown; every other code, including unknown
        // ones, hides it.
        if (result != 0 && result != 3) {
            mUpgradeLayout.setVisibility(View.GONE);
        }
    }

    private void startUpgradeProgress() {
        mUpgradeLayout.setVisibility(View.VISIBLE);
        mUpgradeFinished = false;
        mUpgradeStopped = false;
        mUpgradeProgress = 0;
        mUpgradeStatusView.setText(R.string.recode_downloading);
        // Removing before posting keeps a single ticker chain running even if the device accepts
        // twice.
        mMainHandler.removeCallbacks(mUpgradeTicker);
        mMainHandler.post(mUpgradeTicker);
    }

    /**
     * Stops the ticker and reports whether the version rose since the upgrade was accepted.
     * Versions are weighted as major times 10000 plus minor times 100 plus bug, so "1.2.3" becomes
     * 10203 and "1.3.0" becomes 10300, which counts as success.
     */
    private void completeUpgradeProgress() {
        mUpgradeFinished = true;
        mUpgradeStopped = true;
        mMainHandler.removeCallbacks(mUpgradeTicker);
        mUpgradeLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mUpgradeStartVersion)) {
            return;
        }
        String[] currentParts = mCurrentVersion.split("\\.");
        String[] startParts = mUpgradeStartVersion.split("\\.");
        // Versions with fewer than three dotted parts give no result toast.
        if (currentParts.length < 3 || startParts.length < 3) {
            return;
        }
        int oldVersion = Integer.parseInt(startParts[0]) * 10000 + Integer.parseInt(startParts[1]) * 100 + Integer.parseInt(startParts[2]);
        int newVersion = Integer.parseInt(currentParts[0]) * 10000 + Integer.parseInt(currentParts[1]) * 100 + Integer.parseInt(currentParts[2]);
        toast(newVersion > oldVersion ? R.string.sys_info_update_success : R.string.sys_info_update_fail);
    }

    /**
     * Checks run in this order: device ready, length, same as the current name, emoji, spaces; the
     * first failing check toasts and stops. The name is sent as UTF-8 in a 24-byte zero-padded
     * buffer.
     */
    private void sendRenameCommand(String name) {
        reloadDevice();
        if (!ensureDeviceReady(true) || mHostDevBean == null) {
            return;
        }
        // An empty name or one over 21 bytes gets the same toast; Android's default charset is
        // UTF-8, so an accepted name leaves at least three zero bytes in the buffer.
        if (TextUtils.isEmpty(name) || name.getBytes().length > 21) {
            toast(R.string.host_setting_name_empt);
            return;
        }
        if (TextUtils.equals(name, mHostDevBean.name)) {
            toast(R.string.host_setting_name_same);
            return;
        }
        if (IoCtrl.containsEmoji(name.trim())) {
            toast(R.string.nick_name_emoji);
            return;
        }
        // The caller already trimmed the text, so only inner spaces reach this check.
        if (name.contains(" ")) {
            toast(R.string.nick_name_space);
            return;
        }
        try {
            // Set before sending so that applyRenameResponse can compare the echoed name.
            mPendingName = name;
            byte[] newName = new byte[24];
            byte[] source = name.getBytes("utf-8");
            System.arraycopy(source, 0, newName, 0, source.length);
            showDialog(getString(R.string.dialog_loading));
            mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_SET_CAMERANAME_REQ, IoCtrl.SNeoCamRenameReq.parseContent(newName));
        } catch (UnsupportedEncodingException e) {
            toast(R.string.host_setting_fail);
        }
    }

    /**
     * Writes the password into both records, then reloads so the fields hold the saved state
     * before connectDevice runs.
     */
    private void updateDevicePassword(String password) {
        if (mHostDevBean != null) {
            mHostDevBean.pw = password;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setPwd(password);
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
        reloadDevice();
    }

    /**
     * The input regex allows only letters and digits. Blank input keeps the dialog open with a
     * toast; otherwise the password is saved and a new connection started.
     */
    private void showDevicePasswordDialog() {
        ((InputDialog.Builder) new InputDialog.Builder(this)
                .setTitle(R.string.connstus_wrong_password)
                .setHint(R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(R.string.cancel)
                .setConfirm(R.string.ok))
                .setListener((dialog, content) -> {
                    String normalized = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(normalized)) {
                        toast(R.string.login_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    updateDevicePassword(normalized);
                    connectDevice();
                })
                .show();
    }

    /**
     * Writes the legacy state code to the HostDevBean and the mapped code to the IPCDeviceInfo,
     * persisting each one that is loaded.
     */
    private void markHostStatus(int connectState) {
        if (mHostDevBean != null) {
            mHostDevBean.online = connectState;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setStatus(mapLegacyStatus(connectState));
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
    }

    private String firstNonEmpty(String first, String second) {
        return !TextUtils.isEmpty(first) ? first : second;
    }

    /**
     * Codes 1, 2, 3 and 5 pass through unchanged and every other code becomes 0; for example 4
     * maps to 0.
     */
    private int mapLegacyStatus(int connectState) {
        if (connectState == 2) {
            return 2;
        }
        if (connectState == 1) {
            return 1;
        }
        if (connectState == 3) {
            return 3;
        }
        if (connectState == 5) {
            return 5;
        }
        return 0;
    }
    //endregion

    //region 按钮
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == tortenia.com.GPCamDemo.R.id.ibtn_setting_host_name) {
            // The trimmed field text goes to the rename checks.
            sendRenameCommand(mHostNameEdit.getText().toString().trim());
        } else if (id == tortenia.com.GPCamDemo.R.id.rl_version) {
            // Clicks count only while the shared debug flag is off: the fifth click shows a hint
            // and the tenth sets the flag and resets the count, after which clicks here do
            // nothing.
            if (!HostFragment.isdebug) {
                mDebugClickCount += 1;
                if (mDebugClickCount == 5) {
                    toast(R.string.debug_click_open);
                } else if (mDebugClickCount == 10) {
                    HostFragment.isdebug = true;
                    mDebugClickCount = 0;
                    toast(R.string.debug_click_opened);
                }
            }
        } else if (id == tortenia.com.GPCamDemo.R.id.tv_upgrade) {
            showUpgradeConfirmDialog();
        }
    }
    //endregion
}
