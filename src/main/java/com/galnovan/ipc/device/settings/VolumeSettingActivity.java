/*
 * Shows and changes a camera device's speaker and microphone volume over the IpCamManager command
 * channel, for the device whose id comes in the "did" extra. onResume registers the activity as
 * the manager's callback and, unless opened from a doorbell, asks the device for its current
 * levels. Releasing a seek bar sends both stored levels in one set request. Connection and command
 * callbacks are repackaged as Messages for a main-looper Handler. That Handler updates the shared
 * HostDevBean connection state, performs login, and applies the volume replies to the views.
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
import android.widget.SeekBar;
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

/*
音量设置界面
 */
public class VolumeSettingActivity extends AppCompatActivity implements IpCamInterFace, SeekBar.OnSeekBarChangeListener {
    /**
     * Shared manager singleton. Every request goes through it, and its callbacks reach this
     * activity only after onResume registers it.
     */
    private IpCamManager m_IpCamManager = null;
    private String DID;
    private HostDevBean hostDevBean;
    private TextView tv_loadsperker, tv_mic,tv_title;
    private SeekBar seekbar_loadsperker, seekbar_mic;
    /**
     * Current microphone (ainindex) and speaker (aoutindex) levels. They are filled from seek-bar
     * moves or from the get-volume reply. Both are always sent together, so moving one bar
     * re-sends the other bar's last known value.
     */
    private int ainindex = 0, aoutindex = 0;
    /**
     * Holds the loading dialog of the latest request. The handler dismisses it and sets it to null
     * on a volume reply, on a disconnect or on a failed login for this device.
     */
    private ProgressDialogMesg progress_dialog = null;
    /**
     * When true, the starting speaker level comes from the stored host bean instead of a device
     * query, and the microphone controls are hidden.
     */
    private boolean isfromdoorbell = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommUtil.setStatusBarTransparent(this);
        Intent intent = getIntent();
        if (intent != null) {
            DID = intent.getStringExtra("did");
            // May return null for an unknown id. The check just below then finishes the activity.
            hostDevBean = HostFragment.getHost(DID);
            isfromdoorbell = intent.getBooleanExtra("isfromdoorbell", false);
            m_IpCamManager = IpCamManager.getInstance();
            // On failure this returns before the views are bound. The other fields and listeners
            // then stay unset, so the activity is finished and they are never used.
            if (m_IpCamManager == null || hostDevBean == null) {
                IoCtrl.showMesg(VolumeSettingActivity.this, VolumeSettingActivity.this.getString(R.string.init_fail));
                finish();
                return;
            }
        }
        initToolbar();
        tv_loadsperker = findViewById(R.id.tv_loadsperker);
        tv_mic = findViewById(R.id.tv_mic);
        seekbar_loadsperker = findViewById(R.id.seekbar_loadsperker);
        seekbar_mic = findViewById(R.id.seekbar_mic);
        seekbar_loadsperker.setOnSeekBarChangeListener(this);
        seekbar_mic.setOnSeekBarChangeListener(this);
        RelativeLayout rl_host_mic_setting = findViewById(R.id.rl_host_mic_setting);
        // Doorbell mode seeds the speaker bar from the bean. setProgress also triggers
        // onProgressChanged, which stores the same value again.
        if (isfromdoorbell) {
            rl_host_mic_setting.setVisibility(View.GONE);
            seekbar_mic.setVisibility(View.GONE);
            this.aoutindex = hostDevBean.speaker_volume;
            seekbar_loadsperker.setProgress(aoutindex);
            tv_loadsperker.setText(String.valueOf(aoutindex));
        }
        // Only the microphone views are hidden here. The volume is still queried in onResume, so
        // ainindex still takes the reply's microphone value and is sent back in set requests.
        if (DID.startsWith("EIOT")) {
            rl_host_mic_setting.setVisibility(View.GONE);
            seekbar_mic.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that replies to the request below are delivered to this
        // activity's callbacks.
        m_IpCamManager.setIpCamInterFace(this);
        // Doorbell mode already has its level from the bean, so no get request or loading dialog
        // is needed.
        if (!isfromdoorbell) {
            byte[] data = IoCtrl.SMsgAVIoctrlGetVolumeReq.parseContent();
            // 获取音量请求
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_GET_VOLUME_REQ, data);
            m_IpCamManager.sendCmd(head);
            // The dialog stays up until the handler receives the get-volume reply or a disconnect
            // for this device.
            progress_dialog = new ProgressDialogMesg(VolumeSettingActivity.this, VolumeSettingActivity.this.getString(R.string.dialog_loading), true);
            progress_dialog.show();
        }

    }

    private void initToolbar() {
        Toolbar tl = findViewById(R.id.toolbar);
         tv_title = findViewById(R.id.tv_title);
         tv_title.setText(R.string.host_setting_volume_setting);
        tl.setTitle("");
        setSupportActionBar(tl);
        /*左上角图标*/
        tl.setNavigationIcon(R.mipmap.ibtn_back_title);
        tl.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolumeSettingActivity.this.finish();
            }
        });
    }

    /**
     * Nothing is sent unless the host is logged in (online == 2). Otherwise checkHostState shows a
     * message or the password dialog and the drag is dropped.
     */
    private void setVolume() {
        if (!checkHostState(VolumeSettingActivity.this, hostDevBean)) {
            return;
        }
        // Both levels are packed into one request, microphone first and then speaker, matching the
        // parseContent argument order.
        byte[] data = IoCtrl.SMsgAVIoctrlSetVolumeReq.parseContent(ainindex, aoutindex);
        // 设置音量请求
        CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_SET_VOLUME_REQ, data);
        m_IpCamManager.sendCmd(head);
        progress_dialog = new ProgressDialogMesg(VolumeSettingActivity.this, VolumeSettingActivity.this.getString(R.string.dialog_loading), false);
        progress_dialog.show();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_loadsperker) {
            tv_loadsperker.setText(String.valueOf(progress));
            this.aoutindex = progress;


        } else if (seekBar.getId() == R.id.seekbar_mic) {
            tv_mic.setText(String.valueOf(progress));
            this.ainindex = progress;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A set request goes out once per finger release, not once per progress step.
        setVolume();
    }


    /**
     * Maps host.online to an action. 2 allows the command. 1 and 0 show a connecting or
     * disconnected toast. 3 opens a password prompt. Any other value, such as the 5 set for a full
     * user limit, returns false with no message.
     */
    public boolean checkHostState(final Context context, final HostDevBean host) {
        if (host.online == 2) {
            return true;
        } else if (host.online == 1) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
            return false;
        } else if (host.online == 3) {//密码错误
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();

                        }
                    }, new View.OnClickListener() {//确定

                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                            // The state is marked as connecting before reconnecting with the new
                            // password. The result comes back through onConnect, and a later login
                            // reply sets the final state.
                            host.online = 1;
                            host.pw = dialogInputSomethingMesg.getInputVal();
                            m_IpCamManager.connect(host.did, host.pw);
                        }
                    });
            return false;
        } else if (host.online == 0) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
            return false;
        }

        return false;
    }

    @Override
    public void onConnect(P2p_Action_Response data) {
        if (data != null) {
            final String did = data.did;
            final Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            final Message msg = cmdhandler.obtainMessage();
            msg.what = data.ret_Connect;
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response data) {
        if (data != null) {
            Ret_Cmd ret = data.ret_CmdIn;
            final byte[] resp = ret.data;
            final int[] ioCtrlType = ret.ioCtrlType;
            final String did = data.did;
            final Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", resp);
            final Message msg = cmdhandler.obtainMessage();
            msg.what = ioCtrlType[0];
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }


    @Override
    public void onCmdOut(P2p_Action_Response data) {

    }

    @Override
    public void onVideo(P2p_Action_Response data) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanDevs) {
    }

    /**
     * Bound to the main looper, so view and dialog updates are safe whatever thread calls
     * onConnect or onCmdIn. Messages for devices without a host bean are dropped.
     */
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            final Bundle bundle = msg.getData();
            final byte[] resp = bundle.getByteArray("resp");
            final String did = bundle.getString("did");
            HostDevBean host = HostFragment.getHost(did);
            if (host == null) {
                return;
            }
            if (did == null) {
                return;
            }
            switch (msg.what) {
                // The host state is updated for any device. The dialog and toast are only shown
                // when the message is about the device this screen edits.
                case 0: // 连接断开
                    if (did.equals(DID)) {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(VolumeSettingActivity.this, getString(R.string.connstus_disconnect));
                    }
                    host.online = 0;
                    break;
                case 1: // 开始连接
                    host.online = 1;
                    break;
                case 2: // 已连接，发送登录请求
                    // Connected at transport level but not yet logged in, so the state stays at
                    // connecting until the login reply arrives.
                    host.online = 1;
                    CommUtil.getValueForInt(VolumeSettingActivity.this, "isOversea");
                    CMD_Head head = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN,
                            IoCtrl.SLOGINReq.createBuff(host.pw.getBytes()));
                    m_IpCamManager.sendCmd(head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN: // 登录响应
                    if (resp == null) return;
                    // A first byte of 0 means success. Byte 11 and the bits of byte 8 then turn on
                    // feature flags, which this handler only ever sets to true and never clears.
                    if (resp[0] == 0) {
                        if (host.iswrongpwd) {
                            host.iswrongpwd = false;
                        }
                        if (resp[11] == 1) {
                            host.issupportmonthflag = true;
                        }
                        boolean isSupportfourCtlg = false;
                        // Each capability is one bit of byte 8. For example, 0x0B (binary 1011)
                        // sets the plan, reset and cloud-record flags but leaves the ruler flag
                        // alone, because 0x0B & 0x04 is 0.
                        if (((resp[8] & 0xff) & (byte) 0x01) == 1) {
                            isSupportfourCtlg = true;
                        }
                        if (isSupportfourCtlg) {
                            host.issupportplanflag = true;
                        }
                        //suport reset factory or reboot
                        if (((resp[8] & 0xff) & (byte) 0x02) == 2) {
                            host.isresetflag = true;
                        }
                        //support  ruler view on live
                        if (((resp[8] & 0xff) & (byte) 0x04) == 4) {
                            host.isrulerviewflag = true;
                        }
                        //support cloud record
                        if (((resp[8] & 0xff) & (byte) 0x08) == 8) {
                            host.iscloudrecordflag = true;
                        }
                        host.online = 2;//连接ok
                        if (did.equals(DID)) {
                            IoCtrl.showMesg(VolumeSettingActivity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        // A code of 3 means the user limit was reached, shown as state 5. Any
                        // other non-zero code is treated as a wrong password. In that case the
                        // link is dropped and the state is set to 3, so checkHostState will offer
                        // a password prompt.
                        if ((int) resp[0] == 3) {
                            host.online = 5;//超过最大用户数
                        } else {
                            host.iswrongpwd = true;
                            m_IpCamManager.disConnect(host.did);
                            host.online = 3;//密码错误
                        }
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if ((int) resp[0] == 3) {
                                IoCtrl.showMesg(VolumeSettingActivity.this, getString(R.string.connstus_max_number));
                            } else {
                                IoCtrl.showMesg(VolumeSettingActivity.this, getString(R.string.connstus_wrong_password));
                            }
                        }
                    }
                    break;
                case 33049: { // 获取音量响应
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    // The reply holds the microphone level in its first four bytes and the speaker
                    // level in the next four. Setting the bars re-enters onProgressChanged with
                    // the same values.
                    ainindex = DataTransUtil.byteArrayToInt_Little(resp, 0);
                    aoutindex = DataTransUtil.byteArrayToInt_Little(resp, 4);
                    seekbar_loadsperker.setProgress(aoutindex);
                    tv_loadsperker.setText(String.valueOf(aoutindex));
                    seekbar_mic.setProgress(ainindex);
                    tv_mic.setText(String.valueOf(ainindex));
                }
                break;
                case 33051: { // 设置音量响应
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    // A result code of 0 at the start of the reply means the device accepted both
                    // levels. Any other value shows the failure toast.
                    int ret = DataTransUtil.byteArrayToInt_Little(resp, 0);
                    if (ret == 0) {
                        IoCtrl.showMesg(VolumeSettingActivity.this, VolumeSettingActivity.this.getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showMesg(VolumeSettingActivity.this, VolumeSettingActivity.this.getString(R.string.host_setting_fail));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}
