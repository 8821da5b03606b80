/*
 * Lists the Wi-Fi access points an IP camera reports and sends the network the user picks, with
 * its password, back to the camera. onCreate reads the device ID and AP-mode flag from the intent,
 * then connects or reuses the P2P session through the IpCamManager singleton. If the device is
 * already in state 2 it asks for the AP list at once; otherwise it waits for the login flow.
 * onConnect and onCmdIn pack each event into a Bundle and post it to cmdhandler on the main
 * looper, which updates the host bean's online state, logs in, requests the list, parses responses
 * and refreshes the UI. The list, connect_wifiAp and the adapter all share the same AP data.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.adapter.WifiSettingAdapter;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.cmd.IoCtrl.SLOGINReq;
import com.galnovan.ipc.cmd.IoCtrl.SMsgAVIoctrlListWifiApReq;
import com.galnovan.ipc.cmd.IoCtrl.SMsgAVIoctrlSetWifiReq;
import com.galnovan.ipc.cmd.IoCtrl.SMsgAVIoctrlTimeZoneExt;
import com.galnovan.ipc.cmd.IoCtrl.SMsgIoctrlGetNetworkInfoReq;
import com.galnovan.ipc.cmd.IoCtrl.SWifiAp;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现Wi-Fi设置
 * AP模式下连接成功后，就准备获取当前设备的Wi-Fi列表数据了
 */
public class WifiSettingActivity extends AppCompatActivity implements IpCamInterFace, View.OnClickListener {

