/*
 * Screen for rebooting, factory-resetting or formatting storage on one host device, identified by
 * the "_did" intent extra. Each action passes a confirmation dialog and then checkHostState. It
 * then shows a non-cancelable progress dialog and sends a reset or format command through the
 * shared IpCamManager. Manager callbacks arrive through IpCamInterFace and are packed into a
 * Bundle. They are posted to cmdhandler on the main looper, which updates the device's online
 * state, logs in after connecting, and closes the progress dialog when a command reply arrives.
 */
package com.galnovan.ipc.device.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.galnovan.ipc.adapter.DialogMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;

import java.util.ArrayList;

public class MaintainDeviceActivity extends AppCompatActivity implements View.OnClickListener,IpCamInterFace {

    private RelativeLayout rl_reboot, rl_reset;
    private String DID;
    private IpCamManager m_IpCamManager = null;
    /**
     * Holds the progress dialog currently on screen. The disconnect, failed-login and
     * command-reply branches dismiss it and set it to null, so a later branch does not dismiss it
     * twice.
     */
    private ProgressDialogMesg progress_dialog = null;
    /**
     * This is the same object held in HostFragment's shared list, so online-state changes made
     * here and in the handler are visible to every other user of that list.
     */
    private HostDevBean hostDevBean ;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_device);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            DID = intent.getStringExtra("_did");
            // Null when no host with this DID is in HostFragment's list; checkHostState then
            // returns false and every action is refused.
            hostDevBean = HostFragment.getHost(DID);
            m_IpCamManager = IpCamManager.getInstance();
            if (m_IpCamManager == null) {
                // Returning here skips the toolbar and click-listener setup, so none of the
                // actions can be started.
                IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.init_fail));
                return;
            }
        }
        initToolbar();
        rl_reboot= findViewById(R.id.rl_reboot);
        rl_reboot.setOnClickListener(this);
        rl_reset= findViewById(R.id.rl_reset);
        rl_reset.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback target is set on each resume, so connection and command callbacks are
        // routed here again whenever this screen returns to the foreground.
        if (m_IpCamManager != null) {
            m_IpCamManager.setIpCamInterFace(this);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title= findViewById(R.id.tv_title);
        tv_title.setText(R.string.host_setting_system_info);
        // The empty title keeps the action bar from drawing its own title, so only tv_title shows
        // text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view id. Each action first asks for confirmation; Cancel only
        // closes the dialog and OK closes it and runs the action.
        int i = v.getId();
        if (i == R.id.rl_reset) {
            DialogMesg resetDialog = new DialogMesg();
            resetDialog.showDialog(MaintainDeviceActivity.this
                    ,getText(R.string.dialog_hint).toString()
                    ,getString(R.string.host_setting_reset_tip)
                    ,getText(R.string.cancel).toString(),
                    getText(R.string.ok).toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetDialog.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetDialog.dismissDialog();
                            reset();
                        }
                    });

        } else if (i == R.id.rl_format) {
            DialogMesg formatDialog = new DialogMesg();
            formatDialog.showDialog(MaintainDeviceActivity.this
                    ,getText(R.string.dialog_hint).toString()
                    ,getString(R.string.host_setting_formate_tip)
                    ,getText(R.string.cancel).toString(),
                    getText(R.string.ok).toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            formatDialog.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            formatDialog.dismissDialog();
                            formatNvr();
                        }
                    });

        } else if (i == R.id.rl_reboot) {
            DialogMesg rebootDialog = new DialogMesg();
            rebootDialog.showDialog(MaintainDeviceActivity.this
                    ,getText(R.string.dialog_hint).toString()
                    ,getString(R.string.host_setting_reboot_tip)
                    ,getText(R.string.cancel).toString(),
                    getText(R.string.ok).toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rebootDialog.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rebootDialog.dismissDialog();
                            reboot();
                        }
                    });
        }
    }

    private void reboot() {
        if (checkHostState(MaintainDeviceActivity.this, hostDevBean )) {
            progress_dialog = new ProgressDialogMesg(MaintainDeviceActivity.this,
                    getString(R.string.host_setting_rebooting), false);
            progress_dialog.show();
            // Argument 0 on the reset request is used for reboot; reset() sends the same command
            // type with argument 1.
            byte[] content = IoCtrl.SMsgAVIoctrlSetResetReq.parseContent(0);
            CMD_Head cMD_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_RESET_REQ, content);
            m_IpCamManager.sendCmd(cMD_Head);
        }
    }

    private void reset() {
        if (checkHostState(MaintainDeviceActivity.this, hostDevBean )) {
            progress_dialog = new ProgressDialogMesg(MaintainDeviceActivity.this,
                    getString(R.string.host_setting_reseting), false);
            progress_dialog.show();
            // Argument 1 sets a factory reset apart from a reboot, which uses the same
            // IOTYPE_USER_IPCAM_RESET_REQ with 0.
            byte[] content = IoCtrl.SMsgAVIoctrlSetResetReq.parseContent(1);
            CMD_Head cMD_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_RESET_REQ, content);
            m_IpCamManager.sendCmd(cMD_Head);
        }
    }

    private void formatNvr() {
        if (checkHostState(MaintainDeviceActivity.this, hostDevBean )) {
            progress_dialog = new ProgressDialogMesg(MaintainDeviceActivity.this,
                    getString(R.string.host_setting_formateing), false);
            progress_dialog.show();
            // Uses the external-storage format request with argument 0. Its reply, like the reset
            // reply, is expected to close the progress dialog in cmdhandler.
            byte[] content = IoCtrl.SMsgAVIoctrlFormatExtStorageReq.parseContent(0);
            CMD_Head cMD_Head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ, content);
            m_IpCamManager.sendCmd(cMD_Head);
        }
    }

    /**
     * Returns true only when the bean's online state is 2, meaning login succeeded. State 1 shows
     * a connecting toast and state 0 a disconnected toast. State 3 prompts for a new password and
     * reconnects. A null bean or any other value, such as 5, returns false without a message.
     */
    public boolean checkHostState(final Context context, final HostDevBean hostDevBean) {
        if (hostDevBean == null) {
            return false;
        }
        if (hostDevBean.online == 2) {
            return true;
        } else if(hostDevBean.online == 1){
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
        } else if(hostDevBean.online == 3){
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd),
                    getString(R.string.cancel), getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                            // The state is set to connecting before connect() is called, so
                            // another tap during the attempt shows the connecting toast instead of
                            // reopening the prompt.
                            hostDevBean.online = 1;
                            // The new password is stored on the shared bean because the state-2
                            // branch of cmdhandler reads pw from it to build the login request.
                            hostDevBean.pw = dialogInputSomethingMesg.getInputVal();
                            m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);
                        }
                    });
        } else if(hostDevBean.online == 0){
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
        }
        return false;
    }

    // 处理连接状态与设备命令回应
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. msg.what holds either a connection status from onConnect or an
        // ioctl type from onCmdIn, and both are handled in this one switch.
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] sdata = bundle.getByteArray("resp");
            String DID = bundle.getString("did");
            HostDevBean hostDevBean = HostFragment.getHost(DID);
            // Messages for a DID that is not in HostFragment's shared list are dropped.
            if (hostDevBean == null) {
                return;
            } else if (DID == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    hostDevBean.online = 1;
                    break;
                case 2:
                    // The link is up but the device is not yet authenticated, so the state stays 1
                    // until the login reply arrives. The stored password bytes are sent as the
                    // login payload.
                    hostDevBean.online = 1;
                    CommUtil.getValueForInt(MaintainDeviceActivity.this, "isOversea");
                    CMD_Head cMD_Head = new CMD_Head(DID, 0,
                            IoCtrl.IOTYPE_USER_IPCAM_LOGIN,
                            IoCtrl.SLOGINReq.createBuff(hostDevBean.pw.getBytes()));
                    m_IpCamManager.sendCmd(cMD_Head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                case 0:
                    // A disconnect updates whichever device it names. The toast and the dialog
                    // dismissal happen only for the device this screen manages.
                    hostDevBean.online = 0;
                    if (DID.equals(MaintainDeviceActivity.this.DID)) {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.connstus_disconnect));
                    }
                    break;
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:
                    // 登录回应：首字节为结果，其后字节带设备能力标志
                    if (sdata == null || sdata.length == 0) {
                        return;
                    }
                    // Result 0 means login succeeded. State 2 lets checkHostState allow commands
                    // and clears any earlier wrong-password mark.
                    if (sdata[0] == 0) {
                        hostDevBean.online = 2;
                        if (hostDevBean.iswrongpwd) {
                            hostDevBean.iswrongpwd = false;
                        }
                        // The length check keeps short replies from being indexed past their end.
                        // Byte 11 equal to 1 marks month support.
                        if (sdata.length > 11 && sdata[11] == 1) {
                            hostDevBean.issupportmonthflag = true;
                        }
                        // Byte 8 is a bit mask: 0x1 plan, 0x2 reset, 0x4 ruler view, 0x8 cloud
                        // record. For example, 0x05 sets only the plan and ruler-view flags. This
                        // handler only sets these flags and never clears them.
                        if (sdata.length > 8) {
                            if (((sdata[8]) & 0x1) == 0x1) {
                                hostDevBean.issupportplanflag = true;
                            }
                            if (((sdata[8]) & 0x2) == 0x2) {
                                hostDevBean.isresetflag = true;
                            }
                            if (((sdata[8]) & 0x4) == 0x4) {
                                hostDevBean.isrulerviewflag = true;
                            }
                            if (((sdata[8]) & 0x8) == 0x8) {
                                hostDevBean.iscloudrecordflag = true;
                            }
                        }
                        if (DID.equals(MaintainDeviceActivity.this.DID)) {
                            IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        // Result 3 sets state 5 and shows the connection-limit message; no
                        // disconnect is issued. Any other nonzero result is treated as a wrong
                        // password: the link is dropped, and state 3 makes the next action prompt
                        // for a new password.
                        if (sdata[0] == 3) {
                            hostDevBean.online = 5;
                        } else {
                            hostDevBean.iswrongpwd = true;
                            m_IpCamManager.disConnect(hostDevBean.did);
                            hostDevBean.online = 3;
                        }
                        if (DID.equals(MaintainDeviceActivity.this.DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if (sdata[0] == 3) {
                                IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.connstus_max_number));
                            } else {
                                IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.connstus_wrong_password));
                            }
                        }
                    }
                    break;
                // Any reply of this type closes the progress dialog, whichever device sent it.
                case 33045:
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    // Reads the first four bytes as a little-endian int. For example, 00 00 00 00
                    // gives 0 and shows success, while a null or shorter payload yields -1 and
                    // counts as failure.
                    int ret = (sdata != null && sdata.length >= 4)
                            ? DataTransUtil.byteArrayToInt_Little(sdata, 0) : -1;
                    if (ret == 0) {
                        IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showMesg(MaintainDeviceActivity.this, getString(R.string.host_setting_fail));
                    }
                    break;
            }
        }
    };

    @Override
    public void onConnect(P2p_Action_Response p2p_action_response) {
        // Posts the connection status as msg.what with a null payload, so the status cases in
        // cmdhandler never read response bytes.
        if (p2p_action_response != null) {
            String _did = p2p_action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", _did);
            bundle.putByteArray("resp", null);
            Message msg = cmdhandler.obtainMessage();
            msg.what = p2p_action_response.ret_Connect;
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response p2p_action_response) {
        if (p2p_action_response != null) {
            // Only the first entry of the ioctl type array becomes msg.what. The raw reply bytes
            // travel in the bundle under "resp" for the login and command-result cases.
            Ret_Cmd ret_CmdIn = p2p_action_response.ret_CmdIn;
            byte[] data = ret_CmdIn.data;
            int[] ioCtrlType = ret_CmdIn.ioCtrlType;
            String _did = p2p_action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", _did);
            bundle.putByteArray("resp", data);
            Message msg = cmdhandler.obtainMessage();
            msg.what = ioCtrlType[0];
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    /**
     * Outgoing-command, LAN-search and video callbacks are not used on this screen and are left
     * empty.
     */
    @Override
    public void onCmdOut(P2p_Action_Response p2p_action_response) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanSearchDatas) {

    }

    @Override
    public void onVideo(P2p_Action_Response p2p_action_response) {

    }
}
