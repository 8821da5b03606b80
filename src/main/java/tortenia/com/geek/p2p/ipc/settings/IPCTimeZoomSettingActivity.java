/*
 * Shows and changes an IP camera's timezone over a P2P link, listing 24 fixed GMT offsets from
 * GMT-11 to GMT+12. On start it reads the device id from the launch extras, loads the device
 * records, builds the rows and registers a listener with the shared connection manager. Doorbell
 * launches take the zone from the stored host record. Other launches send a get request, and the
 * listener hands the reply to handleCmdIn. Tapping a row or the sync button sends a set request,
 * or stores it until the connection comes up. Every connection-state change is written both to the
 * legacy HostDevBean and to the IPCDeviceInfo store.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnovan.ipc.bean.CameraData;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.DateUtils;
import com.tutk.IOTC.Packet;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.ui.dialog.InputDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class IPCTimeZoomSettingActivity extends AppActivity {

    private View mDeviceTimeCard;
    private TextView mDeviceTimeView;
    private TextView mDeviceTimezoneView;
    private Button mSyncButton;
    private RecyclerView mRecyclerView;

    /**
     * Empty until initData reads it; the P2P listener ignores callbacks whose device id differs
     * from this value.
     */
    private String mDid = "";
    private String mHostName = "";
    private String mDeviceType = "03";
    /**
     * Set for doorbell launches: hides the device-time card and takes the zone from mHostDevBean
     * instead of asking the device.
     */
    private boolean mIsFromDoorbell = false;

    private HostDevBean mHostDevBean;
    private IPCDeviceInfo mDeviceInfo;

    private final List<TimeZoneItem> mItems = new ArrayList<>();
    private TimeZoneAdapter mAdapter;
    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();

    /**
     * Row index of the zone shown as selected; -1 means none, and timezone = index - 11, so index
     * 19 is GMT+8.
     */
    private int mTimezoneIndex = -1;
    /**
     * Row index last known to be on the device; tapping that row again sends nothing.
     */
    private int mCurrentTimezoneIndex = -1;
    private int mUtcTime = 0;
    /**
     * Zone from the last set request, saved into mHostDevBean only when the set reply reports
     * success.
     */
    private int mSentTimeZone;
    /**
     * Set method (0 or 1) to retry once the connection reports connected; -1 means nothing is
     * queued.
     */
    private int mPendingSetMethod = -1;

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_timezoom_setting;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // Prefers the "_did" extra and falls back to "did" when that is null or empty.
            mDid = firstNonEmpty(getBundle().getString("_did"),
                    getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
            mIsFromDoorbell = getBundle().getBoolean("isfromdoorbell", false);
        }

        // Leaves the screen before the listener is registered when the device can't be found or
        // created.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }

        reloadDevice();
        buildTimeZoneItems();
        // Registered here and removed in onDestroy, so replies are only handled while this screen
        // exists.
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(com.galnovan.ipc.R.string.host_setting_time_setting);

        mDeviceTimeCard = findViewById(R.id.card_device_time);
        mDeviceTimeView = findViewById(R.id.tv_dev_time_val);
        mDeviceTimezoneView = findViewById(R.id.tv_dev_timezone_val);
        mSyncButton = findViewById(R.id.btn_sync_time);
        mRecyclerView = findViewById(R.id.rv_timezones);

        mDeviceTimeCard.setVisibility(mIsFromDoorbell ? View.GONE : View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TimeZoneAdapter(mItems, this::onTimeZoneClicked);
        mRecyclerView.setAdapter(mAdapter);

        applyDoorbellTimezoneIfNeeded();
        refreshTimeZoneSelection();
    }

    @Override
    protected void initListener() {
        mSyncButton.setOnClickListener(v -> sendSetTimeCommand(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        if (mIsFromDoorbell) {
            applyDoorbellTimezoneIfNeeded();
            refreshTimeZoneSelection();
        } else {
            requestDeviceTime(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectionManager.removeListener(mDid, mP2PListener);
    }

    /**
     * Refreshes both device records from storage, so status and password written elsewhere are
     * seen before each request.
     */
    private void reloadDevice() {
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }

    private void buildTimeZoneItems() {
        mItems.clear();
        int[] gmtStrings = new int[] {
                com.galnovan.ipc.R.string.gmt_index1,
                com.galnovan.ipc.R.string.gmt_index2,
                com.galnovan.ipc.R.string.gmt_index3,
                com.galnovan.ipc.R.string.gmt_index4,
                com.galnovan.ipc.R.string.gmt_index5,
                com.galnovan.ipc.R.string.gmt_index6,
                com.galnovan.ipc.R.string.gmt_index7,
                com.galnovan.ipc.R.string.gmt_index8,
                com.galnovan.ipc.R.string.gmt_index9,
                com.galnovan.ipc.R.string.gmt_index10,
                com.galnovan.ipc.R.string.gmt_index11,
                com.galnovan.ipc.R.string.gmt_index12,
                com.galnovan.ipc.R.string.gmt_index13,
                com.galnovan.ipc.R.string.gmt_index14,
                com.galnovan.ipc.R.string.gmt_index15,
                com.galnovan.ipc.R.string.gmt_index16,
                com.galnovan.ipc.R.string.gmt_index17,
                com.galnovan.ipc.R.string.gmt_index18,
                com.galnovan.ipc.R.string.gmt_index19,
                com.galnovan.ipc.R.string.gmt_index20,
                com.galnovan.ipc.R.string.gmt_index21,
                com.galnovan.ipc.R.string.gmt_index22,
                com.galnovan.ipc.R.string.gmt_index23,
                com.galnovan.ipc.R.string.gmt_index24
        };
        // Row i gets offset i - 11: row 0 is GMT-11, row 11 is GMT+0 and row 23 is GMT+12, so row
        // index and offset convert by adding or subtracting 11.
        for (int i = 0; i < gmtStrings.length; i++) {
            mItems.add(new TimeZoneItem(i, i - 11, getString(gmtStrings[i])));
        }
    }

    /**
     * Needs mDeviceTimezoneView, so it may only run after initView has looked up the views.
     */
    private void applyDoorbellTimezoneIfNeeded() {
        if (mIsFromDoorbell && mHostDevBean != null) {
            // A stored timezone of -5 gives row 6; this applies only to doorbell launches with a
            // loaded host record.
            mCurrentTimezoneIndex = mHostDevBean.timezone + 11;
            mTimezoneIndex = mCurrentTimezoneIndex;
            mDeviceTimezoneView.setText(formatTimezoneLabel(mHostDevBean.timezone));
        }
    }

    private void requestDeviceTime(boolean force) {
        reloadDevice();
        // With force false, a device that isn't ready is skipped silently, with no toast, password
        // dialog or connect attempt.
        if (!ensureDeviceReady(force)) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        byte[] content = IoCtrl.SMsgAVIoctrlTimeZone.parseContent();
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ, content);
    }

    /**
     * Method 0 sends the zone of the selected row with the phone's clock in seconds; any other
     * method takes both zone and time from DateUtils.getTimeZoneInfo.
     */
    private void sendSetTimeCommand(int method) {
        reloadDevice();
        // When the device isn't ready the method is queued and resent from
        // handleConnectStateChanged on DEV_CONNECTED.
        if (!ensureDeviceReady(true)) {
            mPendingSetMethod = method;
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));

        // Worked from the selected row even for method 1: row 18 gives 7, which sets
        // daylightSaving to 30 below.
        int preTimeZone = mTimezoneIndex - 11;
        int timeZone;
        long currentTimeSec;
        if (method == 0) {
            timeZone = preTimeZone;
            currentTimeSec = System.currentTimeMillis() / 1000L;
        } else {
            long[] info = DateUtils.getTimeZoneInfo();
            timeZone = (int) info[0];
            currentTimeSec = info[1] / 1000L;
        }
        int daylightSaving = 0;
        if (preTimeZone == 7) daylightSaving = 30;
        // Kept so a successful set reply stores the zone that was sent, not the selected row.
        mSentTimeZone = timeZone;
        byte[] content = IoCtrl.SMsgAVIoctrlTimeZoneExt.parseContent(276, 0, timeZone, null, currentTimeSec, daylightSaving);
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ, content);
    }

    /**
     * Checks run in a fixed order: missing records fail, a live manager connection wins, then the
     * legacy online flag decides. Only 2 counts as ready. With showTips, 1 shows a connecting
     * toast, 3 asks for the password, and any other value starts a connection.
     */
    private boolean ensureDeviceReady(boolean showTips) {
        if (mHostDevBean == null || mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return false;
        }
        if (mConnectionManager.isConnected(mDid)) {
            // Writes the connected state back to both records so the legacy flag matches the live
            // connection.
            markHostStatus(CameraData.DEV_CONNECTED);
            return true;
        }
        if (mHostDevBean.online == 2) {
            return true;
        }
        if (mHostDevBean.online == 1) {
            if (showTips) toast(com.galnovan.ipc.R.string.connstus_connecting);
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (showTips) showDevicePasswordDialog();
            return false;
        }
        if (showTips) connectDevice();
        return false;
    }

    /**
     * Shows the loading dialog, which hideDialog clears when a connected, disconnected or
     * wrong-password state arrives.
     */
    private void connectDevice() {
        if (mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        markHostStatus(CameraData.DEV_CONNECTING);
        mConnectionManager.connect(mDeviceInfo);
    }

    private void handleConnectStateChanged(int state) {
        switch (state) {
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
                hideDialog();
                // A queued set request takes priority over refreshing the device time; it is
                // cleared before resending so a second failure can queue it again.
                if (mPendingSetMethod >= 0) {
                    int method = mPendingSetMethod;
                    mPendingSetMethod = -1;
                    sendSetTimeCommand(method);
                } else if (!mIsFromDoorbell) {
                    requestDeviceTime(false);
                }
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

    private void handleCmdIn(int cmdId, byte[] data) {
        switch (cmdId) {
            // The reply under this id is parsed as timezone data.
            case 1138:
                hideDialog();
                applyTimeZoneResponse(data);
                break;
            case 1140:
                hideDialog();
                // The reply under this id starts with a little-endian int, where 0 counts as
                // success; the screen closes either way.
                int result = DataTransUtil.byteArrayToInt_Little(data, 0);
                if (result == 0) {
                    if (mHostDevBean != null) {
                        // On success the saved timezone is the zone that was actually sent with
                        // the set command.
                        mHostDevBean.timezone = mSentTimeZone;
                        IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
                    }
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void applyTimeZoneResponse(byte[] data) {
        // Replies shorter than 276 bytes are ignored, which covers every fixed offset read below,
        // up to the UTC field ending at byte 272.
        if (data.length < 276) {
            return;
        }
        // timezone at offset 8, local time text at 12 (256 bytes), UTC seconds at 268
        int timezone = Packet.byteArrayToInt_Little(data, 8);
        mUtcTime = Packet.byteArrayToInt_Little(data, 268);
        byte[] localTimeBuffer = new byte[256];
        System.arraycopy(data, 12, localTimeBuffer, 0, localTimeBuffer.length);
        String deviceTime = IoCtrl.getUtf8String(localTimeBuffer);

        // Device text shorter than 18 characters is treated as unusable, and the time is formatted
        // from the UTC seconds plus the zone instead.
        if (deviceTime.length() >= 18) {
            mDeviceTimeView.setText(deviceTime);
        } else {
            mDeviceTimeView.setText(getLocalTime(timezone, mUtcTime * 1000L, false));
        }
        mDeviceTimezoneView.setText(formatTimezoneLabel(timezone));
        // Marks the zone the device reports as both selected and current, and copies it into the
        // host record.
        mCurrentTimezoneIndex = timezone + 11;
        mTimezoneIndex = mCurrentTimezoneIndex;
        if (mHostDevBean != null) {
            mHostDevBean.timezone = timezone;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        refreshTimeZoneSelection();
    }

    private void refreshTimeZoneSelection() {
        for (TimeZoneItem item : mItems) {
            // Exactly one row is selected when mTimezoneIndex is in range; -1 clears every check
            // mark.
            item.selected = item.index == mTimezoneIndex;
        }
        // Skipped when the adapter hasn't been created yet.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Scrolls only for a valid row, so an out-of-range stored zone neither scrolls nor
        // selects.
        if (mTimezoneIndex >= 0 && mTimezoneIndex < mItems.size()) {
            mRecyclerView.scrollToPosition(mTimezoneIndex);
        }
    }

    private void onTimeZoneClicked(TimeZoneItem item) {
        if (item.index == mCurrentTimezoneIndex) {
            return;
        }
        // The list and label update before the device answers, and the set result arrives later
        // through handleCmdIn.
        mTimezoneIndex = item.index;
        refreshTimeZoneSelection();
        mDeviceTimezoneView.setText(item.title);
        sendSetTimeCommand(0);
        // Recorded as current even if the send was only queued, so the same row can't be tapped
        // twice while waiting.
        mCurrentTimezoneIndex = mTimezoneIndex;
    }

    private String formatTimezoneLabel(int timezone) {
        // Zero and negative offsets get no plus sign: 3 gives "GMT+3", 0 gives "GMT0" and -5 gives
        // "GMT-5".
        return timezone > 0 ? "GMT+" + timezone : "GMT" + timezone;
    }

    /**
     * Shifts UTC millis by the zone and formats them as UTC, so the result reads as local wall
     * time. Zone 7 is shifted 30 minutes less: UTC 0 with zone 7 gives "1970-01-01 06:30:00", and
     * with zone -5 gives "1969-12-31 19:00:00".
     */
    private String getLocalTime(int time_zone, long utcTimeInMillis, boolean isDST) {
        if (time_zone <= 7 && time_zone == 7) {
            utcTimeInMillis = utcTimeInMillis + time_zone * 60 * 60 * 1000L - 30 * 60 * 1000L;
        } else {
            utcTimeInMillis = utcTimeInMillis + time_zone * 60 * 60 * 1000L;
        }
        // Adds one hour when isDST is true; the only caller passes false.
        if (isDST) {
            utcTimeInMillis = utcTimeInMillis + (60 * 60 * 1000L);
        }
        Date date = new Date(utcTimeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    private void showDevicePasswordDialog() {
        // Input is limited to letters and digits and shown masked.
        new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener((dialog, content) -> {
                    // A null input counts as empty; an empty password leaves the dialog open with
                    // a toast.
                    String password = content == null ? "" : content.trim();
                    if (TextUtils.isEmpty(password)) {
                        toast(com.galnovan.ipc.R.string.login_pwd_empt);
                        return;
                    }
                    dialog.dismiss();
                    // The password must be saved first, because connectDevice connects with the
                    // refreshed mDeviceInfo.
                    updateDevicePassword(password);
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
        reloadDevice();
    }

    /**
     * Writes the status to whichever records are loaded and saves each one.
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
        if (!TextUtils.isEmpty(first)) return first;
        return second;
    }

    /**
     * Keeps 1, 2, 3 and 5 unchanged and turns any other status, such as a disconnect code, into 0.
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
     * Drops callbacks for other devices and commands without data before they reach the handlers.
     */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onCmdIn(String did, int cmdId, byte[] data) {
            if (!TextUtils.equals(mDid, did) || data == null) {
                return;
            }
            handleCmdIn(cmdId, data);
        }

        @Override
        public void onConnectStateChanged(String did, int state) {
            if (!TextUtils.equals(mDid, did)) {
                return;
            }
            handleConnectStateChanged(state);
        }
    };

    /**
     * One list row: index is its position, gmt its offset (index - 11), and selected is changed by
     * refreshTimeZoneSelection.
     */
    private static final class TimeZoneItem {
        final int index;
        final int gmt;
        final String title;
        boolean selected;

        TimeZoneItem(int index, int gmt, String title) {
            this.index = index;
            this.gmt = gmt;
            this.title = title;
        }
    }

    /**
     * Holds the same list object as the activity, so rebuilding or reselecting mItems shows up
     * after notifyDataSetChanged.
     */
    private static final class TimeZoneAdapter extends BaseQuickAdapter<TimeZoneItem, BaseViewHolder> {
        private final List<TimeZoneItem> data;
        private final OnTimeZoneClickListener listener;

        TimeZoneAdapter(List<TimeZoneItem> data, OnTimeZoneClickListener listener) {
            super(R.layout.item_ipc_timezone, data);
            this.data = data;
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder holder, TimeZoneItem item) {
            holder.setText(R.id.tv_title, item.title);
            // Uses the same sign rule as formatTimezoneLabel, so row 11 shows "GMT0".
            holder.setText(R.id.tv_subtitle, item.gmt > 0 ? ("GMT+" + item.gmt) : ("GMT" + item.gmt));
            holder.setVisible(R.id.iv_check, item.selected);
            // Hides the divider on the last row only.
            holder.getView(R.id.v_divider).setVisibility(holder.getLayoutPosition() == data.size() - 1 ? View.GONE : View.VISIBLE);
            // Clicks go to onTimeZoneClicked through the listener given at construction.
            holder.itemView.setOnClickListener(v -> listener.onTimeZoneClick(item));
        }
    }

    private interface OnTimeZoneClickListener {
        void onTimeZoneClick(TimeZoneItem item);
    }
}
