/*
 * Shows and changes a P2P camera's speaker and microphone volume. initData reads the device id
 * from the launch bundle, checks the device exists and registers a listener for that id; onResume
 * and each new connection send a get-volume request. Replies reach handleCmdIn, which fills the
 * seek bars or reports the result of a set request; releasing a seek bar sends both values in one
 * set request. Connection state is written into both the legacy HostDevBean and IPCDeviceInfo, and
 * both are saved after each change; onDestroy removes the listener.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovan.ipc.bean.CameraData;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.ui.dialog.InputDialog;

public class IPCVolumeSettingActivity extends AppActivity implements SeekBar.OnSeekBarChangeListener {
    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();
    private RelativeLayout mMicContainer;
    private SeekBar mSpeakerSeekBar;
    private SeekBar mMicSeekBar;
    private TextView mSpeakerValueView;
    private TextView mMicValueView;
    /**
     * Stays empty when the bundle has no id; it is then used as is for the listener filter and the
     * "EIOT" prefix check.
     */
    private String mDid = "";
    private String mHostName = "";
    /**
     * Default type passed to ensureDeviceExists when the bundle has no "dev_type".
     */
    private String mDeviceType = "03";
    private boolean mIsFromDoorbell = false;
    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;
    /**
     * Both volumes are always sent together in the set request, so the mic value goes out even
     * while its slider is hidden.
     */
    private int mMicValue = 0;
    private int mSpeakerValue = 0;
    /**
     * True only during applyRemoteVolume, which runs synchronously, so programmatic progress
     * changes never trigger a set request.
     */
    private boolean mApplyingRemoteValue = false;

    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onConnectStateChanged(String did, int status) {
            // The manager already keys listeners by id; this check filters events for other
            // devices a second time.
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(status);
        }

        @Override
        public void onCmdIn(String did, int msgType, byte[] data) {
            // A null payload is dropped here so handleCmdIn and applyRemoteVolume can read the
            // array without null checks.
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(msgType, data);
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_volume_setting;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // "_did" wins when it is non-empty; otherwise "did" is used, e.g. _did="" and did="X1"
            // gives "X1".
            mDid = firstNonEmpty(getBundle().getString("_did"), getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
            mIsFromDoorbell = getBundle().getBoolean("isfromdoorbell", false);
        }
        // On failure the activity finishes before any listener is added or command sent.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }
        reloadDevice();
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(com.galnovan.ipc.R.string.host_setting_volume_setting);
        mMicContainer = findViewById(R.id.rl_host_mic_setting);
        mSpeakerSeekBar = findViewById(R.id.seekbar_loadsperker);
        mMicSeekBar = findViewById(R.id.seekbar_mic);
        mSpeakerValueView = findViewById(R.id.tv_loadsperker);
        mMicValueView = findViewById(R.id.tv_mic);
        mSpeakerSeekBar.setOnSeekBarChangeListener(this);
        mMicSeekBar.setOnSeekBarChangeListener(this);
        // Speaker starts from the stored value, with negatives clamped to 0; mic starts at 0
        // because only the speaker volume is stored locally.
        if (mHostDevBean != null) {
            mSpeakerValue = Math.max(0, mHostDevBean.speaker_volume);
        }
        applyVolumeViews();
        updateMicVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        updateMicVisibility();
        // false means an unready device causes no toast, password prompt or connect attempt on
        // resume.
        requestVolume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectionManager.removeListener(mDid, mP2PListener);
    }

    private void reloadDevice() {
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }

    private void updateMicVisibility() {
        // The mic row and slider are hidden for doorbells and for ids starting with "EIOT".
        boolean hidden = mIsFromDoorbell || mDid.startsWith("EIOT");
        mMicContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
        mMicSeekBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void requestVolume(boolean notifyWhenOffline) {
        // Reloading first lets the readiness check see the latest stored online status.
        reloadDevice();
        if (!ensureDeviceReady(notifyWhenOffline)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        // get volume request
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_GET_VOLUME_REQ,
                IoCtrl.SMsgAVIoctrlGetVolumeReq.parseContent());
    }

    private void sendSetVolume() {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        // set volume request
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_SET_VOLUME_REQ,
                IoCtrl.SMsgAVIoctrlSetVolumeReq.parseContent(mMicValue, mSpeakerValue));
    }

    // legacy status: 1 connecting, 2 connected, 3 wrong password
    private boolean ensureDeviceReady(boolean notifyWhenOffline) {
        // Checks run in order: a missing snapshot fails, a live connection succeeds and is
        // recorded, and only then does the stored legacy status decide.
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return false;
        }
        if (mConnectionManager.isConnected(mDid)) {
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }
        // A stored connected status returns true without the manager confirming a live link.
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            if (notifyWhenOffline) {
                toast(com.galnovan.ipc.R.string.connstus_connecting);
            }
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (notifyWhenOffline) {
                showDevicePasswordDialog();
            }
            return false;
        }
        // Any other status, such as 0, starts a connection only when the caller asked for it; the
        // command is then not sent, and the connected event re-requests the volume.
        if (notifyWhenOffline) {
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
        // The connecting status is saved before connect so both models show it while the attempt
        // runs.
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    private void handleConnectStateChanged(int status) {
        switch (status) {
            // A new connection re-reads the volume without prompting, because the link is already
            // up.
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                requestVolume(false);
                hideDialog();
                break;
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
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

    private void handleCmdIn(int msgType, byte[] data) {
        switch (msgType) {
            // get volume response
            case 33049:
                hideDialog();
                applyRemoteVolume(data);
                break;
            // set volume response
            case 33051:
                hideDialog();
                // The reply's first 4 bytes are a little-endian result code; 0 means success, e.g.
                // bytes 00 00 00 00, and only then is the speaker value saved.
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                    saveLocalVolume();
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                }
                break;
            default:
                break;
        }
    }

    private void applyRemoteVolume(byte[] data) {
        // The reply needs two little-endian ints: mic at offset 0 and speaker at offset 4. Bytes
        // 05 00 00 00 0A 00 00 00 give mic 5 and speaker 10; shorter replies are ignored after the
        // dialog is hidden.
        if (data.length < 8) {
            return;
        }
        // setProgress below calls onProgressChanged, which rewrites the same values; the flag
        // keeps that from sending a set request.
        mApplyingRemoteValue = true;
        mMicValue = Math.max(0, DataTransUtil.byteArrayToInt_Little(data, 0));
        mSpeakerValue = Math.max(0, DataTransUtil.byteArrayToInt_Little(data, 4));
        applyVolumeViews();
        saveLocalVolume();
        mApplyingRemoteValue = false;
    }

    private void applyVolumeViews() {
        // SeekBar clamps progress to its range, but the label shows the raw value, so the two can
        // differ when the device reports more than the bar's maximum.
        mSpeakerSeekBar.setProgress(mSpeakerValue);
        mSpeakerValueView.setText(String.valueOf(mSpeakerValue));

        mMicSeekBar.setProgress(mMicValue);
        mMicValueView.setText(String.valueOf(mMicValue));
    }

    private void saveLocalVolume() {
        if (mHostDevBean != null) {
            // Only the speaker volume is persisted; the mic value lives in this screen alone.
            mHostDevBean.speaker_volume = mSpeakerValue;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
    }

    private void showDevicePasswordDialog() {
        ((InputDialog.Builder) new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok))
                .setListener((dialog, content) -> {
                    // Input is limited to letters and digits and then trimmed; an empty result
                    // keeps the dialog open with a toast.
                    String pwd = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(pwd)) {
                        toast(com.galnovan.ipc.R.string.login_pwd_empt);
                        return;
                    }
                    // The password is stored before connectDevice so the connection uses the
                    // reloaded device info that carries it.
                    dialog.dismiss();
                    updateDevicePassword(pwd);
                    connectDevice();
                })
                .show();
    }

    private void updateDevicePassword(String password) {
        if (mHostDevBean != null) {
            mHostDevBean.pw = password;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setPwd(password);
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
        // Replaces both fields with a fresh snapshot so later reads match what was saved.
        reloadDevice();
    }

    /**
     * Keeps the legacy bean and the device store in step; each is updated only when present.
     */
    private void markHostStatus(int legacyStatus) {
        if (mHostDevBean != null) {
            mHostDevBean.online = legacyStatus;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setStatus(mapLegacyStatus(legacyStatus));
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
    }

    /**
     * Values 1, 2, 3 and 5 pass through unchanged; anything else becomes 0, e.g. 4 gives 0.
     */
    private int mapLegacyStatus(int legacyStatus) {
        if (legacyStatus == 2) {
            return 2;
        }
        if (legacyStatus == 1) {
            return 1;
        }
        if (legacyStatus == 3) {
            return 3;
        }
        if (legacyStatus == 5) {
            return 5;
        }
        return 0;
    }

    private String firstNonEmpty(String first, String second) {
        // A null or empty first value returns the second, which may itself be null.
        return TextUtils.isEmpty(first) ? second : first;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // One listener serves both bars and tells them apart by view id; it runs on every change,
        // including programmatic ones, keeping value and label in step.
        if (seekBar.getId() == R.id.seekbar_loadsperker) {
            mSpeakerValue = progress;
            mSpeakerValueView.setText(String.valueOf(progress));
        } else if (seekBar.getId() == R.id.seekbar_mic) {
            mMicValue = progress;
            mMicValueView.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A request goes out only when the user releases a bar, so a drag sends one set request
        // with both current values.
        if (!mApplyingRemoteValue) {
            sendSetVolume();
        }
    }
}
