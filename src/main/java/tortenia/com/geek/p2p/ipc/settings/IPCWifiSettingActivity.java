/*
 * Lists the Wi-Fi access points that a P2P IP camera reports and tells the camera which one to
 * join. initData reads the device id from the launch bundle and registers a P2P listener; onResume
 * and the refresh button send a list request once the device is ready. The listener routes
 * connect-state changes and command responses back here. A list response is deduplicated by SSID
 * and split into the connected-network card and the list below it. A tap sends a set-Wi-Fi
 * request, and on success the chosen entry is promoted locally; status and password changes are
 * written to both the legacy host bean and the device store.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IPCWifiSettingActivity extends AppActivity {

    /**
     * Empty until initData reads the bundle; the listener compares every event's device id against
     * this value.
     */
    private String mDid = "";
    private String mHostName = "";
    /**
     * Used when the bundle has no "dev_type" entry.
     */
    private String mDeviceType = "03";
    private boolean mIsFromAp = false;

    /**
     * Holds the same device as mHostDevBean, and reloadDevice refreshes both together;
     * ensureDeviceReady refuses to send commands if either is null.
     */
    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;
    /**
     * The network shown in the card; it is kept out of mWifiItems so it never appears twice.
     */
    private WifiAccessPoint mConnectedWifi;
    /**
     * Set when a set-Wi-Fi request is sent, so the success response knows which entry to promote
     * to connected.
     */
    private WifiAccessPoint mPendingConnectWifi;
    /**
     * Shared by reference with the adapter and changed in place before notifyDataSetChanged, so it
     * must not be reassigned.
     */
    private final List<WifiAccessPoint> mWifiItems = new ArrayList<>();
    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();

    private ImageButton mRefreshButton;
    private View mConnectedCard;
    private TextView mConnectedLabel;
    private TextView mAvailableLabel;
    private TextView mEmptyView;
    private TextView mConnectedName;
    private ImageView mConnectedCheck;
    private ImageView mConnectedLock;
    private ImageView mConnectedSignal;
    private RecyclerView mRecyclerView;
    private WifiListAdapter mAdapter;

    /**
     * Added in initData and removed in onDestroy; events for other devices are ignored.
     */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onConnectStateChanged(String did, int stus) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(stus);
        }

        @Override
        public void onCmdIn(String did, int typ, byte[] data) {
            // Responses without a payload are dropped before any parsing.
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(typ, data);
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_wifi_setting;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // The "_did" key wins; "did" is used only when "_did" is missing or empty.
            mDid = firstNonEmpty(getBundle().getString("_did"), getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
            mIsFromAp = getBundle().getBoolean("_ap", false);
        }
        // Ends the screen before the listener is registered if the device record cannot be set up.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }
        reloadDevice();
        // Added after reloadDevice, so the handlers can already see the device info.
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(mIsFromAp ? com.galnovan.ipc.R.string.wifi_ap_mode : com.galnovan.ipc.R.string.host_setting_wifi);
        mRefreshButton = findViewById(R.id.ibtn_refresh_network);
        mConnectedCard = findViewById(R.id.card_connected_wifi);
        mConnectedLabel = findViewById(R.id.tv_connected_label);
        mAvailableLabel = findViewById(R.id.tv_available_label);
        mEmptyView = findViewById(R.id.tv_empty_wifi);
        mConnectedName = findViewById(R.id.tv_connected_wifi_name);
        mConnectedCheck = findViewById(R.id.iv_connected_state);
        mConnectedLock = findViewById(R.id.iv_connected_lock);
        mConnectedSignal = findViewById(R.id.iv_connected_signal);
        mRecyclerView = findViewById(R.id.rv_wifi);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the mWifiItems instance itself, so later changes only need a notify
        // call.
        mAdapter = new WifiListAdapter(mWifiItems, this::onWifiClicked);
        mRecyclerView.setAdapter(mAdapter);
        // With an empty list and no connected network, this hides the card and shows the empty
        // view.
        renderWifiState();
    }

    @Override
    protected void initListener() {
        mRefreshButton.setOnClickListener(v -> requestWifiList(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a silent request, so it shows no prompt if the device is not ready yet.
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        requestWifiList(false);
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

    /**
     * userTriggered decides whether a device that is not ready leads to prompts (toast, password
     * dialog, connect) or fails quietly.
     */
    private void requestWifiList(boolean userTriggered) {
        reloadDevice();
        if (!ensureDeviceReady(userTriggered)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        byte[] data = IoCtrl.SMsgAVIoctrlListWifiApReq.parseContent();
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, data);
    }

    /**
     * Checks the live connection first, so a stale stored status cannot block a connected device,
     * and it records the connected state. After that it branches on the stored online value: 2
     * proceeds, 1 and 3 stop, and any other value starts a connect, but only when the user asked.
     */
    private boolean ensureDeviceReady(boolean userTriggered) {
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return false;
        }
        if (mConnectionManager.isConnected(mDid)) {
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }
        // A stored value of 2 counts as ready even though the manager does not report a live
        // connection.
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            if (userTriggered) {
                toast(com.galnovan.ipc.R.string.connstus_connecting);
            }
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (userTriggered) {
                showDevicePasswordDialog();
            }
            return false;
        }
        // Any other stored value, 0 included, leads to a connect; the DEV_CONNECTED callback then
        // asks for the list.
        if (userTriggered) {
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
        // The connecting status is stored before connect is called.
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    /**
     * Converts the manager's status into the legacy CameraData status and stores it. A successful
     * connect asks for the list right away.
     */
    private void handleConnectStateChanged(int stus) {
        switch (stus) {
            case P2PDeviceStatus.DEV_DISCONNECT:
                hideDialog();
                markHostStatus(CameraData.DEV_DISCONNECT);
                toast(com.galnovan.ipc.R.string.connstus_disconnect);
                break;
            case P2PDeviceStatus.DEV_CONNECTING:
                markHostStatus(CameraData.DEV_CONNECTING);
                break;
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                requestWifiList(false);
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

    private void handleCmdIn(int typ, byte[] data) {
        switch (typ) {
            // list Wi-Fi access points response
            case IoCtrl.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
                hideDialog();
                parseWifiList(data);
                break;
            // set Wi-Fi response, first int is the result code
            case IoCtrl.IOTYPE_USER_IPCAM_SETWIFI_RESP:
                hideDialog();
                // The first four bytes are read as a little-endian int; 0 means the camera
                // accepted the network.
                if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                    // Updates the screen from the pending selection instead of asking the camera
                    // for the list again.
                    applyLocalWifiSelection();
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                }
                break;
            default:
                break;
        }
    }

    private void parseWifiList(byte[] data) {
        // State is cleared first, so a null or short payload leaves an empty screen rather than
        // stale entries.
        mWifiItems.clear();
        mConnectedWifi = null;
        if (data == null || data.length < 4) {
            renderWifiState();
            return;
        }

        // 4-byte count header followed by fixed-size access point records
        int total = DataTransUtil.byteArrayToInt_Little(data, 0);
        int recordSize = IoCtrl.SWifiAp.getTotalSize();
        // Caps the header count to the records that actually fit. Example: with record size R and
        // a payload of 4 + 2R + 5 bytes, available is 2, so a header count of 10 becomes 2 and
        // arraycopy stays in bounds; a negative count skips the loop.
        int available = recordSize > 0 ? (data.length - 4) / recordSize : 0;
        if (total > available) {
            total = available;
        }
        byte[] row = new byte[IoCtrl.SWifiAp.getTotalSize()];
        // A LinkedHashMap keeps the order in which SSIDs were first seen, while the value becomes
        // the best record for that SSID.
        Map<String, WifiAccessPoint> uniqueWifiMap = new LinkedHashMap<>();
        for (int i = 0; i < total; i++) {
            System.arraycopy(data, 4 + IoCtrl.SWifiAp.getTotalSize() * i, row, 0, IoCtrl.SWifiAp.getTotalSize());
            WifiAccessPoint item = new WifiAccessPoint(new IoCtrl.SWifiAp(row));
            // Names that are blank after decoding and trimming are skipped.
            if (TextUtils.isEmpty(item.ssid)) {
                continue;
            }
            WifiAccessPoint existed = uniqueWifiMap.get(item.ssid);
            if (existed == null || shouldReplaceWifi(existed, item)) {
                uniqueWifiMap.put(item.ssid, item);
            }
        }

        // When more than one SSID reports connected, the last one in map order fills the card.
        for (WifiAccessPoint item : uniqueWifiMap.values()) {
            if (item.isConnected()) {
                mConnectedWifi = item;
            } else {
                mWifiItems.add(item);
            }
        }

        renderWifiState();
    }

    /**
     * Picks the record to keep for a repeated SSID: a connected one beats one that is not, then
     * the stronger signal wins, then the higher enctype; a full tie keeps the old record. Example:
     * two records that are not connected, with signal 40 and then 70, keep the 70 one.
     */
    private boolean shouldReplaceWifi(WifiAccessPoint oldItem, WifiAccessPoint newItem) {
        if (oldItem.isConnected() != newItem.isConnected()) {
            return newItem.isConnected();
        }
        if (oldItem.signal != newItem.signal) {
            return newItem.signal > oldItem.signal;
        }
        return newItem.enctype > oldItem.enctype;
    }

    private void renderWifiState() {
        if (mConnectedWifi == null) {
            mConnectedCard.setVisibility(View.GONE);
            mConnectedLabel.setVisibility(View.GONE);
        } else {
            mConnectedCard.setVisibility(View.VISIBLE);
            mConnectedLabel.setVisibility(View.VISIBLE);
            mConnectedName.setText(mConnectedWifi.ssid);
            mConnectedCheck.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the lock's space, so the signal icon does not
            // shift.
            mConnectedLock.setVisibility(mConnectedWifi.requiresPassword() ? View.VISIBLE : View.INVISIBLE);
            mConnectedSignal.setImageResource(resolveSignalIcon(mConnectedWifi.signal));
        }

        boolean hasAvailable = !mWifiItems.isEmpty();
        mAvailableLabel.setVisibility(hasAvailable ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(hasAvailable ? View.GONE : View.VISIBLE);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The readiness check runs in prompting mode. Networks with no password are sent with an empty
     * password and no dialog.
     */
    private void onWifiClicked(WifiAccessPoint item) {
        if (!ensureDeviceReady(true)) {
            return;
        }
        if (!item.requiresPassword()) {
            sendSetWifi(item, "");
            return;
        }
        showWifiPasswordDialog(item);
    }

    private void showWifiPasswordDialog(WifiAccessPoint item) {
        new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.wifi_setting_connet_wifi)
                .setHint(item.ssid)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener((dialog, content) -> {
                    // Input is trimmed; if it is empty, a toast appears and the dialog stays open.
                    String password = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(password)) {
                        toast(com.galnovan.ipc.R.string.host_setting_old_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    sendSetWifi(item, password);
                })
                .show();
    }

    private void showDevicePasswordDialog() {
        new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener((dialog, content) -> {
                    String password = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(password)) {
                        toast(com.galnovan.ipc.R.string.pwd_is_null);
                        return;
                    }
                    dialog.dismiss();
                    // The new password is saved to both stores before the reconnect, so connect
                    // uses it.
                    updateDevicePassword(password);
                    connectDevice();
                })
                .show();
    }

    private void sendSetWifi(WifiAccessPoint item, String password) {
        try {
            // Sends back the raw SSID bytes the camera reported rather than the decoded string,
            // together with the same mode and enctype.
            byte[] data = IoCtrl.SMsgAVIoctrlSetWifiReq.parseContent(
                    item.ssidBytes,
                    password.getBytes("utf-8"),
                    item.mode,
                    item.enctype
            );
            // The pending entry is recorded only after the payload is built, so an encoding
            // failure leaves it unchanged.
            mPendingConnectWifi = item;
            showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
            mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_SETWIFI_REQ, data);
        } catch (UnsupportedEncodingException e) {
            toast(com.galnovan.ipc.R.string.host_setting_fail);
        }
    }

    /**
     * With no pending entry, a success response falls back to a full list refresh.
     */
    private void applyLocalWifiSelection() {
        if (mPendingConnectWifi == null) {
            requestWifiList(false);
            return;
        }
        // The old network is marked not connected and moved to the top of the list, so it stays
        // selectable.
        if (mConnectedWifi != null) {
            mConnectedWifi.status = 0;
            mWifiItems.add(0, mConnectedWifi);
        }
        // WifiAccessPoint does not override equals, so only the same instance is removed. If the
        // list was rebuilt between the tap and the response, nothing is removed.
        mWifiItems.remove(mPendingConnectWifi);
        mPendingConnectWifi.status = 1;
        mConnectedWifi = mPendingConnectWifi;
        mPendingConnectWifi = null;
        renderWifiState();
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
        reloadDevice();
    }

    /**
     * Writes the status to the legacy bean and to the stored device, so both stay in agreement.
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
        return TextUtils.isEmpty(first) ? second : first;
    }

    /**
     * Signal is 0–255 after masking and maps to four levels: 0 is empty, 1–33 one bar, 34–66 two
     * bars, 67 and above full. Example: 50 gives two bars.
     */
    private int resolveSignalIcon(int signal) {
        if (signal == 0) {
            return com.galnovan.ipc.R.mipmap.wifi_signle_0;
        }
        if (signal < 34) {
            return com.galnovan.ipc.R.mipmap.wifi_signle_1;
        }
        if (signal < 67) {
            return com.galnovan.ipc.R.mipmap.wifi_signle_2;
        }
        return com.galnovan.ipc.R.mipmap.wifi_signle_3;
    }

    /**
     * Passes 1, 2, 3 and 5 through unchanged; every other value becomes 0.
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

    private interface OnWifiClickListener {
        void onWifiClick(WifiAccessPoint item);
    }

    /**
     * A copy of one access-point record from the list response. Only status can change, when
     * applyLocalWifiSelection moves the connection.
     */
    private static final class WifiAccessPoint {
        final String ssid;
        final byte[] ssidBytes;
        final byte mode;
        final byte enctype;
        final int signal;
        int status;

        WifiAccessPoint(IoCtrl.SWifiAp source) {
            // The clone keeps this entry's bytes separate from the source record's array.
            this.ssidBytes = source.ssid.clone();
            this.ssid = IoCtrl.getString(source.ssid).trim();
            this.mode = source.mode;
            this.enctype = source.enctype;
            // The mask reads the byte as unsigned, so 0xFF becomes 255 rather than -1.
            this.signal = source.signal & 0xFF;
            this.status = source.status;
        }

        boolean requiresPassword() {
            // Values below 2, including negative bytes, count as open networks.
            return enctype >= 2;
        }

        boolean isConnected() {
            // Both 1 and 3 count as connected; a local promotion sets 1.
            return status == 1 || status == 3;
        }
    }

    /**
     * Binds each entry to a row, showing its name, a lock if it needs a password and a signal
     * icon; a tap is passed to onWifiClicked.
     */
    private final class WifiListAdapter extends BaseQuickAdapter<WifiAccessPoint, BaseViewHolder> {
        private final List<WifiAccessPoint> data;
        private final OnWifiClickListener listener;

        WifiListAdapter(List<WifiAccessPoint> data, OnWifiClickListener listener) {
            super(R.layout.item_ipc_wifi_network, data);
            this.data = data;
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, WifiAccessPoint item) {
            helper.setText(R.id.tv_wifi_name, item.ssid);
            helper.setVisible(R.id.iv_wifi_lock, item.requiresPassword());
            ((ImageView) helper.getView(R.id.iv_wifi_signal)).setImageResource(resolveSignalIcon(item.signal));
            // Hides the divider under the last row; because data is the shared list, its size
            // matches what is on screen.
            helper.getView(R.id.v_divider).setVisibility(helper.getLayoutPosition() == data.size() - 1 ? View.GONE : View.VISIBLE);
            helper.itemView.setOnClickListener(v -> listener.onWifiClick(item));
        }
    }
}
