/*
 * Settings screen that reboots or factory-resets one IPC device, chosen by the did in the
 * launching bundle. Tapping either row opens a confirmation dialog. Confirming sends the reset
 * request through P2PConnectionManager, with 0 for reboot or 1 for reset, but only once
 * ensureDeviceReady finds the device connected; otherwise it reports connecting, asks for a new
 * password, or starts a connection. The listener writes this device's connection-state changes
 * into both cached device models through markHostStatus, and turns command replies into a success
 * or failure toast. The listener is added in initData and removed in onDestroy.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import tortenia.com.geek.ui.dialog.MessageDialog;

public class IPCMaintainDeviceSettingActivity extends AppActivity implements View.OnClickListener {

    private RelativeLayout mRebootLayout;
    private RelativeLayout mResetLayout;

    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;

    private String mDid = "";
    private String mHostName = "";
    private String mDeviceType = "03";

    /**
     * These values go to the device as the reset parameter, so they also choose the dialog text in
     * sendResetCommand.
     */
    private static final int ACTION_REBOOT = 0;
    private static final int ACTION_RESET = 1;

    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();
    /**
     * Events for other dids are dropped, and command events with null data are dropped as well,
     * because several screens may register with the shared manager.
     */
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
        return R.layout.activity_ipc_maintain_device;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // The did is read from "_did" and falls back to "did". The host name defaults to ""
            // and the type defaults to "03".
            mDid = firstNonEmpty(getBundle().getString("_did"),
                    getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
        }
        // When the device cannot be ensured, the screen closes before loading data or registering
        // the listener.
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
        setTitle(com.galnovan.ipc.R.string.host_setting_system_info);
        mRebootLayout = findViewById(R.id.rl_reboot);
        mResetLayout = findViewById(R.id.rl_reset);
    }

    @Override
    protected void initListener() {
        mRebootLayout.setOnClickListener(this);
        mResetLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding and reloading on each resume picks up a connection or password change made
        // while another screen was in front.
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectionManager.removeListener(mDid, mP2PListener);
    }

    private void reloadDevice() {
        // Both cached models are replaced together from one snapshot. Callers treat either one as
        // possibly null.
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }

    // Legacy host status: 0 offline, 1 connecting, 2 online, 3 wrong password
    private boolean ensureDeviceReady(boolean showTip) {
        // Returns true only for a live connection or a cached online value of 2. A live connection
        // also writes the connected status back into both models. With showTip false, a device
        // that is not ready just returns false. With showTip true, the user is told it is
        // connecting (1), asked for a new password (3), or, for 0 or any other value, a connection
        // is started.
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
        // The loading dialog stays up until handleConnectStateChanged reports connected, wrong
        // password or disconnect. The status is marked as connecting before connect is called.
        if (mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    private void handleConnectStateChanged(int state) {
        // Only the connecting state leaves the loading dialog open. Every other handled state
        // hides it, records the status and shows a toast.
        switch (state) {
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
                break;
            case P2PDeviceStatus.DEV_CONNECTED:
                hideDialog();
                markHostStatus(CameraData.DEV_CONNECTED);
                toast(com.galnovan.ipc.R.string.connstus_connected);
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
        // reset/reboot response
        if (cmd != 33045) {
            return;
        }
        hideDialog();
        if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
            toast(com.galnovan.ipc.R.string.host_setting_success);
        } else {
            toast(com.galnovan.ipc.R.string.host_setting_fail);
        }
    }

    private void sendResetCommand(int resetParam) {
        // The device is reloaded first so the readiness check sees the stored status. If it is not
        // ready, ensureDeviceReady has already given the user feedback. The loading dialog shown
        // here is hidden when the reply reaches handleCmdIn.
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        showDialog(getString(resetParam == ACTION_RESET
                ? com.galnovan.ipc.R.string.host_setting_reseting
                : com.galnovan.ipc.R.string.host_setting_rebooting));
        // reset/reboot request
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_RESET_REQ,
                IoCtrl.SMsgAVIoctrlSetResetReq.parseContent(resetParam));
    }

    private void showActionConfirmDialog(int action) {
        // The confirm message depends on the action. The listener passes the action value straight
        // to sendResetCommand.
        int msgId = action == ACTION_RESET ? com.galnovan.ipc.R.string.host_setting_reset_tip : com.galnovan.ipc.R.string.host_setting_reboot_tip;
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(msgId)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener(dialog -> sendResetCommand(action))
                .show();
    }

    private void showDevicePasswordDialog() {
        // Input is limited to ASCII letters and digits and then trimmed. An empty result shows a
        // toast and returns before dismiss, so the dialog stays open. Otherwise the new password
        // is saved and a new connection is started.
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
        // Writes the password into both models and persists each one. It then reloads so that
        // connectDevice uses the stored device info.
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
        // The legacy bean is synced through the bridge and the device info is saved through the
        // store, so both sources keep the same status.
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
        // Passes 1, 2, 3 and 5 through unchanged; any other value becomes 0. For example, 4 or -1
        // maps to 0.
        if (status == 2) return 2;
        if (status == 1) return 1;
        if (status == 3) return 3;
        if (status == 5) return 5;
        return 0;
    }

    private String firstNonEmpty(String first, String second) {
        // Returns second whenever first is null or empty, even if second is also empty.
        return !TextUtils.isEmpty(first) ? first : second;
    }

    @Override
    public void onClick(View v) {
        // Both rows go through the confirmation dialog before any command is sent.
        int viewId = v.getId();
        if (viewId == R.id.rl_reboot) {
            showActionConfirmDialog(ACTION_REBOOT);
            return;
        }
        if (viewId == R.id.rl_reset) {
            showActionConfirmDialog(ACTION_RESET);
        }
    }
}
