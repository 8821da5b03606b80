/*
 * Lets the user view and change a camera's night or dual-light mode. onCreate looks up the host by
 * the device ID from the intent and registers the activity as the camera manager's callback. If
 * the host is connected, it also sends a get-mode request (33124) and shows a loading dialog.
 * Manager callbacks are packed into Messages and passed to cmdhandler, which updates the host's
 * connection state, parses login replies, shows the current mode from the 33125 reply and reports
 * the 33127 set result. Row clicks pass through checkHostState and then send a set-mode request;
 * each request replaces progress_dialog and each reply dismisses it.
 */
package com.galnovan.ipc.device.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;

import java.util.ArrayList;

public class NightModeActivity extends AppCompatActivity implements View.OnClickListener,IpCamInterFace {
    private ImageButton ibtn_night_mode_auto, ibtn_night_mode_close, ibtn_night_mode_open;
    /**
     * Loading dialog for the request in flight. Each new request replaces it, and the handler
     * dismisses it and sets it to null when a reply or a connection change arrives.
     */
    private ProgressDialogMesg progress_dialog = null;
    /**
     * Static, so every instance shares it, and it keeps its last value when an intent carries no
     * extras. The handler compares incoming device IDs against it to decide which toasts and
     * dialogs belong to this screen.
     */
    public static String DID;
    private IpCamManager m_IpCamManager = null;
    /**
     * Current mode: 1 is open, 2 is close and 3 is auto, matching the rows. It stays -1 until the
     * 33125 reply arrives, so the first tap on any row sends a request.
     */
    private int infrared_index = -1;
    /**
     * Host record for DID. The handler's local hostDevBean shadows this field, so the handler
     * reaches this screen's host through NightModeActivity.this.
     */
    private HostDevBean hostDevBean = null;
    private RelativeLayout rl_night_mode_auto;
    private TextView tv_night_mode_open, tv_night_mode_close, tv_night_mode_auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.night_mode_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The device ID comes from the "_did" extra. Without extras, the static DID from an
        // earlier launch is used.
        Bundle bdl = this.getIntent().getExtras();
        if (bdl != null) {
            DID = bdl.getString("_did");
        }
        hostDevBean = HostFragment.getHost(DID);
        bindElement();
        m_IpCamManager = IpCamManager.getInstance();
        // Without a known host or a manager the screen cannot work, so it closes.
        if (hostDevBean == null || m_IpCamManager == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }
        m_IpCamManager.setIpCamInterFace(this);
        // Only a host in state 2 gets the mode query. Otherwise the screen stays idle with no
        // dialog, and checkHostState reports the state when a row is tapped.
        if (hostDevBean != null && hostDevBean.online == 2) {
            // Dual-light hosts relabel the three rows. For device IDs starting with "EIOT" the
            // auto row is also hidden, so only modes 1 and 2 can be chosen; the handler repeats
            // this after a successful login.
            if (hostDevBean.issupportDoubleLight) {
                tv_night_mode_open.setText(R.string.host_setting_dual_ir);
                tv_night_mode_close.setText(R.string.host_setting_dual_full_color);
                tv_night_mode_auto.setText(R.string.host_setting_dual_smart_color);
                if (DID != null && DID.startsWith("EIOT")) {
                    rl_night_mode_auto.setVisibility(View.GONE);
                }
            }
            // Request buffer built with 0; the answer comes back through onCmdIn as type 33125.
            byte[] request = CustomCommand.SIoctrlGetdDoubleLightModeReq.createBuff(0);
            // 获取双光模式
            CMD_Head command = new CMD_Head(DID, 0, 33124, request);
            m_IpCamManager.sendCmd(command);
            progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
            progress_dialog.show();
        }
    }

    /**
     * Sets the toolbar back arrow to finish the activity. Clicks on the three row layouts, not the
     * image buttons, are routed to onClick. The image buttons and labels are kept as fields so
     * onCreate and the handler can update them.
     */
    private void bindElement() {
        Toolbar toolbar_feeding = findViewById(R.id.toolbar);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.live_video_infrared);
        toolbar_feeding.setTitle("");// 设置主标题
        setSupportActionBar(toolbar_feeding);
        toolbar_feeding.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar_feeding.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ibtn_night_mode_auto = findViewById(R.id.ibtn_night_mode_auto);
        ibtn_night_mode_close = findViewById(R.id.ibtn_night_mode_close);
        ibtn_night_mode_open = findViewById(R.id.ibtn_night_mode_open);
        tv_night_mode_open = findViewById(R.id.tv_night_mode_open);
        tv_night_mode_close = findViewById(R.id.tv_night_mode_close);
        tv_night_mode_auto = findViewById(R.id.tv_night_mode_auto);

        rl_night_mode_auto = findViewById(R.id.rl_night_mode_auto);
        RelativeLayout rl_night_mode_close = findViewById(R.id.rl_night_mode_close);
        RelativeLayout rl_night_mode_open = findViewById(R.id.rl_night_mode_open);

        rl_night_mode_auto.setOnClickListener(this);
        rl_night_mode_close.setOnClickListener(this);
        rl_night_mode_open.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again as the callback target each time it returns to the
        // foreground.
        m_IpCamManager.setIpCamInterFace(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each row follows the same steps. It refuses unless the host is connected and returns if
        // that mode is already current. Otherwise it switches the selection images before any
        // reply, shows the dialog and sends a 33126 set request, whose reply is 33127. For
        // example, with infrared_index at 2, tapping the open row sets it to 1, selects
        // ibtn_night_mode_open and sends a buffer built from 1.
        switch (v.getId()) {
            case R.id.rl_night_mode_open:
                if (checkHostState(this, hostDevBean)) {
                    // A repeat tap on the current mode sends nothing.
                    if (infrared_index == 1) {
                        return;
                    }
                    // The index changes before the request, so later taps see the new mode. The
                    // images are not rolled back if the 33127 reply reports a failure.
                    infrared_index = 1;
                    ibtn_night_mode_close.setImageResource(R.mipmap.host_setting_deselect_posion);
                    ibtn_night_mode_open.setImageResource(R.mipmap.host_setting_select_potion);
                    ibtn_night_mode_auto.setImageResource(R.mipmap.host_setting_deselect_posion);
                    progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
                    progress_dialog.show();
                    byte[] re = CustomCommand.SIoctrlSetdDoubleLightModeReq.createBuff(infrared_index);
                    CMD_Head command = new CMD_Head(DID, 0,
                            33126,
                            re);
                    m_IpCamManager.sendCmd(command);
                }
                break;
            case R.id.rl_night_mode_close:
                if (checkHostState(this, hostDevBean)) {
                    if (infrared_index == 2) {
                        return;
                    }
                    infrared_index = 2;
                    ibtn_night_mode_open.setImageResource(R.mipmap.host_setting_deselect_posion);
                    ibtn_night_mode_close.setImageResource(R.mipmap.host_setting_select_potion);
                    ibtn_night_mode_auto.setImageResource(R.mipmap.host_setting_deselect_posion);
                    progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
                    progress_dialog.show();
                    byte[] byet = CustomCommand.SIoctrlSetdDoubleLightModeReq.createBuff(infrared_index);
                    CMD_Head command = new CMD_Head(DID, 0,
                            33126,
                            byet);
                    m_IpCamManager.sendCmd(command);
                }
                break;
            case R.id.rl_night_mode_auto:
                if (checkHostState(this, hostDevBean)) {
                    if (infrared_index == 3) {
                        return;
                    }
                    infrared_index = 3;
                    ibtn_night_mode_close.setImageResource(R.mipmap.host_setting_deselect_posion);
                    ibtn_night_mode_auto.setImageResource(R.mipmap.host_setting_select_potion);
                    ibtn_night_mode_open.setImageResource(R.mipmap.host_setting_deselect_posion);
                    progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
                    progress_dialog.show();
                    // Built from the literal 3, which equals infrared_index at this point.
                    byte[] beto = CustomCommand.SIoctrlSetdDoubleLightModeReq.createBuff(3);
                    CMD_Head command = new CMD_Head(DID, 0,
                            33126,
                            beto);
                    m_IpCamManager.sendCmd(command);
                }
                break;
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> id) {

    }

    @Override
    public void onVideo(P2p_Action_Response mp4_video) {

    }

    @Override
    public void onConnect(P2p_Action_Response result) {
        // Passes the connection result as msg.what (0 to 3 in the handler) with a null "resp".
        // Connection changes and command replies therefore share one switch.
        if (result != null) {
            String did = result.did;
            int Retp2p = result.ret_Connect;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message msg = cmdhandler.obtainMessage();
            msg.what = Retp2p;
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response cmd) {
        // A command reply's I/O control type comes from ioCtrlType[0] and becomes msg.what, with
        // the payload placed under "resp". Only the first type entry is used.
        if (cmd != null) {
            Ret_Cmd cmd_in = cmd.ret_CmdIn;
            byte[] data_in = cmd_in.data;
            int[] type = cmd_in.ioCtrlType;
            String did = cmd.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", data_in);
            Message msg = cmdhandler.obtainMessage();
            msg.what = type[0];
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response cmd) {

    }

    /**
     * Bound to the main looper, so the view changes below run on the main thread whatever thread
     * delivered the manager callback.
     */
    private final Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            byte[] data_byte = data.getByteArray("resp");
            String did = data.getString("did");

            // Looks up the host named in the message, which may be a device other than DID. State
            // changes apply to that host, while toasts and the dialog are limited to DID.
            HostDevBean hostDevBean = HostFragment.getHost(did);

            // Messages for hosts the lookup does not know are dropped here.
            if (hostDevBean == null || did == null)
                return;
            switch (msg.what) {
                case 0:// 连接断开
                    if (did.equals(DID)) {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(NightModeActivity.this, getString(R.string.connstus_disconnect));
                    }
                    // The host is marked offline even when it is not this screen's device.
                    hostDevBean.online = 0;
                    break;
                case 1:// 正在连接
                    hostDevBean.online = 1;
                    break;
                case 2:// 已经连接
                    // P2P type 1 must log in before it counts as connected: the host stays at
                    // state 1 and the login reply later moves it to 2. Other types become state 2
                    // at once.
                    if (m_IpCamManager.getP2PTypeByID(did) == 1) {
                        hostDevBean.online = 1;
                        CommUtil.getValueForInt(NightModeActivity.this,
                                "isOversea");
                        // 发送登录请求
                        CMD_Head command_login = new CMD_Head(did, 0,
                                IoCtrl.IOTYPE_USER_IPCAM_LOGIN,
                                IoCtrl.SLOGINReq.createBuff(hostDevBean.pw
                                        .getBytes()));
                        m_IpCamManager.sendCmd(command_login);
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    } else {
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            IoCtrl.showMesg(NightModeActivity.this, getString(R.string.connstus_connected));
                        }
                        hostDevBean.online = 2;
                    }
                    break;
                case 3:// 密码错误
                    hostDevBean.online = 3;
                    IoCtrl.showMesg(NightModeActivity.this, getString(R.string.connstus_wrong_password));
                    break;
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:// 登录结果
                    if (data_byte == null)
                        return;
                    // Byte 0 is the login status. A value of 0 succeeds, and 3 puts the host in
                    // state 5 with the connstus_max_number message. Any other value marks a wrong
                    // password, sets state 3 and disconnects, which makes checkHostState offer the
                    // password dialog on the next tap.
                    byte bLoginStatus = data_byte[0];
                    if (bLoginStatus != 0) {
                        if (bLoginStatus == 3) {
                            hostDevBean.online = 5;
                        } else {
                            hostDevBean.iswrongpwd = true;
                            hostDevBean.online = 3;
                            m_IpCamManager.disConnect(hostDevBean.did);
                        }
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if (bLoginStatus == 3) {
                                IoCtrl.showMesg(NightModeActivity.this, getString(R.string.connstus_max_number));
                            } else {
                                IoCtrl.showMesg(NightModeActivity.this, getString(R.string.connstus_wrong_password));
                            }
                        }
                    } else {
                        // On success, feature flags are read at fixed offsets up to index 11, so
                        // the reply must hold at least 12 bytes. Flags are only ever set here,
                        // never cleared. For example, data_byte[8] = 0x05 has bits 0 and 2 set,
                        // which turns on issupportplanflag and isrulerviewflag.
                        hostDevBean.online = 2;
                        if (hostDevBean.iswrongpwd) {
                            hostDevBean.iswrongpwd = false;
                        }
                        if (data_byte[11] == 1) {
                            hostDevBean.issupportmonthflag = true;
                        }
                        if (((data_byte[8] >> 0) & 0x0001) == 1) {
                            hostDevBean.issupportplanflag = true;
                        }
                        if (((data_byte[8] >> 1) & 0x0001) == 1) {
                            hostDevBean.isresetflag = true;
                        }
                        if (((data_byte[8] >> 2) & 0x0001) == 1) {
                            hostDevBean.isrulerviewflag = true;
                        }
                        if (((data_byte[8] >> 3) & 0x0001) == 1) {
                            hostDevBean.iscloudrecordflag = true;
                        }
                        // Bit 3 of byte 10 marks dual-light support for the replying host. The
                        // labels change only when this screen's own host record carries the flag.
                        if (((data_byte[10] >> 3) & 0x0001) == 1) {
                            hostDevBean.issupportDoubleLight = true;
                            if (NightModeActivity.this.hostDevBean.issupportDoubleLight) {
                                NightModeActivity.this.tv_night_mode_open.setText(R.string.host_setting_dual_ir);
                                NightModeActivity.this.tv_night_mode_close.setText(R.string.host_setting_dual_full_color);
                                NightModeActivity.this.tv_night_mode_auto.setText(R.string.host_setting_dual_smart_color);
                                if (DID != null && DID.startsWith("EIOT")) {
                                    NightModeActivity.this.rl_night_mode_auto.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            IoCtrl.showMesg(NightModeActivity.this, getString(R.string.connstus_connected));
                        }
                    }
                    break;
                case 33125:// 获取双光模式结果
                    // The dialog is dismissed before the null check, so an empty reply still
                    // clears it.
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    if (data_byte == null)
                        return;
                    // The mode is decoded from offset 0 of the reply and replaces the locally
                    // chosen index.
                    infrared_index = DataTransUtil.byteArrayToInt_Little(data_byte, 0);
                    ibtn_night_mode_close.setVisibility(View.VISIBLE);
                    ibtn_night_mode_open.setVisibility(View.VISIBLE);
                    ibtn_night_mode_auto.setVisibility(View.VISIBLE);
                    Log.i("aaaaa", "infrared_index:" + infrared_index);
                    // Only the two unselected images are set to deselected; the selected one keeps
                    // the image it already has. Values other than 1 to 3 leave all three images
                    // unchanged.
                    if (infrared_index == 1) {
                        ibtn_night_mode_close.setImageResource(R.mipmap.host_setting_deselect_posion);
                        ibtn_night_mode_auto.setImageResource(R.mipmap.host_setting_deselect_posion);
                    } else if (infrared_index == 2) {
                        ibtn_night_mode_open.setImageResource(R.mipmap.host_setting_deselect_posion);
                        ibtn_night_mode_auto.setImageResource(R.mipmap.host_setting_deselect_posion);
                    } else if (infrared_index == 3) {
                        ibtn_night_mode_close.setImageResource(R.mipmap.host_setting_deselect_posion);
                        ibtn_night_mode_open.setImageResource(R.mipmap.host_setting_deselect_posion);
                    }
                    break;
                case 33127:// 设置双光模式结果
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    if (data_byte == null)
                        return;
                    int result = DataTransUtil.byteArrayToInt_Little(data_byte, 0);
                    // A result of 0 means success; anything else shows the failure toast, while
                    // the selection made in onClick stays shown.
                    if (result == 0) {
                        IoCtrl.showMesg(NightModeActivity.this, getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showMesg(NightModeActivity.this, getString(R.string.host_setting_fail));
                    }
                    break;
            }
        }
    };
    //判断机器状态
    public boolean checkHostState(Context context, final HostDevBean host) {
        // Returns true only for state 2. States 1 and 0 show a toast. State 3 opens a password
        // dialog whose OK button stores the entered password, sets the host to connecting and
        // reconnects; the outcome then returns through onConnect. Any other state, such as 5,
        // returns false without a message.
        if (host.online == 2) {
            return true;
        } else if (host.online == 1) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
            return false;
        } else if (host.online == 3) {
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd),
                    getString(R.string.cancel), getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                            // Setting state 1 first makes later taps report "connecting" until
                            // onConnect or the login reply updates the state.
                            host.online = 1;
                            host.pw = dialogInputSomethingMesg.getInputVal();
                            m_IpCamManager.connect(host.did, host.pw);
                        }
                    }
            );
            return false;
        } else if (host.online == 0) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
        }
        return false;
    }
}
