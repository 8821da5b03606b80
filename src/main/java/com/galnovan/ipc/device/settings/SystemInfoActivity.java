/*
 * Shows details of one device, chosen by the "_did" extra, and lets the user rename it and start a
 * firmware upgrade. onCreate sends a device-info request and a name request, and the device
 * manager reports connection events and command replies back through the IpCamInterFace callbacks.
 * Those callbacks pack the device id and payload into a Bundle and post it to cmdhandler on the
 * main looper. cmdhandler switches on the message type to fill the views, move the host's online
 * state, and push name changes to a web API whose reply lands in webHandler. An accepted upgrade
 * starts a one-second countdown on mHandler, ended by the next device-info reply, a timeout or
 * leaving the screen.
 */
package com.galnovan.ipc.device.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.king.view.circleprogressview.CircleProgressView;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.DialogMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.Util;
import com.galnovan.ipc.commutil.httputil.AESUtil;
import com.galnovan.ipc.commutil.httputil.HttpConfig;
import com.galnovan.ipc.commutil.httputil.HttpSyncPostUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Receives device events because onResume registers it with the manager; both handlers are built
 * on the main looper, so every view and bean update runs on the UI thread.
 */
public class SystemInfoActivity extends AppCompatActivity implements IpCamInterFace, View.OnClickListener {
    private TextView tv_title;
    private TextView tv_nvr_version;
    private TextView tv_upgrade;
    private RelativeLayout rl_upgrade;
    private TextView tv_status;
    private TextView tv_vendor;
    private TextView tv_model;
    private TextView tv_tfcard_state;
    private TextView tv_version;
    private EditText et_host_name;
    private ImageButton ibtn_setting_host_name;
    private RelativeLayout rl_version;
    /**
     * Name last sent to the device; the reply handled as message type 1108 counts as success only
     * if it decodes to this exact string.
     */
    private String newname;
    //升级进度倒计时相关
    private Handler mHandler = new Handler();
    /**
     * Countdown tick counter; with max 200 the label reads 200 at tick 0 and 0 at tick 200, and
     * the timer stops once progress reaches 201, about 201 seconds after it starts.
     */
    private int progress = 0;
    private int max = 200;
    /**
     * Once true, the countdown's timeout toast is suppressed; it is set when leaving by the back
     * gesture and when a device-info reply closes the upgrade panel.
     */
    private boolean isstop = false;
    /**
     * Setting this true makes the countdown runnable take its stop branch on its next tick.
     */
    private boolean isconfigok = false;
    /**
     * At most one loading dialog is referenced; each reply path dismisses it and sets it to null,
     * so null means no request is waiting for a reply.
     */
    private ProgressDialogMesg progress_dialog = null;
    private CircleProgressView cpv;
    private String DID;
    /**
     * Version reported by the device when it accepted the upgrade; the next device-info reply is
     * compared with it to decide success.
     */
    private String upgrade_version;
    private String old_version;
    private HostDevBean hostDevBean;
    private IpCamManager m_IpCamManager = null;
    private int waitclickcnt_open = 0; //打开调试信息
    /**
     * Model string from the device-info reply; the upgrade confirmation refuses one specific model
     * when the card size is too small.
     */
    private String modelstr;
    /**
     * Only read in upgrade(); while true, an available upgrade just reveals the upgrade button
     * instead of sending the request.
     */
    private boolean isconfirm = true;
    /**
     * Card size field from the device-info reply: 1 or less is shown as no card. It stays 0 until
     * that reply arrives, which also blocks the upgrade check for the gated model.
     */
    private int tfTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = this.getIntent();
        DID = intent.getStringExtra("_did");
        // The online state, password and name written by this screen go onto the object returned
        // by this lookup, not onto a private copy made here.
        hostDevBean = HostFragment.getHost(DID);
        m_IpCamManager = IpCamManager.getInstance();
        // The screen stops on an init failure or when the host is unknown, since bindElement
        // reads its fields.
        if (m_IpCamManager == null || hostDevBean == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }
        bindElement();
        //Load wait progress
        cpv = findViewById(R.id.cpv);
        // Queries go out only when checkHostState reports the host logged in (online 2); otherwise
        // that call shows a status toast or a password prompt and nothing is sent.
        if (hostDevBean != null && checkHostState(this, hostDevBean)) {
            progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
            progress_dialog.show();
            // Two requests are sent back to back; both reply handlers dismiss the loading dialog,
            // so whichever reply arrives first removes it.
            byte[] bsBuff = IoCtrl.SMsgAVIoctrlDeviceInfoReq.parseContent();
            CMD_Head smd_head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_REQ, bsBuff);
            m_IpCamManager.sendCmd(smd_head);
            byte[] bsBuff2 = IoCtrl.SMsgAVIoctrlGetCameraNameReq.parseContent();
            CMD_Head smd_head2 = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_GET_CAMERANAME_REQ, bsBuff2);
            m_IpCamManager.sendCmd(smd_head2);
        }
        setupBackInterceptor();
    }

    /**
     * Wires the toolbar and the click targets and preloads the name field from the bean; the
     * bean's name must be non-null because its length places the caret.
     */
    private void bindElement() {
        tv_vendor = findViewById(R.id.tv_vendor);
        tv_version = findViewById(R.id.tv_version);
        tv_model = findViewById(R.id.tv_model);
        tv_tfcard_state = findViewById(R.id.tv_tfcard_state);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.host_setting_dev_info);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_host_name = findViewById(R.id.et_host_name);
        ibtn_setting_host_name = findViewById(R.id.ibtn_setting_host_name);
        ibtn_setting_host_name.setOnClickListener(this);

        et_host_name.setText(hostDevBean.name);
        et_host_name.setSelection(hostDevBean.name.length());
        // Shared devices get a read-only name field with no save button, so sendCmdChangHostName
        // cannot be reached for them.
        if (hostDevBean.isShareDevice) {
            et_host_name.setEnabled(false);
            ibtn_setting_host_name.setVisibility(View.GONE);
        }
        rl_version = findViewById(R.id.rl_version);
        rl_version.setOnClickListener(this);
        tv_nvr_version = findViewById(R.id.tv_nvr_version);
        tv_upgrade = findViewById(R.id.tv_upgrade);
        tv_upgrade.setOnClickListener(this);
        rl_upgrade = findViewById(R.id.rl_upgrade);
        // The upgrade progress panel stays hidden until the device accepts an upgrade; its
        // visibility is also how the device-info reply tells that an upgrade was running.
        rl_upgrade.setVisibility(View.GONE);
        //由于底层使用的控件一样
        tv_status = findViewById(R.id.iv_status);
        // The row bound to tv_vendor shows the device id.
        tv_vendor.setText(hostDevBean.did);
    }

    /**
     * The back gesture raises isconfigok and isstop before finishing, so a running countdown stops
     * on its next tick without showing a failure toast; the toolbar arrow only calls finish() and
     * sets neither flag.
     */
    private void setupBackInterceptor() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!isstop) {
                    isconfigok = true;
                    isstop = true;
                }
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, so replies route to this screen again after another
        // screen has been in front.
        m_IpCamManager.setIpCamInterFace(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_upgrade) {
            final DialogMesg dmesg = new DialogMesg();
            dmesg.showDialog(this, this.getString(R.string.sys_info_nvr_updata), this.getString(R.string.dev_upgrade_note),
                    this.getText(R.string.cancel).toString(), this.getText(R.string.ok).toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dmesg.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkHostState(SystemInfoActivity.this, hostDevBean)) {
                                // The upgrade is refused for this model while the reported card
                                // size is 520 or less; for example, tfTotal 0, before any
                                // device-info reply, also blocks it.
                                if ("IPC-TX82X-100".equals(modelstr) && tfTotal <= 520) {
                                    IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.sys_info_update_tfcard_error));
                                    return;
                                } else {
                                    progress_dialog = new ProgressDialogMesg(SystemInfoActivity.this, getString(R.string.dialog_loading), false);
                                    progress_dialog.show();
                                    // The request sent here is identical to the one in upgrade();
                                    // the device's verdict arrives as message type 33047.
                                    byte[] bsBuff = IoCtrl.SMsgAVIoctrlUpgradeReq.parseContent(0);
                                    CMD_Head smd_head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_UPGRADE_REQ, bsBuff);
                                    m_IpCamManager.sendCmd(smd_head);
                                }
                            }
                            dmesg.dismissDialog();
                        }
                    });
        } else if (id == R.id.rl_version) {
            // Hidden debug switch: the fifth tap shows a hint, the tenth sets the global debug
            // flag and resets the counter, and once the flag is on, further taps are ignored.
            if (HostFragment.isdebug == false) {
                if (++waitclickcnt_open == 10) {
                    HostFragment.isdebug = true;
                    waitclickcnt_open = 0;
                    IoCtrl.showMesg(SystemInfoActivity.this, this.getString(R.string.debug_click_opened));
                } else if (waitclickcnt_open == 5) {
                    IoCtrl.showMesg(SystemInfoActivity.this, this.getString(R.string.debug_click_open));
                }
            }
        } else if (id == R.id.ibtn_setting_host_name) {
            sendCmdChangHostName(et_host_name.getText().toString());
        }
    }

    /**
     * Runs its view changes through runOnUiThread, so it may be called from any thread. True
     * either shows the upgrade button or, when isconfirm is false and the host is logged in, sends
     * the upgrade request at once; false restores the version label.
     */
    private void upgrade(boolean isupgrade) {
        if (isupgrade) {
            if (isconfirm == true) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_upgrade.setVisibility(View.VISIBLE);
                        tv_nvr_version.setVisibility(View.GONE);
                    }
                });
            } else if (checkHostState(this, hostDevBean)) {
                byte[] bsBuff = IoCtrl.SMsgAVIoctrlUpgradeReq.parseContent(0);
                CMD_Head smd_head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_UPGRADE_REQ, bsBuff);
                m_IpCamManager.sendCmd(smd_head);
            }
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_upgrade.setVisibility(View.GONE);
                    tv_nvr_version.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Resets the counter and ceiling, shows the panel, then posts a runnable that reposts itself
     * every 1000 ms. isstop is not reset here, so a value left from an earlier stop still mutes
     * the timeout toast.
     */
    private void startshowupgradeview() {
        rl_upgrade.setVisibility(View.VISIBLE);
        isconfigok = false;
        max = 200;
        progress = 0;
        tv_status.setText(R.string.recode_downloading);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cpv.setProgress(progress);
                // The label shows the remaining ticks: at progress 150 it reads 50.
                if (progress <= max && isconfigok == false) {
                    cpv.setLabelText("" + (max - progress));
                    mHandler.postDelayed(this, 1000);
                } else {
                    // Stop branch: it is reached when the ticks run out or isconfigok is set. The
                    // toast and the panel hide are skipped if isstop was raised, which leaves the
                    // panel to whoever set it.
                    mHandler.removeCallbacks(this);
                    SystemInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isstop) {
                                return;
                            }
                            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.Configured_fail));

                            rl_upgrade.setVisibility(View.GONE);
                            Log.i("aaaa", "timer ended");
                        }
                    });
                }
                // Incremented after every tick, including the final one, so a restart must go
                // through startshowupgradeview to reset it.
                progress++;
            }
        }, 0);
    }

    /**
     * Checks run in order: online state, empty or too long, unchanged, emoji in the trimmed text,
     * then any space in the untrimmed text; only the first failure is reported.
     */
    private void sendCmdChangHostName(String newname) {
        if (!checkHostState(this, hostDevBean)) {
            return;
        }
        // The byte limit keeps the name inside the 24-byte field with at least three trailing zero
        // bytes; with Android's UTF-8 default, seven CJK characters (21 bytes) pass and eight (24
        // bytes) are rejected.
        if (TextUtils.isEmpty(newname) || newname.getBytes().length > 21) {
            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.host_setting_name_empt));
            return;
        } else if (newname.equals(hostDevBean.name)) {
            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.host_setting_name_same));
            return;
        } else if (IoCtrl.containsEmoji(newname.trim())) {
            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.nick_name_emoji));
            return;
        } else if (newname.contains(" ")) {
            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.nick_name_space));
            return;
        }
        progress_dialog = new ProgressDialogMesg(SystemInfoActivity.this, getString(R.string.dialog_loading), false);
        progress_dialog.show();
        try {
            // Stored before sending because the reply handler compares the device's answer with
            // this field.
            this.newname = newname;
            // Zero-filled fixed-size field; bytes after the copied name stay zero and end the
            // string for the device.
            byte[] newd = new byte[24];
            byte[] dst = newname.getBytes("utf-8");
            System.arraycopy(dst, 0, newd, 0, dst.length);
            byte[] bsBuff = IoCtrl.SNeoCamRenameReq.parseContent(newd);
            CMD_Head smd_head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_SET_CAMERANAME_REQ, bsBuff);
            m_IpCamManager.sendCmd(smd_head);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanSearchData) {
    }

    @Override
    public void onVideo(P2p_Action_Response p2p_Action_Response) {
    }

    /**
     * Turns a connection event into a message whose what is the connection code, with a null
     * payload, handled by cases 0 to 3 of cmdhandler.
     */
    @Override
    public void onConnect(P2p_Action_Response p2p_Action_Response) {
        if (p2p_Action_Response != null) {
            final String did = p2p_Action_Response.did;
            Bundle bd = new Bundle();
            bd.putString("did", did);
            bd.putByteArray("resp", null);
            Message msg = cmdhandler.obtainMessage();
            msg.what = p2p_Action_Response.ret_Connect;
            msg.setData(bd);
            cmdhandler.sendMessage(msg);
        }
    }

    /**
     * Only the first element of ioCtrlType is used as the message type; the raw reply bytes travel
     * in the Bundle.
     */
    @Override
    public void onCmdIn(P2p_Action_Response p2p_Action_Response) {
        if (p2p_Action_Response != null) {
            Ret_Cmd ret_Cmd = p2p_Action_Response.ret_CmdIn;
            final byte[] resp = ret_Cmd.data;
            final int[] ioCtrlType = ret_Cmd.ioCtrlType;
            String did = p2p_Action_Response.did;
            Bundle bd = new Bundle();
            bd.putString("did", did);
            bd.putByteArray("resp", resp);
            Message msg = cmdhandler.obtainMessage();
            msg.what = ioCtrlType[0];
            msg.setData(bd);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response p2p_Action_Response) {
    }

    /**
     * Messages for device ids that have no known host are dropped. Connection and login updates
     * apply to any host, but the dialog and toasts in those cases are shown only for this screen's
     * DID.
     */
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            byte[] resp = bd.getByteArray("resp");
            String did = bd.getString("did");
            HostDevBean mhostDevBean = HostFragment.getHost(did);
            if (mhostDevBean != null && did != null) {
                switch (msg.what) {
                    // Connection codes map onto online states: 0 disconnected, 1 connecting, 3
                    // wrong password. Code 2 also marks the host 1 and sends a login; only a
                    // successful login reply sets 2, the state checkHostState requires.
                    case 0:
                        if (did.equals(DID) && progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.connstus_disconnect));
                        }
                        mhostDevBean.online = 0;
                        break;
                    case 1:
                        mhostDevBean.online = 1;
                        break;
                    case 2:
                        mhostDevBean.online = 1;
                        boolean serverGroupLoginFlag = CommUtil.getValueForInt(SystemInfoActivity.this, "isOversea") == 1 ? true : false;
                        // The login payload is built from the host's stored password bytes; the
                        // reply comes back as IOTYPE_USER_IPCAM_LOGIN.
                        byte[] bsBuff = IoCtrl.SLOGINReq.createBuff(mhostDevBean.pw.getBytes());
                        CMD_Head smd_head = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, bsBuff);
                        m_IpCamManager.sendCmd(smd_head);
                        break;
                    case 3:
                        mhostDevBean.online = 3;
                        IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.connstus_wrong_password));
                        break;
                    case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:
                        if (resp == null || resp.length == 0) {
                            return;
                        }
                        // A first byte of 0 means the login succeeded. Byte 8 carries feature bits
                        // and byte 11 a separate flag, each read only if the reply is long enough;
                        // for example, resp[8] = 0x05 sets the plan and ruler-view flags. Flags
                        // are only ever set here, never cleared.
                        if (resp[0] == 0x00) {
                            mhostDevBean.online = 2;
                            if (mhostDevBean.iswrongpwd == true)
                                mhostDevBean.iswrongpwd = false;
                            if (resp.length > 11 && resp[11] == 0x01) {
                                mhostDevBean.issupportmonthflag = true;
                            }
                            if (resp.length > 8) {
                                if ((resp[8] & 0x01) == 0x01) {
                                    mhostDevBean.issupportplanflag = true;
                                }
                                if ((resp[8] & 0x02) == 0x02) {
                                    mhostDevBean.isresetflag = true;
                                }
                                if (((resp[8] & 0x04) == 0x04)) {
                                    mhostDevBean.isrulerviewflag = true;
                                }
                                if (((resp[8] & 0x08) == 0x08)) {
                                    mhostDevBean.iscloudrecordflag = true;
                                }
                            }

                            if (did.equals(DID) && progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                                IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.connstus_connected));
                            }
                            // After a successful login the device info is requested again, so the
                            // views refresh once the reconnection completes.
                            bsBuff = IoCtrl.SMsgAVIoctrlDeviceInfoReq.parseContent();
                            smd_head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_REQ, bsBuff);
                            m_IpCamManager.sendCmd(smd_head);
                        } else {
                            // Code 0x03 marks the host 5 and keeps the link. Any other failure
                            // flags a wrong password, marks it 3 and disconnects, so the next
                            // checkHostState call asks for a new password.
                            if (resp[0] == 0x03) {
                                mhostDevBean.online = 5;
                            } else {
                                mhostDevBean.iswrongpwd = true;
                                mhostDevBean.online = 3;
                                m_IpCamManager.disConnect(mhostDevBean.did);
                            }
                            if (did.equals(DID) && progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                                if (resp[0] == 0x03) {
                                    IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.connstus_max_number));
                                } else {
                                    IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.connstus_wrong_password));
                                }
                            }
                        }
                        break;
                    case IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_RESP:
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        // Layout read from a reply of at least 56 bytes: model text at 0, reserved
                        // at 16, firmware build at 32, reserved at 36, card total at 40, card
                        // state at 44, version at 48. Only three little-endian shorts of the
                        // version are used. A shorter reply only dismisses the dialog.
                        if (resp != null && resp.length >= 56) {
                            byte[] cType = new byte[16];
                            byte[] firmwareBuild = new byte[4];
                            byte[] tfCardTotal = new byte[4];
                            byte[] tfCardState = new byte[4];
                            byte[] reserved2 = new byte[4];
                            byte[] versionBuild = new byte[8];
                            byte[] reserved = new byte[16];
                            System.arraycopy(resp, 0, cType, 0,
                                    cType.length);
                            System.arraycopy(resp, 16, reserved, 0,
                                    reserved.length);
                            System.arraycopy(resp, 32, firmwareBuild, 0,
                                    firmwareBuild.length);
                            System.arraycopy(resp, 36, reserved2, 0,
                                    reserved2.length);
                            System.arraycopy(resp, 40, tfCardTotal, 0,
                                    tfCardTotal.length);
                            System.arraycopy(resp, 44, tfCardState, 0,
                                    tfCardState.length);
                            System.arraycopy(resp, 48, versionBuild, 0,
                                    versionBuild.length);

                            Integer firmwave = DataTransUtil.byteArrayToInt_Little(firmwareBuild);

                            Short v0 = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(versionBuild, 0, 2), 0);//低位在前
                            Short v1 = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(versionBuild, 2, 4), 0);//低位在前
                            Short v2 = DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(versionBuild, 4, 6), 0);//低位在前

                            Log.i("aaaa", "v1:" + v0 + "--v2:" + v1 + "--v3:" + v2 + "--v4:" + DataTransUtil.byteArrayToInt_Little(firmwareBuild));
                            // For example, version bytes 02 00 01 00 07 00 give "2.1.7".
                            old_version = String.format("%d.%d.%d", v0, v1, v2);
                            modelstr = IoCtrl.getTrimmedAsciiString(cType);
                            tv_model.setText(modelstr);
                            tv_version.setText(old_version);
                            int tf_total = 0;
                            tf_total = DataTransUtil.byteArrayToInt_Little(tfCardTotal);
                            tfTotal = tf_total;
                            if (tfTotal <= 1) {
                                tv_tfcard_state.setText(R.string.sys_no_yingpan);
                            } else {
                                tv_tfcard_state.setText(R.string.sys_info_tfcard_ok);
                                new DecimalFormat("0");
                            }
                            // A visible panel means an upgrade was in progress, so this reply is
                            // taken as its end. isstop mutes the timeout toast, but the countdown
                            // runnable keeps posting until its ticks run out.
                            if (rl_upgrade.getVisibility() == View.VISIBLE) {
                                isstop = true;
                                rl_upgrade.setVisibility(View.GONE);
                                String[] sysarray = old_version.split("\\.");
                                // Versions become one number, major*10000 + minor*100 + patch, so
                                // 2.1.7 gives 20107. Success needs a strictly greater number than
                                // the baseline, and the ordering holds only while minor and patch
                                // stay below 100.
                                int old = Integer.parseInt(sysarray[0]) * 10000 + Integer.parseInt(sysarray[1]) * 100 + Integer.parseInt(sysarray[2]);
                                String[] upgradearray = upgrade_version.split("\\.");
                                int upgrade = Integer.parseInt(upgradearray[0]) * 10000 + Integer.parseInt(upgradearray[1]) * 100 + Integer.parseInt(upgradearray[2]);
                                if (old > upgrade) {
                                    IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.sys_info_update_success));
                                } else {
                                    IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.sys_info_update_fail));
                                }
                            }
                            //检查设备更新
                            String url = "http://notify.vendor.example:8080/app/checkversion.html";
                            Log.i("aaaa", "url:" + url);
                            // Builds a version-check form with type "3", the current version and
                            // the model text as pkgname, posted to a fixed address.
                            FormBody body = new FormBody.Builder()
                                    .add("type", "3")
                                    .add("version", old_version)
                                    .add("pkgname", IoCtrl.getTrimmedAsciiString(cType))
                                    .build();
                            OkHttpClient mOkHttpClient = new OkHttpClient();
                            final Request request = new Request.Builder()
                                    .url(url)
                                    .post(body)
                                    .build();
                        }
                        break;
                    case 33047:
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        if (resp == null || resp.length < 4) {
                            break;
                        }
                        // The result code is the first four bytes, little-endian; replies shorter
                        // than four bytes are ignored after the dialog closes.
                        int upgrade_return = DataTransUtil.byteArrayToInt_Little(resp, 0); //1.升级包获取超时 2.升级包版本错误 3.正在升级中 4.升级包校验失败
                        if (upgrade_return == 0x00) {
                            // Acceptance starts the countdown and records the current version as
                            // the baseline for judging the later device-info reply.
                            startshowupgradeview();
                            upgrade_version = old_version;
                        } else if (upgrade_return == 0x01) {
                            IoCtrl.showMesg(SystemInfoActivity.this, getText(R.string.sys_info_update_timeout).toString());
                        } else if (upgrade_return == 0x02) {
                            IoCtrl.showMesg(SystemInfoActivity.this, getText(R.string.sys_info_update_version_error).toString());
                        } else if (upgrade_return == 0x03) {
                            tv_status.setText(R.string.upgrading);
                        } else if (upgrade_return == 0x04) {
                            tv_status.setText(R.string.sys_info_update_file_error);
                        }
                        // Codes 0 and 3 keep the panel open; every other code, including any
                        // unlisted one, hides it.
                        if (upgrade_return != 0x00 && upgrade_return != 0x03) {
                            rl_upgrade.setVisibility(View.GONE);
                        }
                        break;
                    case 1108:
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        //判断返回的编码是否一致
                        String return_name = IoCtrl.getUtf8String(resp);
                        Log.i("aaaa", "retrun_name:" + return_name);
                        if (return_name.equals(newname)) {
                            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.host_setting_success));
                            hostDevBean.name = newname;
                            String name = CommUtil.encode(et_host_name.getText().toString());
                            Map<String, String> params = new HashMap<>();
                            params.put("utoken", Util.getSharedPre(SystemInfoActivity.this, "token"));
                            params.put("did", AESUtil.encryptDataweb(DID));
                            params.put("name", name);
                            Map<String, String> map2 = new HashMap<>();
                            String url = HttpConfig.API_DEV_UPDATE_NAME_URL;
                            map2.put("url", url);
                            HttpSyncPostUtil httpSyncPostUtil = new HttpSyncPostUtil(webHandler, 1);
                            httpSyncPostUtil.execute(map2, params);
                        } else {
                            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.host_setting_fail));
                        }
                        break;
                    case 1106:
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        //判断返回的编码是否一致
                        String return_name1 = IoCtrl.getUtf8String(resp);
                        Log.i("aaaa", "dev name:" + return_name1);
                        if (did.equals(DID) && !mhostDevBean.name.equals(return_name1)) {
                            et_host_name.setText(return_name1);
                            hostDevBean.name = return_name1;
                            String name = CommUtil.encode(return_name1);
                            Map<String, String> params = new HashMap<>();
                            params.put("utoken", Util.getSharedPre(SystemInfoActivity.this, "token"));
                            params.put("did", AESUtil.encryptDataweb(DID));
                            params.put("name", name);
                            Map<String, String> map2 = new HashMap<>();
                            String url = HttpConfig.API_DEV_UPDATE_NAME_URL;
                            map2.put("url", url);
                            HttpSyncPostUtil httpSyncPostUtil = new HttpSyncPostUtil(webHandler, 1);
                            httpSyncPostUtil.execute(map2, params);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Returns true only for online 2. State 1 shows a connecting toast and 0 a disconnected toast.
     * State 3 opens a password prompt whose OK stores the input, sets the state to 1 and
     * reconnects, with the result arriving through onConnect. Any other value, such as 5, returns
     * false silently.
     */
    public boolean checkHostState(final Context context, final HostDevBean mhostDevBean) {
        if (mhostDevBean.online == 2) {
            return true;
        } else if (mhostDevBean.online == 1) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
            return false;
        } else if (mhostDevBean.online == 3) {
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInputSomethingMesg.dismissDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogInputSomethingMesg.dismissDialog();
                    mhostDevBean.online = 1;
                    mhostDevBean.pw = dialogInputSomethingMesg.getInputVal();
                    m_IpCamManager.connect(mhostDevBean.did, mhostDevBean.pw);
                }
            });
            return false;
        } else if (mhostDevBean.online == 0) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
            return false;
        }
        return false;
    }

    /**
     * Handles the web reply for the name sync (what 1). A status of "0" is logged as success and
     * any other status as failure. A null body also shows an error toast, and JSON parse errors
     * are caught and printed.
     */
    private Handler webHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            //判断消息传递过来的值
            try {
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                if (status != null && "0".equals(status)) {
                                    Log.i("aaaa", "同步名称成功");
                                } else {
                                    Log.i("aaaa", "同步名称失败:" + status);
                                }
                            }
                        } else {
                            Log.i("aaaa", "同步名称失败");
                            IoCtrl.showMesg(SystemInfoActivity.this, getString(R.string.sys_err));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
