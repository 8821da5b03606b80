/*
 * Shows the storage capacity (total, used, free) of an IP camera host and lets the user format
 * that storage, all through commands sent with IpCamManager. onCreate looks up the shared host
 * bean by the "_did" extra. In doorbell mode it shows sizes already cached on that bean; otherwise
 * it sends a device-info request behind a progress dialog. Connection events and command replies
 * arrive through the IpCamInterFace callbacks, which put the did and payload into a Bundle and
 * post them to cmdhandler on the main looper. The handler switches on the message's what value.
 * Connection progress lives in the host bean's online field, and checkHostState reads it before
 * any command is sent.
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
import android.widget.Button;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageSettingActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace{
    private TextView tv_title;
    /**
     * Device id from the intent; the handler compares reply dids against it, so events for other
     * hosts update their beans but show no messages here.
     */
    private String DID;
    private  TextView tv_free_size;
    private TextView tv_used_size;
    private TextView tv_total_size;
    private Button tv_host_geshihua;
    private RelativeLayout rl_format;
    /**
     * Non-null only while a request is pending; every handler path that dismisses it also sets it
     * back to null, so a later reply cannot dismiss it twice.
     */
    private ProgressDialogMesg progress_dialog=null;
    private HostDevBean hostDevBean;//主设备
    private IpCamManager m_IpCamManager = null;
    /**
     * Selects the doorbell path, where sizes come from the cached bean and the device-info reply
     * is tagged text rather than a fixed binary layout.
     */
    private boolean isfromdoorbell=false;
    /**
     * Returns the text between the first <tag> and the next </tag>, or null. The lazy group stops
     * at the first closing tag, and "." does not cross line breaks. Tag names match exactly and
     * case-sensitively, so tag "t" on "<TIME_ZONE>8</TIME_ZONE><t>31.5</t>" yields "31.5". The tag
     * is placed into the regex unescaped.
     */
    public static String parseValueByRegex(String input, String tag) {
        String regex = "<" + tag + ">(.*?)</" + tag + ">";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1); // 返回标签内容
        } else {
            return null; // 未找到对应标签
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if(intent!=null){
            DID = intent.getStringExtra("_did");
            // The bean comes from HostFragment's shared list, so changes made here to online,
            // sizes or flags are visible wherever that bean is used.
            hostDevBean = HostFragment.getHost(DID);
            isfromdoorbell = intent.getBooleanExtra("isfromdoorbell",false);

            m_IpCamManager = IpCamManager.getInstance();
            // Leaves the screen before any view is bound when either the manager or the host is
            // missing; the return keeps the rest of onCreate from running.
            if(m_IpCamManager == null || hostDevBean == null){
                IoCtrl.showMesg(StorageSettingActivity.this,getString(R.string.init_fail));
                finish();
                return;
            }
        }
        initToolbar();

        tv_total_size = findViewById(R.id.tv_total_size);
        tv_used_size = findViewById(R.id.tv_used_size);
        tv_free_size = findViewById(R.id.tv_free_size);

        rl_format = findViewById(R.id.rl_format);
        rl_format.setOnClickListener(this);
        tv_host_geshihua = findViewById(R.id.tv_host_geshihua);
        tv_host_geshihua.setOnClickListener(this);
        // Sizes load only when the host is logged in (online 2). Otherwise checkHostState shows a
        // status message or a password prompt, and the size fields keep their layout defaults.
        if(hostDevBean!=null&&checkHostState(StorageSettingActivity.this,hostDevBean)) {
            if (isfromdoorbell) {
                // A total_size of exactly 1 is treated as "no disk". For total 31.5 and free
                // 20.25, the fields read "31.50 GB", used "11.25 GB" and free "20.25 GB".
                if (hostDevBean.total_size == 1) {
                    tv_total_size.setText(R.string.sys_no_yingpan);
                    tv_used_size.setText(R.string.sys_no_yingpan);
                    tv_free_size.setText(R.string.sys_no_yingpan);
                } else {
                    DecimalFormat format = new DecimalFormat("0.00");
                    tv_total_size.setText(format.format(hostDevBean.total_size)+" GB");
                    tv_used_size.setText(format.format(hostDevBean.total_size-hostDevBean.free_size)+" GB");
                    tv_free_size.setText(format.format(hostDevBean.free_size)+" GB");
                }
            } else {
                // The dialog is dismissed by the handler when the device-info reply arrives, or on
                // disconnect or a failed login for this device.
                progress_dialog=new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
                progress_dialog.show();
                byte[] data = IoCtrl.SMsgAVIoctrlDeviceInfoReq.parseContent();

                CMD_Head cmd_head = new CMD_Head(DID,0, IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_REQ,data);
                m_IpCamManager.sendCmd(cmd_head);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered in onResume so that replies come back to this screen each
        // time it returns to the foreground.
        m_IpCamManager.setIpCamInterFace(this);
    }

    /**
     * The toolbar's own title is blanked so that only the custom tv_title text shows; the
     * navigation arrow closes the screen.
     */
    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(R.string.host_setting_storage);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the format button acts here, and formatting needs confirmation: cancel just closes
        // the dialog, and OK closes it and calls formatNvr.
        if(v.getId() == R.id.tv_host_geshihua){
            final DialogMesg dmesg = new DialogMesg();
            dmesg.showDialog(StorageSettingActivity.this,  getText(R.string.dialog_hint).toString(),getString(R.string.host_setting_formate_tip),
                    getText(R.string.cancel).toString(), getText(R.string.ok).toString(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dmesg.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dmesg.dismissDialog();
                            formatNvr();
                        }
                    });
        }

    }

    /**
     * Re-checks the connection, since it may have dropped while the confirmation dialog was open.
     * The reply comes back to the handler as case 897, which dismisses this dialog.
     */
    private void formatNvr() {
        if(checkHostState(StorageSettingActivity.this,hostDevBean)) {
            progress_dialog=new ProgressDialogMesg(this, getString(R.string.host_setting_formateing), false,30);
            progress_dialog.show();
            byte[] data = IoCtrl.SMsgAVIoctrlFormatExtStorageReq.parseContent(0);
            CMD_Head cmd_head = new CMD_Head(DID,0, IoCtrl.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ,data);
            m_IpCamManager.sendCmd(cmd_head);
        }
    }

    /**
     * Maps the online codes used in this file: 2 logged in, 1 connecting, 3 wrong password, 0
     * disconnected. Only 2 returns true. Code 5 (too many connections) and any other value return
     * false with no message.
     */
    public boolean checkHostState(final Context context, final HostDevBean host){
        if(host.online == 2)
            return true;
        else if(host.online == 1){
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
            return false;
        }
        else if(host.online == 3){
            // For a wrong password, the user can enter a new one. OK stores it on the bean, marks
            // the host connecting and reconnects; the outcome comes back through onConnect and
            // then the login reply. The method still returns false, so the caller's command is not
            // sent and the user must retry.
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd), getString(R.string.cancel), getString(R.string.ok),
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
                            host.online=1;
                            host.pw = dialogInputSomethingMesg.getInputVal();
                            m_IpCamManager.connect(host.did,host.pw);
                        }
                    });
            return false;
        }else if(host.online ==0){
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
            return false;
        }
        return false;
    }

    @Override
    public void onConnect(P2p_Action_Response connect) {
        if (connect != null) {
            String did = connect.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message message = cmdhandler.obtainMessage();
            message.what =  connect.ret_Connect;
            message.setData(bundle);
            cmdhandler.sendMessage(message);
        }
    }
    @Override
    public void onCmdIn(P2p_Action_Response cmd) {
        if(cmd!=null) {
            Ret_Cmd ret_CmdIn = cmd.ret_CmdIn;
            byte[] resp = ret_CmdIn.data;
            int[] params = ret_CmdIn.ioCtrlType;
            String did = cmd.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", resp);
            Message message = cmdhandler.obtainMessage();
            message.what = params[0];
            message.setData(bundle);
            cmdhandler.sendMessage(message);

        }
    }
    @Override
    public void onCmdOut(P2p_Action_Response cmd) {

    }
    @Override
    public void onVideo(P2p_Action_Response videoData) {

    }
    @Override
    public void onLanSearch(ArrayList<LanSearchData> lanSearchDataArrayList) {

    }
    /**
     * Runs on the main looper. It resolves the host again from the message's did, so replies
     * update whichever host they belong to, not only this screen's device.
     */
    private Handler cmdhandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            final Bundle OutDataMgs = msg.getData();
            final byte[] resp = OutDataMgs.getByteArray("resp");
            String did = OutDataMgs.getString("did");
            HostDevBean host = HostFragment.getHost(did);
            // Messages without a did, or for a host that is no longer in the shared list, are
            // dropped.
            if(host==null||did==null){
                return;
            }
            switch (msg.what) {

                // Disconnected. The message and dialog cleanup apply only to this screen's device,
                // but any host's state is set to 0.
                case 0:
                    if(did.equals(DID)) {
                        if (progress_dialog!=null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(StorageSettingActivity.this, getString(R.string.connstus_disconnect));
                    }
                    host.online =0;
                    break;
                case 1:
                    host.online=1;
                    break;
                // Transport connected. The state stays at 1 (connecting) until the login reply,
                // which this sends using the password stored on the bean.
                case 2: {
                    host.online=1;
                    CommUtil.getValueForInt(StorageSettingActivity.this,"isOversea");
                    CMD_Head cmd_head = new CMD_Head(did,0,IoCtrl.IOTYPE_USER_IPCAM_LOGIN,IoCtrl.SLOGINReq.createBuff(host.pw.getBytes()));
                    m_IpCamManager.sendCmd(cmd_head);
                    Log.i("aaaa","IOCTRL_DEV_LOGIN sent");
                }break;
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:
                    if(null == resp){
                        break;
                    }
                    // A status byte of 0 means the login succeeded. Byte 11 set to 1 marks month
                    // support. Byte 8 is a bit set: 0x01 plan, 0x02 reset, 0x04 ruler view, 0x08
                    // cloud record. For example, 0x05 sets the plan and ruler-view flags. These
                    // flags are only ever set here, never cleared.
                    if(resp[0] == 0){
                        host.online=2;
                        if (host.iswrongpwd) {
                            host.iswrongpwd = false;
                        }
                        if(resp[11]==1){
                            host.issupportmonthflag=true;
                        }
                        if((resp[8]&0x01)==0x01){
                            host.issupportplanflag =true;
                        }
                        if((resp[8]&0x02)==0x02){
                            host.isresetflag =true;
                        }
                        if((resp[8]&0x04)==0x04){
                            host.isrulerviewflag =true;
                        }
                        if((resp[8]&0x08)==0x08){
                            host.iscloudrecordflag =true;
                        }
                        if(did.equals(DID)) {

                            IoCtrl.showMesg(StorageSettingActivity.this, getString(R.string.connstus_connected));
                        }
                    }else {
                        // Status 3 means too many connections (state 5). Any other nonzero status
                        // is a wrong password: the host is disconnected and marked 3, so the next
                        // checkHostState prompts for a password.
                        if(resp[0]==3){
                            host.online=5;
                        }else {
                            host.iswrongpwd = true;
                            m_IpCamManager.disConnect(host.did);//断开连接
                            host.online=3;
                        }

                        if(did.equals(DID)) {
                            if (progress_dialog!=null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if(resp[0]==3){
                                IoCtrl.showMesg(StorageSettingActivity.this, getString(R.string.connstus_max_number));
                            }else {
                                IoCtrl.showMesg(StorageSettingActivity.this, getString(R.string.connstus_wrong_password));
                            }
                        }

                    }
                    break;

                case IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_RESP: {

                    // The dialog is dismissed before the did is checked, so a device-info reply
                    // from any host closes it.
                    if (progress_dialog!=null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }

                    // Tagged-text reply. Each tag found overwrites its bean field, and missing
                    // tags leave the old value. A non-numeric value in a numeric tag makes
                    // parseInt or parseFloat throw NumberFormatException.
                    if(isfromdoorbell){
                        String str = IoCtrl.getString(resp);
                        Log.i("aaaa","devinfo:"+str);
                        String pir = parseValueByRegex(str, "PIR");
                        if(pir!=null)
                            host.pir_level=Integer.parseInt(pir);
                        String audiovol = parseValueByRegex(str, "AUDIOVOL");
                        if(audiovol!=null)
                            host.speaker_volume =Integer.parseInt(audiovol);
                        String sf = parseValueByRegex(str, "f");
                        if(sf!=null)
                            host.free_size = Float.parseFloat(sf);
                        String st = parseValueByRegex(str, "t");
                        if(st!=null)
                            host.total_size=Float.parseFloat(st);
                        String time_zone = parseValueByRegex(str, "TIME_ZONE");
                        if(time_zone!=null)
                            host.timezone=Integer.parseInt(time_zone);
                        String localip = parseValueByRegex(str, "LOCALIP");
                        if(localip!=null)
                            host.dev_ip=localip;
                        String version = parseValueByRegex(str, "VERSION");
                        if(version!=null)
                            host.sys_ver=version;
                        String wifiversion = parseValueByRegex(str, "WIFIVERSION");
                        if(wifiversion!=null)
                            host.wifi_ver=wifiversion;
                        // The display is redrawn from the screen's own bean using the same no-disk
                        // rule and format as onCreate.
                        if(hostDevBean.total_size==1){
                            tv_total_size.setText(R.string.sys_no_yingpan);
                            tv_used_size.setText(R.string.sys_no_yingpan);
                            tv_free_size.setText(R.string.sys_no_yingpan);
                        }else {
                            DecimalFormat format = new DecimalFormat("0.00");
                            tv_total_size.setText(format.format(hostDevBean.total_size)+" GB");
                            tv_used_size.setText(format.format(hostDevBean.total_size-hostDevBean.free_size)+" GB");
                            tv_free_size.setText(format.format(hostDevBean.free_size)+" GB");
                            Log.i("aaaa","total_size:"+hostDevBean.total_size+"--userd_size:"+(hostDevBean.total_size-hostDevBean.free_size)+"--free_size:"+hostDevBean.free_size);
                        }
                        break;
                    }
                    // The binary layout needs 56 bytes; a shorter reply is ignored after the
                    // dialog has already been closed.
                    if(resp.length < 56)
                        break;
                    byte[] sn = new byte[16];//+16
                    byte[] devType = new byte[16];
                    byte[] version = new byte[4];//+32
                    byte[] channelNum = new byte[4];//+36
                    byte[] capacity = new byte[4];//+40
                    byte[] useCapacity = new byte[4];//+44
                    byte[] reserve = new byte[8];//+48

                    // Offsets used: type 0-15, serial 16-31, version 32-35, channels 36-39,
                    // capacity 40-43, the used-capacity field 44-47, reserve 48-55.
                    System.arraycopy(resp, 0, devType, 0, 16);
                    System.arraycopy(resp, 16, sn, 0, 16);
                    System.arraycopy(resp, 32, version, 0, 4);
                    System.arraycopy(resp, 36, channelNum, 0, 4);
                    System.arraycopy(resp, 40, capacity, 0, 4);
                    System.arraycopy(resp, 44, useCapacity, 0, 4);
                    System.arraycopy(resp, 48, reserve, 0, 8);

                    // Three little-endian shorts from the reserve block and the version int are
                    // decoded only for the log; mversion is not shown anywhere.
                    int versionA = (int) DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(reserve,0,2),0);
                    int versionB = (int) DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(reserve,2,4),0);
                    int versionC = (int) DataTransUtil.byteArrayToShort_Little(Arrays.copyOfRange(reserve,4,6),0);
                    int versionD = (int) DataTransUtil.byteArrayToInt_Little(version);
                    String mversion = Integer.toString(versionD);
                    Log.i("aaaa", "v1:" + versionA + "--v2:" + versionB + "--v3:" + versionC + "--v4:" + versionD);
                    // Both capacity fields are little-endian ints divided by 1024 to give the GB
                    // shown. With capacity 30720 and useCapacity 10240, the total reads 30.00 GB,
                    // the used field shows 20.00 GB (the difference) and the free field shows
                    // 10.00 GB (the useCapacity value itself).
                    double mcapacity = DataTransUtil.byteArrayToInt_Little(capacity)/1024.0;
                    double museCap = DataTransUtil.byteArrayToInt_Little(useCapacity)/1024.0;
                    // Any capacity at or below 1 GB, including zero, is shown as "no disk".
                    if(mcapacity<=1){
                        tv_total_size.setText(R.string.sys_no_yingpan);
                        tv_used_size.setText(R.string.sys_no_yingpan);
                        tv_free_size.setText(R.string.sys_no_yingpan);
                    }else {
                        DecimalFormat format = new DecimalFormat("0.00");
                        tv_total_size.setText(format.format(mcapacity)+" GB");
                        tv_used_size.setText(format.format(mcapacity-museCap)+" GB");
                        tv_free_size.setText(format.format(museCap)+" GB");
                    }

                }break;
                // Format reply. Byte 4 is the status, and only 0 counts as success. On success, a
                // fresh device-info request refreshes the sizes; its reply goes through the
                // device-info case with no progress dialog open.
                case 897: {
                    if(progress_dialog!=null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    int sec = resp[4];
                    if(sec == 0){
                        IoCtrl.showMesg(StorageSettingActivity.this, getString(R.string.host_setting_formateing_success));
                        byte[] data = IoCtrl.SMsgAVIoctrlDeviceInfoReq.parseContent();
                        CMD_Head cmd_head = new CMD_Head(DID,0, IoCtrl.IOTYPE_USER_IPCAM_DEVINFO_REQ,data);
                        m_IpCamManager.sendCmd(cmd_head);
                    }else {
                        IoCtrl.showMesg(StorageSettingActivity.this, getString(R.string.host_setting_formateing_fail));
                    }
                }break;
            }
        }
    };
}