    private RelativeLayout rl_wifi_item;
    private ImageView iv_wifi_signle, iv_wifi_lock;
    private ImageButton ibtn_refresh_network;
    private ListView lv_wifi;
    private TextView tv_wifi_name, tv_wifi_line, tv_wifi_text, tv_collected_text;
    private IpCamManager m_IpCamManager = null;
    /**
     * Holds only the access points that are not connected or connecting. The adapter is built on
     * this same list object, so any change to it must be followed by notifyDataSetChanged.
     */
    private List<IoCtrl.SWifiAp> list = new ArrayList<>();
    private WifiSettingAdapter adapter;
    private String DID;
    private HostDevBean hostDevBean;
    /**
     * Replaced each time a request starts; cmdhandler dismisses it and sets it to null when a
     * reply or a connection event arrives, and the null checks there depend on that.
     */
    private ProgressDialogMesg progress_dialog = null;
    /**
     * Has two uses: after a list response it is the AP the device reports as connected or
     * connecting, and after a tap it is the AP whose credentials were sent, which the set-wifi
     * response then finds in list by identity.
     */
    private IoCtrl.SWifiAp connect_wifiAp;
    /**
     * isnewdev is true only when this screen created the P2P API for DID, and together with
     * isfromap it decides whether back() tears the session down.
     */
    private boolean isfromap = false, isnewdev = false;
    /**
     * Limits the fallback login in AP mode to one try per connection; it is reset each time a
     * connect of P2P type 1 succeeds.
     */
    private boolean apDefaultLoginSent = false;
    private TextView tv_title, tv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommUtil.setStatusBarTransparent(this);
        // Without the manager nothing can be sent, so the screen closes before it reads any intent
        // extras.
        m_IpCamManager = IpCamManager.getInstance();
        if (m_IpCamManager == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }
        DID = getIntent().getStringExtra("_did");
        isfromap = getIntent().getBooleanExtra("_ap", false);
        Log.i("aaaa", "did:" + DID + "isfromap:" + isfromap);
        // The bean supplies the password and the online state (per the handler's comments, 0
        // disconnected, 1 connecting, 2 normal, 3 wrong password); with no bean there is nothing
        // to connect to, so the screen closes.
        hostDevBean = HostFragment.getHost(DID);
        if (hostDevBean == null) {
            finish();
            return;
        }
        // With no API for this DID, one is created and connected, and isnewdev is set so back()
        // can clean it up. With an existing API, it reconnects only in AP mode after a
        // wrong-password state.
        if (m_IpCamManager.getP2pApi(DID) == null) {
            m_IpCamManager.setIpCamInterFace(this);
            m_IpCamManager.initP2PApi(DID);
            m_IpCamManager.connect(DID, hostDevBean.pw);
            isnewdev = true;
        } else {
            if (hostDevBean.online == 3 && isfromap) {
                m_IpCamManager.setIpCamInterFace(this);
                m_IpCamManager.connect(DID, hostDevBean.pw);
            }
        }
        bindElement();
        // Registered again after the views exist, so every callback from here on reaches this
        // activity and cmdhandler.
        m_IpCamManager.setIpCamInterFace(this);
        // State 2 means already logged in, so the AP list is requested right away behind a
        // progress dialog; the 30 is passed to ProgressDialogMesg unchanged.
        if (hostDevBean != null && hostDevBean.online == 2) {
            progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false, 30);
            progress_dialog.show();
            byte[] byteContent = SMsgAVIoctrlListWifiApReq.parseContent();
            CMD_Head cmdHead = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, byteContent);
            m_IpCamManager.sendCmd(cmdHead);
            Log.i("aaaa", "IOTYPE_USER_IPCAM_LISTWIFIAP_REQ");
        } else {
            // In AP mode without a ready session, only the progress dialog is shown; the list
            // request is sent later from the login-success branch of cmdhandler.
            if (isfromap) {
                if (hostDevBean != null && hostDevBean.online == 3) {
                    m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);
                }
                progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false, 30);
                progress_dialog.show();
            }
        }
        setupBackInterceptor();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on every resume makes this activity the callback receiver again if
        // another screen set itself while this one was paused.
        m_IpCamManager.setIpCamInterFace(this);
    }

    /**
     * The session is dropped only when both flags are true; a session that already existed before
     * this screen is left open for other screens.
     */
    private void back() {
        if (isfromap && isnewdev) {
            m_IpCamManager.disConnect(DID);
            m_IpCamManager.removeApi(DID);
        }
        this.finish();
    }

    /**
     * System back and the toolbar's navigation button both end up in back(), so the teardown rule
     * holds whichever one the user presses.
     */
    private void setupBackInterceptor() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
    }

    private void bindElement() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tv_title = findViewById(R.id.tv_title);
        if (isfromap) {
            tv_title.setText(R.string.wifi_ap_mode);
        } else {
            tv_title.setText(R.string.host_setting_wifi);
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);// 设置Navigation的icon
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The connected-AP section and its labels stay hidden until a list response sets
        // connect_wifiAp; updateWifiDisplay then toggles them.
        tv_collected_text = findViewById(R.id.tv_collected_text);
        tv_collected_text.setVisibility(View.INVISIBLE);
        tv_wifi_text = findViewById(R.id.tv_wifi_text);
        tv_wifi_text.setVisibility(View.INVISIBLE);
        rl_wifi_item = findViewById(R.id.rl_wifi_item);
        rl_wifi_item.setBackgroundResource(R.drawable.volume_setting_bg);
        rl_wifi_item.setVisibility(View.INVISIBLE);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        iv_wifi_signle = findViewById(R.id.iv_wifi_signle);
        tv_wifi_line = findViewById(R.id.tv_wifi_line);
        iv_wifi_lock = findViewById(R.id.iv_wifi_lock);
        tv_wifi_line.setVisibility(View.INVISIBLE);
        lv_wifi = findViewById(R.id.lv_wifi);
        ibtn_refresh_network = findViewById(R.id.ibtn_refresh_network);
        ibtn_refresh_network.setOnClickListener(this);
        tv_tip = findViewById(R.id.tv_tip);

        // The adapter gets the list reference itself, so the handler's clear and add calls show up
        // after a notify without any new adapter.
        adapter = new WifiSettingAdapter(WifiSettingActivity.this, list);
        lv_wifi.setAdapter(adapter);
        lv_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does something only when checkHostState reports state 2; in other states
                // that method shows a message or a password dialog instead.
                if (checkHostState(WifiSettingActivity.this, hostDevBean)) {
                    // Saved before the dialog opens so the set-wifi response can match this exact
                    // object in list.
                    connect_wifiAp = list.get(position);
                    final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
                    dialogInputSomethingMesg.showDialog2(WifiSettingActivity.this, getString(R.string.wifi_setting_connet_wifi) + "\n" + IoCtrl.getUtf8String(connect_wifiAp.ssid), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.dismissDialog();
                            // The password is sent as UTF-8 bytes, while SSID, mode and encryption
                            // type are copied unchanged from the tapped AP record.
                            String wifi_pwd = dialogInputSomethingMesg.getInputVal();
                            progress_dialog = new ProgressDialogMesg(WifiSettingActivity.this, getString(R.string.dialog_loading), false, 30);
                            progress_dialog.show();
                            try {
                                byte[] byteContent = SMsgAVIoctrlSetWifiReq.parseContent(connect_wifiAp.ssid, wifi_pwd.getBytes("utf-8"), connect_wifiAp.mode, connect_wifiAp.enctype);
                                CMD_Head cmdHead = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_SETWIFI_REQ, byteContent);
                                m_IpCamManager.sendCmd(cmdHead);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInputSomethingMesg.hidepwd(WifiSettingActivity.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * Draws the connected AP from connect_wifiAp, or hides that section when it is null, and
     * always finishes by refreshing the list adapter.
     */
    private void updateWifiDisplay() {
        if (connect_wifiAp != null) {
            rl_wifi_item.setVisibility(View.VISIBLE);
            tv_collected_text.setVisibility(View.VISIBLE);
            tv_wifi_text.setVisibility(View.VISIBLE);
            tv_wifi_name.setText(IoCtrl.getUtf8String(connect_wifiAp.ssid));

            // Encryption types 0 and 1 get no lock icon; 2 and above show it.
            if (connect_wifiAp.enctype < 2) {
                iv_wifi_lock.setVisibility(View.INVISIBLE);
            } else {
                iv_wifi_lock.setVisibility(View.VISIBLE);
            }


            // Signal is split into four icons: 0, 1–33, 34–66 and 67 or more. For example, signal
            // 50 falls in the 34–66 band and shows wifi_signle_2. A negative value matches no
            // branch and leaves the previous icon in place.
            if (connect_wifiAp.signal == 0) {
                iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_0);
            } else if (connect_wifiAp.signal > 0 && connect_wifiAp.signal < 34) {
                iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_1);
            } else if (connect_wifiAp.signal >= 34 && connect_wifiAp.signal < 67) {
                iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_2);
            } else if (connect_wifiAp.signal >= 67) {
                iv_wifi_signle.setImageResource(R.mipmap.wifi_signle_3);
            }
        } else {
            rl_wifi_item.setVisibility(View.INVISIBLE);
            tv_wifi_text.setVisibility(View.INVISIBLE);
            // The label above the list is shown only when there are unconnected APs to list.
            tv_collected_text.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Chooses between two records with the same SSID. A connected one (status 1 or 3) beats an
     * unconnected one, then the stronger signal wins, then the higher enctype. If all three are
     * equal it returns false and the earlier record stays. Example: current status 2 with signal
     * 80 against candidate status 1 with signal 20 returns true, because the connected check comes
     * before signal.
     */
    private boolean shouldReplaceWifiAp(IoCtrl.SWifiAp currentAp, IoCtrl.SWifiAp candidateAp) {
        boolean currentConnected = currentAp.status == 1 || currentAp.status == 3;
        boolean candidateConnected = candidateAp.status == 1 || candidateAp.status == 3;
        if (currentConnected != candidateConnected) {
            return candidateConnected;
        }
        if (candidateAp.signal != currentAp.signal) {
            return candidateAp.signal > currentAp.signal;
        }
        return candidateAp.enctype > currentAp.enctype;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 3 is passed on to this screen's caller with the same
        // Intent, and this screen closes.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Log.i("aaaa", "WifiSettingActivity onActivityResult data:" + data);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the same list request as onCreate, but only when checkHostState allows it, so a
        // refresh in any other state shows that method's message or dialog.
        if (v.getId() == R.id.ibtn_refresh_network) {
            if (checkHostState(this, hostDevBean)) {
                progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false, 30);
                progress_dialog.show();
                byte[] byteContent = SMsgAVIoctrlListWifiApReq.parseContent();
                CMD_Head cmdHead = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, byteContent);
                m_IpCamManager.sendCmd(cmdHead);
            }
        }
    }

    /**
     * Returns true only for state 2. States 1 and 0 show a message, and any other value, such as
     * 5, returns false silently. For state 3 it opens a password dialog and returns false at once,
     * without waiting for the user.
     */
    public boolean checkHostState(final Context context, HostDevBean hostDevBeanParam) {
        boolean state = false;
        if (hostDevBeanParam.online == 2) {//正常
            state = true;
        } else if (hostDevBeanParam.online == 1) {//连接中
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
        } else if (hostDevBeanParam.online == 3) {//密码错误
            final HostDevBean host = hostDevBeanParam;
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
                    // The state is set to connecting before reconnecting, so taps during the
                    // attempt get the "connecting" message and not another password dialog.
                    host.online = 1;
                    host.pw = dialogInputSomethingMesg.getInputVal();
                    m_IpCamManager.connect(host.did, host.pw);
                }
            });
        } else if (hostDevBeanParam.online == 0) {//断开
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
        }
        return state;
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    @Override
    public void onConnect(P2p_Action_Response p2p_action_response) {
        // The connect result becomes msg.what, so connection states 0–3 share the handler's switch
        // with ioctrl response types and are told apart only by value; no payload is attached.
        if (p2p_action_response != null) {
            String did = p2p_action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message msg = cmdhandler.obtainMessage();
            msg.what = p2p_action_response.ret_Connect;
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response p2p_action_response) {

    }

    /**
     * Runs on the main looper, so every UI and state change made for P2P events happens on the UI
     * thread.
     */
    private Handler cmdhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("resp");
            String did = bundle.getString("did");
            HostDevBean hostDevBean = HostFragment.getHost(did);
            // The local hostDevBean hides the field and is looked up by the message's did, so
            // state updates go to that device, which may not be DID; events for unknown devices
            // are dropped.
            if (hostDevBean == null || did == null)
                return;
            Log.i("aaaa", "cmdhandler id:" + msg.what);
            switch (msg.what) {
                // Every device is marked disconnected, but the dialog and the message are shown
                // only for this screen's DID.
                case 0:
                    if (did.equals(DID)) {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.connstus_disconnect));
                    }
                    hostDevBean.online = 0;
                    break;
                case 1:  //连接中
                    hostDevBean.online = 1;
                    break;
                // For P2P type 1 the session is not ready yet, so the state stays 1 and a login
                // with the stored password is sent; the login response then sets the final state.
                // Any other type is marked ready (2) right away.
                case 2: {//连接成功
                    if (m_IpCamManager.getP2PTypeByID(did) == 1) {
                        hostDevBean.online = 1;
                        apDefaultLoginSent = false;
                        CommUtil.getValueForInt(WifiSettingActivity.this, "isOversea");
                        byte[] byContent = SLOGINReq.createBuff(hostDevBean.pw.getBytes());
                        CMD_Head cmd = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, byContent);
                        m_IpCamManager.sendCmd(cmd);
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN sent:" + hostDevBean.pw);
                    } else {
                        if (did.equals(DID)) {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                                // The "connected" message is shown only when a progress dialog was
                                // open, that is, when this screen was waiting for the connection.
                                IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                        hostDevBean.online = 2;
                    }
                    break;
                }
                case 3:
                    hostDevBean.online = 3;
                    IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.connstus_wrong_password));
                    break;
                // Layout: a little-endian int count at offset 0, then fixed-size SWifiAp records
                // from offset 4. The count is capped at the number of whole records present: with
                // record size S, a payload of 4+3S+10 bytes caps a claimed count of 10 at 3. A
                // null or short payload gives 0, which clears the display.
                case IoCtrl.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP: {
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    list.clear();
                    connect_wifiAp = null;
                    int wifi_table_count = 0;
                    if (data != null && data.length >= 4) {
                        wifi_table_count = DataTransUtil.byteArrayToInt_Little(data, 0);
                        int max_table_count = (data.length - 4) / SWifiAp.getTotalSize();
                        if (wifi_table_count > max_table_count) {
                            wifi_table_count = max_table_count;
                        }
                    }
                    // A single buffer is reused, and each record is copied into it from offset 4
                    // plus S times its index before parsing.
                    byte[] ssid = new byte[SWifiAp.getTotalSize()];
                    Map<String, SWifiAp> wifiMap = new LinkedHashMap<>();
                    if (wifi_table_count > 0) {
                        for (int i = 0; i < wifi_table_count; i++) {
                            System.arraycopy(data, 4 + SWifiAp.getTotalSize() * i, ssid, 0, SWifiAp.getTotalSize());
                            SWifiAp wifiAp = new SWifiAp(ssid);
                            // Records with blank trimmed SSIDs are dropped. Duplicates are merged
                            // by trimmed name using shouldReplaceWifiAp, and because LinkedHashMap
                            // keeps the first insertion position, a replaced record keeps its
                            // original place in the order.
                            String wifiName = IoCtrl.getString(wifiAp.ssid).trim();
                            if (wifiName.isEmpty()) {
                                continue;
                            }
                            SWifiAp existingWifiAp = wifiMap.get(wifiName);
                            if (existingWifiAp == null || shouldReplaceWifiAp(existingWifiAp, wifiAp)) {
                                wifiMap.put(wifiName, wifiAp);
                            }
                        }
                        // Records with status 1 or 3 become connect_wifiAp, and if there are
                        // several the last one wins; all others go into the visible list.
                        for (SWifiAp wifiAp : wifiMap.values()) {//1:已连接  2：未连接   3：连接中
                            if (wifiAp.status == 1 || wifiAp.status == 3) {
                                connect_wifiAp = wifiAp;
                            } else {
                                list.add(wifiAp);
                            }
                        }
                    }
                    updateWifiDisplay();
                }
                break;
                case IoCtrl.IOTYPE_USER_IPCAM_SETWIFI_RESP: {
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    // The first four bytes are a little-endian result, and 0 means the device
                    // accepted the new Wi-Fi settings.
                    int result = DataTransUtil.byteArrayToInt_Little(data, 0);
                    if (result == 0) {
                        IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.host_setting_success));
                        // In AP mode the bean's power field is set to 0 and the list is left as it
                        // is.
                        if (isfromap) {
                            hostDevBean.power = 0;
                            Log.i("aaaa", "wifiset resp host:" + hostDevBean);
                        } else {
                            // Outside AP mode the tapped AP is marked connected and removed from
                            // list, and every other entry is marked unconnected. The i-- keeps the
                            // index on the element that shifted into the removed slot.
                            // connect_wifiAp still points at the tapped AP, so updateWifiDisplay
                            // shows it in the connected section.
                            for (int i = 0; i < list.size(); i++) {
                                SWifiAp wifiAp = list.get(i);
                                if (wifiAp == connect_wifiAp) {
                                    wifiAp.status = 1;
                                    list.remove(connect_wifiAp);
                                    i--;
                                } else {//2:未连接  1:已连接 3:连接中
                                    wifiAp.status = 2;
                                }
                            }
                            updateWifiDisplay();
                        }
                    } else {
                        IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.host_setting_fail));
                    }
                }
                break;
                case 33129: {
                    // Byte 4 gives the network type shown in the tip: 1 cable, 2 Wi-Fi, 3 4G. Any
                    // other value leaves the tip text unchanged.
                    int netType = data[4];
                    switch (netType) {
                        case 1:
                            tv_tip.setText(String.format(getString(R.string.network_type) + ":" + getString(R.string.network_cable)));
                            break;
                        case 2:
                            tv_tip.setText(String.format(getString(R.string.network_type) + ":" + "WiFi"));
                            break;
                        case 3:
                            tv_tip.setText(String.format(getString(R.string.network_type) + ":" + "4G"));
                            break;
                    }
                }
                break;
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN: {
                    if (data == null)
                        return;
                    // Byte 0 is the result, per the comment: 0 success, 3 too many connections,
                    // anything else wrong password.
                    int resultType = data[0];//0：登录成功    3：超过连接数    其他：密码错误
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN resp:" + resultType);
                    if (resultType == 0) {
                        hostDevBean.online = 2;
                        // Capability bits are read from bytes 8–10 only when the payload is longer
                        // than 8 bytes. Each set bit writes its flag, and a clear bit leaves its
                        // flag untouched. Example: data[8] = 0x21 sets issupportplanflag (bit
                        // 0x01) and issupportptzflag (bit 0x20).
                        if (data.length > 8) {
                            if ((data[8] & 0x1) == 0x01) {
                                hostDevBean.issupportplanflag = true;
                            }
                            if ((data[8] & 0x2) == 0x02) {
                                hostDevBean.isresetflag = true;
                            }
                            if ((data[8] & 0x4) == 0x04) {
                                hostDevBean.isrulerviewflag = true;
                            }
                            if ((data[8] & 0x8) == 0x08) {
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
                            if ((data[9] & 0x1) == 0x1) {
                                hostDevBean.issupportvideoeffectflag = true;
                            }
                            if ((data[9] & 0x2) == 0x2) {
                                hostDevBean.issupportmanualalarmflag = true;
                            }
                            if ((data[9] & 0x4) == 0x4) {
                                hostDevBean.issupportpresetflag = true;
                            }
                            if ((data[9] & 0x8) == 0x8) {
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
                        if (did.equals(DID)) {
                            // After an AP-mode login, the phone's time zone is sent first, with
                            // the millisecond UTC time divided by 1000 into seconds, and then the
                            // list request. The list response closes the progress dialog opened in
                            // onCreate.
                            if (isfromap) {
                                long[] timeZone = DateUtils.getTimeZoneInfo();
                                int iZone = (int) timeZone[0];
                                long utc_time = timeZone[1];
                                Log.i("aaaa", "--utctime:" + utc_time + "--zone:" + iZone);
                                byte[] byContent = SMsgAVIoctrlTimeZoneExt.parseContent(276, 0, iZone, null, utc_time / 1000, 0);
                                CMD_Head cmd = new CMD_Head(hostDevBean.did, 0, IoCtrl.IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ, byContent);
                                m_IpCamManager.sendCmd(cmd);

                                byte[] byteContent = SMsgAVIoctrlListWifiApReq.parseContent();
                                CMD_Head cmdHead = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, byteContent);
                                m_IpCamManager.sendCmd(cmdHead);
                            } else {
                                // Outside AP mode a successful login only closes the wait dialog,
                                // clears any earlier wrong-password mark and confirms the
                                // connection.
                                if (progress_dialog != null) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                if (hostDevBean.iswrongpwd)
                                    hostDevBean.iswrongpwd = false;
                                IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.connstus_connected));
                            }
                        } else {
                            if (hostDevBean.iswrongpwd)
                                hostDevBean.iswrongpwd = false;
                        }
                    } else {
                        // Too many connections gives state 5. Any other failure gives state 3, and
                        // outside AP mode it also marks the wrong password and disconnects.
                        if (resultType == 3) {
                            hostDevBean.online = 5;
                        } else {
                            if (!isfromap) {
                                hostDevBean.iswrongpwd = true;
                                m_IpCamManager.disConnect(hostDevBean.did);
                            }
                            hostDevBean.online = 3;
                        }
                        // On the first failed login in AP mode, the 33128 request is sent with
                        // createBuff(0), followed by a second login using a fixed literal
                        // password. The flag makes a second failure fall through to the error
                        // messages below instead of looping.
                        if (isfromap && !apDefaultLoginSent) {
                            apDefaultLoginSent = true;
                            byte[] byContent = SMsgIoctrlGetNetworkInfoReq.createBuff(0);
                            CMD_Head cmd = new CMD_Head(DID, 0, 33128, byContent);
                            m_IpCamManager.sendCmd(cmd);

                            CommUtil.getValueForInt(WifiSettingActivity.this, "isOversea");
                            byte[] byContent2 = SLOGINReq.createBuff("123".getBytes());
                            cmd = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, byContent2);
                            m_IpCamManager.sendCmd(cmd);
                        } else {
                            if (did.equals(DID)) {
                                if (progress_dialog != null) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                if (resultType == 3) {//达到最大用户连接数
                                    IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.connstus_max_number));
                                } else {
                                    IoCtrl.showMesg(WifiSettingActivity.this, getString(R.string.connstus_wrong_password));
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Runs for every message, connection events included, so adapter rows reflect status
            // changes made in any case.
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCmdIn(P2p_Action_Response p2p_action_response) {
        if (p2p_action_response != null) {
            Ret_Cmd ret_CmdIn = p2p_action_response.ret_CmdIn;
            byte[] data = ret_CmdIn.data;
            int[] ioCtrlType = ret_CmdIn.ioCtrlType;
            String did = p2p_action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", data);
            Message msg = cmdhandler.obtainMessage();
            msg.what = ioCtrlType[0];
            msg.setData(bundle);
            cmdhandler.sendMessage(msg);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response p2p_action_response) {

    }
}
