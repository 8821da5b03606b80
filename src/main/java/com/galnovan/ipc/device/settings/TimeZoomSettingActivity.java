/*
 * Provides a screen that reads and sets a camera's time zone over the peer-to-peer command channel
 * from IpCamManager. onResume registers the activity as the command callback, then either requests
 * the device's zone or, for doorbells, takes it from the stored host record. inittimezoneList then
 * builds a 24-row list. Picking a row or the follow-system button sends a set command. Connection
 * events and device replies arrive on worker callbacks, go through cmdhandler onto the main
 * thread, update the shared HostDevBean state and the views, and dismiss the shared progress
 * dialog.
 */
package com.galnovan.ipc.device.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.galnovan.ipc.adapter.SelectTimeZoomAdapter;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.DateUtils;
import com.tutk.IOTC.Packet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时区设置
 */
public class TimeZoomSettingActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    private Button btn_qrcode;
    private TextView tv_dev_time_val, tv_dev_timezone_val;
    private RelativeLayout rl_timezoom1;
    private ListView lv_select_shiqu;
    private LinearLayout rl_dev_time;
    private TextView tv_title;

    /**
     * List row of the zone currently shown as selected; the device offset is this index minus 11,
     * so index 19 means GMT+8.
     */
    private int timezone_index = -1;     //时区索引
    /**
     * Shared by the get and set requests; the handler dismisses it and nulls it, so a null here
     * means no request is waiting.
     */
    private ProgressDialogMesg progress_dialog = null;
    private String DID;
    private IpCamManager m_IpCamManager = null;
    private SelectTimeZoomAdapter adapter;
    private HostDevBean hostDevBean = null;
    /**
     * Device time in seconds taken from the get-timezone reply, later passed to getLocalTime after
     * scaling to milliseconds.
     */
    private int utc_time = 0;
    private boolean isfromdoorbell = false;
    private boolean isLvShowing = false;
    /**
     * Backing rows for the adapter: each map has "timezoom" for the label and "select" set to "1"
     * for the marked row or "0" otherwise.
     */
    List<Map<String, String>> ls = new ArrayList<>();
    /**
     * Index last read from or sent to the device; a click on this same index sends nothing.
     */
    private int currentTimezoneIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature request would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezoom_setting_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommUtil.setStatusBarTransparent(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            DID = bundle.getString("_did");
            isfromdoorbell = bundle.getBoolean("isfromdoorbell");
        }

        // Every later command goes through this manager, so the screen closes at once when none
        // exists.
        m_IpCamManager = IpCamManager.getInstance();
        if (null == m_IpCamManager) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }
        // Without a known host record the screen cannot work, so it closes.
        hostDevBean = HostFragment.getHost(DID);
        if (hostDevBean == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }
        bindElement();
        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.host_setting_time_setting);
        tv_dev_time_val = findViewById(R.id.tv_dev_time_val);
        tv_dev_timezone_val = findViewById(R.id.tv_dev_timezone_val);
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

    private void bindElement() {
        lv_select_shiqu = findViewById(R.id.lv_select_shiqu);
        rl_dev_time = findViewById(R.id.rl_dev_time);
        // Doorbells do not report device time here, so the time row is hidden and only the zone
        // list is used.
        if (isfromdoorbell) {//来自门铃，不显示设备时间
            rl_dev_time.setVisibility(View.GONE);
        }
        rl_timezoom1 = findViewById(R.id.rl_timezoom);
        rl_timezoom1.setOnClickListener(this);
        btn_qrcode = findViewById(R.id.btn_qrcode);
        btn_qrcode.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume so that replies are routed to this activity rather than to
        // the screen shown before it.
        m_IpCamManager.setIpCamInterFace(this);
        if (!isfromdoorbell) { //不是来自门铃
            sendCmdGetTime();
        } else {
            // Maps the stored offset to a list row: 6 and above add 12 (6 gives 18, 8 gives 20),
            // lower values add 11 (-5 gives 6).
            int timezone = hostDevBean.timezone;
            tv_dev_timezone_val.setText("GMT" + timezone);
            if (timezone == 6) {
                timezone_index = timezone + 12;
            } else if (timezone > 6) {
                timezone_index = timezone + 12;
            } else {
                timezone_index = timezone + 11;
            }
            currentTimezoneIndex = timezone_index;
            //弹出可选时区列表
            inittimezoneList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends the get-timezone request only when the host is logged in; the reply comes back through
     * onCmdIn and is handled under 1138.
     */
    public void sendCmdGetTime() {
        if (null == hostDevBean) {
            return;
        }

        if (!checkHostState(TimeZoomSettingActivity.this, hostDevBean)) {
            return;
        }

        progress_dialog = new ProgressDialogMesg(TimeZoomSettingActivity.this, getString(R.string.dialog_loading), false);
        progress_dialog.show();

        byte[] buff = IoCtrl.SMsgAVIoctrlTimeZone.parseContent();
        CMD_Head cmd = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ, buff);
        m_IpCamManager.sendCmd(cmd);
    }

    private void inittimezoneList() {
        // Twenty-four labels, so valid rows are 0 to 23, matching offsets -11 to +12 through the
        // minus-11 mapping.
        final String[] timezoneArr = new String[]{
                getString(R.string.gmt_index1),
                getString(R.string.gmt_index2),
                getString(R.string.gmt_index3),
                getString(R.string.gmt_index4),
                getString(R.string.gmt_index5),
                getString(R.string.gmt_index6),
                getString(R.string.gmt_index7),
                getString(R.string.gmt_index8),
                getString(R.string.gmt_index9),
                getString(R.string.gmt_index10),
                getString(R.string.gmt_index11),
                getString(R.string.gmt_index12),
                getString(R.string.gmt_index13),
                getString(R.string.gmt_index14),
                getString(R.string.gmt_index15),
                getString(R.string.gmt_index16),
                getString(R.string.gmt_index17),
                getString(R.string.gmt_index18),
                getString(R.string.gmt_index19),
                getString(R.string.gmt_index20),
                getString(R.string.gmt_index21),
                getString(R.string.gmt_index22),
                getString(R.string.gmt_index23),
                getString(R.string.gmt_index24)
        };
        // Cleared first because this method runs again on each resume and on each get reply, and
        // rows must not pile up.
        ls.clear();
        for (int i = 0; i < timezoneArr.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("timezoom", timezoneArr[i]);
            if (i == timezone_index) {
                map.put("select", "1");
            } else {
                map.put("select", "0");
            }
            ls.add(map);
        }

        adapter = new SelectTimeZoomAdapter(TimeZoomSettingActivity.this, ls);
        lv_select_shiqu.setAdapter(adapter);
        // Scrolls the list so that the marked row is visible.
        lv_select_shiqu.setSelection(timezone_index);
        lv_select_shiqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 24) {
                    return;
                }

                // Only one row keeps "select" set to "1", so the adapter shows a single check
                // mark.
                for (int i = 0; i < ls.size(); i++) {
                    if (i == position) {
                        ls.get(i).put("select", "1");
                    } else {
                        ls.get(i).put("select", "0");
                    }
                }
                Log.i("aaaa", "click position:" + position);
                timezone_index = position;
                adapter.notifyDataSetChanged();
                isLvShowing = false;
                tv_dev_timezone_val.setText(timezoneArr[position]);

                // Sends a set command only when the pick differs from the last known zone, and
                // records the new index only after sending it.
                if (position != currentTimezoneIndex) {
                    Log.i("aaaa", "时区发生变化，触发设置: " + currentTimezoneIndex + " -> " + position);
                    sendCmdSettingTime(0);
                    currentTimezoneIndex = position;
                } else {
                    IoCtrl.showMesg(TimeZoomSettingActivity.this, "已是当前时区");
                }
            }
        });
    }

    /**
     * Shifts an epoch time by whole hours, plus one for DST, then formats it in UTC so the printed
     * fields show the shifted wall time.
     */
    private String getUTCTime(int zone, long timeUTC, boolean isDST) {
        timeUTC += zone * 60 * 60 * 1000;
        if (isDST) {
            timeUTC = timeUTC + 60 * 60 * 1000; //由于是夏令时，就加一个小时
        }
        Date date = new Date(timeUTC);
        Log.i("aaaa", "date:" + date);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone col = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(col);

        return sdf.format(date);
    }

    private String getLocalTime(int zone, long timeUTC, boolean isDST) {
        // Zone 7 is treated as a half-hour offset: epoch 0 with zone 7 prints 1970-01-01 06:30:00,
        // while zone 8 prints 08:00:00.
        if (zone <= 7 && zone == 7) {
            timeUTC += zone * 60 * 60 * 1000 - 30 * 60 * 1000;
        } else {
            // Zone times 3,600,000 is int arithmetic; it fits for offsets up to about ±596 hours
            // before it is widened to long.
            timeUTC += zone * 60 * 60 * 1000;
        }
        if (isDST) {
            timeUTC = timeUTC + 60 * 60 * 1000; //由于是夏令时，就加一个小时
        }
        Date date = new Date(timeUTC);
        Log.i("aaaa", "date:" + date);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone col = TimeZone.getTimeZone("UTC");
        sdf.setTimeZone(col);

        return sdf.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends mode 1, which takes zone and time from DateUtils instead of the list.
            case R.id.btn_qrcode: //跟随系统
                sendCmdSettingTime(1);
                break;
        }
    }

    /**
     * Mode 0 uses the selected row minus 11 and the phone clock; mode 1 uses the zone and time
     * returned by DateUtils.getTimeZoneInfo. Any other mode sends zone 0 and time 0.
     */
    private void sendCmdSettingTime(int mode) {
        if (!checkHostState(this, hostDevBean)) {
            return;
        }

        progress_dialog = new ProgressDialogMesg(TimeZoomSettingActivity.this, getString(R.string.dialog_loading), false);
        progress_dialog.show();

        long utcTime = 0;
        int timeZone = 0;
        // Computed from the list index whatever the mode, so the half-hour parameter below follows
        // the list row even in mode 1.
        int tz = timezone_index - 11;
        if (mode == 0) { //指定时区
            timeZone = timezone_index - 11;
            utcTime = System.currentTimeMillis();
        } else if (mode == 1) { //跟随系统
            long[] tzParam = DateUtils.getTimeZoneInfo();
            timeZone = (int) tzParam[0];
            utcTime = tzParam[1];
        }

        Log.i("aaaa", "set timeUTC:" + utcTime + "--zone:" + timeZone);
        // Row 18 gives tz 7, which sends 30; every other row sends 0, in line with getLocalTime's
        // half-hour case for zone 7.
        int dstParameters = tz == 7 ? 30 : 0;
        // The time is sent in seconds, so milliseconds are divided by 1000.
        byte[] buff = IoCtrl.SMsgAVIoctrlTimeZoneExt.parseContent(276, 0, (int) timeZone, null, utcTime / 1000, dstParameters);
        CMD_Head cmd = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ, buff);
        m_IpCamManager.sendCmd(cmd);
    }

    @Override
    public void onConnect(P2p_Action_Response m_Cmd) {
        if (m_Cmd != null) {
            String did = m_Cmd.did;
            Bundle data = new Bundle();
            data.putString("did", did);
            data.putByteArray("resp", null);
            Message msg = cmdhandler.obtainMessage();
            msg.what = m_Cmd.ret_Connect;
            msg.setData(data);
            cmdhandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main looper, so view updates and dialog changes are made on the UI thread. It
     * handles both connection states and command replies, told apart by msg.what.
     */
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle data2 = msg.getData();
            byte[] resp = data2.getByteArray("resp");
            String did = data2.getString("did");

            // This local record shadows the field and belongs to the device in the message, which
            // may not be the one this screen edits.
            HostDevBean hostDevBean = HostFragment.getHost(did);
            if (null == hostDevBean) {
                return;
            }

            if (did == null) {
                return;
            }
            switch (msg.what) {
                case 0: {//设备掉线
                    // Only a request for this screen's device owns the progress dialog, so dialogs
                    // are not dismissed for other devices.
                    if (did.equals(DID)) {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                            IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.connstus_disconnect));
                        }
                    }
                    hostDevBean.online = 0;
                    break;
                }
                case 1: {//开始登陆
                    hostDevBean.online = 1;
                    break;
                }
                case 2: {
                    // P2P type 1 needs an explicit login with the stored password before the
                    // device counts as online; other types are marked online (2) straight away.
                    if (m_IpCamManager.getP2PTypeByID(did) == 1) {
                        hostDevBean.online = 1;//可以开始登录
                        //发送登录包,获取当前登录设备的状态
                        CommUtil.getValueForInt(TimeZoomSettingActivity.this, "isOversea");
                        CMD_Head cmd = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, IoCtrl.SLOGINReq.createBuff(hostDevBean.pw.getBytes()));
                        m_IpCamManager.sendCmd(cmd);
                    } else {
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                                IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                        hostDevBean.online = 2;//在线
                    }
                    break;
                }
                case 3: {
                    hostDevBean.online = 3;
                    break;
                }
                // Byte 0 is the result code; on success byte 11 and the low four bits of byte 8
                // switch feature flags on.
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN: { //登陆之后获取到的命令
                    if (resp == null) {
                        return;
                    }
                    byte result = resp[0];
                    // A successful login sets flags but never clears them, so a flag once true
                    // stays true for this record.
                    if (result == 0) {//表示登陆成功
                        if (hostDevBean.iswrongpwd) {
                            hostDevBean.iswrongpwd = false;
                        }
                        if (resp[11] == 1) {
                            hostDevBean.issupportmonthflag = true;
                        }
                        //判断是否支持定时拍照功能
                        if ((resp[8] & 1) == 1) {
                            hostDevBean.issupportplanflag = true;
                        }
                        //判断是否支持恢复出厂设置功能
                        if ((resp[8] & 2) == 2) {
                            hostDevBean.isresetflag = true;
                        }
                        //判断是否支持尺子录像功能
                        if ((resp[8] & 4) == 4) {
                            hostDevBean.isrulerviewflag = true;
                        }
                        //判断是否支持云录像功能
                        if ((resp[8] & 8) == 8) {
                            hostDevBean.iscloudrecordflag = true;
                        }
                        hostDevBean.online = 2;
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                                IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                    } else {
                        // Result 3 marks state 5 with a too-many-connections message; any other
                        // non-zero result marks a wrong password (state 3) and drops the
                        // connection so the next check asks for a password.
                        if (result == 3) {
                            hostDevBean.online = 5;
                        } else {//密码错误
                            hostDevBean.iswrongpwd = true;
                            hostDevBean.online = 3;
                            m_IpCamManager.disConnect(hostDevBean.did);
                        }
                        if (result == 3) {
                            IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.connstus_max_number));
                        } else {
                            IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.connstus_wrong_password));
                        }
                    }
                    break;
                }
                case 1140: {
                    // Reads a little-endian int from the start of the reply and treats 0 as
                    // success.
                    int res = DataTransUtil.byteArrayToInt_Little(resp, 0);
                    Log.i("aaaa", "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP_EXT =" + res);
                    if (res == 0) {
                        IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showMesg(TimeZoomSettingActivity.this, getString(R.string.host_setting_fail));
                    }

                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }

                    // Closes the screen after any set reply, whether it succeeded or failed.
                    finish();
                    break;
                }
                //收到获取时区命令
                case 1138: {
                    // The dialog is dismissed before the length check, so a short reply still ends
                    // the loading state without updating the views.
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    //偏移量8为时区，12为时间字符串，268为utc时间
                    if (resp.length < 268 + 8) {
                        return;
                    }
                    int timezone = Packet.byteArrayToInt_Little(resp, 8);
                    utc_time = Packet.byteArrayToInt_Little(resp, 268);

                    byte[] buf256 = new byte[256];
                    System.arraycopy(resp, 12, buf256, 0, 256);
                    String str = IoCtrl.getUtf8String(buf256);
                    // Uses the device's own time string when it has at least 18 characters;
                    // otherwise rebuilds the time from the UTC seconds and the zone.
                    if (str.length() >= 18) {
                        tv_dev_time_val.setText(str);
                        Log.i("aaaa", "1111get utc_time:" + str);
                    } else {
                        str = getLocalTime(timezone, utc_time * 1000L, false);
                        tv_dev_time_val.setText(str);
                        Log.i("aaaa", "2222get utc_time:" + utc_time + "");
                    }
                    if (timezone > 0) {
                        tv_dev_timezone_val.setText("GMT+" + timezone);
                    } else {
                        tv_dev_timezone_val.setText("GMT" + timezone);
                    }
                    Log.i("aaaa", "timezone:" + timezone);
                    //对应到列表中的时区值
                    timezone_index = timezone + 11;
                    currentTimezoneIndex = timezone_index;
                    //弹出可选时区列表
                    inittimezoneList();
                    break;
                }
            }
        }
    };

    @Override
    public void onCmdIn(P2p_Action_Response m_Cmd) {
        if (m_Cmd != null) {
            Ret_Cmd m_In = m_Cmd.ret_CmdIn;
            byte[] bCmd = m_In.data;
            int[] type = m_In.ioCtrlType;
            String did = m_Cmd.did;
            Bundle data = new Bundle();
            data.putString("did", did);
            data.putByteArray("resp", bCmd);
            Message msg = cmdhandler.obtainMessage();
            msg.what = type[0];
            msg.setData(data);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response m_Cmd) {

    }

    @Override
    public void onVideo(P2p_Action_Response m_Cmd) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanSearchDatas) {

    }

    /**
     * Returns true only for state 2 (logged in). State 1 shows a connecting message, state 0 a
     * disconnected message, and any other state, such as 5, returns false with no message.
     */
    public boolean checkHostState(final Context context, final HostDevBean hostBean) {
        if (hostBean.online == 2) {
            return true;
        } else if (hostBean.online == 1) {//在线正在登录
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
            return false;
        } else if (hostBean.online == 3) {
            // For state 3, OK stores the typed password, marks the host as logging in and
            // reconnects. The pending command is not resent; the user must act again after login.
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogInputSomethingMesg.dismissDialog();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogInputSomethingMesg.dismissDialog();
                    hostBean.online = 1;
                    hostBean.pw = dialogInputSomethingMesg.getInputVal();
                    m_IpCamManager.connect(hostBean.did, hostBean.pw);
                }
            });
            return false;
        } else if (hostBean.online == 0) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
            return false;
        }
        return false;
    }
}
