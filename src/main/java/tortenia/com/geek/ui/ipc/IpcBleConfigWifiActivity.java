/*
 * Sends Wi-Fi credentials to an IPC camera over BLE and registers the camera once it answers.
 * initView requests a 256-byte MTU early. handleSendWifiConfig sends at once if that request
 * succeeded; otherwise it asks again and sends only on success. The camera's reply arrives through
 * onNotifyData, which on success stores the returned UID with a default password, selects device
 * mode 5 and finishes through the base class. Write errors, MTU failures and error codes 2 and 4
 * clear the timeout, hide the dialog and show a failure toast.
 */
package tortenia.com.geek.ui.ipc;

import android.text.TextUtils;

import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.ui.ble.BaseBleConfigWifiActivity;
import tortenia.com.geek.ui.ble.BleHelper;
import tortenia.com.geek.utils.MMKVManager;

import java.util.Arrays;

/**
 * IPC 机器蓝牙配网页。
 */
public class IpcBleConfigWifiActivity extends BaseBleConfigWifiActivity {

    private static final String IPC_DEFAULT_PASSWORD = "888888";
    /**
     * Set only from MTU callbacks posted to the main thread; once true, later sends skip the MTU
     * request.
     */
    private boolean mIpcMtuReady = false;

    @Override
    public void initView() {
        super.initView();
        requestIpcMtu();
    }

    @Override
    protected void handleSendWifiConfig() {
        String ssid = getInputWifiName();
        // An empty SSID returns before beginWifiConfig is called.
        if (TextUtils.isEmpty(ssid)) {
            toast(R.string.wifi_name);
            return;
        }

        String password = getInputWifiPwd();
        beginWifiConfig();
        Runnable sendConfigRunnable = () -> {
            byte[] packet = IoCtrl.wifi_connect_req.create(
                    (short) 15,
                    (short) 132,
                    30,
                    ssid,
                    password
            );
            // Only a non-zero write status ends the attempt here; a successful write just waits
            // for the reply in onNotifyData.
            BleHelper.getInstance().writeNoRspData(packet, status -> post(() -> {
                if (status != 0) {
                    clearWifiConfigTimeout();
                    hideDialog();
                    toast(R.string.fail);
                }
            }));
        };

        if (mIpcMtuReady) {
            sendConfigRunnable.run();
            return;
        }

        BleHelper.getInstance().requestMtu(256, (status, mtu) -> post(() -> {
            if (status == 0) {
                mIpcMtuReady = true;
                sendConfigRunnable.run();
            } else {
                clearWifiConfigTimeout();
                hideDialog();
                toast(R.string.fail);
            }
        }));
    }

    @Override
    public void onNotifyData(byte[] data) {
        // Needs at least bytes 0 to 4: a little-endian command in bytes 0 and 1 and an error code
        // in byte 4.
        if (data == null || data.length < 5) {
            return;
        }

        post(() -> {
            // 只处理配网应答（命令号 8）
            int cmd = DataTransUtil.byteArrayToShort_Little(data, 0) & 0xFFFF;
            if (cmd != 8) {
                return;
            }

            int err = data[4] & 0xFF;
            if (err == 0) {
                // Further success replies are ignored once mHasSuccess is set.
                if (mHasSuccess) {
                    return;
                }

                // The UID is taken from bytes 5 to 28 and cut short when the packet is shorter, so
                // a 20-byte packet yields 15 bytes; a blank result counts as failure.
                String uid = IoCtrl.getTrimmedAsciiString(Arrays.copyOfRange(data, 5, Math.min(data.length, 29)));
                if (TextUtils.isEmpty(uid)) {
                    handleWifiConfigFail();
                    return;
                }

                markWifiConfigSuccess();
                persistCurrentWifiInput();
                IPCDeviceStore.addOrUpdateDevice(
                        uid,
                        "IPCAM",
                        null,
                        IPC_DEFAULT_PASSWORD,
                        0,
                        "03"
                );
                MMKVManager.setSelectedDeviceMode(5);
                finishWifiConfigSuccess();
                return;
            }

            // Any other non-zero code is ignored here and leaves the attempt running.
            if (err == 2 || err == 4) {
                clearWifiConfigTimeout();
                hideDialog();
                toast(R.string.network_configuration_failed);
            }
        });
    }

    /**
     * A failed request is ignored because handleSendWifiConfig requests the MTU again before
     * sending.
     */
    private void requestIpcMtu() {
        BleHelper.getInstance().requestMtu(256, (status, mtu) -> post(() -> {
            if (status == 0) {
                mIpcMtuReady = true;
            }
        }));
    }
}
