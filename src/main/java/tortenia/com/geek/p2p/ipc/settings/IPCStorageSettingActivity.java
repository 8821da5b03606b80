/*
 * Shows a camera's storage totals and can format its storage over the P2P link. initData resolves
 * the device id from the bundle and makes sure a store record exists. It loads both device views
 * through IPCSettingsCompat and registers a listener that stays until onDestroy.
 * requestStorageInfo and formatStorage first pass ensureDeviceReady, which may connect or ask for
 * a password, then send a command. Replies arrive in handleCmdIn, which writes sizes and versions
 * into the shared HostDevBean, syncs it and redraws; connection changes go through markHostStatus,
 * which writes the status into both the bean and the store record.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPCStorageSettingActivity extends AppActivity implements View.OnClickListener {

    private String mDid = "";
    private String mHostName = "";
    private String mDevType = "03";
    /**
     * Selects the tag-text reply parser and makes requestStorageInfo skip the device-info request.
     */
    private boolean mIsFromDoorbell = false;

    /**
     * Replaced on every reloadDevice call and may be null; the methods that use these two fields
     * check them first.
     */
    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;

    private TextView mTxtTotalSize;
    private TextView mTxtUsedSize;
    private TextView mTxtFreeSize;
    private Button mBtnFormat;

    /**
     * Two fixed decimals, so 29.7 is shown as "29.70".
     */
    private final DecimalFormat mFormatFloat = new DecimalFormat("0.00");
    private final P2PConnectionManager mP2PConnectionManager = P2PConnectionManager.getInstance();
    /**
     * Events for other device ids are dropped, as are null command payloads, so the handlers below
     * can read data without a null check.
     */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onCmdIn(String did, int type, byte[] data) {
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(type, data);
        }

        @Override
        public void onConnectStateChanged(String did, int status) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(status);
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_storage_setting;
    }

    @Override
    protected void initData() {
        // Without a bundle mDid stays empty, so ensureDeviceExists returns false and the screen
        // closes.
        if (getBundle() != null) {
            mDid = firstNonEmpty(getBundle().getString("_did"), getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDevType = getBundle().getString("dev_type", "03");
            mIsFromDoorbell = getBundle().getBoolean("isfromdoorbell", false);
        }
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDevType)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }
        reloadDevice();
        // The listener is keyed by mDid and removed with the same id in onDestroy.
        mP2PConnectionManager.addListener(mDid, mP2PListener);
        mP2PConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(com.galnovan.ipc.R.string.host_setting_storage);
        mTxtTotalSize = findViewById(R.id.tv_total_size);
        mTxtUsedSize = findViewById(R.id.tv_used_size);
        mTxtFreeSize = findViewById(R.id.tv_free_size);
        mBtnFormat = findViewById(R.id.btn_format_storage);
        // Runs before any reply arrives, so it shows the cached bean values or the no-disk text.
        applyStorageViews();
    }

    @Override
    protected void initListener() {
        mBtnFormat.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mP2PConnectionManager.rebindIpCamInterface();
        reloadDevice();
        // Passing false keeps resume quiet: an offline device neither prompts nor triggers a
        // connect here, though a missing bean or record still toasts.
        requestStorageInfo(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mP2PConnectionManager.removeListener(mDid, mP2PListener);
    }

    private void reloadDevice() {
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }

    private void requestStorageInfo(boolean promptUi) {
        // Reloads first so the readiness check sees the latest bean and record.
        reloadDevice();
        if (!ensureDeviceReady(promptUi)) {
            return;
        }

        // For doorbells no request is sent; the views are redrawn from the bean as it stands.
        if (mIsFromDoorbell) {
            applyStorageViews();
            return;
        }

        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        mP2PConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_REQ,
                IoCtrl.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    private void showFormatConfirmDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(com.galnovan.ipc.R.string.host_setting_formate_tip)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener(dialog -> formatStorage())
                .show();
    }

    private void formatStorage() {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.host_setting_formateing));
        mP2PConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ,
                IoCtrl.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
    }

    private boolean ensureDeviceReady(boolean promptUi) {
        // This check comes before any prompt decision, so it toasts even when promptUi is false.
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return false;
        }
        // A live link is trusted first and also writes status 2 back, overriding a stale cached
        // value; only after that does the cached bean.online decide.
        if (mP2PConnectionManager.isConnected(mDid)) {
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            if (promptUi) {
                toast(com.galnovan.ipc.R.string.connstus_connecting);
            }
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (promptUi) {
                showDevicePasswordDialog();
            }
            return false;
        }
        // Any other cached value, such as 0, starts a fresh connect when prompting is allowed. The
        // method still returns false, and the work resumes from handleConnectStateChanged once the
        // link is up.
        if (promptUi) {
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
        // The connecting status is written before connect, so the cached state reads 1 while the
        // attempt runs.
        markHostStatus(CameraData.DEV_CONNECTING);
        mP2PConnectionManager.connect(mDeviceInfo);
    }

    // 0: disconnected, 1: connecting, 2: online, 3: wrong password
    private void handleConnectStateChanged(int status) {
        switch (status) {
            case P2PDeviceStatus.DEV_DISCONNECT:
                hideDialog();
                markHostStatus(CameraData.DEV_DISCONNECT);
                toast(com.galnovan.ipc.R.string.connstus_disconnect);
                break;
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
                break;
            // On connect, storage info is requested again without prompts, which is how a prompted
            // connect from ensureDeviceReady ends in a refresh.
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                requestStorageInfo(false);
                hideDialog();
                break;
            case P2PDeviceStatus.DEV_PWD_WRONG:
                hideDialog();
                markHostStatus(CameraData.DEV_PWD_WRONG);
                toast(com.galnovan.ipc.R.string.connstus_wrong_password);
                break;
            default:
                break;
        }
    }

    private void handleCmdIn(int type, byte[] data) {
        switch (type) {
            // device info response
            case IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_RESP:
                // The dialog is hidden before parsing, so the loading dialog closes even when the
                // reply is too short to use.
                hideDialog();
                applyDeviceInfoResponse(data);
                applyStorageViews();
                break;
            // format external storage response
            case 897:
                hideDialog();
                // Success needs a fifth byte equal to 0: a 4-byte reply or a non-zero data[4] both
                // count as failure. After success the sizes are requested again so the screen
                // shows the storage after formatting.
                if (data.length <= 4 || data[4] != 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_formateing_fail);
                    break;
                }
                toast(com.galnovan.ipc.R.string.host_setting_formateing_success);
                requestStorageInfo(false);
                break;
            default:
                break;
        }
    }

    private void applyDeviceInfoResponse(byte[] data) {
        // Replies that arrive before a bean exists are dropped.
        if (mHostDevBean == null) {
            return;
        }
        if (mIsFromDoorbell) {
            applyDoorbellDeviceInfo(data);
            return;
        }
        // Fixed layout: total at bytes 40–43 and free at 44–47 as little-endian ints, then version
        // at 48–55; shorter replies change nothing.
        if (data.length < 56) {
            return;
        }
        final byte[] total = new byte[4];
        final byte[] free = new byte[4];
        final byte[] version = new byte[8];
        System.arraycopy(data, 40, total, 0, 4);
        System.arraycopy(data, 44, free, 0, 4);
        System.arraycopy(data, 48, version, 0, 8);

        // Each raw int is divided by 1024.0, so a total of 30720 becomes 30.0 and is displayed as
        // "30.00 GB".
        mHostDevBean.total_size = (float) (DataTransUtil.byteArrayToInt_Little(total) / 1024.0);
        mHostDevBean.free_size = (float) (DataTransUtil.byteArrayToInt_Little(free) / 1024.0);
        // Only the first six version bytes are read, as three little-endian shorts: 01 00 02 00 03
        // 00 gives "1.2.3".
        short major = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(version, 0, 2), 0);
        short minor = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(version, 2, 4), 0);
        short patch = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(version, 4, 6), 0);
        mHostDevBean.sys_ver = String.format("%d.%d.%d", (int) major, (int) minor, (int) patch);
        IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
    }

    private void applyDoorbellDeviceInfo(byte[] data) {
        if (mHostDevBean == null) {
            return;
        }
        // Doorbell replies are tag text such as <PIR>2</PIR>; absent tags leave their fields
        // untouched, and an empty or non-numeric value leaves its field untouched too.
        final String cmd = IoCtrl.getString(data);
        // Each tag is found by its own regex search over the whole text, so tag order in the reply
        // does not matter.
        String temp = parseValueByRegex(cmd, "PIR");
        if (temp != null) {
            try {
                mHostDevBean.pir_level = Integer.parseInt(temp);
            } catch (NumberFormatException ignored) {
            }
        }
        temp = parseValueByRegex(cmd, "AUDIOVOL");
        if (temp != null) {
            try {
                mHostDevBean.speaker_volume = Integer.parseInt(temp);
            } catch (NumberFormatException ignored) {
            }
        }
        // The "f" and "t" values are stored as written, with no division by 1024 as in the binary
        // reply path.
        temp = parseValueByRegex(cmd, "f");
        if (temp != null) {
            try {
                mHostDevBean.free_size = Float.parseFloat(temp);
            } catch (NumberFormatException ignored) {
            }
        }
        temp = parseValueByRegex(cmd, "t");
        if (temp != null) {
            try {
                mHostDevBean.total_size = Float.parseFloat(temp);
            } catch (NumberFormatException ignored) {
            }
        }
        temp = parseValueByRegex(cmd, "TIME_ZONE");
        if (temp != null) {
            try {
                mHostDevBean.timezone = Integer.parseInt(temp);
            } catch (NumberFormatException ignored) {
            }
        }
        // Text fields take the tag content as found, with no numeric check.
        temp = parseValueByRegex(cmd, "LOCALIP");
        if (temp != null) {
            mHostDevBean.dev_ip = temp;
        }
        temp = parseValueByRegex(cmd, "VERSION");
        if (temp != null) {
            mHostDevBean.sys_ver = temp;
        }
        temp = parseValueByRegex(cmd, "WIFIVERSION");
        if (temp != null) {
            mHostDevBean.wifi_ver = temp;
        }
        IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
    }

    private void applyStorageViews() {
        if (mHostDevBean == null) {
            mTxtTotalSize.setText(com.galnovan.ipc.R.string.sys_no_yingpan);
            mTxtUsedSize.setText(com.galnovan.ipc.R.string.sys_no_yingpan);
            mTxtFreeSize.setText(com.galnovan.ipc.R.string.sys_no_yingpan);
            return;
        }
        // A total of 1.0 or less is treated as no storage, so 0.5 shows the no-disk text in all
        // three rows.
        if (mHostDevBean.total_size <= 1.0f) {
            mTxtTotalSize.setText(com.galnovan.ipc.R.string.sys_no_yingpan);
            mTxtUsedSize.setText(com.galnovan.ipc.R.string.sys_no_yingpan);
            mTxtFreeSize.setText(com.galnovan.ipc.R.string.sys_no_yingpan);
            return;
        }
        // Used space is clamped at zero, so a free value larger than the total shows 0.00 used;
        // total 29.72 and free 10.50 give 19.22.
        final float usedSize = Math.max(0f, mHostDevBean.total_size - mHostDevBean.free_size);
        mTxtTotalSize.setText(mFormatFloat.format(mHostDevBean.total_size) + " GB");
        mTxtUsedSize.setText(mFormatFloat.format(usedSize) + " GB");
        mTxtFreeSize.setText(mFormatFloat.format(Math.max(0f, mHostDevBean.free_size)) + " GB");
    }

    private void showDevicePasswordDialog() {
        ((InputDialog.Builder) new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok))
                .setListener((dialog, password) -> {
                    // A null result counts as empty and surrounding spaces are dropped; an empty
                    // value leaves the dialog open with a toast.
                    String value = password == null ? "" : password.trim();
                    if (TextUtils.isEmpty(value)) {
                        toast(com.galnovan.ipc.R.string.login_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    // The password is stored before connecting, so connectDevice works with a
                    // reloaded record that already carries it.
                    updateDevicePassword(value);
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
        // The reload re-points both fields at the current store and bean objects after the writes
        // above.
        reloadDevice();
    }

    private void markHostStatus(int hostStatus) {
        if (mHostDevBean != null) {
            // The bean gets the raw code, while the record gets it through mapLegacyStatus.
            mHostDevBean.online = hostStatus;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setStatus(mapLegacyStatus(hostStatus));
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
    }

    /**
     * Codes 1, 2, 3 and 5 pass through unchanged; any other value, such as 4 or -1, becomes 0.
     */
    private int mapLegacyStatus(int hostStatus) {
        if (hostStatus == 2) {
            return 2;
        }
        if (hostStatus == 1) {
            return 1;
        }
        if (hostStatus == 3) {
            return 3;
        }
        if (hostStatus == 5) {
            return 5;
        }
        return 0;
    }

    private String firstNonEmpty(String first, String second) {
        return !TextUtils.isEmpty(first) ? first : second;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_format_storage) {
            showFormatConfirmDialog();
        }
    }

    /**
     * The key goes into the pattern unescaped, and the lazy group returns only the first pair:
     * "<t>32</t><t>64</t>" with key "t" yields "32". An empty tag yields an empty string rather
     * than null.
     */
    private static String parseValueByRegex(String xmlStr, String key) {
        final Pattern p = Pattern.compile("<" + key + ">(.*?)</" + key + ">");
        final Matcher m = p.matcher(xmlStr);
        return m.find() ? m.group(1) : null;
    }
}
