/*
 * Shows and toggles a camera's motion-tracking setting over the IpCamManager link. onCreate reads
 * the device id and tracker index from the intent and looks up the shared HostDevBean. onResume
 * registers this activity as the callback and asks for the current status when the host is logged
 * in. onConnect and onCmdIn turn callbacks into Messages for cmdhandler, which runs on the main
 * thread, updates the host's online state, logs in after a connect and applies the status and set
 * replies to the switch. progress_dialog is shared: each request shows one, and the matching reply
 * or a failure dismisses it and sets it to null.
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
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.kyleduo.switchbutton.SwitchButton;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;

import java.util.ArrayList;

public class MoveTrackerActivity extends AppCompatActivity implements IpCamInterFace {

    /**
     * Device id from the intent; replies from other devices update their HostDevBean but show no
     * message or dialog change here.
     */
    private String DID;
    /**
     * Shared HostDevBean looked up by DID; it can be null if the lookup finds nothing, in which
     * case onResume sends nothing.
     */
    private HostDevBean hostDevBean;
    private ProgressDialogMesg progress_dialog = null;
    private IpCamManager m_IpCamManager = null;

    private TextView tv_title;
    private SwitchButton st_tracker;

    /**
     * Last known tracking state, 1 for on and 0 for off, first taken from the intent and then
     * overwritten by each status reply or toggle.
     */
    private int trackerindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_tracker);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            DID = intent.getStringExtra("did");
            trackerindex = intent.getIntExtra("trackerindex", 0);
            // Taken only when an intent is present, so a null intent leaves DID and hostDevBean
            // null.
            hostDevBean = HostFragment.getHost(DID);

            // If this is null, onResume returns early and the screen never registers for callbacks
            // or sends requests.
            m_IpCamManager = IpCamManager.getInstance();
            if (m_IpCamManager == null) {
                IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.init_fail));
                return;
            }
        }
        initToolbar();
        // The switch gets no listener here; it is attached only after the first status reply, so
        // the user cannot send a set command before the state is known.
        st_tracker = findViewById(R.id.st_tracker);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches the failed-init path in onCreate, which returns before any manager is stored.
        if (m_IpCamManager == null) {
            return;
        }

        // Registered on every resume so replies reach this activity's handler even after another
        // screen took the callback.
        m_IpCamManager.setIpCamInterFace(this);

        if (hostDevBean != null) {
            // Only the logged-in state 2 sends the request; in other states no request is sent and
            // no loading dialog appears.
            if (hostDevBean.online == 2) {
                // 请求移动跟踪状态
                byte[] data1 = IoCtrl.SMsgIoctrlGetFlowMotionStatusReq.createBuff(hostDevBean.ch);
                CMD_Head cMD_Head1 = new CMD_Head(DID, 0, 33146,
                        data1);
                m_IpCamManager.sendCmd(cMD_Head1);

                progress_dialog = new ProgressDialogMesg(MoveTrackerActivity.this,
                        getString(R.string.dialog_loading), true);
                progress_dialog.show();
            }
        }
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("移动跟踪");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Runs from the switch listener: shows a setting dialog, records the new state and sends the
     * set command, whose reply is handled as case 33149.
     */
    private void tracker(boolean isChecked) {
        progress_dialog = new ProgressDialogMesg(MoveTrackerActivity.this,
                getString(R.string.dialog_setting), false);
        progress_dialog.show();
        // Stored before the reply arrives, so trackerindex reflects the requested state even if
        // the device later reports failure.
        trackerindex = isChecked ? 1:0;
        byte[] data2 = IoCtrl.SMsgIoctrlSetFlowMotionStatusReq.createBuff(isChecked ? 1:0);
        CMD_Head cMD_Head2 = new CMD_Head(DID, 0, 33148, data2);
        m_IpCamManager.sendCmd(cMD_Head2);
    }

    /**
     * Bound to the main looper so device callbacks, which may come from another thread, change
     * views and dialogs only on the UI thread.
     */
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            byte[] res = data.getByteArray("resp");
            String did = data.getString("did");
            // Uses the reply's own device id rather than DID, so connection state is tracked for
            // whichever device sent the message.
            HostDevBean hostDevBean = HostFragment.getHost(did);
            if (hostDevBean == null || did == null) {
                return;
            }
            switch (msg.what) {
                // Connect result 0 marks the host offline; the dialog and message are shown only
                // when it is this screen's device.
                case 0:
                    if (did.equals(DID)) {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.connstus_disconnect));
                    }
                    hostDevBean.online = 0;
                    break;

                case 1:
                    hostDevBean.online = 1;
                    break;
                // Connect result 2 triggers a login with the stored password; the login reply
                // comes back as case IOTYPE_USER_IPCAM_LOGIN.
                case 2:
                    hostDevBean.online = 1;
                    // 登录设备
                    CommUtil.getValueForInt(MoveTrackerActivity.this, "isOversea");
                    byte[] data1 = IoCtrl.SLOGINReq.createBuff(hostDevBean.pw.getBytes());
                    CMD_Head cMD_Head1 = new CMD_Head(did, 0,
                            IoCtrl.IOTYPE_USER_IPCAM_LOGIN, data1);
                    m_IpCamManager.sendCmd(cMD_Head1);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN: {
                    // Connect callbacks carry a null payload, so a login reply without data is
                    // ignored.
                    if (res == null) {
                        return;
                    }
                    // Byte 0 of the login reply is the result: 0 logs in (online 2), 3 means the
                    // device is full (online 5), and any other value is treated as a wrong
                    // password, which disconnects and sets online 3.
                    if (res[0] == 0) {
                        hostDevBean.online = 2;
                        if (hostDevBean.iswrongpwd) {
                            hostDevBean.iswrongpwd = false;
                        }
                        if (res[11] == 1) {
                            hostDevBean.issupportmonthflag = true;
                        }
                        // Byte 8 is a bit set read one bit at a time; for example 0x05 sets
                        // issupportplanflag from bit 0 and isrulerviewflag from bit 2, leaving the
                        // other two flags unchanged.
                        if ((res[8] & 0x01) == 1) {
                            hostDevBean.issupportplanflag = true;
                        }
                        if (((res[8] & 0x02) >> 1) == 1) {
                            hostDevBean.isresetflag = true;
                        }
                        if (((res[8] & 0x04) >> 2) == 1) {
                            hostDevBean.isrulerviewflag = true;
                        }
                        if (((res[8] & 0x08) >> 3) == 1) {
                            hostDevBean.iscloudrecordflag = true;
                        }
                        if (did.equals(DID)) {
                            IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        if (res[0] == 3) {
                            hostDevBean.online = 5;
                        } else {
                            hostDevBean.iswrongpwd = true;
                            m_IpCamManager.disConnect(hostDevBean.did);
                            hostDevBean.online = 3;
                        }
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if (res[0] == 3) {
                                IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.connstus_max_number));
                            } else {
                                IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.connstus_wrong_password));
                            }
                        }
                    }
                }
                break;
                // 获取移动跟踪状态
                case 33147: {
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    trackerindex = DataTransUtil.byteArrayToInt_Little(res, 0);
                    if (trackerindex == 1) {
                        st_tracker.setChecked(true);
                    } else {
                        st_tracker.setChecked(false);
                    }
                    // Attached after setChecked so that showing the device's state does not fire
                    // tracker and send a set command back; each status reply replaces the
                    // listener.
                    st_tracker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            tracker(isChecked);
                        }
                    });
                }
                    break;
                // 设置移动跟踪状态
                case 33149: {
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    int value = DataTransUtil.byteArrayToInt_Little(res, 0);
                    if (value == 0) {
                        IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showMesg(MoveTrackerActivity.this, getString(R.string.host_setting_fail));
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns true only for a logged-in host (online 2); other states show a message, and state 3
     * offers a dialog to enter a new password.
     */
    public boolean checkHostState(Context mContext, HostDevBean hostDevBean) {
        if (hostDevBean.online == 2) {
            return true;
        }
        if (hostDevBean.online == 1) {
            IoCtrl.showMesg(mContext, mContext.getString(R.string.connstus_connecting));
            return false;
        }
        if (hostDevBean.online == 3) {
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(mContext,
                    getString(R.string.host_input_correct_pwd),
                    getString(R.string.cancel),
                    getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves the typed password into the shared bean and reconnects,
                            // marking the host as connecting so a later connect result continues
                            // to the login in case 2.
                            dialogInputSomethingMesg.dismissDialog();
                            // 连接设备
                            hostDevBean.online = 1;
                            String inputval = dialogInputSomethingMesg.getInputVal();
                            hostDevBean.pw = inputval;
                            m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);
                        }
                    });

            return false;
        }
        if (hostDevBean.online == 0) {
            IoCtrl.showMesg(mContext, mContext.getString(R.string.connstus_disconnect));
        }
        return false;
    }

    @Override
    public void onConnect(P2p_Action_Response response) {
        if (response != null) {
            String did = response.did;
            int type = response.ret_Connect;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            byte[] res = null;
            // Connect events have no payload, so resp is stored as null and msg.what carries the
            // connect result (0, 1 or 2 above).
            bundle.putByteArray("resp", res);
            Message msg = cmdhandler.obtainMessage();
            msg.what = type;
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> list) {
    }

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        if (response != null) {
            Ret_Cmd ret_CmdIn = response.ret_CmdIn;
            // Each command reply's payload and first io control type are forwarded; the type
            // chooses the handler case, so unknown types fall through to default.
            byte[] data = ret_CmdIn.data;
            int[] type = ret_CmdIn.ioCtrlType;
            String did = response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", data);
            Message msg = cmdhandler.obtainMessage();
            msg.what = type[0];
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {
    }

    @Override
    public void onVideo(P2p_Action_Response response) {
    }
}
