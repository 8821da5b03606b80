/*
 * Shows the settings menu for one camera, found by the DID passed in the intent, and routes each
 * row tap to a detail screen or a device command. onCreate looks up the HostDevBean, builds and
 * filters the rows by device flags and access level, registers as the IpCamManager listener, and
 * asks an online device for its current switch states. P2P callbacks (onConnect, onCmdIn) are
 * packed into Messages for cmdhandler. That handler updates the bean's online state and capability
 * flags, fills the flip, privacy and LED switches, and reports command results. Device deletion
 * goes through an HTTP post whose reply webHandler handles; the bean's online field gates every
 * device action through checkHostState.
 */
package com.galnovan.ipc.device.settings;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.DialogMesg;
import com.galnovan.ipc.adapter.DialogSingleButtonMesg;
import com.galnovan.ipc.adapter.DialogchangPWMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.bean.GsonResultBean;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.bean.SelectDetailBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.Util;
import com.galnovan.ipc.commutil.httputil.AESUtil;
import com.galnovan.ipc.commutil.httputil.HttpConfig;
import com.galnovan.ipc.commutil.httputil.HttpSyncPostUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for every settings row and as the IpCamInterFace callback target, so
 * both user input and device replies end up in methods of this one activity.
 */
public class HostSetting00Activity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * hostName, DID and dev_type are static, so they hold the values of the most recently created
     * instance and can be read by other classes. Every command and every DID check in cmdhandler
     * uses DID.
     */
    public static String hostName;
    public static String DID;
    public static String dev_type;
    /**
     * isstart is 1 from onCreate until the back callback, the toolbar navigation or onDestroy sets
     * it back to 0.
     */
    public static int isstart = 0;
    private RelativeLayout rl_host_share_setting;
    private RelativeLayout rl_dev_info;
    private RelativeLayout rl_host_time_setting;
    private RelativeLayout rl_motionflow;
    private RelativeLayout rl_host_alarm_setting;
    private RelativeLayout rl_host_wifi_setting;
    private RelativeLayout rl_host_volume_setting;
    private RelativeLayout rl_flip;
    private RelativeLayout rl_host_pwd;
    private RelativeLayout rl_host_recode_mode;
    private RelativeLayout rl_storage;
    private RelativeLayout rl_host_night;
    private RelativeLayout rl_cloud_record;
    private RelativeLayout rl_maintain;
    private RelativeLayout rl_led_status;
    private RelativeLayout rl_privacy_mode;
    private Button btn_delete;
    private SwitchButton switch_flip;
    private TextView tv_title;
    /**
     * The bean whose online field checkHostState reads and whose pw, online and capability fields
     * the handlers update.
     */
    private HostDevBean hostDevBean;
    /**
     * Only one progress dialog is tracked at a time. Every dismiss path also nulls the field, so
     * later isShowing checks are skipped until a new dialog is created.
     */
    private ProgressDialogMesg progress_dialog = null;
    /**
     * Message codes for HttpSyncPostUtil results. They are the case labels webHandler switches on.
     */
    private static final int DELETE_DEV = 1;
    private static final int EDIT_PWD = 2;
    private IpCamManager m_IpCamManager = null;
    private SwitchButton switch_privacy;
    private SwitchButton switch_led_status;
    /**
     * newPWD and oldPWD keep the values from the last accepted password change. When the reply
     * reports success, the response cases copy newPWD into hostDevBean.pw.
     */
    private String newPWD;
    private String oldPWD;
    private TextView tv_dual_light;
    private String duallight;
    /**
     * Index into duallightls. It starts at 0, the IR entry.
     */
    private int daulindex = 0;
    /**
     * Holds the three dual-light choices in a fixed order (IR, full color, smart color). onCreate
     * fills it, so index 0, 1 and 2 map to those labels.
     */
    private List<SelectDetailBean> duallightls = new ArrayList<SelectDetailBean>();
    /**
     * Has the value 4, the same literal as webHandler's third case.
     */
    private static final int UPMAPPING_CODE = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout before bindElement runs its findViewById calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_setting00_activity);
        // Keeps the screen on and keeps the soft keyboard hidden while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isstart = 1;
        // Extras are optional. Without them, the static DID keeps its previous value and that
        // value is used for the lookup below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hostName = bundle.getString("hostName");
            DID = bundle.getString("_did");
            dev_type = bundle.getString("dev_type");
        }
        // Looks up the device entry by DID. A null result, for example from an unknown or missing
        // DID, sends control to the init_fail branch.
        hostDevBean = HostFragment.getHost(DID);

        m_IpCamManager = IpCamManager.getInstance();
        // Without a manager or a device entry the screen cannot work, so it shows init_fail and
        // closes. No views are bound and no listener is registered.
        if (m_IpCamManager == null || hostDevBean == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
        } else {
            bindElement();
            // Registers this activity before any command is sent, so replies to the queries below
            // arrive through onCmdIn.
            m_IpCamManager.setIpCamInterFace(this);

            // Builds the three dual-light entries with localized labels, all unchecked, so no
            // choice is preselected.
            SelectDetailBean ir = new SelectDetailBean();
            ir.setDes(getString(R.string.host_setting_dual_ir));
            ir.setIsCheck(false);
            SelectDetailBean full = new SelectDetailBean();
            full.setDes(getString(R.string.host_setting_dual_full_color));
            full.setIsCheck(false);
            SelectDetailBean smart = new SelectDetailBean();
            smart.setDes(getString(R.string.host_setting_dual_smart_color));
            smart.setIsCheck(false);
            duallightls.add(ir);
            duallightls.add(full);
            duallightls.add(smart);

            //获取视频状态
            if (hostDevBean.access != 2 && hostDevBean.online == 2) {
                // Asks for the current states only when the device is online (online == 2) and the
                // access level is not 2. View-only shared devices therefore never send these
                // requests. Commands 882, 33288 and 33116 are sent as given; cmdhandler fills the
                // matching switches from the replies.
                byte[] data = IoCtrl.SMsgAVIoctrlGetVideoModeReq.parseContent(hostDevBean.ch);
                CMD_Head head = new CMD_Head(DID, 0, 882, data);
                m_IpCamManager.sendCmd(head);
                // The privacy and LED queries are sent only when the bean reports support. Those
                // flags are set from the login reply's capability bytes in cmdhandler.
                if (hostDevBean.issupportprivacymodeflag) {
                    byte[] data2 = IoCtrl.SMsgAVIoctrlGetPrivacyModeReq.createBuff(0);
                    CMD_Head head2 = new CMD_Head(DID, 0, 33288, data2);
                    m_IpCamManager.sendCmd(head2);
                }
                if (hostDevBean.issupportledstatusmodeflag) {
                    byte[] data3 = IoCtrl.SMsgAVIoctrlGetLedStatusReq.parseContent(hostDevBean.ch);
                    CMD_Head head3 = new CMD_Head(DID, 0, 33116, data3);
                    m_IpCamManager.sendCmd(head3);
                }
            }

            // The privacy row is hidden by default and shown only for devices that support it. Its
            // view is looked up here, not in bindElement.
            if (hostDevBean.issupportprivacymodeflag) {
                rl_privacy_mode = findViewById(R.id.rl_privacy_mode);
                rl_privacy_mode.setVisibility(View.VISIBLE);
            }

            // The back callback is added only on the success path, so a screen that failed to
            // start closes without it.
            setupBackInterceptor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers as the listener again on every resume, so device callbacks come back here
        // after a screen launched from this menu returns.
        m_IpCamManager.setIpCamInterFace(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back is handled by an always-enabled callback tied to this activity's lifecycle. It clears
     * isstart before finishing, as the toolbar navigation does.
     */
    private void setupBackInterceptor() {
        // OnBackPressedDispatcher.addCallback(LifecycleOwner, OnBackPressedCallback)
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                HostSetting00Activity.isstart = 0;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears isstart on destroy as well, covering ways of closing that skip both back
        // handlers.
        super.onDestroy();
        Log.i("aaaa", "HostSettings onDestroy");
        isstart = 0;
    }


    /**
     * Finds every row, sets click handling, then hides rows in a fixed order: by AP mode, 4G
     * support, capability flags, shared or guest access, and finally cloud status. Later rules can
     * only hide more rows, apart from the LED, motion-flow and privacy rows, which start hidden
     * and are shown only by their flags.
     */
    private void bindElement() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.host_setting_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostSetting00Activity.isstart = 0;
                finish();
            }
        });


        rl_host_time_setting = findViewById(R.id.rl_host_time_setting);
        rl_host_time_setting.setOnClickListener(this);

        rl_maintain = findViewById(R.id.rl_maintain);
        rl_maintain.setOnClickListener(this);

        rl_dev_info = findViewById(R.id.rl_dev_info);
        rl_dev_info.setOnClickListener(this);

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        rl_motionflow = findViewById(R.id.rl_motionflow);
        rl_motionflow.setOnClickListener(this);

        // Picks the delete button's visibility from AP mode and online state; the next line then
        // decides the final result.
        if (hostDevBean.isapmode && hostDevBean.online == 2) {
            btn_delete.setVisibility(View.GONE);
        } else {
            btn_delete.setVisibility(View.VISIBLE);
        }
        // The delete button ends up hidden after binding whatever the branch above chose.
        // cmdhandler's connection-lost case shows it again for AP-mode devices.
        btn_delete.setVisibility(View.GONE);
        rl_host_alarm_setting = findViewById(R.id.rl_host_alarm_setting);
        rl_host_alarm_setting.setOnClickListener(this);

        rl_host_volume_setting = findViewById(R.id.rl_host_volume_setting);
        rl_host_volume_setting.setOnClickListener(this);

        rl_host_share_setting = findViewById(R.id.rl_host_share_setting);
        rl_host_share_setting.setOnClickListener(this);

        rl_host_pwd = findViewById(R.id.rl_host_pwd);
        rl_host_pwd.setOnClickListener(this);
        rl_flip = findViewById(R.id.rl_flip);
        switch_flip = findViewById(R.id.switch_flip);
        switch_privacy = findViewById(R.id.switch_privacy);
        rl_host_recode_mode = findViewById(R.id.rl_host_recode_mode);
        rl_host_recode_mode.setOnClickListener(this);
        rl_storage = findViewById(R.id.rl_storage);
        rl_storage.setOnClickListener(this);
        rl_host_wifi_setting = findViewById(R.id.rl_host_wifi_setting);
        rl_host_wifi_setting.setOnClickListener(this);
        rl_host_night = findViewById(R.id.rl_host_night);
        rl_host_night.setOnClickListener(this);
        switch_led_status = findViewById(R.id.switch_led_status);
        // 4G devices get no Wi-Fi settings row.
        if (hostDevBean.issupport4G) {
            rl_host_wifi_setting.setVisibility(View.GONE);
        }
        rl_cloud_record = findViewById(R.id.rl_cloud_record);
        rl_cloud_record.setOnClickListener(this);
        rl_led_status = findViewById(R.id.rl_led_status);
        if (hostDevBean.issupportledstatusmodeflag) {
            rl_led_status.setVisibility(View.VISIBLE);
        }
        // In AP (hotspot) mode, sharing, Wi-Fi and password rows are removed.
        if (hostDevBean.isapmode) {
            rl_host_share_setting.setVisibility(View.GONE);
            rl_host_wifi_setting.setVisibility(View.GONE);
            rl_host_pwd.setVisibility(View.GONE);
        }
        if (hostDevBean.issupportpeopletrackflag) {
            rl_motionflow.setVisibility(View.VISIBLE);
        }
        // A shared device with access 2 keeps only the rows not listed here; every configuration
        // row is hidden. Guests (access 1) lose only the share row.
        if (hostDevBean.isShareDevice && hostDevBean.access == 2) {//分享设备只可观看
            rl_dev_info.setVisibility(View.GONE);
            rl_host_pwd.setVisibility(View.GONE);
            rl_host_share_setting.setVisibility(View.GONE);
            rl_host_time_setting.setVisibility(View.GONE);
            rl_host_recode_mode.setVisibility(View.GONE);
            rl_storage.setVisibility(View.GONE);
            rl_host_volume_setting.setVisibility(View.GONE);
            rl_host_wifi_setting.setVisibility(View.GONE);
            rl_maintain.setVisibility(View.GONE);
            rl_flip.setVisibility(View.GONE);
            rl_dev_info.setVisibility(View.GONE);
            rl_host_night.setVisibility(View.GONE);
            rl_motionflow.setVisibility(View.GONE);
            rl_led_status.setVisibility(View.GONE);
        } else if (hostDevBean.access == 1) {//访客
            rl_host_share_setting.setVisibility(View.GONE);
        }
        // The cloud row is hidden when the cloud status is "-2" or "-1", for shared devices and in
        // AP mode. cloudstatus must be non-null here, because equals is called on it.
        if (hostDevBean.cloudstatus.equals("-2") ||
                hostDevBean.cloudstatus.equals("-1") ||
                hostDevBean.isShareDevice ||
                hostDevBean.isapmode) {//云服务状态异常、共享设备或者热点模式不显示云服务
            rl_cloud_record.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the video-mode set command for this channel. A checked switch sends mode byte 3 and an
     * unchecked one sends 0. Nothing is sent when checkHostState reports the device as not usable.
     */
    private void switchflip(boolean isChecked) {
        if (checkHostState(this, hostDevBean)) {
            byte[] data = IoCtrl.SMsgAVIoctrlSetVideoModeReq.parseContent(hostDevBean.ch, isChecked ? (byte) 3 : (byte) 0);
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ, data);
            m_IpCamManager.sendCmd(head);
        }
    }

    /**
     * Sends 1 for on and 0 for off with command 33118, only when the device is online.
     */
    private void switchledstatus(boolean isChecked) {
        if (checkHostState(this, hostDevBean)) {
            byte[] data = IoCtrl.SMsgAVIoctrlSetLedStatusReq.createBuff(isChecked ? 1 : 0);
            CMD_Head head = new CMD_Head(DID, 0, 33118, data);
            m_IpCamManager.sendCmd(head);
        }
    }

    /**
     * Sends 1 or 0 with command 33290, gated by checkHostState like the other switches.
     */
    private void switchprivacy(boolean isChecked) {
        if (checkHostState(this, hostDevBean)) {
            byte[] data = IoCtrl.SMsgAVIoctrlSetPrivacyModeReq.createBuff(isChecked ? 1 : 0);
            CMD_Head head = new CMD_Head(DID, 0, 33290, data);
            m_IpCamManager.sendCmd(head);
        }
    }

    /**
     * Dispatches by view id. Most branches first pass checkHostState, so offline, connecting or
     * wrong-password devices get a message or a password prompt instead of a new screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cloud row only reports a network error when no user id is stored.
        if (id == R.id.rl_cloud_record) {
            if (Util.user_id.isEmpty()) {
                IoCtrl.showMesg(this, getString(R.string.net_work_err));
            }
        } else if (id == R.id.btn_delete) {
            deleteHost(hostDevBean);
        } else if (id == R.id.rl_host_share_setting) {
            if (hostDevBean != null) {
                // The share row reacts only when the remote id is "-1". It shows a single-button
                // error dialog that just closes itself.
                if (hostDevBean.getRemoteId().equals("-1")) {
                    final DialogSingleButtonMesg dialogSingleButtonMesg = DialogSingleButtonMesg.createDialogConfig();
                    dialogSingleButtonMesg.showDialog(this, getString(R.string.goto_share_device_error_title),
                            getString(R.string.goto_share_device_error_content),
                            getString(R.string.recode_setting_off),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogSingleButtonMesg.dismissDialog();
                                }
                            });
                }

            }
        } else if (id == R.id.rl_host_recode_mode) {
            if (hostDevBean != null) {
                // Opens the record-mode screen with the DID under "_did", and only for an online
                // device.
                if (checkHostState(this, hostDevBean)) //检测状态
                {
                    Intent intent = new Intent(HostSetting00Activity.this, RecordModeActivity.class);
                    intent.putExtra("_did", DID);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.rl_storage) {
            if (hostDevBean != null) {
                if (checkHostState(this, hostDevBean)) //检测状态
                {
                    Intent intent = new Intent(HostSetting00Activity.this, StorageSettingActivity.class);
                    intent.putExtra("_did", DID);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.rl_host_wifi_setting) {
            if (hostDevBean != null) {
                if (checkHostState(this, hostDevBean)) //设备状态检测
                {
                    Intent intent = new Intent(this, WifiSettingActivity.class);
                    intent.putExtra("_did", DID);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.rl_host_volume_setting) {
            if (hostDevBean != null) {
                if (checkHostState(this, hostDevBean)) {
                    Intent intent = new Intent(this, VolumeSettingActivity.class);
                    // The volume and alarm screens receive the DID under "did", while the other
                    // screens use "_did". Each key must match what the target screen reads.
                    intent.putExtra("did", DID);
                    intent.putExtra("dev_type", dev_type);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.rl_host_alarm_setting) {
            if (hostDevBean != null) {
                if (checkHostState(this, hostDevBean)) {
                    Intent intent = new Intent(this, AlarmSettingActivity.class);
                    intent.putExtra("did", DID);
                    intent.putExtra("dev_type", dev_type);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.rl_dev_info) {
            // Device info opens without a state check, so it is reachable even when the device is
            // offline.
            Intent intent = new Intent(this, SystemInfoActivity.class);
            intent.putExtra("_did", DID);
            intent.putExtra("dev_type", hostDevBean.dev_type);
            startActivity(intent);
        } else if (id == R.id.rl_maintain) {
            if (checkHostState(this, hostDevBean)) //检测状态
            {
                Intent intent = new Intent(this, MaintainDeviceActivity.class);
                intent.putExtra("_did", DID);
                intent.putExtra("dev_type", hostDevBean.dev_type);
                startActivity(intent);
            }
        } else if (id == R.id.rl_host_pwd) {
            if (checkHostState(this, hostDevBean)) //检测状态
            {

                // The dialog's confirm handler closes it only when sendCmdChangePW returns true. A
                // validation failure leaves it open so the user can correct the fields.
                final DialogchangPWMesg dialog = new DialogchangPWMesg();
                dialog.showDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();

                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!sendCmdChangePW(dialog.getOldPw(), dialog.getNewPW(), dialog.getNewPW2())) {
                            return;
                        }

                        dialog.dismissDialog();

                    }
                });
            }
        } else if (id == R.id.rl_host_time_setting) {
            if (checkHostState(this, hostDevBean)) //检测状态
            {

                // The time-zone screen gets its extras as a Bundle. The keys are the same "_did"
                // and "dev_type" used by the other screens.
                Bundle bundle = new Bundle();
                bundle.putString("_did", DID);
                bundle.putString("dev_type", hostDevBean.dev_type);
                Intent intent = new Intent(HostSetting00Activity.this, TimeZoomSettingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (id == R.id.rl_host_night) {
            if (hostDevBean != null) {
                if (checkHostState(this, hostDevBean)) //检测状态
                {
                    Intent intent = new Intent(HostSetting00Activity.this, NightModeActivity.class);
                    intent.putExtra("_did", DID);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Confirms with a dialog and then posts a delete request to the server. The device itself is
     * reset and disconnected only after webHandler sees a success status, so a failed request
     * leaves local state untouched.
     */
    private void deleteHost(final HostDevBean hostDevBean) {
        // Stops before any dialog when there is no validated connection, because the request could
        // not reach the server.
        if (!isNetworkOnline()) {
            IoCtrl.showMesg(this, getString(R.string.net_work_err));
            return;
        }

        final DialogMesg dmesg = new DialogMesg();
        dmesg.showDialog(this, getText(R.string.dialog_hint).toString(), getString(R.string.host_delete_dev),
                getText(R.string.cancel).toString(),
                getText(R.string.ok).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dmesg.dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dmesg.dismissDialog();

                        // The progress dialog is not cancelable. Only webHandler's DELETE_DEV case
                        // dismisses it.
                        progress_dialog = new ProgressDialogMesg(
                                HostSetting00Activity.this,
                                getString(R.string.dialog_deleteing), false);
                        progress_dialog.show();

                        // The request carries the saved token, the DID encrypted through
                        // AESUtil.encryptDataweb, the share flag as "true" or "false", and the
                        // share and master ids as decimal strings.
                        Map<String, String> api_args = new HashMap<>();
                        api_args.put("utoken", Util.getSharedPre(HostSetting00Activity.this, "token"));
                        api_args.put("did", AESUtil.encryptDataweb(hostDevBean.did));
                        api_args.put("isShareDevice", hostDevBean.isShareDevice ? "true" : "false");
                        api_args.put("shareDeviceId", Integer.toString(hostDevBean.shareDeviceId));
                        api_args.put("masterId", Integer.toString(hostDevBean.shareMasterId));

                        Map<String, String> execute_arg = new HashMap<>();
                        execute_arg.put("url", HttpConfig.API_DEV_DEL_URL);
                        // The poster is built with webHandler and DELETE_DEV, the code
                        // webHandler's first case handles.
                        HttpSyncPostUtil delete = new HttpSyncPostUtil(webHandler, DELETE_DEV);
                        delete.execute(execute_arg, api_args);
                    }
                });
    }

    /**
     * Reports online only when the active network has both the INTERNET and VALIDATED
     * capabilities. A missing manager, no active network, or any exception gives false.
     */
    private boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }

            // 对于 API 23+ (Android 6.0+) 使用新的 NetworkCapabilities API
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // getActiveNetwork can return null when nothing is connected, and the capability
            // lookup then gives null, which is treated as offline.
            if (capabilities == null) {
                return false;
            }

            // 检查是否有网络并经过验证
            if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Validates the three password fields in order and shows the first error found. Only then does
     * it send the set-password command. Example: stored pw "abc123", old " abc123 " (matches after
     * trim), new "xyz", confirm "xyz" passes every check. A new value of "123" or "a&b" is
     * rejected.
     */
    private boolean sendCmdChangePW(String oldPW, String newPW, String confirmPW) {

        // The old password is trimmed before it is compared with the stored one, so surrounding
        // spaces do not cause a mismatch.
        if (TextUtils.isEmpty(oldPW) || !oldPW.trim().equals(hostDevBean.pw)) {
            IoCtrl.showMesg(this, getString(R.string.host_setting_old_pwd_err));
            return false;
        }
        if (TextUtils.isEmpty(newPW)) {
            IoCtrl.showMesg(this, getString(R.string.host_setting_old_pwd_empt));
            return false;
        }
        // Only the new password is trimmed here. A new "xyz " with confirm "xyz" passes, and the
        // untrimmed "xyz " is what gets sent and later stored.
        if (TextUtils.isEmpty(confirmPW) || !newPW.trim().equals(confirmPW)) {
            IoCtrl.showMesg(this, getString(R.string.host_setting_comfirm_err));
            return false;
        }
        // Rejects a new password equal to the trimmed old one, compared against both the confirm
        // and the new field.
        if (oldPW.trim().equals(confirmPW) || oldPW.trim().equals(newPW)) {
            IoCtrl.showMesg(this, getString(R.string.host_setting_new_old_same));
            return false;
        }
        if (newPW.equals("123")) {
            IoCtrl.showMesg(this, getString(R.string.login_pwd_default_rule));
            return false;
        }
        if (newPW.contains("'") || newPW.contains("&")) {
            IoCtrl.showMesg(this, this.getString(R.string.check_pwd_contain_spec_char));
            return false;
        }

        // When the device is not online, nothing is sent, but the method still returns true, so
        // the dialog closes without a change.
        if (checkHostState(this, hostDevBean)) //检测状态
        {
            progress_dialog = new ProgressDialogMesg(
                    this, getString(R.string.dialog_loading), false);
            progress_dialog.show();
            // Stores both values so the set-password reply handler can copy newPWD into the bean
            // on success.
            newPWD = newPW;
            oldPWD = oldPW;
            byte[] data = IoCtrl.SMsgAVIoctrlSetPasswdReq.parseContent(oldPWD, newPWD);
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_SETPASSWORD_REQ, data);
            m_IpCamManager.sendCmd(head);
        }

        return true;
    }

    /**
     * 逻辑句柄
     */
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so view updates are safe whichever thread the callbacks ran on.
        // msg.what holds either a connection state (0 to 3, from onConnect) or an IO control type
        // (from onCmdIn). Replies for other devices update their own beans, but UI changes happen
        // only when did equals DID.
        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("resp");
            String did = bundle.getString("did");

            // Looks up the device named in the message, not this screen's bean, so callbacks for
            // any device keep their own entries current.
            HostDevBean hostDevBean = HostFragment.getHost(did);

            if (hostDevBean == null || did == null) {
                return;
            }

            switch (msg.what) {
                // Connection state 0 is treated as disconnected. For this device, an AP-mode
                // camera gets its delete, share, Wi-Fi and password rows shown again.
                case 0:
                    if (did.equals(DID)) {
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        if (hostDevBean.isapmode) {
                            btn_delete.setVisibility(View.VISIBLE);
                            rl_host_share_setting.setVisibility(View.VISIBLE);
                            rl_host_wifi_setting.setVisibility(View.VISIBLE);
                            rl_host_pwd.setVisibility(View.VISIBLE);
                        }

                    }
                    // online 0 makes checkHostState show the disconnected message.
                    hostDevBean.online = 0;
                    break;
                case 1:
                    hostDevBean.online = 1;
                    break;
                case 2:
                    // For P2P type 1, a connection alone is not enough. The device is marked
                    // connecting (1) and a login command with the stored password is sent; the
                    // login reply sets the final state. Other types are marked online (2) right
                    // away.
                    if (m_IpCamManager.getP2PTypeByID(did) == 1) {
                        hostDevBean.online = 1;
                        CommUtil.getValueForInt(HostSetting00Activity.this, "isOversea");
                        // 连接成功后发送登录命令
                        CMD_Head loginHead = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN,
                                IoCtrl.SLOGINReq.createBuff(hostDevBean.pw.getBytes()));
                        m_IpCamManager.sendCmd(loginHead);
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    } else {
                        if (did.equals(DID)) {
                            if (progress_dialog != null && progress_dialog.isShowing()) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.connstus_connected));
                        }
                        hostDevBean.online = 2;
                    }
                    break;
                // State 3 marks a wrong password. Next time, checkHostState prompts for a new one.
                case 3:
                    hostDevBean.online = 3;
                    IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.connstus_wrong_password));
                    break;

                // Handles the login reply. Its first byte is the result code: 0 success, 3 too
                // many connections, and any other value is treated as a wrong password.
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN resp");
                    if (data == null) {
                        return;
                    }
                    byte resp = data[0];

                    switch (resp) {
                        case 0:
                            hostDevBean.online = 2;
                            if (hostDevBean.iswrongpwd) {
                                hostDevBean.iswrongpwd = false;
                            }
                            // On success, when the payload has more than 8 bytes, bytes 8, 9 and
                            // 10 are read as bit masks. Most set bits turn a capability flag on,
                            // and clear bits leave flags as they were. Example: data[8] = 0x50
                            // sets the 0x40 LED-status flag and the 0x10 privacy flag; data[10] =
                            // 0x09 sets the double-light and power-status flags.
                            if (data.length > 8) {
                                if ((data[8] & 0x01) == 0x01) {
                                    hostDevBean.issupportplanflag = true;
                                }
                                if ((data[8] & 0x02) == 0x02) {
                                    hostDevBean.isresetflag = true;
                                }
                                if ((data[8] & 0x04) == 0x04) {
                                    hostDevBean.isrulerviewflag = true;
                                }
                                if ((data[8] & 0x08) == 0x08) {
                                    hostDevBean.iscloudrecordflag = true;
                                }
                                if ((data[8] & 0x10) == 0x10) {
                                    hostDevBean.issupportprivacymodeflag = true;
                                }
                                if ((data[8] & 0x20) == 0x20) {
                                    hostDevBean.issupportptzflag = true;
                                }
                                if ((data[8] & 0x40) == 0x40) {
                                    hostDevBean.issupportledstatusmodeflag = true;
                                }
                                if ((data[8] & 0x80) == 0x80) {
                                    hostDevBean.issupportpeopletrackflag = true;
                                }
                                if ((data[9] & 0x01) == 0x01) {
                                    hostDevBean.issupportvideoeffectflag = true;
                                }
                                if ((data[9] & 0x02) == 0x02) {
                                    hostDevBean.issupportmanualalarmflag = true;
                                }
                                if ((data[9] & 0x04) == 0x04) {
                                    hostDevBean.issupportpresetflag = true;
                                }
                                if ((data[9] & 0x08) == 0x08) {
                                    hostDevBean.issupport4G = true;
                                }
                                if ((data[9] & 0x10) == 0x10) {
                                    hostDevBean.issupportsounddetectflag = true;
                                }
                                if ((data[9] & 0x20) == 0x20) {
                                    hostDevBean.issupportflipmirrorflag = false;
                                }
                                if ((data[9] & 0x40) == 0x40) {
                                    hostDevBean.issupporth265cloudvideoflag = true;
                                }
                                if ((data[9] & 0x80) == 0x80) {
                                    hostDevBean.issupportrecordtimesetflag = true;
                                }
                                if ((data[10] & 0x01) == 0x01) {
                                    hostDevBean.issupportPowerStatus = true;
                                }
                                if ((data[10] & 0x02) == 0x02) {
                                    hostDevBean.issupporthumandetectflag = true;
                                }
                                if ((data[10] & 0x04) == 0x04) {
                                    hostDevBean.issupportMicflag = true;
                                }
                                if ((data[10] & 0x08) == 0x08) {
                                    hostDevBean.issupportDoubleLight = true;
                                }
                                if ((data[10] & 0x10) == 0x10) {
                                    hostDevBean.issupportspeedplayback = true;
                                }
                            }
                            // AP-mode devices hide the delete, share, Wi-Fi and password rows once
                            // logged in.
                            if (did.equals(DID)) {


                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                if (HostSetting00Activity.this.hostDevBean.isapmode) {
                                    btn_delete.setVisibility(View.GONE);
                                    rl_host_share_setting.setVisibility(View.GONE);
                                    rl_host_wifi_setting.setVisibility(View.GONE);
                                    rl_host_pwd.setVisibility(View.GONE);
                                }
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.connstus_connected));
                            }
                            break;
                        // Result 3 stores online 5, a value checkHostState does not match, so
                        // later actions fail without any message.
                        case 3:
                            hostDevBean.online = 5;
                            if (did.equals(DID)) {


                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.connstus_max_number));
                            }
                            break;
                        // Any other result marks a wrong password, disconnects, and sets online to
                        // 3. The next gated action then opens the password prompt.
                        default:
                            hostDevBean.iswrongpwd = true;
                            hostDevBean.online = 3;
                            m_IpCamManager.disConnect(hostDevBean.did);
                            if (did.equals(DID)) {


                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.connstus_wrong_password));
                            }
                            break;
                    }

                    break;


                // Fills the flip switch from byte 4 of the reply, where 0 means off. The listener
                // is attached after setChecked, so on the first reply the initial value does not
                // trigger switchflip and send a set command back.
                case 883:
                    if (data.length > 4) {
                        if (data[4] == 0) {
                            switch_flip.setChecked(false);
                        } else {
                            switch_flip.setChecked(true);
                        }

                    }
                    switch_flip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            switchflip(isChecked);

                        }
                    });

                    break;

                // Closes any progress dialog, then reports success when byte 4 is 0 and failure
                // otherwise. Replies of 4 bytes or fewer show nothing.
                case 881:
                    if (progress_dialog != null && progress_dialog.isShowing()) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    if (data.length > 4) {
                        if (data[4] == 0) {
                            IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_success));
                        } else {
                            IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_fail));
                        }
                    }
                    break;
                // Reports success or failure from the int read at offset 0, after the same length
                // guard.
                case 33291:
                    if (progress_dialog != null && progress_dialog.isShowing()) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }

                    if (data.length > 4) {
                        if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                            IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_success));
                        } else {
                            IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_fail));
                        }
                    }
                    break;

                // Sets the privacy switch from the int at offset 4 (non-zero means on), then
                // attaches the listener so later user toggles send switchprivacy.
                case 33289:
                    if (DataTransUtil.byteArrayToInt_Little(data, 4) == 0) {
                        switch_privacy.setChecked(false);
                    } else {
                        switch_privacy.setChecked(true);
                    }
                    switch_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            switchprivacy(isChecked);

                        }
                    });

                    break;


                // The LED switch follows the int at offset 0. The listener is attached even when
                // the payload is too short, leaving the switch in its previous state.
                case 33117:
                    if (data != null && data.length > 4) {
                        int status = DataTransUtil.byteArrayToInt_Little(data, 0);
                        switch_led_status.setChecked(status != 0);
                    }
                    switch_led_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            switchledstatus(isChecked);

                        }
                    });

                    break;

                // Reports the int at offset 0 as a set result, 0 being success.
                case 33149:
                    if (progress_dialog != null && progress_dialog.isShowing()) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    if (DataTransUtil.byteArrayToInt_Little(data, 0) == 0) {
                        IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_fail));
                    }
                    break;

                // On result 0 the stored password becomes newPWD, so later reconnects and logins
                // use the new value. On any other result the bean is unchanged.
                case IoCtrl.IOTYPE_USER_IPCAM_SETPASSWORD_RESP:
                    int ret = DataTransUtil.byteArrayToInt_Little(data, 0);
                    if (ret == 0) {
                        hostDevBean.pw = newPWD;
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_success));

                    } else {
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_fail));
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles HTTP results on the main looper. msg.what is the request code and msg.obj the
     * response text. The whole switch is wrapped in one try, so parse errors are only logged.
     */
    private Handler webHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    // Closes the delete progress dialog before parsing, so it goes away whatever
                    // the outcome.
                    case DELETE_DEV:// 删除设备
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        if (msg.obj != null) {
                            Log.i("aaaaa", "DELETE_DEV:" + msg.obj.toString());
                            GsonResultBean gsonResultBean = new Gson().fromJson(msg.obj.toString(), new TypeToken<GsonResultBean<String>>() {
                            }.getType());
                            String status = gsonResultBean.getStatus();
                            // Statuses "0" and "-2" both count as deleted. Other known statuses
                            // show their own message, and an unknown status shows nothing.
                            if (gsonResultBean.getStatus() != null && ("0".equals(status) || "-2".equals(status))) {

                                // Only devices owned by the user get the reset command. For shared
                                // devices just the local data is cleared.
                                if (!hostDevBean.isShareDevice) {
                                    byte[] data = IoCtrl.SMsgAVIoctrlSetResetReq.parseContent(1);
                                    CMD_Head head = new CMD_Head(hostDevBean.did, 0, IoCtrl.IOTYPE_USER_IPCAM_RESET_REQ, data);
                                    m_IpCamManager.sendCmd(head);
                                    Log.i("aaaaa", "IOCTRL_DEV_RESET sent");
                                }


                                // Waits 1000 ms before cleaning up, leaving time for the reset
                                // command to go out before the connection is dropped.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the stored per-device switch value, disconnects,
                                        // and removes the device from the manager. From then on,
                                        // commands for this DID no longer have a connection.
                                        CommUtil.deleteValueForInt(HostSetting00Activity.this, hostDevBean.did + "_switch");

                                        m_IpCamManager.disConnect(hostDevBean.did);
                                        m_IpCamManager.removeApi(hostDevBean.did);
                                        // Deletes the device's media folder (setting
                                        // Util.isdeletedev when a path exists), clears its saved
                                        // snapshot and any "_m" entry, and then shows the success
                                        // message.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Log.i("aaaa", "del hostDevBean:" + hostDevBean.did);
                                                if (hostDevBean != null) {
                                                    String did = hostDevBean.did;
                                                    String fileStr = Util.getMediaPathByDid(HostSetting00Activity.this, did);
                                                    if (fileStr != null) {
                                                        Util.deleteDir(fileStr);
                                                        Util.isdeletedev = true;
                                                    }
                                                    Util.saveSharedPre(HostSetting00Activity.this, did + "snapshot", "");
                                                    if (!CommUtil.getValueForString(HostSetting00Activity.this, did + "_m", "").isEmpty()) {
                                                        CommUtil.deleteValueForString(HostSetting00Activity.this, did + "_m");
                                                    }
                                                    IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_delete_success));
                                                }
                                            }
                                        });
                                        // Closes the screen 500 ms after the cleanup, roughly 1.5
                                        // s after the server reply.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                Log.i("aaaa", "finish activity");
                                                finish();
                                            }
                                        }, 500);


                                    }
                                }, 1000);

                            } else if ("-1".equals(status)) {//删除失败
                                // Status "-1" means the server-side delete failed. Status "-3" is
                                // an expired or invalid token and gets a dialog; "-4" means not
                                // logged in.
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.platform_error));
                            } else if ("-3".equals(status)) {//token过期或非法
                                final DialogSingleButtonMesg dialogSingleButtonMesg = DialogSingleButtonMesg.createDialogConfig();
                                dialogSingleButtonMesg.showDialog(HostSetting00Activity.this,
                                        getText(R.string.dialog_hint).toString(), getString(R.string.the_token_overdue_invalid),
                                        getString(R.string.recode_setting_off),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialogSingleButtonMesg.dismissDialog();
                                            }
                                        });
                            } else if ("-4".equals(status)) {//未登录
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.not_login));
                            }
                        } else {
                            // With no response body, the message tells a network outage apart from
                            // a system error by checking isNetworkOnline again.
                            if (!isNetworkOnline()) {
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.net_work_err));
                            } else {
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.sys_err));
                            }
                        }
                        break;

                    // Treats "0" and "-5" as a successful password change and stores newPWD in the
                    // bean. Any other status except "-3" opens a retry dialog whose two buttons
                    // both just close it.
                    case EDIT_PWD:// 修改密码
                        if (progress_dialog != null && progress_dialog.isShowing()) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }

                        if (msg.obj != null) {
                            GsonResultBean gsonResultBean = new Gson().fromJson(msg.obj.toString(), new TypeToken<GsonResultBean<String>>() {
                            }.getType());
                            String status = gsonResultBean.getStatus();
                            Log.i("aaaa", "edit password json:" + msg.obj.toString());
                            if ("0".equals(status) || "-5".equals(status)) {//修改成功
                                hostDevBean.pw = newPWD;
                                IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.host_setting_success));
                            } else if ("-3".equals(status)) {//token过期或非法
                                final DialogSingleButtonMesg dialogSingleButtonMesg = DialogSingleButtonMesg.createDialogConfig();
                                dialogSingleButtonMesg.showDialog(HostSetting00Activity.this,
                                        getText(R.string.dialog_hint).toString(), getString(R.string.the_token_overdue_invalid),
                                        getString(R.string.recode_setting_off),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialogSingleButtonMesg.dismissDialog();
                                            }
                                        });
                            } else {//修改失败

                                final DialogMesg dmesg = new DialogMesg();
                                dmesg.showDialog(HostSetting00Activity.this, getText(R.string.dialog_hint).toString(), getString(R.string.host_setting_fail),
                                        getText(R.string.cancel).toString(),
                                        getText(R.string.setting_try_again).toString(),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dmesg.dismissDialog();
                                            }
                                        },
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dmesg.dismissDialog();
                                            }
                                        });

                            }
                        } else {
                            IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.sys_err));
                        }

                        break;

                    // Case 4, the UPMAPPING_CODE value. Only logs the returned mid on status "0".
                    // A missing status key shows a system error, and JSON errors are caught here.
                    case 4:
                        if (msg.obj != null) {
                            try {
                                JSONObject jo = new JSONObject(msg.obj.toString());
                                if (jo.has("status")) {
                                    String status = jo.getString("status");
                                    if (status != null) {
                                        if ("0".equals(status)) {
                                            Log.i("aaaa", "del mid:" + jo.getString("mid"));
                                        }
                                    } else {
                                        IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.sys_err));
                                    }

                                } else {
                                    IoCtrl.showMesg(HostSetting00Activity.this, getString(R.string.sys_err));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    // Case 10000 calls Util.delmiddb when the status is "0". Other results are
                    // ignored.
                    case 10000:
                        if (msg.obj != null) {
                            GsonResultBean gsonResultBean = new Gson().fromJson(msg.obj.toString(), new TypeToken<GsonResultBean<String>>() {
                            }.getType());
                            if (gsonResultBean != null) {
                                String status = gsonResultBean.getStatus();
                                if ("0".equals(status)) {
                                    Util.delmiddb(HostSetting00Activity.this);
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns true only for online == 2, so a command may be sent. States 1, 3 and 0 each show
     * feedback first: a connecting message, a password prompt, or a disconnected message. Any
     * other value, such as 5 after a too-many-connections login, returns false with no message.
     */
    public boolean checkHostState(Context c, HostDevBean hostDevBean) {
        if (hostDevBean.online == 2) {//在线
            return true;
        } else if (hostDevBean.online == 1) {//正在连接
            IoCtrl.showMesg(c, c.getString(R.string.connstus_connecting));
            return false;
        } else if (hostDevBean.online == 3) {//密码错误
            // The prompt takes a new password. On confirm it marks the device connecting, stores
            // the typed password in the bean and reconnects; onConnect then reports the outcome.
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(c, getString(R.string.host_input_correct_pwd), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogInputSomethingMesg.dismissDialog();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialogInputSomethingMesg.dismissDialog();
                    hostDevBean.online = 1;
                    hostDevBean.pw = dialogInputSomethingMesg.getInputVal();
                    m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);

                }
            });
            return false;
        } else if (hostDevBean.online == 0) {//提示设备连接网络
            IoCtrl.showMesg(c, c.getString(R.string.connstus_disconnect));

            return false;
        }
        return false;
    }


    /**
     * Posts the connection result to cmdhandler with the DID and a null payload. Its ret_Connect
     * value becomes msg.what, which is why cases 0 to 3 in the handler are connection states.
     */
    @Override
    public void onConnect(final P2p_Action_Response resp) {

        if (resp != null) {
            String did = resp.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message msg = cmdhandler.obtainMessage();
            msg.what = resp.ret_Connect;
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }

    }

    /**
     * Outgoing-command callbacks are ignored.
     */
    @Override
    public void onCmdOut(P2p_Action_Response resp) {

    }

    /**
     * Posts each incoming reply with its DID and raw bytes. Only the first IO control type is used
     * as msg.what, which selects the cmdhandler case.
     */
    @Override
    public void onCmdIn(P2p_Action_Response resp) {
        if (resp != null) {
            Ret_Cmd retcmd = resp.ret_CmdIn;
            byte[] data = retcmd.data;
            int[] ioCtrlType = retcmd.ioCtrlType;
            String did = resp.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", data);
            Message msg = cmdhandler.obtainMessage();
            msg.what = ioCtrlType[0];
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }

    }

    /**
     * LAN search results are not used on this screen.
     */
    @Override
    public void onLanSearch(ArrayList<LanSearchData> arr) {

    }

    /**
     * Video frames are not used on this screen.
     */
    @Override
    public void onVideo(P2p_Action_Response resp) {


    }
}
