/*
 * Settings screen that reads and sets the night mode of one IPC device, chosen by the did in the
 * launching bundle. On each resume it quietly queries the current mode. The reply stores the value
 * in mNightMode and shows a check mark on row 1 (open), 2 (close) or 3 (auto). Tapping a row sends
 * that mode once the device is ready, updates the selection at once, and turns the set reply into
 * a toast. Connection handling matches the other settings screens: a listener filtered by did
 * writes state changes into both cached models. A newly connected device triggers a fresh mode
 * query.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovan.ipc.bean.CameraData;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.device.settings.CustomCommand;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.ui.dialog.InputDialog;

public class IPCNightModeSettingActivity extends AppActivity implements View.OnClickListener {

    private RelativeLayout mOpenLayout;
    private RelativeLayout mCloseLayout;
    private RelativeLayout mAutoLayout;
    private TextView mOpenTitle;
    private TextView mCloseTitle;
    private TextView mAutoTitle;
    private ImageView mOpenCheck;
    private ImageView mCloseCheck;
    private ImageView mAutoCheck;

    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;

    private String mDid = "";
    private String mHostName = "";
    private String mDeviceType = "03";
    /**
     * -1 stands for an unknown mode. It shows no check mark, because only 1 to 3 do, and it never
     * equals a tapped mode, so the first tap is always sent.
     */
    private int mNightMode = -1;

    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onCmdIn(String did, int cmd, byte[] data) {
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(cmd, data);
        }

        @Override
        public void onConnectStateChanged(String did, int state) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(state);
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_night_mode;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            mDid = firstNonEmpty(getBundle().getString("_did"),
                    getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
        }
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
        setTitle(com.galnovan.ipc.R.string.live_video_infrared);
        mOpenLayout = findViewById(R.id.rl_night_mode_open);
        mCloseLayout = findViewById(R.id.rl_night_mode_close);
        mAutoLayout = findViewById(R.id.rl_night_mode_auto);
        mOpenTitle = findViewById(R.id.tv_night_mode_open);
        mCloseTitle = findViewById(R.id.tv_night_mode_close);
        mAutoTitle = findViewById(R.id.tv_night_mode_auto);
        mOpenCheck = findViewById(R.id.iv_night_mode_open);
        mCloseCheck = findViewById(R.id.iv_night_mode_close);
        mAutoCheck = findViewById(R.id.iv_night_mode_auto);

        // Titles and check marks are drawn from the state cached at this point. onResume refreshes
        // both.
        applyModeLabels();
        applyNightModeSelection();
    }

    @Override
    protected void initListener() {
        mOpenLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mAutoLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        // Labels are applied again because the dual-light flag comes from the device just
        // reloaded. Passing false means a device that is not ready gets no toast, dialog or
        // connection attempt.
        applyModeLabels();
        requestNightMode(false);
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

    private void applyModeLabels() {
        // Dual-light devices get different titles for the three rows, but rows still map to modes
        // 1, 2 and 3.
        if (mHostDevBean != null && mHostDevBean.issupportDoubleLight) {
            mOpenTitle.setText(com.galnovan.ipc.R.string.host_setting_dual_ir);
            mCloseTitle.setText(com.galnovan.ipc.R.string.host_setting_dual_full_color);
            mAutoTitle.setText(com.galnovan.ipc.R.string.host_setting_dual_smart_color);
        } else {
            mOpenTitle.setText(com.galnovan.ipc.R.string.live_state_open);
            mCloseTitle.setText(com.galnovan.ipc.R.string.live_state_close);
            mAutoTitle.setText(com.galnovan.ipc.R.string.live_state_auto);
        }
    }

    private void requestNightMode(boolean showTip) {
        // Reloads the device and checks readiness before querying. The loading dialog shown here
        // is hidden by the get-mode reply in handleCmdIn.
        reloadDevice();
        if (!ensureDeviceReady(showTip)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        // get night mode request
        mConnectionManager.sendCmd(mDid, 33124,
                CustomCommand.SIoctrlGetdDoubleLightModeReq.createBuff(0));
    }

    private void sendSetNightMode(int mode) {
        // Tapping the row already selected sends nothing. The new mode and check mark are applied
        // before the device replies; the set reply only produces a toast.
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        if (mNightMode == mode) {
            return;
        }
        mNightMode = mode;
        applyNightModeSelection();
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        // set night mode request
        mConnectionManager.sendCmd(mDid, 33126,
                CustomCommand.SIoctrlSetdDoubleLightModeReq.createBuff(mode));
    }

    // Legacy host status: 0 offline, 1 connecting, 2 online, 3 wrong password
    private boolean ensureDeviceReady(boolean showTip) {
        // Readiness follows the cached status values listed above. A live connection returns true
        // and writes the connected status back. With showTip true, a connecting device shows a
        // toast, a wrong password opens the password dialog, and any other value starts a
        // connection. With showTip false, a device that is not ready just returns false.
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return false;
        }

        if (mConnectionManager.isConnected(mDid)) {
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }

        if (mHostDevBean.online == 2) {
            return true;
        }

        if (mHostDevBean.online == 1) {
            if (showTip) {
                toast(com.galnovan.ipc.R.string.connstus_connecting);
            }
            return false;
        }

        if (mHostDevBean.online == 3) {
            if (showTip) {
                showDevicePasswordDialog();
            }
            return false;
        }

        if (showTip) {
            connectDevice();
        }
        return false;
    }

    private void connectDevice() {
        // The status is marked as connecting before connect is called. handleConnectStateChanged
        // clears the loading dialog once a final state arrives.
        if (mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    private void handleConnectStateChanged(int state) {
        // On connect, the status is saved before requestNightMode, which reloads the device and
        // checks readiness before sending the mode query.
        switch (state) {
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
                break;
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                requestNightMode(false);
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

    private void handleCmdIn(int cmd, byte[] data) {
        // The get reply's first int, read from offset 0, becomes the mode. A value outside 1 to 3
        // clears every check mark. For the set reply, 0 means success.
        switch (cmd) {
            case 33125: // get night mode response
                hideDialog();
                mNightMode = DataTransUtil.byteArrayToInt_Little(data, 0);
                applyNightModeSelection();
                break;
            case 33127: // set night mode response
                hideDialog();
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                }
                break;
            default:
                break;
        }
    }

    private void applyNightModeSelection() {
        // For example, mode 2 shows only the close check mark. INVISIBLE keeps each icon's space,
        // so rows do not shift when the selection changes.
        mOpenCheck.setVisibility(mNightMode == 1 ? View.VISIBLE : View.INVISIBLE);
        mCloseCheck.setVisibility(mNightMode == 2 ? View.VISIBLE : View.INVISIBLE);
        mAutoCheck.setVisibility(mNightMode == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showDevicePasswordDialog() {
        // Only ASCII letters and digits are accepted. Empty input after trimming shows a toast and
        // keeps the dialog open. Otherwise the password is stored and a reconnect starts.
        new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener((dialog, content) -> {
                    String pwd = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(pwd)) {
                        toast(com.galnovan.ipc.R.string.login_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    updateDevicePassword(pwd);
                    connectDevice();
                })
                .show();
    }

    private void updateDevicePassword(String pwd) {
        // Persists the password in both models, then reloads so that connectDevice works from the
        // stored device info.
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

    private void markHostStatus(int status) {
        // Keeps the legacy bean and the device info on the same status, syncing one through the
        // bridge and saving the other through the store.
        if (mHostDevBean != null) {
            mHostDevBean.online = status;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setStatus(mapLegacyStatus(status));
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
    }

    private int mapLegacyStatus(int status) {
        // 1, 2, 3 and 5 pass through unchanged, and every other status becomes 0.
        if (status == 2) return 2;
        if (status == 1) return 1;
        if (status == 3) return 3;
        if (status == 5) return 5;
        return 0;
    }

    private String firstNonEmpty(String first, String second) {
        // Falls back to second even when that is null or empty too.
        return !TextUtils.isEmpty(first) ? first : second;
    }

    @Override
    public void onClick(View v) {
        // The open, close and auto rows send modes 1, 2 and 3. These are the same values
        // applyNightModeSelection checks.
        int viewId = v.getId();
        if (viewId == R.id.rl_night_mode_open) {
            sendSetNightMode(1);
            return;
        }
        if (viewId == R.id.rl_night_mode_close) {
            sendSetNightMode(2);
            return;
        }
        if (viewId == R.id.rl_night_mode_auto) {
            sendSetNightMode(3);
        }
    }
}
