/*
 * Lets the user view and change a camera's recording mode, its full-time recording duration and
 * its timer recording plans over the P2P connection. Device id, host name and type come from the
 * bundle, and the activity registers a listener filtered by that id. Each resume quietly queries
 * the current mode. Taps send set-mode, set-duration or delete-plan commands, and the numbered
 * replies in handleCmdIn update mRecordMode, mRecordMinutes and mPlans before applyRecordModeUi
 * redraws. Two device records, the legacy HostDevBean and IPCDeviceInfo, are re-read before each
 * request and written back whenever connection status or password changes.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.viidure.dialog.BottomSelectDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IPCRecordModeSettingActivity extends AppActivity implements View.OnClickListener {

    /**
     * Mode codes as carried in the record request and reply; reply 787 turns any value outside
     * 0..3 into RECORD_MODE_CLOSE.
     */
    private static final int RECORD_MODE_CLOSE = 0;
    private static final int RECORD_MODE_FULL = 1;
    private static final int RECORD_MODE_ALARM = 2;
    private static final int RECORD_MODE_PLAN = 3;

    /**
     * Stays empty if the bundle has no id; the P2P listener drops every event whose id differs
     * from this.
     */
    private String mDid = "";
    private String mHostName = "";
    /**
     * Used when the bundle omits "dev_type" or there is no bundle at all.
     */
    private String mDeviceType = "03";

    private IPCDeviceInfo mDeviceInfo;
    private HostDevBean mHostDevBean;

    private RelativeLayout mCloseLayout;
    private RelativeLayout mAlarmLayout;
    private RelativeLayout mFullLayout;
    private RelativeLayout mPlanLayout;
    private View mRecordTimeLayout;
    private RelativeLayout mAddPlanLayout;
    private View mPlanContainer;
    private TextView mPlanHintView;
    private TextView mRecordTimeView;
    private RecyclerView mPlanRecyclerView;
    private ImageView mCloseCheck;
    private ImageView mAlarmCheck;
    private ImageView mFullCheck;
    private ImageView mPlanCheck;

    private PlanAdapter mPlanAdapter;
    private final List<IoCtrl.stTimerPlan> mPlans = new ArrayList<>();
    /**
     * -1 means no mode is known yet, so no check mark shows until reply 787 arrives, and any first
     * tap in sendSetRecordMode sends a command.
     */
    private int mRecordMode = -1;
    /**
     * Duration in whole minutes, as shown in the record-time row.
     */
    private int mRecordMinutes = 2;
    /**
     * Indexes both mRecordTimeOptions and mRecordTimeValues, which are parallel arrays.
     */
    private int mRecordTimeIndex = 0;
    /**
     * Labels are filled in initData, one per entry of mRecordTimeValues in the same order.
     */
    private final String[] mRecordTimeOptions = new String[4];
    private final int[] mRecordTimeValues = new int[]{2, 3, 5, 10};
    private final P2PConnectionManager mConnectionManager = P2PConnectionManager.getInstance();
    /**
     * Events for other devices are ignored, and command payloads that are null are dropped before
     * parsing.
     */
    private final P2PConnectionManager.P2PListener mP2PListener = new P2PConnectionManager.P2PListener() {
        @Override
        public void onCmdIn(String did, int command, byte[] buff) {
            if (!TextUtils.equals(mDid, did) || buff == null) {
                return;
            }
            handleCmdIn(command, buff);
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
        return R.layout.activity_ipc_record_mode;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // The "_did" key wins, and "did" is used only when "_did" is null or empty.
            mDid = firstNonEmpty(getBundle().getString("_did"), getBundle().getString("did"));
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "03");
        }
        // Label i must match mRecordTimeValues[i], e.g. index 2 gives "5" plus the minutes suffix.
        mRecordTimeOptions[0] = 2 + getString(com.galnovan.ipc.R.string.min);
        mRecordTimeOptions[1] = 3 + getString(com.galnovan.ipc.R.string.min);
        mRecordTimeOptions[2] = 5 + getString(com.galnovan.ipc.R.string.min);
        mRecordTimeOptions[3] = 10 + getString(com.galnovan.ipc.R.string.min);

        // When the device record cannot be ensured the activity closes before the listener is
        // registered.
        if (!IPCSettingsCompat.ensureDeviceExists(mDid, mHostName, mDeviceType)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }
        reloadDevice();
        // Registered here and removed in onDestroy with the same id.
        mConnectionManager.addListener(mDid, mP2PListener);
        mConnectionManager.rebindIpCamInterface();
    }

    @Override
    public void initView() {
        setTitle(com.galnovan.ipc.R.string.host_setting_recode_mode);
        mCloseLayout = findViewById(R.id.rl_record_close);
        mAlarmLayout = findViewById(R.id.rl_record_alarm);
        mFullLayout = findViewById(R.id.rl_record_full_time);
        mPlanLayout = findViewById(R.id.rl_record_plan);
        mRecordTimeLayout = findViewById(R.id.rl_record_time);
        mAddPlanLayout = findViewById(R.id.rl_record_add_plan);
        mPlanContainer = findViewById(R.id.layout_plan_container);
        mPlanHintView = findViewById(R.id.tv_record_plan_hint);
        mRecordTimeView = findViewById(R.id.tv_record_time);
        mCloseCheck = findViewById(R.id.iv_record_mode_close);
        mAlarmCheck = findViewById(R.id.iv_record_alarm);
        mFullCheck = findViewById(R.id.iv_record_mode_full);
        mPlanCheck = findViewById(R.id.iv_record_mode_plan);

        mPlanRecyclerView = findViewById(R.id.rv_record_plan);
        mPlanRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPlanRecyclerView.setNestedScrollingEnabled(false);
        // The adapter shares the mPlans list itself, so parsePlanList edits it in place and then
        // only has to notify.
        mPlanAdapter = new PlanAdapter(mPlans, this::confirmDeletePlan);
        mPlanRecyclerView.setAdapter(mPlanAdapter);

        // If mHostDevBean is null at this point, the plan row stays hidden and no mode section is
        // shown.
        applySupportVisibility();
        applyRecordModeUi();
    }

    @Override
    protected void initListener() {
        mCloseLayout.setOnClickListener(this);
        mAlarmLayout.setOnClickListener(this);
        mFullLayout.setOnClickListener(this);
        mPlanLayout.setOnClickListener(this);
        mRecordTimeLayout.setOnClickListener(this);
        mAddPlanLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the device and queries quietly: if offline, no toast, password dialog or
        // connect attempt is made.
        mConnectionManager.rebindIpCamInterface();
        reloadDevice();
        applySupportVisibility();
        requestRecordMode(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectionManager.removeListener(mDid, mP2PListener);
    }

    /**
     * Replaces both references with a fresh snapshot, so field changes must be saved (as
     * markHostStatus does) before calling this or they are lost.
     */
    private void reloadDevice() {
        IPCSettingsCompat.DeviceSnapshot snapshot = IPCSettingsCompat.reloadDevice(this, mDid);
        mDeviceInfo = snapshot.deviceInfo;
        mHostDevBean = snapshot.hostDevBean;
    }

    private void applySupportVisibility() {
        // The plan row is hidden when the bean is missing or its plan-support flag is false.
        boolean supportPlan = mHostDevBean != null && mHostDevBean.issupportplanflag;
        mPlanLayout.setVisibility(supportPlan ? View.VISIBLE : View.GONE);
    }

    /**
     * With toastOnOffline false an offline device is skipped silently. The second payload byte
     * tells the device whether plan mode is supported, and the loading dialog is closed by reply
     * 787.
     */
    private void requestRecordMode(boolean toastOnOffline) {
        reloadDevice();
        if (!ensureDeviceReady(toastOnOffline) || mHostDevBean == null) {
            return;
        }
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        byte[] payload = IoCtrl.SMsgAVIoctrlGetRecordReq.parseContent(
                0,
                (byte) (mHostDevBean.issupportplanflag ? 1 : 0)
        );
        mConnectionManager.sendCmd(mDid, IoCtrl.IOTYPE_USER_IPCAM_GETRECORD_REQ, payload);
    }

    /**
     * The reply comes back as 33139 and is read by parsePlanList; the channel comes from the bean.
     */
    private void requestPlanList() {
        if (mHostDevBean == null) {
            return;
        }
        mConnectionManager.sendCmd(mDid, 33138, IoCtrl.SMsgIoctrlGetTimerPlanReq.createBuff(mHostDevBean.ch));
    }

    /**
     * May start a connection or show the password dialog instead of sending. Tapping the mode
     * already shown sends nothing, and the reply arrives as 785.
     */
    private void sendSetRecordMode(int mode) {
        reloadDevice();
        if (!ensureDeviceReady(true) || mHostDevBean == null) {
            return;
        }
        if (mRecordMode == mode) {
            return;
        }
        // The UI is updated before the device answers. A failure reply in 785 shows a toast
        // and queries the device's current mode again.
        mRecordMode = mode;
        applyRecordModeUi();
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        byte[] payload = IoCtrl.SMsgAVIoctrlSetRecordReq.parseContentNew(
                mHostDevBean.ch,
                mode,
                (byte) (mHostDevBean.issupportplanflag ? 1 : 0)
        );
        mConnectionManager.sendCmd(mDid, 784, payload);
    }

    /**
     * The device takes seconds, so 5 minutes becomes 300. Reply 33307 reports the result, and on
     * failure the mode query resets the duration from the device.
     */
    private void sendSetRecordTime(int minutes, int index) {
        reloadDevice();
        if (!ensureDeviceReady(true)) {
            return;
        }
        mRecordMinutes = minutes;
        mRecordTimeIndex = index;
        mRecordTimeView.setText(minutes + getString(com.galnovan.ipc.R.string.min));
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        mConnectionManager.sendCmd(mDid, 33306, IoCtrl.SMsgAVIoctrlSetRecordTimeReq.createBuff(minutes * 60));
    }

    /**
     * The position is checked again because the list can be replaced by a new plan reply while the
     * confirm dialog is open. The plan is identified by its index plus its start and end times,
     * and the reply is 33143.
     */
    private void sendDeletePlan(int position) {
        reloadDevice();
        if (!ensureDeviceReady(true) || position < 0 || position >= mPlans.size()) {
            return;
        }
        IoCtrl.stTimerPlan plan = mPlans.get(position);
        showDialog(getString(com.galnovan.ipc.R.string.dialog_loading));
        mConnectionManager.sendCmd(
                mDid,
                33142,
                IoCtrl.SMsgIoctrlDelTimerPlanReq.createBuff(plan.index, plan.starthour, plan.startminute, plan.endhour, plan.endminute)
        );
    }

    /**
     * Decides whether a command may be sent. A missing snapshot fails with a toast, and a live
     * connection or a stored online status of 2 passes. Status 1 reports connecting, 3 asks for
     * the password, and anything else starts a connection; these three only act when
     * toastOnOffline is true.
     */
    private boolean ensureDeviceReady(boolean toastOnOffline) {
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
            if (toastOnOffline) {
                toast(com.galnovan.ipc.R.string.connstus_connecting);
            }
            return false;
        }
        if (mHostDevBean.online == 3) {
            if (toastOnOffline) {
                showDevicePasswordDialog();
            }
            return false;
        }
        if (toastOnOffline) {
            connectDevice();
        }
        return false;
    }

    /**
     * The connecting status is saved before the attempt, and the outcome arrives through
     * onConnectStateChanged.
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

    /**
     * On connect the mode is queried again, so reply 787 refreshes the screen; a wrong password or
     * disconnect closes the loading dialog with a toast.
     */
    private void handleConnectStateChanged(int state) {
        switch (state) {
            case P2PDeviceStatus.DEV_CONNECTED:
                markHostStatus(CameraData.DEV_CONNECTED);
                requestRecordMode(false);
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

    /**
     * Replies are matched by numeric command code, and their fields are little-endian.
     */
    private void handleCmdIn(int cmdType, byte[] buff) {
        switch (cmdType) {
            case 787:
                hideDialog();
                // The mode is the 4-byte int at offset 4.
                mRecordMode = DataTransUtil.byteArrayToInt_Little(buff, 4);
                if (mRecordMode < RECORD_MODE_CLOSE || mRecordMode > RECORD_MODE_PLAN) {
                    mRecordMode = RECORD_MODE_CLOSE;
                }
                // The duration is a short in seconds at offset 8, e.g. 300 becomes 5 minutes and
                // index 2. A value not in the list, such as 240, shows "4" but gives index 0.
                mRecordMinutes = DataTransUtil.byteArrayToShort_Little(buff, 8) / 60;
                mRecordTimeIndex = resolveRecordTimeIndex(mRecordMinutes);
                applyRecordModeUi();
                // Plans are fetched only in plan mode; otherwise the list is cleared so plans from
                // an earlier reply do not remain.
                if (mRecordMode == RECORD_MODE_PLAN) {
                    requestPlanList();
                } else {
                    mPlans.clear();
                    mPlanAdapter.notifyDataSetChanged();
                }
                break;
            case 785:
                hideDialog();
                // A status int of 0 at offset 0 means success. On failure the mode is queried
                // again so the early UI change from sendSetRecordMode is replaced by the device's
                // real mode.
                if (DataTransUtil.byteArrayToInt_Little(buff, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                    if (mRecordMode == RECORD_MODE_PLAN) {
                        requestPlanList();
                    }
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                    requestRecordMode(false);
                }
                applyRecordModeUi();
                break;
            case 33139:
                hideDialog();
                parsePlanList(buff);
                applyRecordModeUi();
                break;
            case 33143:
                hideDialog();
                // Only a successful delete re-fetches the list; on failure the shown plans stay as
                // they are.
                if (DataTransUtil.byteArrayToInt_Little(buff, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_delete_success);
                    requestPlanList();
                } else {
                    toast(com.galnovan.ipc.R.string.host_delete_fail);
                }
                break;
            case 33307:
                hideDialog();
                if (DataTransUtil.byteArrayToInt_Little(buff, 0) == 0) {
                    toast(com.galnovan.ipc.R.string.host_setting_success);
                } else {
                    toast(com.galnovan.ipc.R.string.host_setting_fail);
                    requestRecordMode(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads up to 20 fixed-size entries after the header and stops at the first entry that would
     * run past the buffer. For example, with entry size S and a buffer of 4+3S bytes, i=3 gives
     * offset 4+3S, which is more than 4+2S, so the loop ends. Entries with index 0 or below count
     * as empty slots and are skipped.
     */
    private void parsePlanList(byte[] buff) {
        mPlans.clear();
        byte[] itemBytes = new byte[IoCtrl.stTimerPlan.getTotalSize()];
        for (int i = 0; i < 20; i++) {
            // Plan entries follow a 4-byte header
            int offset = 4 + i * IoCtrl.stTimerPlan.getTotalSize();
            if (offset > buff.length - IoCtrl.stTimerPlan.getTotalSize()) {
                break;
            }
            System.arraycopy(buff, offset, itemBytes, 0, IoCtrl.stTimerPlan.getTotalSize());
            IoCtrl.stTimerPlan plan = new IoCtrl.stTimerPlan(itemBytes);
            if (plan.index > 0) {
                mPlans.add(plan);
            }
        }
        // Sorted by start time of day, so rows appear in chronological order.
        if (mPlans.size() > 1) {
            Collections.sort(mPlans, Comparator.comparingInt(this::planStartTotalMinute));
        }
        mPlanAdapter.notifyDataSetChanged();
        // The empty-plan tip is toasted only while plan mode is active.
        if (mRecordMode == RECORD_MODE_PLAN && mPlans.isEmpty()) {
            toast(com.galnovan.ipc.R.string.plan_is_null_tip);
        }
    }

    /**
     * Masking reads the hour and minute bytes as 0..255, e.g. 8:30 gives 8*60+30 = 510.
     */
    private int planStartTotalMinute(IoCtrl.stTimerPlan item) {
        return ((item.starthour & 0xFF) * 60) + (item.startminute & 0xFF);
    }

    /**
     * Falls back to index 0 when the minutes match no option, so the dialog then preselects the
     * first entry.
     */
    private int resolveRecordTimeIndex(int minutes) {
        for (int i = 0; i < mRecordTimeValues.length; i++) {
            if (mRecordTimeValues[i] == minutes) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows one check mark per mode, none while the mode is -1. The duration row needs full mode
     * plus the device's duration flag, and the plan section needs plan mode plus plan support. The
     * hint switches to the empty tip when there are no plans.
     */
    private void applyRecordModeUi() {
        mCloseCheck.setVisibility(mRecordMode == RECORD_MODE_CLOSE ? View.VISIBLE : View.INVISIBLE);
        mAlarmCheck.setVisibility(mRecordMode == RECORD_MODE_ALARM ? View.VISIBLE : View.INVISIBLE);
        mFullCheck.setVisibility(mRecordMode == RECORD_MODE_FULL ? View.VISIBLE : View.INVISIBLE);
        mPlanCheck.setVisibility(mRecordMode == RECORD_MODE_PLAN ? View.VISIBLE : View.INVISIBLE);

        boolean showRecordTime = mRecordMode == RECORD_MODE_FULL && mHostDevBean != null && mHostDevBean.issupportrecordtimesetflag;
        mRecordTimeLayout.setVisibility(showRecordTime ? View.VISIBLE : View.GONE);
        mRecordTimeView.setText(mRecordMinutes + getString(com.galnovan.ipc.R.string.min));

        boolean showPlan = mRecordMode == RECORD_MODE_PLAN && mHostDevBean != null && mHostDevBean.issupportplanflag;
        mPlanContainer.setVisibility(showPlan ? View.VISIBLE : View.GONE);
        mAddPlanLayout.setVisibility(showPlan ? View.VISIBLE : View.GONE);
        mPlanHintView.setVisibility(showPlan ? View.VISIBLE : View.GONE);
        mPlanHintView.setText(showPlan && mPlans.isEmpty() ? com.galnovan.ipc.R.string.plan_is_null_tip : com.galnovan.ipc.R.string.recode_plane_setting01);
        mPlanRecyclerView.setVisibility(showPlan && !mPlans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showRecordTimeDialog() {
        // Ids starting with "EIOT" get only the first three options (2, 3, 5 minutes); all others
        // get four.
        int count = mDid != null && !mDid.startsWith("EIOT") ? 4 : 3;
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            options.add(mRecordTimeOptions[i]);
        }
        BottomSelectDialog dialog = new BottomSelectDialog(this, options, getString(com.galnovan.ipc.R.string.live_all_time_record_dur));
        // The preselection is clamped to the shown options, so a stored index 3 with three options
        // selects index 2.
        dialog.setDefaultSelected(Math.min(mRecordTimeIndex, count - 1));
        dialog.setOnSelectListener((index, value) -> {
            // Choosing the option already selected sends nothing.
            if (index != mRecordTimeIndex) {
                sendSetRecordTime(mRecordTimeValues[index], index);
            }
        });
        dialog.show();
    }

    /**
     * The delete is sent only after the user confirms; cancelling does nothing.
     */
    private void confirmDeletePlan(int position) {
        new MessageDialog.Builder(this)
                .setMessage(com.galnovan.ipc.R.string.host_delete_file)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok)
                .setListener(dialog -> sendDeletePlan(position))
                .show();
    }

    /**
     * Input is limited to letters and digits. A blank or whitespace-only entry keeps the dialog
     * open with a toast; otherwise the password is saved and a new connection attempt starts.
     */
    private void showDevicePasswordDialog() {
        ((InputDialog.Builder) new InputDialog.Builder(this)
                .setTitle(com.galnovan.ipc.R.string.connstus_wrong_password)
                .setHint(com.galnovan.ipc.R.string.host_input_correct_pwd)
                .setInputRegex("[a-zA-Z0-9]*")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .setCancel(com.galnovan.ipc.R.string.cancel)
                .setConfirm(com.galnovan.ipc.R.string.ok))
                .setListener((dialog, data) -> {
                    String pwd = data == null ? "" : data.trim();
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

    /**
     * Writes the password into both records and persists each, then reloads so the snapshot used
     * by connectDevice holds the new value.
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
     * The legacy bean keeps the raw status and the device info gets the mapped one; both are saved
     * so other readers of the store see it.
     */
    private void markHostStatus(int connectStatus) {
        if (mHostDevBean != null) {
            mHostDevBean.online = connectStatus;
            IPCLegacyHostBridge.syncFromLegacy(mHostDevBean);
        }
        if (mDeviceInfo != null) {
            mDeviceInfo.setStatus(mapLegacyStatus(connectStatus));
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
    }

    /**
     * A null or empty primary returns the fallback unchanged, which may itself be null.
     */
    private String firstNonEmpty(String primary, String fallback) {
        return TextUtils.isEmpty(primary) ? fallback : primary;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_record_close) {
            sendSetRecordMode(RECORD_MODE_CLOSE);
            return;
        }
        if (id == R.id.rl_record_alarm) {
            sendSetRecordMode(RECORD_MODE_ALARM);
            return;
        }
        if (id == R.id.rl_record_full_time) {
            sendSetRecordMode(RECORD_MODE_FULL);
            return;
        }
        if (id == R.id.rl_record_plan) {
            sendSetRecordMode(RECORD_MODE_PLAN);
            return;
        }
        if (id == R.id.rl_record_time) {
            showRecordTimeDialog();
            return;
        }
        if (id == R.id.rl_record_add_plan) {
            // The add-plan row only shows a toast; no command is sent from this screen.
            toast(com.galnovan.ipc.R.string.reocode_setting_plan01);
        }
    }

    /**
     * For example, hours and minutes 8, 0, 18, 30 give "08:00 - 18:30"; bytes are masked to 0..255
     * first.
     */
    private String formatPlan(IoCtrl.stTimerPlan item) {
        return String.format(Locale.getDefault(), "%02d:%02d - %02d:%02d",
                item.starthour & 0xFF,
                item.startminute & 0xFF,
                item.endhour & 0xFF,
                item.endminute & 0xFF);
    }

    /**
     * Status codes 1, 2, 3 and 5 pass through unchanged, and every other value becomes 0.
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

    /**
     * Links the delete icon in each plan row to confirmDeletePlan.
     */
    private interface OnDeletePlanListener {
        void onDelete(int position);
    }

    /**
     * Draws one row per plan from the list it shares with the activity.
     */
    private final class PlanAdapter extends BaseQuickAdapter<IoCtrl.stTimerPlan, BaseViewHolder> {
        private final List<IoCtrl.stTimerPlan> data;
        private final OnDeletePlanListener listener;

        PlanAdapter(List<IoCtrl.stTimerPlan> data, OnDeletePlanListener listener) {
            super(R.layout.item_ipc_record_plan, data);
            this.data = data;
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder holder, IoCtrl.stTimerPlan item) {
            holder.setText(R.id.tv_plan_title, IPCRecordModeSettingActivity.this.getString(com.galnovan.ipc.R.string.recording_time));
            holder.setText(R.id.tv_plan_detail, formatPlan(item));
            // The position is read when the icon is clicked rather than when the row is bound, so
            // it matches the row's current place.
            holder.getView(R.id.iv_plan_delete).setOnClickListener(v -> listener.onDelete(holder.getLayoutPosition()));
            // The divider is hidden on the last row only.
            holder.getView(R.id.v_divider).setVisibility(holder.getLayoutPosition() == data.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
