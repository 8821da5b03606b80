/*
 * Plays back one day of a camera's recordings. The recordings show on a draggable time ruler
 * beside an event list that can be filtered by type. The month's per-day record flags are
 * requested first, and their reply decides whether the day's event list is requested. The
 * event-list replies fill the shared `list` and the typed lists that feed both the ruler and the
 * adapter. Ruler drops, list taps, day buttons and lifecycle callbacks all end in startPlay,
 * pausePlay or stopPlay, which send record-play-control commands. Connection changes, command
 * replies and first-frame notices reach the UI through the main-looper handler, and they update
 * the same playback fields: curevent, ispause, isreadyplayrecord and lasttimescale.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.DeviceInfo;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.jarvislau.destureviewbinder.GestureViewBinder;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.DialogMesg;
import com.galnovan.ipc.adapter.DialogSingleButtonMesg;
import com.galnovan.ipc.adapter.EventList00Adapter;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.adapter.SensorPopWinAdapter;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.cmd.IoCtrl.SAvEvent;
import com.galnovan.ipc.cmd.IoCtrl.SMsgAVIoctrlListEventReq;
import com.galnovan.ipc.cmd.IoCtrl.SMsgAVIoctrlPlayRecord;
import com.galnovan.ipc.cmd.IoCtrl.STimeDay;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.DateUtils;
import com.galnovan.ipc.commutil.PermissionUtils;
import com.galnovan.ipc.commutil.ScreenUtils;
import com.galnovan.ipc.commutil.TransformUtils;
import com.galnovan.ipc.commutil.Util;
import com.galnovan.ipc.device.settings.HostFragment;
import com.tutk.IOTC.Packet;
import com.zjun.widget.TimeRuleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity is its own listener for P2P callbacks, clicks, OpenGL view events, live info and
 * gestures. Every callback therefore reads and writes the same instance fields directly, and the
 * order in which callbacks arrive decides the playback state.
 */
public class TimeLinePlaybackActivity extends AppCompatActivity implements IpCamInterFace,  View.OnClickListener , OpenGLCameraInfterface, RealLiveInfoInterface, View.OnTouchListener, GestureDetector.OnGestureListener,EventList00Adapter.IPlaybackEventListener {

    /**
     * Static liveness marker: onCreate sets it to 1 and onDestroy sets it back to 0, so other code
     * can read whether an instance of this screen currently exists.
     */
    public static int isstart;
    /**
     * Device id taken from the intent extras. Every manager call, command header and
     * shared-preference key in this screen is keyed by it.
     */
    private String DID;
    private String hostName;
    /**
     * Single slot for the current loading or snapshot dialog. Many paths replace it, and the reply
     * branches in the handler dismiss it and set it to null, so a later reply finding null simply
     * skips the dismiss.
     */
    private ProgressDialogMesg progress_dialog = null;
    ///////////////////////////////////////////////////////////UI
    private Toolbar toolbar;
    private TextView tv_toolbar_title;
    private View in_title;
    View view;
    /**
     * rl_ruler has no fixed parent. updateUIByOrientation moves it into glCameraViewBG in
     * landscape and back into rl_playback_span in portrait.
     */
    RelativeLayout rl_menu_top,rl_rootview,rl_ruler;
    private RelativeLayout rl_gl_anni;
    private RelativeLayout rl_playback_span;
    private TextView tv_time, tv_scale;
    private TextView tv_time_select;
    private View ll_time_select;
    private ImageView iv_pre_day;
    private ImageView iv_next_day;
    private ImageView iv_record_play;
    private ImageView iv_recode_point;
    private ImageButton iv_filelist;
    private ImageButton iv_zoom_out;
    private ImageButton iv_zoom_in;
    private TimeRuleView trvTime;
    private ImageView iv_live_full;
    private GifImageView iv_anni;
    private TextView tv_loading;
    private ImageButton ibtn_left;
    private TextView tv_onlines;
    private TextView tv_speed;
    private TextView tv_debug_status;
    private TextView tv_debug_mode;
    private TextView tv_debug_dev_ip;
    private TextView tv_debug_dev_port;
    private TextView tv_debug_app_ip;
    private TextView tv_debug_app_port;
    private TextView tv_debug_error;
    private ImageView iv_snapshot,iv_snapshot2;
    private ImageView iv_speed,iv_speed2;
    private ImageView iv_listen,iv_listen2;
    private LinearLayout ll_debug_info;
    private LinearLayout ll_recode_time;
    private LinearLayout ll_menu_tool;
    private LinearLayout ll_menu_tool_vertical;
    private LinearLayout ll_menu_type;
    private TextView tv_recode_time;

    private GestureViewBinder gestureViewBinder;

    private RelativeLayout glCameraViewBG;
    private TextureCameraView glCameraView;

    private ImageView iv_event_motion,iv_event_human,iv_event_car,iv_event_pet;
    private TextView tv_type;

    private RecyclerView recyclerView_event;
    private EventList00Adapter adapter;
    private LinearLayout ll_have_no_record;

    private PopupWindow popupWindow;
    private RecyclerView rv_popwin_list;
    private SensorPopWinAdapter sensorPopWinAdapter;

    ////////////////////////////////////////////////////////////////////Value
    private int CONN_MODE = -1;
    private int CODECID_A_G711_A = 82;
    private int videoHeight;
    private int videoWidth;
    private int flg_audio_video = IoCtrl.ENUM_STREAM_TYPE.SIO_TYPE_VIDEO.getValue();
    /**
     * Current pinch-zoom factor. 1.00001f is the unzoomed value, the same value given to the
     * view's scaleX, and exact equality with it decides when the zoom label may be hidden.
     */
    private float srcollsize = 1.00001f;
    /**
     * Message code the handler treats as "first video frame decoded"; onShowVideo sends it.
     */
    private final int VIDEO_DECORD_START = 1;
    /**
     * Request code for the Bluetooth-connect permission branch of onRequestPermissionsResult; the
     * microphone requests in this screen use 300 instead.
     */
    private static final int REQUEST_CODE_BLUETOOTH = 100; // 定义请求码


    private AudioManager mAudioManager = null;
    /**
     * True while the overlay menus are shown. singletap flips it on each tap, and
     * updateUIByOrientation resets it to true because it makes the menus visible again.
     */
    private boolean flg_show_menu_title = true;

    /**
     * Fed both by onTouch and by the gesture binder's onOtherEvent. Of the gesture callbacks, only
     * onSingleTapUp does anything here.
     */
    private GestureDetector detector = new GestureDetector(this);
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 0;

    private int screenWidth = 0;
    private int screenHeight = 0;

    private IpCamManager m_IpCamManager = null;
    /**
     * Orientation of the layout last applied by updateUIByOrientation, not the requested one.
     * back(), singletap and the video sizing branch on it.
     */
    private int now_orientation = Configuration.ORIENTATION_PORTRAIT;

    private int currentQuality = 2;

    /**
     * True from onStop until onResume. onConfigurationChanged ignores rotations in that window,
     * and onResume re-applies the layout from the current configuration.
     */
    private boolean isbackground = false;
    /**
     * Set once back() starts finishing. It blocks a second finish, makes stopPlay also stop video
     * reading and listening, and routes a later snapshot to the thumbnail path in onSnapshot.
     */
    private boolean isback = false;
    /**
     * True when the screen was opened from a push notice. It decides which intent keys carry the
     * device id and name, and whether onCreate starts the connection itself.
     */
    private boolean ispush=false;


    /**
     * Video height divided by width, used to size the GL view. It starts at 9/16, and onShowVideo
     * replaces it from the real stream; for example, 1280x720 gives 0.5625.
     */
    private double window_size_ratio = 9.0 / 16.0;

    /**
     * End of the searched day, set to 23:59:59. The event-list request windows are measured
     * backwards from it in whole hours.
     */
    private Calendar beginTime;
    /**
     * Per-day record flags of the month in view, one byte per day copied from offset 4 of the
     * month-flag reply. They are handed to SelectDayActivity so it can mark days.
     */
    private byte[] flag = new byte[32];

    /**
     * Length in hours of one event-list window, and which window counting back from the end of the
     * day; getRecodeListforday resets the index to 1.
     */
    private int searchhour = 24;
    private int searchpageindex = 0;
    /**
     * Day being browsed as text built by String.format("%d-%02d-%02d"). The substrings at 0-4, 5-7
     * and 8-10 are read as year, month and day, so that layout must be kept.
     */
    public String queryDate;

    private int eventindex = 0;
    /**
     * True whenever playback is not running. onShowTimeScale advances the ruler only while it is
     * false, and the play-start reply clears it.
     */
    private boolean ispause = true;
    private boolean ispreornext=false;
    /**
     * Recording that playback currently targets; its moveindex is the seek offset in seconds from
     * the recording's start. The play-control senders dereference it, so they are only reached
     * with it set.
     */
    private SAvEvent curevent=null;


    /**
     * Becomes true once time-scale updates arrive during playback. Callers use it as the "really
     * playing" test before stopping on a drag, a day change or a pause.
     */
    private boolean isreadyplayrecord=false;
    /**
     * Set just before leaving for the date picker or the event list, or when pausing in onPause.
     * onResume consumes them to resume or restart curevent.
     */
    private boolean isfromselectdate = false;
    private boolean isfromfilelist = false;
    private boolean isshowadview=true;
    /**
     * The user's sound choice. It decides the AudioTrack volume and whether listening starts when
     * playback starts.
     */
    private boolean islisten = true;
    private boolean is_reject_bluetooth=false;

    private int recode_time=0;
    private  StringBuffer time_str=new StringBuffer();
    /**
     * Second of day of the last playback or drop position. startPlay sets it to start plus
     * moveindex, drops compare against it for direction, and the play button requires it to lie
     * inside curevent.
     */
    private int lasttimescale;

    /**
     * Set when the newest recording of the day finishes. The next play tap then restarts curevent
     * from offset 0 instead of toggling pause.
     */
    private boolean isend=false;

    /**
     * Cleared by onDecodFail; once false, speed taps only show a not-supported message.
     */
    private boolean issupport_speed_play=true;
    private HostDevBean hostDevBean;
    /**
     * Ruler zoom level, kept within 0..3 and starting at 2. Each zoom button moves it one step and
     * disables itself at its end of the range.
     */
    private int mPerTextCountIndex = 2;
    /**
     * All accepted recordings of the day, sorted newest first by ComparatorEvent. It drives the
     * ruler, drag searches and auto-advance at play end, while the typed lists below feed only the
     * adapter.
     */
    private ArrayList<IoCtrl.SAvEvent> list = new ArrayList<>();
    private ArrayList<IoCtrl.SAvEvent> alarmEventList = new ArrayList<>();
    private ArrayList<IoCtrl.SAvEvent> motionList = new ArrayList<>();
    private ArrayList<IoCtrl.SAvEvent> humanDetectList = new ArrayList<>();
    private ArrayList<IoCtrl.SAvEvent> carDetectList = new ArrayList<>();
    private ArrayList<IoCtrl.SAvEvent> petDetectList = new ArrayList<>();

    /**
     * Position chosen in the type popup: 0 all, 1 motion, 2 human, 3 car, 4 pet. It selects which
     * typed list the adapter shows.
     */
    private int showtype = 0;
    /**
     * Makes the disconnect handling in onConnect run once per drop; a successful or failed login
     * reply for this device clears it.
     */
    private boolean flg_is_disconnect_suddenly = false;



    /**
     * Values of SAvEvent.event. The popup positions match codes 0..3, but pet is popup position 4
     * while its event code is 5, and code 4 is an older motion code folded into the motion list.
     */
    private static final int ALL_ALARM_TYPE=0;
    private static final int MOTION_TYPE=1;
    private static final int HUMAN_TYPE=2;
    private static final int CAR_TYPE=3;
    private static final int MOTION_TYPE_OLD=4;
    private static final int PET_TYPE=5;

    /**
     * Handles two request families. Code 100 covers Bluetooth connect, and every other code walks
     * the microphone results, acting only on request 300 raised by this screen's audio dialogs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aaaa","permissions:"+permissions+"grantResults:"+grantResults);
        // 判断请求码是否匹配
        if (requestCode == REQUEST_CODE_BLUETOOTH) {
            // 检查权限是否被授予
            for (String str : permissions) {
                // For a Bluetooth-connect entry the first grant result is read, whatever the
                // entry's index, and the outcome is persisted as "reject_bluetooth" 0 or 1.
                if (str.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许
                        Util.setValueForInt(TimeLinePlaybackActivity.this, "reject_bluetooth", 0);
                    } else {//拒绝
                        is_reject_bluetooth=true;
                        Util.setValueForInt(TimeLinePlaybackActivity.this, "reject_bluetooth", 1);

                        IoCtrl.showMesg(TimeLinePlaybackActivity.this,getString(R.string.live_play_audio_bluetooch_permission_reject));
                    }
                }
            }
        }else {
            // n advances in step with i, so grantResults[n] is the result for permissions[i].
            int n = 0;
            for (int i = 0, len = permissions.length; i < len; i++) {
                String tempPermissionName = permissions[i];
                if (tempPermissionName.equals(Manifest.permission.RECORD_AUDIO)) {
                    if (grantResults.length > 0 && grantResults[n] == PackageManager.PERMISSION_GRANTED) {
                        // 用户同意获取权限
                        final Handler handler = new Handler(Looper.getMainLooper());
                        // The follow-up work is posted to the main looper, because it touches
                        // views and the listen state.
                        if (requestCode == 300){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (m_IpCamManager != null && DID != null) {

                                        // A granted microphone permission starts listening on this
                                        // device right away and marks the listen button as on.
                                        m_IpCamManager.listen(DID, true);
                                        iv_listen.setSelected(true);
                                        islisten = true;
                                    }
                                    Log.i("aaaa","开启音频");

                                }
                            });
                        }
                    } else {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        if (requestCode == 300){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    DialogSingleButtonMesg mesg = new DialogSingleButtonMesg();
                                    mesg.showDialog(TimeLinePlaybackActivity.this, getText(R.string.dialog_hint).toString(),
                                            getText(R.string.live_audio_permission_reject).toString(), getText(R.string.recode_setting_off).toString(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mesg.dismissDialog();
                                                }
                                            });
                                    // Recording the denial makes the next OK in the microphone
                                    // dialogs open the app settings instead of asking again.
                                    Util.saveSharedPre(TimeLinePlaybackActivity.this, "app_speaker_reject", "1");

                                    Log.i("aaaa","拒绝音频");

                                }
                            });
                        }

                    }
                }
                n += 1;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeline_playback);

        // The headset receiver is registered before any early finish below, and onDestroy
        // unregisters it.
        registerHeadsetPlugReceiver();
        isstart=1;
        is_reject_bluetooth=false;
        // The manager is a shared singleton. Without it nothing in this screen can run, so the
        // screen shows a toast and closes.
        m_IpCamManager = IpCamManager.getInstance();
        Log.i("aaaa","m_IpCamManager == null----"+(m_IpCamManager == null));
        if (m_IpCamManager == null) {
            IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.init_fail));
            this.finish();
            return;
        }

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The screen starts locked to portrait; sensor or user rotation is only allowed later by
        // back(), the full-screen button and onShowVideo.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When the stored "os" value is "8", ids are read from the extras bundle, so this path
        // expects the intent to carry extras.
        if(CommUtil.getValueForString(this, "os","").equals("8")){
            Intent intent=getIntent();
            Bundle bundle=intent.getExtras();
            String active = bundle.getString("pushflag","");
            if(active.equals("true")){
                ispush=true;
            }else {
                ispush=false;
            }
            Log.i("aaaa","bundlepush:"+bundle+"88888hostName:"+hostName+"DID:"+DID+"ispush:"+ispush);
            // This overwrites the string check above, so on this path only a boolean "pushflag"
            // extra makes ispush true.
            ispush = bundle.getBoolean("pushflag",false);
            if (ispush){
                hostName =bundle.getString("devName");
                DID=bundle.getString("did");

                HostFragment.mHostDatas.isEmpty();
            }else {
                Bundle extras =getIntent().getExtras();
                DID = extras.getString("_did");
                hostName = extras.getString("hostName");
            }
        }else {
            // On this path either a boolean true or the string "true" under "pushflag" counts as a
            // push launch.
            ispush=getIntent().getBooleanExtra("pushflag",false);
            if ("true".equals(getIntent().getStringExtra("pushflag"))){
                if (!ispush){
                    ispush = true;
                }
            }
            hostName =getIntent().getStringExtra("devName");
            DID = getIntent().getStringExtra("did");
            Log.i("aaaa","ininent:"+getIntent());
            if (ispush){
                hostName =getIntent().getStringExtra("devName");
                DID = getIntent().getStringExtra("did");
                HostFragment.mHostDatas.isEmpty();
            }else {
                Bundle extras =getIntent().getExtras();

                // A normal launch without extras has no device to show, so the screen closes.
                if (extras == null) {
                    finish();
                    return;
                }
                DID = extras.getString("_did");
                hostName = extras.getString("hostName");
            }
            Log.i("aaaa","ispush ="+ispush+"--"+hostName+"--"+DID);
        }
        // The device must be in HostFragment's shared host list; its entry supplies the password,
        // channel and online state used everywhere below.
        hostDevBean= HostFragment.getHost(DID);
        if(hostDevBean==null){
            finish();
            return;
        }
        Log.i("aaaa","mHostDatas.size:"+HostFragment.mHostDatas.size()+"--hostDevBean.did:"+hostDevBean.did+"--DID:"+DID+"--ispush:"+ispush);
        // The connection is started here only for a push launch of a host in state 1 (connecting).
        // Other launches rely on a session that already exists.
        if(hostDevBean.online==1&&ispush){
            IpCamManager.getInstance().setContext(this);
            IpCamManager.getInstance().setFrameSize(this, Util.getAvailMemory(this));
            m_IpCamManager.initP2PApi(hostDevBean.did);
            m_IpCamManager.setconnectmodel(hostDevBean.did,126);
            m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);
        }

        CONN_MODE = m_IpCamManager.getConnMode(DID);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        initView(now_orientation);
        m_IpCamManager.setIpCamInterFace(this);

        // The video area is 16:9 of the screen width; for example, 1080 px wide gives 1080*9/16 =
        // 607 px high.
        glCameraView.setAutoSize(screenWidth, screenWidth * 9 / 16, false);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param1.width = screenWidth;
        param1.height = screenWidth * 9 / 16;
        rl_gl_anni.setLayoutParams(param1);

        // The slight scale puts the view at the 1.00001f sentinel, so srcollsize equality checks
        // match the unzoomed state from the start.
        glCameraView.setScaleX(1.00001f);
        gestureViewBinder = GestureViewBinder.bind(this, glCameraViewBG, glCameraView);
        gestureViewBinder.setFullGroup(true);
        gestureViewBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
            @Override
            public void onScale(float scale) {
                Log.i("gestureViewBinder","scale = "+scale);
                srcollsize = scale;
                // The label hides one second later only if the zoom is still at the sentinel then,
                // so pinching again within that second keeps it.
                if (srcollsize==1.00001f){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (srcollsize==1.00001f)
                                tv_scale.setVisibility(View.GONE);
                        }
                    },1000);
                }
                TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (srcollsize>=1.00001f){
                            tv_scale.setVisibility(View.VISIBLE);
                            tv_scale.setText(String.format("%.1f",srcollsize)+"X");
                        }
                    }
                });
            }

            @Override
            public void onOtherEvent(MotionEvent motionEvent) {
                Log.i("gestureViewBinder","motionEvent = "+motionEvent);
                // Touches that are not pinches go to the GestureDetector, so single taps still
                // reach onSingleTapUp.
                detector.onTouchEvent(motionEvent);
            }

            @Override
            public void onSingleTapUp() {
                singletap();
            }
        });
        // Sets the day to today and sends the month-flag request that starts the load chain.
        playBackUIShow();

        // Asks for the microphone up front. OK either opens the app settings after a stored denial
        // or requests the permission with code 300.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED){
            DialogMesg mesg = new DialogMesg();
            mesg.showDialog(this, getText(R.string.dialog_hint).toString(),
                    getText(R.string.live_audio_permission_tip).toString(), getText(R.string.cancel).toString(), getText(R.string.ok).toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mesg.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("1".equals(Util.getSharedPre(TimeLinePlaybackActivity.this, "app_speaker_reject"))){
                                //打开设置页面
                                PermissionUtils.openAppPermissionSettings(TimeLinePlaybackActivity.this);
                                mesg.dismissDialog();
                            }else{
                                final String[] PERMISSIONS_STORAGE = {
                                        android.Manifest.permission.RECORD_AUDIO};
                                ActivityCompat.requestPermissions(
                                        TimeLinePlaybackActivity.this,
                                        PERMISSIONS_STORAGE,
                                        300
                                );
                                mesg.dismissDialog();
                            }


                        }
                    });
        }
        // Registered last, so the early finishes above never install it.
        setupBackInterceptor();
    }


    /**
     * Re-binds this screen to the shared manager and P2P api, which other screens may have
     * re-pointed. It then resumes whatever onPause, the date picker or the event list left
     * pending.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isbackground = false;
        updateUIByOrientation(getResources().getConfiguration().orientation);
        m_IpCamManager.setIpCamInterFace(this);
        // Switches audio to speaker communication mode unless the device is already in
        // communication mode.
        if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getMode()!= AudioManager.MODE_IN_COMMUNICATION)
            AudioRouteManager.getInstance(this).enableSpeakerCommunication();
        // Drops a pending pauseRunnable, so returning quickly does not release the GL view.
        if (pauseRunnable!=null){
            handler.removeCallbacks(pauseRunnable);
        }

        Base_P2P_Api base_p2P_api = m_IpCamManager.getP2pApi(DID);
        // Without a P2P api for this device there is no stream to show, so the screen closes.
        if (base_p2P_api == null) {
            finish();
            return;
        }
        base_p2P_api.setContext(this);
        // glCameraView is null only after pauseRunnable released it. This branch rebuilds the
        // view, its frame source, size and gesture binder in the same order initView uses.
        if (glCameraView == null){
            Log.i("aaaa","liveview onResume");

            glCameraView = findViewById(R.id.glCameraView);
            rl_gl_anni.setVisibility(View.VISIBLE);
            base_p2P_api.setFrameChangeInterface(glCameraView);
            m_IpCamManager.useHardWayDecode(DID,2);
            glCameraView.initView(base_p2P_api);
            glCameraView.setOpenGLCamraInterface(this);
            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE){
                if (glCameraView != null) {
                    glCameraView.setAutoSize((int) (screenWidth / window_size_ratio), screenWidth, false);
                }
            }else {
                glCameraView.setAutoSize(screenWidth, (int) (screenWidth * window_size_ratio), false);
            }

            glCameraView.setScaleX(1.00001f);

            gestureViewBinder = GestureViewBinder.bind(this, glCameraViewBG, glCameraView);
            gestureViewBinder.setFullGroup(true);
            gestureViewBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
                @Override
                public void onScale(float scale) {
                    Log.i("gestureViewBinder","scale = "+scale);
                    srcollsize = scale;
                    if (srcollsize==1.00001f){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (srcollsize==1.00001f)
                                    tv_scale.setVisibility(View.GONE);
                            }
                        },1000);
                    }
                    TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (srcollsize>=1.00001f){
                                tv_scale.setVisibility(View.VISIBLE);
                                tv_scale.setText(String.format("%.1fX",srcollsize));
                            }
                        }
                    });
                }

                @Override
                public void onOtherEvent(MotionEvent motionEvent) {
                    Log.i("gestureViewBinder","motionEvent = "+motionEvent);
                    detector.onTouchEvent(motionEvent);
                }

                @Override
                public void onSingleTapUp() {
                    singletap();
                }
            });

            // Back from the date picker with a recording chosen: the loading dialog shows, ispause
            // is cleared first so pausePlay skips its audio step, and the play-control 0 command
            // is sent. A later reply dismisses the dialog.
            if(isfromselectdate){
                isfromselectdate=false;
                Log.i("aaaa","onresume curevent111:"+curevent);
                if(curevent!= null){
                    if (!isDestroyed()) {
                        progress_dialog = new ProgressDialogMesg(this, getText(R.string.dialog_loading).toString(), false);
                        progress_dialog.show();
                    }
                    iv_record_play.setImageResource(R.mipmap.live_record_play);
                    ispause=false;
                    pausePlay();
                }
            }
            // Back from the event list with a recording chosen: playback restarts at
            // curevent.moveindex and the listen button reflects islisten.
            if(isfromfilelist){
                isfromfilelist=false;
                if(curevent!=null){
                    if(islisten){
                        iv_listen.setSelected(true);
                    }
                    startPlay();
                }
            }
            isreadyplayrecord=false;
        }else {
            // The surviving view only needs to be re-registered as the frame sink and callback
            // target.
            base_p2P_api.setFrameChangeInterface(glCameraView);
            glCameraView.setOpenGLCamraInterface(this);
            if(isfromselectdate){
                isfromselectdate=false;
                Log.i("aaaa","onresume curevent2222:"+curevent);
                // The resume command is sent only when the device is connected.
                if(hostDevBean.online==2&&curevent!=null){
                    pausePlay();
                    iv_record_play.setImageResource(R.mipmap.live_record_play);
                    ispause = false;
                    progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false,30);
                    progress_dialog.show();
                }
            }
            if(isfromfilelist){
                isfromfilelist=false;
                // The scale listener is installed again after the event list screen, with the same
                // behaviour as in onCreate.
                gestureViewBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
                    @Override
                    public void onScale(float scale) {
                        Log.i("gestureViewBinder","scale = "+scale);
                        srcollsize = scale;
                        if (srcollsize==1.00001f){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (srcollsize==1.00001f)
                                        tv_scale.setVisibility(View.GONE);
                                }
                            },1000);
                        }
                        TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (srcollsize>=1.00001f){
                                    tv_scale.setVisibility(View.VISIBLE);
                                    tv_scale.setText(String.format("%.1fX",srcollsize));
                                }
                            }
                        });
                    }

                    @Override
                    public void onOtherEvent(MotionEvent motionEvent) {
                        Log.i("gestureViewBinder","motionEvent = "+motionEvent);
                        detector.onTouchEvent(motionEvent);
                    }

                    @Override
                    public void onSingleTapUp() {
                        singletap();
                    }
                });
                if(curevent!=null){
                    if(islisten){
                        iv_listen.setSelected(true);
                    }
                    startPlay();
                }
            }
            // Cleared in both branches; the next time-scale update during playback sets it again.
            isreadyplayrecord=false;
        }

        // A muted user gets volume 0 again, because onStop put the shared AudioTrack back to full
        // volume.
        if(!islisten){
            if(base_p2P_api.base_AudioTrack != null){
                base_p2P_api.base_AudioTrack.setVolume(0.0f);
            }
        }
    }

    /**
     * Only active playback while the screen is not being closed is paused. isfromselectdate is set
     * so onResume sends the resume command.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(!isback && isreadyplayrecord&&curevent!=null){
            ispause=true;
            isreadyplayrecord=false;
            iv_record_play.setImageResource(R.mipmap.live_record_pause);
            isfromselectdate=true;
            pausePlay();
            Log.i("aaaa","onPause pausePlay");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();


        // Resets audio playback speed to 1.0 and marks the screen as backgrounded, so rotations
        // are ignored until onResume.
        m_IpCamManager.setAudioPlaySpeed(DID,1.0f);
        isbackground = true;

        // If muted, the shared AudioTrack gets full volume back while this screen is stopped;
        // onResume applies 0 again.
        if(!islisten){
            Base_P2P_Api base_p2P_api = m_IpCamManager.getP2pApi(DID);
            if (base_p2P_api != null) {
                if(base_p2P_api.base_AudioTrack != null){
                    base_p2P_api.base_AudioTrack.setVolume(1.0f);
                }
            }
        }

        AudioRouteManager.getInstance(this).restoreSystemAudio();
    }

    /**
     * Unregisters the headset receiver and clears the static flags; playback itself is stopped in
     * back().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        isstart=0;
        ispush=false;

    }

    private void setupBackInterceptor() {
        // Enabled from the start, so every back press goes through back() instead of the default
        // finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });

    }

    /**
     * In portrait, back closes the screen once. In landscape it first returns to portrait and only
     * restores sensor rotation 2000 ms later, so the device can rotate freely again.
     */
    private void back(){
        if (now_orientation == Configuration.ORIENTATION_PORTRAIT){
            if (isback) return;
            isback = true;
            // Because isback is already true, stopPlay also stops video reading and listening.
            stopPlay();
            AudioRouteManager.getInstance(this).restoreSystemAudio();
            if (glCameraView != null) {
                // The callback is detached before the GL release, so the view can no longer call
                // into a finishing activity.
                glCameraView.setOpenGLCamraInterface(null);
                glCameraView.releaseGl();
            }
            Log.i("aaaa", "===========TimeLinePlaybackActivity.this.finish()====");
            TimeLinePlaybackActivity.this.finish();
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            },2000);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the date picker result (code 200) with RESULT_OK and data is handled; any other result
     * leaves the current day untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 200) {
                    String date0 = data.getStringExtra("date");
                    if (date0 == null)
                        return;
                    // Picking the same day again changes nothing.
                    if (date0.equals(queryDate))
                        return;

                    // Same year and month means the month flags in `flag` are still valid. For
                    // example, moving between two days of one month skips the month request, while
                    // crossing into another month refetches it.
                    int oldYear = DateUtils.getYear(queryDate);
                    int oldMonth = DateUtils.getMonth(queryDate);
                    int newYear = DateUtils.getYear(date0);
                    int newMonth = DateUtils.getMonth(date0);
                    boolean isKeepMonth = true;
                    if (oldYear != newYear || oldMonth != newMonth)
                        isKeepMonth = false;
                    queryDate = date0;
                    // queryDate already holds the new day at this point, even if the device is
                    // offline and the method returns here.
                    if (!checkHostState(TimeLinePlaybackActivity.this,hostDevBean))
                        return;

                    if(isreadyplayrecord){
                        ispause=true;
                        isreadyplayrecord=false;
                        iv_record_play.setImageResource(R.mipmap.live_record_pause);
                        stopPlay();
                    }
                    rl_gl_anni.setVisibility(View.VISIBLE);
                    loadAnni(0);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Day of month from characters 8-10; for example, "...-07" gives 7.
                    int selectday = Integer.parseInt(queryDate
                            .substring(8, 10));
                    // A new month goes through getMonthFlag, whose reply requests the day's list.
                    // The same month requests the list directly and shows the loading dialog that
                    // the list reply dismisses.
                    if (!isKeepMonth) {
                        getMonthFlag();
                    } else {

                        getRecodeListforday(selectday);
                        progress_dialog = new ProgressDialogMesg(
                                TimeLinePlaybackActivity.this, getString(R.string.dialog_loading), false, 30);
                        progress_dialog.show();
                    }
                    // With an empty list, initRuleData resets the ruler to 00:00:00 and does not
                    // start playback.
                    if(list.size()>0){
                        list.clear();
                        initRuleData();
                    }
                    // Clears the typed lists and shows the empty placeholder until the new replies
                    // arrive.
                    refreshEventList(1);
                    curevent=null;
                    tv_time_select.setText(queryDate);
                }
            }
        }
    }

    /**
     * Binds views and listeners, fills the debug panel, connects the GL view to this device's P2P
     * api, and sets up the event adapter and type popup. The ori argument is not read.
     */
    private void initView(int ori) {

        in_title = findViewById(R.id.in_title);

        toolbar = findViewById(R.id.toolbar);
        tv_toolbar_title = findViewById(R.id.tv_title);
        tv_toolbar_title.setText(R.string.time_line__playback);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ibtn_back_title);
        toolbar.setNavigationOnClickListener((v) -> back());


        rl_rootview=findViewById(R.id.rl_rootview);
        // On SDK 35 and above, the root gets top and bottom margins equal to the status-bar and
        // navigation-bar insets.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(rl_rootview, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets systemBars1 = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.topMargin = systemBars.top;
                lp.bottomMargin = systemBars1.bottom;
                v.setLayoutParams(lp);
                // The system-window insets are consumed here, so child views do not apply them a
                // second time.
                return insets.consumeSystemWindowInsets();
            });
        }

        rl_playback_span=findViewById(R.id.rl_playback_span);
        tv_time_select = findViewById(R.id.tv_time_select);
        tv_time_select.setOnClickListener(this);
        iv_pre_day=findViewById(R.id.iv_pre_day);
        iv_next_day=findViewById(R.id.iv_next_day);
        iv_record_play=findViewById(R.id.iv_record_play);
        ll_time_select =findViewById(R.id.ll_time_select);
        iv_filelist = findViewById(R.id.iv_filelist);
        iv_filelist.setOnClickListener(this);
        iv_zoom_out = findViewById(R.id.iv_zoom_out);
        iv_zoom_out.setOnClickListener(this);
        iv_zoom_in = findViewById(R.id.iv_zoom_in);
        iv_zoom_in.setOnClickListener(this);
        rl_ruler = findViewById(R.id.rl_ruler);

        iv_pre_day.setOnClickListener(this);
        iv_next_day.setOnClickListener(this);
        iv_record_play.setOnClickListener(this);


        ll_menu_tool = findViewById(R.id.ll_menu_tool);
        iv_snapshot = findViewById(R.id.iv_snapshot);
        iv_snapshot.setOnClickListener(this);
        iv_speed = findViewById(R.id.iv_speed);
        iv_speed.setOnClickListener(this);
        iv_listen = findViewById(R.id.iv_listen);
        iv_listen.setOnClickListener(this);

        ll_menu_tool_vertical = findViewById(R.id.ll_menu_tool_vertical);
        iv_snapshot2 = findViewById(R.id.iv_snapshot2);
        iv_snapshot2.setOnClickListener(this);
        iv_speed2 = findViewById(R.id.iv_speed2);
        iv_speed2.setOnClickListener(this);
        iv_listen2 = findViewById(R.id.iv_listen2);
        iv_listen2.setOnClickListener(this);

        iv_live_full = findViewById(R.id.iv_live_full);
        iv_live_full.setOnClickListener(this);



        iv_listen.setSelected(true);
        iv_listen2.setSelected(true);

        // The flag is cleared just before the check, so both speed buttons are always hidden here
        // and the speed click handler answers with the device-not-supported message.
        hostDevBean.issupportspeedplayback=false;
        if(!hostDevBean.issupportspeedplayback){
            iv_speed.setVisibility(View.GONE);
            iv_speed2.setVisibility(View.GONE);
        }

        trvTime = findViewById(R.id.trv_time);

        tv_time = findViewById(R.id.tv_time);
        // The list is still empty at this point, so initRuleData only installs the ruler listener
        // and sets the time to 0. queryDate is not read yet.
        initRuleData();

        iv_event_motion = findViewById(R.id.iv_event_motion);
        iv_event_human = findViewById(R.id.iv_event_human);
        iv_event_car = findViewById(R.id.iv_event_car);
        iv_event_pet=findViewById(R.id.iv_event_pet);
        glCameraViewBG = findViewById(R.id.glCameraViewBG);
        glCameraView = findViewById(R.id.glCameraView);
        tv_scale = findViewById(R.id.tv_scale);
        iv_recode_point=findViewById(R.id.iv_recode_point);
        iv_anni=findViewById(R.id.iv_anni);
        tv_loading=findViewById(R.id.tv_loading);

        //debug info
        ll_debug_info = findViewById(R.id.ll_debug_info);
        tv_debug_status = findViewById(R.id.tv_debug_status);
        tv_debug_mode = findViewById(R.id.tv_debug_mode);
        tv_debug_dev_ip = findViewById(R.id.tv_debug_dev_ip);
        tv_debug_dev_port = findViewById(R.id.tv_debug_dev_port);
        tv_debug_app_ip = findViewById(R.id.tv_debug_app_ip);
        tv_debug_app_port = findViewById(R.id.tv_debug_app_port);
        tv_debug_error = findViewById(R.id.tv_debug_error);
        if (HostFragment.isdebug) {
            ll_debug_info.setVisibility(View.VISIBLE);
            // The session info is read for the debug panel. Its fields are only shown when it
            // exists.
            DeviceInfo info = m_IpCamManager.getsessioninfo(DID);
            // Online codes as labelled in the debug strings: 0 disconnected, 1 connecting, 2
            // connected, 3 wrong password.
            switch (hostDevBean.online) {
                case 0:
                    tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_disconnect));
                    break;
                case 1:
                    tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_connecting));
                    break;
                case 2:
                    tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_connected));
                    break;
                case 3:
                    tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_wrong_password));
                    break;
            }
            if (info != null) {
                tv_debug_error.setText(getString(R.string.debug_session_error) + " " + info.error);
                tv_debug_dev_ip.setText(getString(R.string.debug_dev_ip) + " " + info.remoteip);
                tv_debug_dev_port.setText(getString(R.string.debug_dev_port) + " " + info.remoteport);
                tv_debug_app_ip.setText(getString(R.string.debug_app_ip) + " " + info.localip);
                tv_debug_app_port.setText(getString(R.string.debug_app_port) + " " + info.localport);
                switch (info.mode) {
                    case 0:
                        tv_debug_mode.setText(getString(R.string.debug_mode) + " P2P");
                        break;
                    case 1:
                        tv_debug_mode.setText(getString(R.string.debug_mode) + " Relay");
                        break;
                    case 2:
                        tv_debug_mode.setText(getString(R.string.debug_mode) + " Lan");
                        break;
                }
            }
        }


        ll_recode_time = findViewById(R.id.ll_recode_time);
        tv_recode_time=findViewById(R.id.tv_recode_time);

        rl_rootview = findViewById(R.id.rl_rootview);

        ibtn_left = findViewById(R.id.ibtn_left);
        ibtn_left.setOnClickListener(this);
        tv_onlines = findViewById(R.id.tv_onlines);
        tv_speed = findViewById(R.id.tv_speed);

        rl_menu_top=findViewById(R.id.rl_menu_top);
        rl_gl_anni=findViewById(R.id.rl_gl_anni);

        // Without a P2P api the screen closes before the adapter and popup below are created.
        Base_P2P_Api base_p2P_api = m_IpCamManager.getP2pApi(DID);
        if (base_p2P_api == null) {
            Log.i("aaaa","--hostDevBean.did:"+hostDevBean.did+"--base_p2P_api:"+base_p2P_api);
            finish();
            return;
        }
        // The decoding mode is set before initView, and the view is registered as the api's frame
        // receiver.
        m_IpCamManager.useHardWayDecode(DID,2);
        glCameraView.initView(base_p2P_api);
        glCameraView.setOpenGLCamraInterface(TimeLinePlaybackActivity.this);
        base_p2P_api.setFrameChangeInterface(glCameraView);


        ll_menu_type = findViewById(R.id.ll_menu_type);
        ll_menu_type.setOnClickListener(this);
        tv_type = findViewById(R.id.tv_type);

        ll_have_no_record = findViewById(R.id.ll_have_no_record);
        recyclerView_event = findViewById(R.id.recyclerView_event);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_event.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts on alarmEventList; refreshEventList later points it at the list
        // matching showtype.
        adapter = new EventList00Adapter(this, alarmEventList);
        adapter.setIsplaybacklist(true);
        adapter.setPlaybackEventListener(this);
        recyclerView_event.setAdapter(adapter);

        initSensorPopWin();


    }

    /**
     * Builds the event-type popup once. A tap stores the position in showtype and re-points the
     * adapter without clearing any list.
     */
    private void initSensorPopWin(){
        view = View.inflate(this, R.layout.popwindowlayout, null);
        //popwindow事件列表布局
        rv_popwin_list = view.findViewById(R.id.rv_popwin_list);
        //设置item数据集合
        List<String> typeList = new ArrayList<>(Arrays.asList(getString(R.string.recode_all_event),getString(R.string.recode_motion_detection),
                getString(R.string.recode_human_detection),getString(R.string.recode_car_detection),getString(R.string.recode_pet_detection)));
        sensorPopWinAdapter = new SensorPopWinAdapter(TimeLinePlaybackActivity.this,typeList,0);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(TimeLinePlaybackActivity.this);
        rv_popwin_list.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_popwin_list.setAdapter(sensorPopWinAdapter);
        sensorPopWinAdapter.setOnItemClickListener(new SensorPopWinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TextView tv_sensor_name=view.findViewById(R.id.tv_sensor_name);
                tv_type.setText(typeList.get(position));
                Log.i("aaaa","rv_popwin_list position:"+position);
                sensorPopWinAdapter.setSelectedPosition(position);
                showtype=position;
                // Passing 0 keeps all loaded events and only switches which typed list is shown.
                refreshEventList(0);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Type 0 shows loading, or a network error when the device is not connected (online != 2).
     * Type 1 shows "no record" and type 2 shows "playback ended".
     */
    private void loadAnni(int type){
        if(type==0){
            if (hostDevBean.online!=2){

                iv_anni.setImageResource(R.mipmap.live_loading_error);
                tv_loading.setText(getString(R.string.live_loading_dev_net_err));
            }else {
                iv_anni.setImageResource(R.mipmap.live_loading_anni);
                tv_loading.setText(getString(R.string.live_loading_tip));
            }
        }else if(type==1){
            iv_anni.setImageResource(R.mipmap.live_playback_no_record);
            tv_loading.setText(getString(R.string.live_playback_no_record));
        }else if(type==2){
            iv_anni.setImageResource(R.mipmap.live_playback_end);
            tv_loading.setText(getString(R.string.live_playback_end));
        }

    }

    /**
     * Installs the ruler's drag listener and draws one ruler part per recording in `list`. When
     * recordings exist, it picks curevent and starts playing it.
     */
    private void initRuleData(){
        trvTime.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int timeSet) {
                //先暂停播放

                if(isreadyplayrecord){
                    isreadyplayrecord=false;
                    ispause=true;
                    ispreornext=true;
                    stopPlay();
                }
                iv_record_play.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeRuleView.formatTimeHHmmss(timeSet));
            }

            @Override
            public void onTimeChangeEnd(int timescale) {
                // With no recordings the drop is only remembered in lasttimescale, so the play
                // button can later reject it.
                if(list.isEmpty()){
                    adapter.stopPlayingAnimation();
                    curevent=null;
                    lasttimescale=timescale;
                    IoCtrl.showMesg(TimeLinePlaybackActivity.this,getString(R.string.live_day_no_record));
                }else if(checkHostState(TimeLinePlaybackActivity.this,hostDevBean)){
                        tv_time.setText(TimeRuleView.formatTimeHHmmss(timescale));
                        // curevent is set whenever list has entries, because initRuleData picks
                        // one. Start as second of day: 08:30:15 is 8*3600 + 30*60 + 15 = 30615,
                        // and a drop in [30615, 30615 + duration) seeks within it.
                        int timeD = curevent.timeDay.hour * 3600
                                + curevent.timeDay.minute * 60
                                + curevent.timeDay.second;
                        if (timescale >= timeD
                                && timescale < (timeD + curevent.duration)) {
                            curevent.moveindex = timescale - timeD;
                            startPlay();
                            Log.i("aaaa", "startPlay curevent:" + curevent.moveindex);
                        } else {
                            // a match jumps past the "no record" handling below
                            found:
                            {
                            // The drop is earlier than the last position.
                            if (timescale < lasttimescale) {
                                // The drop is before the current recording's start, so older
                                // recordings (later indices, since `list` is newest first) are
                                // searched. A containing one is seeked into; otherwise the first
                                // one starting before the drop plays from its start. For example,
                                // with 08:00-08:01 and current 09:00, a drop at 08:30 plays 08:00.
                                if (timescale < timeD) {
                                    int indextemp = list.indexOf(curevent);
                                    for (int i = indextemp + 1; i < list.size(); i++) {
                                        SAvEvent evet = list.get(i);
                                        timeD = evet.timeDay.hour * 3600
                                                + evet.timeDay.minute * 60
                                                + evet.timeDay.second;
                                        if (timescale >= timeD
                                                && timescale < (timeD + evet.duration)) {
                                            curevent = evet;
                                            curevent.moveindex = (int) (timescale - timeD);
                                            startPlay();
                                            Log.i("aaaa", "onTimeChangeEnd time1:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                    + curevent.timeDay.minute * 60
                                                    + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                            break found;
                                        } else {
                                            if (timeD < timescale) {
                                                curevent = evet;
                                                curevent.moveindex = 0;
                                                startPlay();
                                                Log.i("aaaa", "onTimeChangeEnd time2:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                        + curevent.timeDay.minute * 60
                                                        + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                                break found;
                                            }
                                        }
                                    }
                                } else {
                                    // The drop is after the current start but earlier than the
                                    // last position and outside the current recording, so the
                                    // whole list is scanned from the newest.
                                    for (int i = 0; i < list.size(); i++) {
                                        SAvEvent evet = list.get(i);
                                        timeD = evet.timeDay.hour * 3600
                                                + evet.timeDay.minute * 60
                                                + evet.timeDay.second;
                                        if (timescale >= timeD
                                                && timescale < (timeD + evet.duration)) {
                                            curevent = evet;
                                            curevent.moveindex = (int) (timescale - timeD);
                                            startPlay();
                                            Log.i("aaaa", "onTimeChangeEnd time3:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                    + curevent.timeDay.minute * 60
                                                    + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                            break found;
                                        } else {
                                            if (timeD < timescale) {
                                                curevent = evet;
                                                curevent.moveindex = 0;
                                                startPlay();
                                                Log.i("aaaa", "onTimeChangeEnd time4:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                        + curevent.timeDay.minute * 60
                                                        + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                                break found;
                                            }
                                        }
                                    }
                                }
                            } else if(timescale>timeD) {                                                            //向后拖动


                                    // The drop is later than the current start, so newer
                                    // recordings (lower indices) are scanned from the nearest. A
                                    // containing one is seeked into; otherwise the first one
                                    // starting after the drop plays from its start. For example,
                                    // with current 09:00-09:01 and 10:00-10:01, a drop at 09:30
                                    // plays 10:00.
                                    int indextemp = list.indexOf(curevent);
                                    for (int i = indextemp - 1; i >= 0; i--) {
                                        SAvEvent evet = list.get(i);
                                        timeD = evet.timeDay.hour * 3600
                                                + evet.timeDay.minute * 60
                                                + evet.timeDay.second;
                                        if (timescale >= timeD
                                                && timescale < (timeD + evet.duration)) {
                                            curevent = evet;
                                            curevent.moveindex = (int) (timescale - timeD);
                                            startPlay();
                                            Log.i("aaaa", "onTimeChangeEnd time5:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                    + curevent.timeDay.minute * 60
                                                    + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                            break found;
                                        } else {
                                            if (timeD > timescale) {
                                                curevent = evet;
                                                curevent.moveindex = 0;
                                                startPlay();
                                                Log.i("aaaa", "onTimeChangeEnd time6:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                        + curevent.timeDay.minute * 60
                                                        + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                                break found;
                                            }
                                        }
                                    }

                            }else {
                                // The remaining case scans from the oldest recording toward the
                                // newest.
                                for (int i = list.size() -1 ; i >= 0; i--) {
                                    SAvEvent evet = list.get(i);
                                    timeD = evet.timeDay.hour * 3600
                                            + evet.timeDay.minute * 60
                                            + evet.timeDay.second;
                                    if (timescale >= timeD
                                            && timescale < (timeD + evet.duration)) {
                                        curevent = evet;
                                        curevent.moveindex = (int) (timescale - timeD);
                                        startPlay();
                                        Log.i("aaaa", "onTimeChangeEnd time7:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                + curevent.timeDay.minute * 60
                                                + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                        break found;
                                    } else {
                                        if (timeD > timescale) {
                                            curevent = evet;
                                            curevent.moveindex = 0;
                                            startPlay();
                                            Log.i("aaaa", "onTimeChangeEnd time8:" + String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute, curevent.timeDay.second)+"--searchday:"+queryDate+"-.sectime:"+(curevent.timeDay.hour * 3600
                                                    + curevent.timeDay.minute * 60
                                                    + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                            break found;
                                        }
                                    }
                                }

                            }
                            // Reached only when no branch above matched. The drop is remembered,
                            // the list highlight is cleared and "no record at this time" is shown.
                            lasttimescale = timescale;
                            adapter.stopPlayingAnimation();
                            IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_time_no_record));
                            }
                        }
                }
                // After every drop the play icon and the floating time label are hidden again.
                iv_record_play.setImageResource(R.mipmap.live_record_pause);
                iv_record_play.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
            }
        });

        // Each part spans start to start + duration in seconds of day; for example, 08:30:00 with
        // duration 60 gives 30600..30660.
        List<TimeRuleView.TimePart> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TimeRuleView.TimePart part = new TimeRuleView.TimePart();
            IoCtrl.STimeDay timeDay = list.get(i).timeDay;
            part.startTime = timeDay.hour * 3600
                    + timeDay.minute * 60
                    + timeDay.second;
            part.endTime = part.startTime + list.get(i).duration;
            part.eventtype=list.get(i).event;
            if(part.eventtype==1||part.eventtype==3){
                Log.i("aaaa","part.eventtype:"+part.eventtype);
            }

            data.add(part);
        }
        trvTime.setTimePartList(data);

        if (list.size() > 0) {
            // Today starts at the newest recording (index 0). Other days start at the oldest,
            // which is the last index and the earliest of that day.
            if(queryDate.equals(DateUtils.getCurrentDay())){
                curevent=list.get(0);
            }else {
                curevent =list.get(list.size() - 1);
            }
            startPlay();
            int seconds = curevent.timeDay.hour * 3600
                    + curevent.timeDay.minute * 60
                    + curevent.timeDay.second;
            // The ruler and label jump to the recording's start, while playback was asked to start
            // at its current moveindex.
            tv_time.setText(TimeRuleView.formatTimeHHmmss(seconds));
            trvTime.setCurrentTime(seconds);
        } else {
            tv_time.setText(TimeRuleView.formatTimeHHmmss(0));
            trvTime.setCurrentTime(0);
        }
    }

    /**
     * Toggles the overlay menus with animations. In landscape the top bar, ruler and vertical
     * toolbar are animated; in portrait only the bottom toolbar.
     */
    private void singletap() {
        if (flg_show_menu_title) {
            flg_show_menu_title = false;

            Animation animation_topHidden = AnimationUtils.loadAnimation(this,
                    R.anim.live_view_scale_top_hidden);
            animation_topHidden.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                // Hidden at the end of the animation, so the slide-out stays visible; in portrait
                // the top bar is never hidden.
                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rl_menu_top.setVisibility(View.GONE);
                    }
                }
            });

            Animation animation_bottomHidden = AnimationUtils.loadAnimation(
                    this, R.anim.live_view_scale_bottom_hidden);
            animation_bottomHidden.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    // The play icon disappears as soon as the hide starts.
                    iv_record_play.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rl_ruler.setVisibility(View.GONE);
                    }else {
                        ll_menu_tool.setVisibility(View.GONE);
                    }

                }
            });

            Animation animation_right_hidden = AnimationUtils.loadAnimation(
                    this, R.anim.live_view_scale_right_hidden);
            animation_right_hidden.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        ll_menu_tool_vertical.setVisibility(View.GONE);
                    }
                }
            });

            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rl_menu_top.startAnimation(animation_topHidden);
                rl_ruler.startAnimation(animation_bottomHidden);
                ll_menu_tool_vertical.startAnimation(animation_right_hidden);
            } else {
                ll_menu_tool.startAnimation(animation_bottomHidden);
            }
        } else {
            flg_show_menu_title = true;

            Animation animation_topShow = AnimationUtils.loadAnimation(this,
                    R.anim.live_view_scale_top_show);
            animation_topShow.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    // Shown at the start, so the slide-in is visible.
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rl_menu_top.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                }
            });

            Animation animation_bottomShow = AnimationUtils.loadAnimation(this,
                    R.anim.live_view_scale_bottom_show);
            animation_bottomShow
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                rl_ruler.setVisibility(View.VISIBLE);
                            }else {
                                ll_menu_tool.setVisibility(View.VISIBLE);
                            }
                            iv_record_play.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                        }
                    });

            Animation animation_rightShow = AnimationUtils.loadAnimation(this,
                    R.anim.live_view_scale_right_show);
            animation_rightShow
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ll_menu_tool_vertical.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                        }
                    });

            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rl_menu_top.startAnimation(animation_topShow);
                rl_ruler.startAnimation(animation_bottomShow);
                ll_menu_tool_vertical.startAnimation(animation_rightShow);
            } else {
                ll_menu_tool.startAnimation(animation_bottomShow);
            }

        }
    }

    /**
     * Taps reported by the GestureDetector toggle the menus like taps from the gesture binder.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        singletap();
        return false;
    }

    /**
     * Consumes every touch it receives, after passing it to the GestureDetector.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    private Map<String, Integer> saveActivityState() {
        return new HashMap<String, Integer>();
    }

    /**
     * Rotations while backgrounded are ignored; onResume re-applies the layout for the current
     * orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isbackground)
            return;
        int orientation = getResources().getConfiguration().orientation;
        updateUIByOrientation(newConfig.orientation);

    }

    /**
     * Applies the portrait or landscape layout. It re-measures the screen, resizes the video and
     * overlay, moves the ruler to the matching parent, rebinds the gesture binder to the moved
     * view and resets the zoom sentinel.
     */
    private void updateUIByOrientation(int ori) {

        flg_show_menu_title = true;

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {

            fullScreen(true);
            if (in_title != null) {
                in_title.setVisibility(View.GONE);
            }
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            if (tv_toolbar_title != null) {
                tv_toolbar_title.setVisibility(View.GONE);
            }
            if (ibtn_left != null) {
                ibtn_left.setVisibility(View.VISIBLE);
            }
            if (ll_debug_info != null) {
                ll_debug_info.setVisibility(View.GONE);
            }

            ll_menu_tool.setVisibility(View.GONE);
            ll_menu_tool_vertical.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            // The landscape height is taken from the laid-out root view, not from the display
            // metrics.
            screenHeight = this.getWindow().getDecorView().getRootView().getHeight();
            Log.i("aaaa","ORIENTATION_land w:"+screenWidth+"--h:"+screenHeight);
            now_orientation = Configuration.ORIENTATION_LANDSCAPE;
            if (glCameraView != null) {
                if (glCameraView != null) {
                    glCameraView.setAutoSize((int) (screenWidth / window_size_ratio), screenWidth, false);
                }

            }
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param1.width = (screenHeight/9*16 > screenWidth) ? screenHeight/9*16:screenWidth;
            param1.height = screenHeight;
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param2.width = screenWidth;
            param2.height = screenHeight;
            // The loading overlay covers the whole screen in landscape.
            rl_gl_anni.setLayoutParams(param2);

            rl_menu_top.setVisibility(View.VISIBLE);

            // The ruler is detached from its current parent first, because addView throws when the
            // child already has a parent.
            if (rl_ruler!=null){
                ViewGroup parent =(ViewGroup) rl_ruler.getParent();
                if (parent!=null)
                    parent.removeView(rl_ruler);
            }
            ViewGroup.LayoutParams layoutParams= rl_ruler.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_ruler.setLayoutParams(layoutParams);
            glCameraViewBG.addView(rl_ruler);

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);

            in_title.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            tv_toolbar_title.setVisibility(View.VISIBLE);
            ibtn_left.setVisibility(View.GONE);
            if (HostFragment.isdebug) {
                ll_debug_info.setVisibility(View.VISIBLE);
            }
            rl_menu_top.setVisibility(View.VISIBLE);
            rl_ruler.setVisibility(View.VISIBLE);

            ll_menu_tool_vertical.setVisibility(View.GONE);
            ll_menu_tool.setVisibility(View.VISIBLE);

            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            Log.i("aaaa","ORIENTATION_PORTRAIT w:"+screenWidth+"--h:"+screenHeight);
            now_orientation = Configuration.ORIENTATION_PORTRAIT;
            if (glCameraView != null) {
                glCameraView.setAutoSize(screenWidth, (int) (screenWidth * window_size_ratio), false);
            }
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            param1.width = screenWidth;
            param1.height = screenWidth * 9 / 16;
            rl_gl_anni.setLayoutParams(param1);

            if (rl_ruler!=null){
                ViewGroup parent =(ViewGroup) rl_ruler.getParent();
                if (parent!=null)
                    parent.removeView(rl_ruler);
            }
            ViewGroup.LayoutParams layoutParams= rl_ruler.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_ruler.setLayoutParams(layoutParams);
            rl_playback_span.addView(rl_ruler);
        }
        if (gestureViewBinder!=null&&glCameraView!=null)
            gestureViewBinder.changeTargetView(this,glCameraViewBG,glCameraView);

        // The view is back at its unzoomed size, so the zoom factor and label are reset.
        srcollsize = 1.00001f;
        tv_scale.setVisibility(View.GONE);
        recoverActivityState(saveActivityState());
    }

    private void recoverActivityState(Map<String, Integer> map) {

    }

    private void fullScreen(boolean enable) {
        if (enable) {
            ScreenUtils.hideNavigationBar(getWindow());
        } else {
            ScreenUtils.showNavigationBar(getWindow());
        }
    }

    /**
     * Dispatches all button taps. Most actions first require a connected device through
     * checkHostState and stop or pause current playback before changing day, screen or position.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_live_full){
            if (now_orientation !=
                    Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Back to portrait, then sensor rotation after 2000 ms, as in back().
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                },2000);
            }
        }else if (id == R.id.tv_time_select) {
            if (!checkHostState(this,hostDevBean))
                return;
            // Set before opening the picker, so onResume resumes playback on return.
            isfromselectdate = true;
            searchDayBtDayBtMethod();
        } else if (id == R.id.iv_record_play) {
            if(curevent==null){
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_time_no_record));
                return;
            }
            // The last position must lie inside curevent, with the end included. For example, a
            // start of 36000 with duration 60 accepts 36000..36060 and otherwise shows "no
            // record".
            int timeD = curevent.timeDay.hour * 3600
                    + curevent.timeDay.minute * 60
                    + curevent.timeDay.second;
            if(lasttimescale<timeD||lasttimescale>timeD+curevent.duration){
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_time_no_record));
                return;
            }
            if (!checkHostState(this,hostDevBean))
                return;
            if(isend){
                isend=false;
                curevent.moveindex=0;
                startPlay();
            }else {
                // Not playing means the tap resumes (ispause false); playing means it pauses.
                // pausePlay sends the same play-control 0 command either way.
                if(!isreadyplayrecord){
                    iv_record_play.setImageResource(R.mipmap.live_record_play);
                    ispause=false;
                }else{
                    ispause=true;
                    isreadyplayrecord=false;
                    iv_record_play.setImageResource(R.mipmap.live_record_pause);
                }
                progress_dialog = new ProgressDialogMesg(this,getString(R.string.dialog_loading), false,30);
                progress_dialog.show();
                pausePlay();
            }
        } else if(id == R.id.iv_pre_day) {
            if (!checkHostState(this, hostDevBean))
                return;
            //暂停播放
            if (isreadyplayrecord) {
                // Playback is stopped before the day changes.
                ispause = true;
                isreadyplayrecord = false;
                iv_record_play.setImageResource(R.mipmap.live_record_pause);
                stopPlay();
            }
            if (TextUtils.isEmpty(queryDate)) {
                return;
            }
            int nowyear = Integer.parseInt(queryDate.substring(0, 4));
            int nowmonth = Integer.parseInt(queryDate.substring(5, 7));
            int nowday = Integer.parseInt(queryDate.substring(8, 10));
            int selectday;
            // Stops at day 1 of the month before the current one, three years back. For example,
            // with the current month 6, day 1 of month 5 three years earlier refuses to go
            // further.
            if (nowyear == DateUtils.getYear(DateUtils.getCurrentDay())-3&&
                    nowmonth == DateUtils.getMonth(DateUtils.getCurrentDay())-1 &&
                    nowday == 1 ) {
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.recode_list_serch_next));
                return;
            }

            rl_gl_anni.setVisibility(View.VISIBLE);
            loadAnni(0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Day 1 steps to the last day of the previous month. The date is formatted with day 1
            // first so getThisMonthDays can read that month's length. Month 1 wraps to month 12 of
            // the previous year, day 31, and the month-flag request follows.
            if (nowday == 1) {
                int nextmonth = nowmonth == 1 ? 12 : nowmonth - 1;
                nowyear = nowmonth == 1 ? nowyear - 1 : nowyear;
                queryDate = String.format("%d-%02d-%02d", nowyear, nextmonth,
                        nowday);
                selectday = DateUtils.getThisMonthDays(queryDate);
                queryDate = String.format("%d-%02d-%02d", nowyear, nextmonth,
                        selectday);
                getMonthFlag();
            } else {
                // Within the month, the ruler and lists are cleared before the new day is
                // requested.
                selectday = nowday - 1;
                if(!list.isEmpty()){
                    list.clear();
                    initRuleData();
                }
                refreshEventList(1);
                queryDate = String.format("%d-%02d-%02d", nowyear, nowmonth,
                        selectday);
                getRecodeListforday(selectday);
                progress_dialog = new ProgressDialogMesg(
                        TimeLinePlaybackActivity.this, getString(R.string.dialog_loading),false,30);
                progress_dialog.show();
            }
            tv_time_select.setText(queryDate);

        } else if(id == R.id.iv_next_day) {
            if (!checkHostState(this, hostDevBean))
                return;
            // Today is the latest day that can be browsed.
            if (queryDate.equals(DateUtils.getCurrentDay())) {
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.recode_list_serch_befor));
                return;
            }
            if (isreadyplayrecord) {
                ispause = true;
                isreadyplayrecord = false;
                iv_record_play.setImageResource(R.mipmap.live_record_pause);
                stopPlay();
            }
            rl_gl_anni.setVisibility(View.VISIBLE);
            loadAnni(0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int selectday;
            int nowyear = Integer.parseInt(queryDate.substring(0, 4));
            int nowmonth = Integer.parseInt(queryDate.substring(5, 7));
            int nowday = Integer.parseInt(queryDate.substring(8, 10));
            // The last day of the month steps to day 1 of the next month; month 12 wraps to month
            // 1 of the next year.
            if (nowday == DateUtils.getThisMonthDays(queryDate)) {
                int nextmonth = nowmonth == 12 ? 1 : nowmonth + 1;
                nowyear = nowmonth == 12 ? nowyear + 1 : nowyear;
                queryDate = String.format("%d-%02d-%02d", nowyear, nextmonth,
                        1);
                getMonthFlag();
            } else {
                // The request is sent before the list is cleared. Its replies are handled on the
                // main looper after this click returns, so they still find the cleared list.
                selectday = nowday + 1;
                queryDate = String.format("%d-%02d-%02d", nowyear, nowmonth,
                        selectday);
                getRecodeListforday(selectday);
                if(list.size()>0){
                    list.clear();
                    initRuleData();
                }
                refreshEventList(1);
                progress_dialog = new ProgressDialogMesg(
                        TimeLinePlaybackActivity.this, getString(R.string.dialog_loading),false,30);
                progress_dialog.show();
            }
            tv_time_select.setText(queryDate);
        }else if (id == R.id.ibtn_left) {
            back();
        }else if(id == R.id.iv_filelist){
            if (!checkHostState(this,hostDevBean))
                return;
            // Set before stopPlay, so stopPlay also stops video and listening; onResume restarts
            // curevent when the screen returns.
            isfromfilelist = true;
            if(curevent!=null){
                ispause=true;
                isreadyplayrecord=false;
                iv_record_play.setImageResource(R.mipmap.live_record_pause);
                stopPlay();
                Log.i("aaaa","iv_filelist click");
            }
            Bundle bundle = new Bundle();
            bundle.putString("_did", hostDevBean.did);
            bundle.putString("hostName", hostDevBean.name);
            bundle.putString("dev_type", hostDevBean.dev_type);
            Intent intent;

            intent = new Intent(TimeLinePlaybackActivity.this,
                    EventList00Activity.class);

            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id == R.id.iv_zoom_out){
            // Zooming out raises the level; the button disables at level 3 or when the ruler
            // reports it cannot scale further. For example, from 2 a single tap reaches 3.
            boolean scrollToValue = trvTime.scrollToValue(1);
            mPerTextCountIndex = mPerTextCountIndex +1;
            if (!scrollToValue || mPerTextCountIndex == 3) {
                iv_zoom_out.setEnabled(false);
            }
            iv_zoom_in.setEnabled(true);

        }else if(id == R.id.iv_zoom_in){
            // Zooming in lowers the level; from the initial 2, two taps reach 0 and disable the
            // button.
            boolean scrollToValue = trvTime.scrollToValue(-1);
            mPerTextCountIndex = mPerTextCountIndex -1;
            if (!scrollToValue || mPerTextCountIndex == 0) {
                iv_zoom_in.setEnabled(false);
            }
            iv_zoom_out.setEnabled(true);
        }else if(id == R.id.iv_snapshot||id == R.id.iv_snapshot2){
            if (!checkHostState(this,hostDevBean))
                return;
            if (glCameraView == null)
                return;
            snapshot();
        }else if(id == R.id.iv_listen || id == R.id.iv_listen2){
            if (!checkHostState(this,hostDevBean))
                return;
            if (glCameraView == null)
                return;
            listener();
        }else if(id == R.id.ll_menu_type){
            showPopwindow();
        }else if(id == R.id.iv_speed || id == R.id.iv_speed2){

            if (!hostDevBean.issupportspeedplayback){
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_playback_speed_device_not_support));
                return;
            }
            if (!issupport_speed_play){
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_playback_speed_not_support));
                return;
            }
            // iv_speed's tag cycles 0 -> 1 -> 2 -> 0 and sends forward speed 2, 3 and then 1. The
            // play commands send tag+1, so tag 0 means 1x.
            int speed = Integer.parseInt(iv_speed.getTag().toString());
            switch (speed){
                case 0:{
                    setForWord(2);
                    iv_speed.setTag(1);
                    iv_speed.setImageResource(R.drawable.btn_live_speed_2x);
                    iv_speed2.setImageResource(R.mipmap.live_speed_2x_playback_vertical);
                }
                break;
                case 1:{
                    setForWord(3);
                    iv_speed.setTag(2);
                    iv_speed.setImageResource(R.drawable.btn_live_speed_3x);
                    iv_speed2.setImageResource(R.mipmap.live_speed_3x_playback_vertical);
                }
                break;
                case 2:{
                    setForWord(1);
                    iv_speed.setTag(0);
                    iv_speed.setImageResource(R.drawable.btn_live_speed_1x);
                    iv_speed2.setImageResource(R.mipmap.live_speed_1x_playback_vertical);
                }
                break;
            }
        }
    }

    /**
     * Opens the date picker with the month flags, device id and current day, expecting result code
     * 200 in onActivityResult.
     */
    private void searchDayBtDayBtMethod() {
        Intent intent = new Intent(TimeLinePlaybackActivity.this,
                SelectDayActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("_did", DID);
        intent.putExtra("selday", queryDate);
        intent.putExtra("iscloudflag", false);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * The ruler flag is set just before the check, so the else branch runs. It shows the loading
     * overlay, sets the day to today, requests the month flags and puts the ruler at the current
     * time of day.
     */
    private void playBackUIShow() {
        Log.e("playBackUIShow", "playBackUIShow ----------- ");
        hostDevBean.isrulerviewflag=true;
        if(!hostDevBean.isrulerviewflag&&hostDevBean.cloudstatus.equals("-2")){
            if(checkHostState(this,hostDevBean)){
                Log.e("playBackUIShow", "playBackUIShow EventList00Activity ----------- ");
                Bundle bundle = new Bundle();
                bundle.putString("_did", hostDevBean.did);
                bundle.putString("hostName", hostDevBean.name);
                bundle.putString("dev_type", hostDevBean.dev_type);
                Intent intent;

                intent = new Intent(TimeLinePlaybackActivity.this,
                        EventList00Activity.class);

                intent.putExtras(bundle);

                startActivity(intent);
            }

        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rl_gl_anni.setVisibility(View.VISIBLE);
            loadAnni(0);
            rl_playback_span.setVisibility(View.VISIBLE);
            queryDate = DateUtils.getCurrentDay();
            tv_time_select.setText(queryDate);
            getMonthFlag();
            tv_speed.setVisibility(View.GONE);
            // The current time as second of day; for example, 14:05:00 gives 50700.
            int cuttentsectime = DateUtils.getCurrentSec();
            tv_time.setText(TimeRuleView.formatTimeHHmmss(cuttentsectime));
            trvTime.setCurrentTime(cuttentsectime);
        }
    }

    /**
     * Takes a snapshot of the GL view once local storage is allowed; otherwise a dialog offers the
     * app settings, which stops playback first.
     */
    private void snapshot() {
        //权限
        if(!PermissionUtils.isLocalStorageEnabled(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           DialogMesg mesg1 = new DialogMesg();
            mesg1.showDialog(this, getText(R.string.dialog_hint).toString(),
                    getString(R.string.live_snapshoot_auth_location_close_notice), getText(R.string.cancel).toString(), getText(R.string.live_state_open).toString(), v -> {
                        IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_snapshoot_auth_location_close_notice));
                        mesg1.dismissDialog();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }, v -> {
                        stopPlay();
                        PermissionUtils.openAppPermissionSettings(this);
                        mesg1.dismissDialog();
                    });
            return;

        }
        // Tag 0 means idle and 1 means a snapshot is in progress. A tap while in progress only
        // resets the tag to 0, and onSnapshot resets it after a successful save.
        int snapshooting = Integer.parseInt(iv_snapshot.getTag().toString());

        if (snapshooting == 0) {
            progress_dialog = new ProgressDialogMesg(this,
                    getText(R.string.live_snapshooting).toString(), true);
            progress_dialog.show();
            iv_snapshot.setTag(1);
            if (now_orientation == Configuration.ORIENTATION_PORTRAIT) {
                glCameraView.snapShot();
            } else {
                glCameraView.snapShot();
            }
        } else {
            iv_snapshot.setTag(0);
        }

    }

    /**
     * Mutes or unmutes by setting the shared AudioTrack's volume. Unmuting needs the microphone
     * permission, which is requested through the same dialog as in onCreate.
     */
    private void listener(){

        // When the device is not connected, both buttons' selected state is flipped and the audio
        // is left unchanged.
        if (!checkHostState(this,hostDevBean)){
            iv_listen.setSelected(!iv_listen.isSelected());
            iv_listen2.setSelected(!iv_listen2.isSelected());
            return;
        }
        Log.i("aaaa","btn_live_listen.isChecked():"+iv_listen.isSelected());
        // Muting only sets the volume to 0; islisten remembers the choice for onResume and
        // startPlay.
        if (islisten) {
            islisten = false;
            iv_listen.setSelected(false);
            iv_listen2.setSelected(false);
            Base_P2P_Api base_p2P_api = m_IpCamManager.getP2pApi(DID);
            if (base_p2P_api != null) {
                if(base_p2P_api.base_AudioTrack!= null){
                    base_p2P_api.base_AudioTrack.setVolume(0.0f);
                }
            }
        } else {
            // Without the permission, the dialog is shown and islisten stays false.
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED){
                DialogMesg mesg = new DialogMesg();
                mesg.showDialog(this, getText(R.string.dialog_hint).toString(),
                        getText(R.string.live_audio_permission_tip).toString(), getText(R.string.cancel).toString(), getText(R.string.ok).toString(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mesg.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if("1".equals(Util.getSharedPre(TimeLinePlaybackActivity.this, "app_speaker_reject"))){
                                    //打开设置页面
                                    PermissionUtils.openAppPermissionSettings(TimeLinePlaybackActivity.this);
                                    mesg.dismissDialog();
                                }else{
                                    final String[] PERMISSIONS_STORAGE = {
                                            Manifest.permission.RECORD_AUDIO};
                                    ActivityCompat.requestPermissions(
                                            TimeLinePlaybackActivity.this,
                                            PERMISSIONS_STORAGE,
                                            300
                                    );
                                    mesg.dismissDialog();
                                }


                            }
                        });
                return;
            }

            islisten = true;
            iv_listen.setSelected(true);
            iv_listen2.setSelected(true);
            Base_P2P_Api base_p2P_api = m_IpCamManager.getP2pApi(DID);
            if (base_p2P_api != null) {
                if(base_p2P_api.base_AudioTrack != null){
                    base_p2P_api.base_AudioTrack.setVolume(1.0f);
                }
            }
        }

    }

    /**
     * The popup is created once with a transparent background and outside-touch dismissal, then
     * dropped below the type bar on each call.
     */
    private void showPopwindow(){
        if (popupWindow == null){
            popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00)));
        }
        popupWindow.showAsDropDown(ll_menu_type,0,0);
    }

    /**
     * Requests the month's per-day record flags (type 1, record id 0) for queryDate's year and
     * 1-based month. Calendar.MONTH counts from 0, hence the +1. The handler's month-flag branch
     * handles the reply.
     */
    private void getMonthFlag() {
        if (checkHostState(TimeLinePlaybackActivity.this,hostDevBean)) {

            progress_dialog = new ProgressDialogMesg(this,getString(R.string.dialog_loading), false,30);
            progress_dialog.show();

            byte byType=1;
            int  iYear=DateUtils.ConverToCalendar(queryDate).get(Calendar.YEAR);
            int  iMonth=DateUtils.ConverToCalendar(queryDate).get(Calendar.MONTH)+1;
            byte rcdId=0;
            byte[] buff = IoCtrl.SIoctrlGetEverydayExistedRecordFlagReq.createBuff(byType,iYear,iMonth,rcdId);
            CMD_Head cmd = new CMD_Head(DID,0,IoCtrl.IOTYPE_USER_IPCAM_GET_MONTH_RECORD_FLAG_REQ,buff);
            m_IpCamManager.sendCmd(cmd);
        }
    }

    /**
     * Requests events for one whole day. With searchpageindex 1 and searchhour 24, the window runs
     * from 23:59:59 minus 24 h plus 1 s, which is 00:00:00 of that day, to 23:59:59. Both branches
     * send the same window.
     */
    public void getRecodeListforday(int day) {
        if (!checkHostState(this,hostDevBean))
            return;
        if (queryDate.equals(DateUtils.getCurrentDay())) {
            int currenthour = DateUtils.getCurrentHour();
            searchpageindex=1;
            beginTime = Calendar.getInstance();
            beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate)-1 , day,
                    23, 59, 59);
            Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime() + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->" + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
            byte[] buff = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch,
                    beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000+1000,
                    beginTime.getTimeInMillis() - ((searchpageindex * searchhour-searchhour) * 3600000), (byte) 0, (byte) 0);
            CMD_Head cmd = new CMD_Head(DID, 0,
                    IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buff);
            m_IpCamManager.sendCmd(cmd);
        } else {
            searchpageindex=1;
            beginTime = Calendar.getInstance();
            beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate)-1, day,
                    23, 59, 59);
            Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime() + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->" + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
            byte[] buff = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch,
                    beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000+1000,
                    beginTime.getTimeInMillis() - ((searchpageindex * searchhour-searchhour) * 3600000), (byte) 0, (byte) 0);
            CMD_Head cmd = new CMD_Head(DID, 0,
                    IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buff);
            m_IpCamManager.sendCmd(cmd);
        }
    }

    /**
     * Requests a partial window for a day, measured back from 23:59:59. With searchpageindex 1 it
     * runs from 00:00:00 to 23:59:59 minus 20 h, which is 03:59:59.
     */
    public void pulltorefresh(int day) {
        if (!checkHostState(this,hostDevBean))
            return;
        // A null or empty queryDate leaves nothing to request.
        if (queryDate == null || !(queryDate.length() > 0))
            return;
        int curday = DateUtils.getDay(queryDate);
        if (curday == day) {
            int currenthour = DateUtils.getCurrentHour();
            beginTime = Calendar.getInstance();
            beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate)-1, day,
                    23, 59, 59);
            Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime() + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->" + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
            byte[] buff = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch,
                    beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000+1000,
                    beginTime.getTimeInMillis() - ((searchpageindex * searchhour-4) * 3600000), (byte) 0, (byte) 0);
            CMD_Head cmd = new CMD_Head(DID, 0,
                    IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buff);
            m_IpCamManager.sendCmd(cmd);
        } else {
            beginTime = Calendar.getInstance();
            beginTime.set(DateUtils.getYear(queryDate), DateUtils.getMonth(queryDate)-1, day,
                    23, 59, 59);
            Log.i("aaaa", "searchpageindex:" + searchpageindex + "startTime:" + beginTime.getTime() + "=" + (beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000) + "-->" + (beginTime.getTimeInMillis() - (searchpageindex * searchhour - 3) * 3600000));
            byte[] buff = SMsgAVIoctrlListEventReq.parseConent(hostDevBean.ch,
                    beginTime.getTimeInMillis() - searchpageindex * searchhour * 3600000+1000,
                    beginTime.getTimeInMillis() - ((searchpageindex * searchhour-4) * 3600000), (byte) 0, (byte) 0);
            CMD_Head cmd = new CMD_Head(DID, 0,
                    IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_REQ, buff);
            m_IpCamManager.sendCmd(cmd);
        }
    }

    //暂停播放
    private void pausePlay() {
        // Sends play-control 0 with offset 0, curevent's start time and speed tag+1. The handler's
        // reply case 0 dismisses the loading dialog. Callers reach it only with curevent set.
        if (checkHostState(this,hostDevBean)) {
            int speed = Integer.parseInt(iv_speed.getTag().toString());
            byte[] buff = SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, (short) 0, 0,
                    curevent.utctime, (byte)(speed + 1));
            CMD_Head cmd = new CMD_Head(DID, 0,
                    IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, buff);
            m_IpCamManager.sendCmd(cmd);
        }
        // When pausing, speaker communication mode is re-enabled if it is not already active.
        if(ispause){
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager.getMode()!= AudioManager.MODE_IN_COMMUNICATION)
                AudioRouteManager.getInstance(this).enableSpeakerCommunication();
        }
    }

    /**
     * Sends play-control 2 with a speed of 1..3, as chosen by the speed button's cycle.
     */
    private void setForWord(int speed) {
        byte[] buff = SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, (short) 2, (byte)speed);
        CMD_Head cmd = new CMD_Head(DID, 0,
                IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, buff);
        m_IpCamManager.sendCmd(cmd);
    }
    /**
     * Invalid input is ignored: a null id, a missing manager, or a speed that is non-finite or not
     * above 0. If the manager rejects the speed, forward speed 1 is sent and the speed button is
     * reset to 1x.
     */
    private void setAudioPlaySpeedSafe(String did, float speed) {
        if (did == null || m_IpCamManager == null) return;
        if (!Float.isFinite(speed) || speed <= 0f) return;
        try {
            m_IpCamManager.setAudioPlaySpeed(did, speed);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.w("aaaa", "setAudioPlaySpeed failed, fallback to 1.0", e);
            // 降级策略：复位到 1.0，并同步 UI
            try {
                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.host_setting_fail));
                setForWord(1);
                iv_speed.setTag(0);
                iv_speed.setImageResource(R.drawable.btn_live_speed_1x);
                iv_speed2.setImageResource(R.mipmap.live_speed_1x_playback_vertical);
            } catch (Exception ignore) {}
        }
    }
    /**
     * When run, it restores system audio and stops active playback. It marks isfromselectdate so
     * onResume resumes, then releases and nulls the GL view, which makes onResume rebuild it.
     */
    private final Runnable pauseRunnable=new Runnable() {
        @Override
        public void run() {
            AudioRouteManager.getInstance(TimeLinePlaybackActivity.this).restoreSystemAudio();
            if(isreadyplayrecord&&curevent!=null){
                ispause=true;
                isreadyplayrecord=false;
                iv_record_play.setImageResource(R.mipmap.live_record_pause);
                isfromselectdate=true;
                ispreornext=true;
                stopPlay();
                Log.i("aaaa","onPause pausePlay");
            }
            if (glCameraView != null) {
                if (gestureViewBinder != null) {
                    gestureViewBinder.changeTargetView(TimeLinePlaybackActivity.this, glCameraViewBG, glCameraView);
                }
                srcollsize = 1.00001f;
                tv_scale.setVisibility(View.GONE);
                glCameraView.releaseGl();
                glCameraView = null;
            }
        }
    };

    /**
     * Always marks playback paused. When connected it sends play-control 1, and it stops video
     * reading and listening only when leaving (back or event list). When not connected those are
     * stopped locally.
     */
    private void stopPlay() {
        ispause = true;
        iv_record_play.setImageResource(R.mipmap.live_record_pause);
        if(hostDevBean.online==2 && curevent!=null){
            int speed = Integer.parseInt(iv_speed.getTag().toString());
            byte[] buff = SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, (short) 1, 0,
                    curevent.utctime, (byte)(speed + 1));
            CMD_Head cmd = new CMD_Head(DID, 0,
                    IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, buff);
            m_IpCamManager.sendCmd(cmd);
            if (isback || isfromfilelist) {
                m_IpCamManager.readPlaybackVideo(hostDevBean.did, false, 0);
                m_IpCamManager.listen(hostDevBean.did, false);
                iv_listen.setSelected(false);
                iv_listen2.setSelected(false);
            }
        }else if (curevent!=null) {
            m_IpCamManager.readPlaybackVideo(hostDevBean.did, false, 0);
            m_IpCamManager.listen(hostDevBean.did, false);
            iv_listen.setSelected(false);
            iv_listen2.setSelected(false);
        }
        adapter.stopPlayingAnimation();

    }

    /**
     * Sends play-control 16 with curevent.moveindex as the seek offset and starts reading playback
     * video. lasttimescale becomes start plus offset; for example, 08:30:00 with offset 45 gives
     * 30645.
     */
    private void startPlay() {
        if (!checkHostState(this,hostDevBean))
            return;

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager.getMode()!= AudioManager.MODE_IN_COMMUNICATION)
            AudioRouteManager.getInstance(this).enableSpeakerCommunication();
        int speed = Integer.parseInt(iv_speed.getTag().toString());
        byte[] buff = SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, (short) 16,
                curevent.moveindex, curevent.utctime, (byte) (speed + 1));
        CMD_Head cmd = new CMD_Head(DID, 0,
                IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, buff);
        m_IpCamManager.sendCmd(cmd);
        lasttimescale = curevent.timeDay.hour * 3600
                + curevent.timeDay.minute * 60
                + curevent.timeDay.second+curevent.moveindex;
        m_IpCamManager.readPlaybackVideo(hostDevBean.did, true, 0);

        if(islisten){
            iv_listen.setSelected(true);
            iv_listen2.setSelected(true);
        }
    }
    /**
     * Finds curevent in the typed list being shown and starts or stops its highlight. A recording
     * not in that list gives index -1 and nothing changes. Case 4 is the pet list, matching the
     * popup position.
     */
    private void RefresheventListPlayStatus(boolean isplay) {
        if(curevent==null){
            return;
        }
        int index = 0;
        switch(showtype){
            case ALL_ALARM_TYPE:{
                index = alarmEventList.indexOf(curevent);
                break;
            }
            case MOTION_TYPE:{
                index = motionList.indexOf(curevent);
                break;
            }
            case HUMAN_TYPE:{
                index = humanDetectList.indexOf(curevent);
                break;
            }
            case CAR_TYPE:{
                index = carDetectList.indexOf(curevent);
                break;
            }
            case 4:{
                index = petDetectList.indexOf(curevent);
                break;
            }
        }
        if(index>=0){
            if (isplay){
                adapter.startPlayingAnimation(index);
            }else adapter.stopPlayingAnimation();
            recyclerView_event.scrollToPosition(index);

        }
    }
    /**
     * 更新事件列表
     * @param i 1 clears the event lists first
     */
    private void refreshEventList(int i){

        // 1 empties only the typed lists; `list` is cleared separately by callers.
        if(i==1){
            alarmEventList.clear();
            motionList.clear();
            humanDetectList.clear();
            carDetectList.clear();
            petDetectList.clear();
        }
        // The placeholder shows when the typed list for the current showtype is empty.
        switch(showtype) {
            case ALL_ALARM_TYPE: {
                if (alarmEventList.isEmpty()) {
                    ll_have_no_record.setVisibility(View.VISIBLE);
                } else ll_have_no_record.setVisibility(View.GONE);
                adapter.notifylistchange(alarmEventList);
                break;
            }
            case MOTION_TYPE : {
                if (motionList.isEmpty()) {
                    ll_have_no_record.setVisibility(View.VISIBLE);
                } else ll_have_no_record.setVisibility(View.GONE);
                adapter.notifylistchange(motionList);
                break;
            }
            case HUMAN_TYPE : {
                if (humanDetectList.isEmpty()) {
                    ll_have_no_record.setVisibility(View.VISIBLE);
                } else ll_have_no_record.setVisibility(View.GONE);
                adapter.notifylistchange(humanDetectList);
                break;
            }
            case CAR_TYPE : {
                if (carDetectList.isEmpty()) {
                    ll_have_no_record.setVisibility(View.VISIBLE);
                } else ll_have_no_record.setVisibility(View.GONE);
                adapter.notifylistchange(carDetectList);
                break;
            }
            case 4 : {
                if (petDetectList.isEmpty()) {
                    ll_have_no_record.setVisibility(View.VISIBLE);
                } else ll_have_no_record.setVisibility(View.GONE);
                adapter.notifylistchange(petDetectList);
                break;
            }
        }
    }

    /**
     * Stops current playback and plays the tapped recording from its start. The ruler and label
     * move to the recording's start second, and its row is highlighted at the adapter index given.
     */
    @Override
    public void onEventItemClick(SAvEvent sAvEvent,int index) {
        if (!checkHostState(this,hostDevBean))
            return;
        if(isreadyplayrecord){
            isreadyplayrecord=false;
            ispause=true;
            stopPlay();
        }
        curevent=sAvEvent;
        sAvEvent.moveindex=0;
        int timeday = sAvEvent.timeDay.hour * 3600
                + sAvEvent.timeDay.minute * 60
                + sAvEvent.timeDay.second;
        if(trvTime!=null){
            trvTime.setCurrentTime(timeday);
        }
        tv_time.setText(TimeRuleView.formatTimeHHmmss(timeday));
        startPlay();
        // The play icon and ispause are set right away, so time-scale updates advance the ruler
        // before the start reply.
        iv_record_play.setImageResource(R.mipmap.live_record_play);
        ispause=false;
        adapter.startPlayingAnimation(index);
    }

    @Override
    public void openGLClick(View view, String x) {
        Log.i("openGLClick","--openGLClick = "+now_orientation);
    }

    @Override
    public void openGLLongClick(View view, String x) {

    }


    /**
     * Stores the stream size and ratio. A stored "isfirstopentimeruler" value of "1" unlocks user
     * rotation. The message moves the overlay hide and resize onto the main looper.
     */
    @Override
    public void onShowVideo(int width, int height) {
        videoWidth=width;
        videoHeight=height;
        Log.i("aaaa", "onShowVideo width:"+videoWidth);
        window_size_ratio = (double) videoHeight / videoWidth;
        String isfirstopentimeruler=Util.getSharedPre(this,"isfirstopentimeruler");

        if(isfirstopentimeruler!=null&&isfirstopentimeruler.equals("1")){
            if(getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }

        }
        handler.sendEmptyMessage(VIDEO_DECORD_START);

    }

    /**
     * The zoom label hides 2000 ms after a scale gesture ends.
     */
    @Override
    public void onScaleFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_scale.setVisibility(View.GONE);
                    }
                },2000);
            }
        });
    }

    /**
     * Shows the zoom factor with one decimal; for example, 2.34 is shown as "2.3X".
     */
    @Override
    public void onScale(final float scale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_scale.setVisibility(View.VISIBLE);
                tv_scale.setText(String.format("%.1f", scale) + "X");
            }
        });

    }

    /**
     * A decode failure turns off speed playback for the rest of this screen's life.
     */
    @Override
    public void onDecodFail(String tip) {
        Log.i("aaaa","decode failed!!!!!!!!!");
        issupport_speed_play=false;
    }

    /**
     * A non-null bitmap is saved on a new thread. While closing (isback), a half-size copy goes to
     * the snapshot path and its file path is stored under DID + "snapshot". Otherwise a full image
     * goes to the album and the tag is reset on the UI thread.
     */
    @Override
    public void onSnapshot(final Bitmap mBitmap) {
        if (mBitmap != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isback) {
                        String imagePath = Util.getSnapshotPathByDid(TimeLinePlaybackActivity.this, DID);
                        if (imagePath == null) {
                            IoCtrl.showMesg(TimeLinePlaybackActivity.this, getText(R.string.insert_sdcare).toString());
                        }
                        Log.i("aaaa", "bitmap.size:" + mBitmap.getByteCount());
                        boolean isSave = Util.saveHalfSizeBitmap(mBitmap, imagePath, "snapshot.png");
                        if (isSave) {
                            Util.saveSharedPre(TimeLinePlaybackActivity.this, DID + "snapshot", imagePath + "snapshot.png");
                        } else {
                            Log.i("aaaa", "saveHalfSizeBitmap failed");
                        }
                        isback = false;
                        return;
                    }
                    String imagePath = Util.getImagePathByDid(TimeLinePlaybackActivity.this, DID);
                    if (imagePath == null) {
                        IoCtrl.showMesg(TimeLinePlaybackActivity.this, getText(R.string.insert_sdcare).toString());
                    }
                    final String fileName = Util.buildMediaFileName(DID, ".png");
                    boolean issave = Util.saveBitmap(mBitmap, imagePath, fileName);
                    if (issave) {
                        Util.notifyAlbumNeedRefresh();
                        TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progress_dialog != null) {
                                    if (progress_dialog.isShowing()) {
                                        progress_dialog.dismiss();
                                        progress_dialog = null;
                                    }
                                }
                                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getText(R.string.live_snapshoot_yes).toString());
                                iv_snapshot.setTag(0);
                            }
                        });
                    } else {

                        TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progress_dialog != null) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getText(R.string.insert_sdcare).toString());

                            }
                        });
                    }


                }
            }).start();
        } else {
            // A null bitmap only dismisses the dialog, and the failure toast is shown unless the
            // screen is closing.
            TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    if (!isback) {
                        IoCtrl.showMesg(TimeLinePlaybackActivity.this, getText(R.string.live_snapshoot_no).toString());
                    }
                }
            });
        }
    }

    /**
     * timescale is the playback position in milliseconds. The ruler moves only when it lies
     * 1000..1999 ms past moveindex*1000. For example, offset 10 and timescale 11500 give offset
     * 11, while a jump to 13000 is not followed.
     */
    @Override
    public void onShowTimeScale(final long timescale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ispause && curevent != null) {
                    isreadyplayrecord = true;

                    // The ruler is not moved while the user is dragging it.
                    if (!trvTime.isMoving) {
                        if (timescale - curevent.moveindex*1000 >= 1000&&timescale - curevent.moveindex*1000 < 2000) {
                            long dsa=timescale / 1000;
                            curevent.moveindex = (int) dsa;
                            int timenow = curevent.timeDay.hour * 3600
                                    + curevent.timeDay.minute * 60
                                    + curevent.timeDay.second+curevent.moveindex;
                            tv_time.setText(TimeRuleView.formatTimeHHmmss(timenow));
                            trvTime.setCurrentTime(timenow);
                        }

                    }
                }
            }
        });
    }


    /**
     * Viewer count and network speed are shown only in portrait, and the speed only when it is
     * above 0.
     */
    @Override
    public void onUpdateFpsAndOnlines(int fps, final int onlines, final int netstate) {
        if (now_orientation == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_onlines.setText("" + onlines);
                    if (netstate > 0) {
                        tv_speed.setVisibility(View.VISIBLE);
                        tv_speed.setText(netstate + "KB/s");
                    }

                }
            });
        }
    }

    /**
     * Returns true only for state 2. State 1 shows connecting, state 0 shows disconnected, and
     * state 3 opens a password prompt whose OK sets state 1 and reconnects. Any other state, such
     * as 5, returns false silently.
     */
    public boolean checkHostState(Context context, HostDevBean devBean) {
        if (devBean.online == 2) {
            return true;
        }
        if (devBean.online==1) {
            IoCtrl.showMesg(context,context.getString(R.string.connstus_connecting));

        }else if (devBean.online==3) {
            DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, getString(R.string.host_input_correct_pwd),
                    getString(R.string.cancel),
                    getString(R.string.ok),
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
                            devBean.online=1;
                            devBean.pw=dialogInputSomethingMesg.getInputVal();
                            m_IpCamManager.connect(devBean.did,devBean.pw);
                        }
                    });
        } else if (devBean.online==0) {
            IoCtrl.showMesg(context,context.getString(R.string.connstus_disconnect));
        }
        return false;
    }

    @Override
    public void onInitMp4Res(int result) {

    }

    @Override
    public void onVideo(P2p_Action_Response p2p_action_response) {

    }

    /**
     * Applies connection results on the UI thread to the shared host entry and, when the ids
     * match, to this screen's host.
     */
    @Override
    public void onConnect(P2p_Action_Response p2p_action_response) {
        if (p2p_action_response == null)
            return;

        final String did = p2p_action_response.did;
        final Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", null);

        TimeLinePlaybackActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                HostDevBean hostDevBean1 = HostFragment.getHost(did);
                    if (hostDevBean1 == null)
                        return;
                int retConnect = p2p_action_response.ret_Connect;
                switch (retConnect) {
                    case 0: // disconnected
                        hostDevBean1.online=0;
                        if (did.equals(hostDevBean.did))
                        hostDevBean.online=0;
                        // The first disconnect of this device dismisses the dialog, refreshes the
                        // debug panel and stops playback. With online now 0, stopPlay only stops
                        // local reading and listening.
                        if (did.equals(DID)&&!flg_is_disconnect_suddenly){
                            flg_is_disconnect_suddenly=true;
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            if (HostFragment.isdebug) {
                                DeviceInfo info = m_IpCamManager.getsessioninfo(DID);
                                switch (hostDevBean.online) {
                                    case 0:
                                        tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_disconnect));
                                        break;
                                    case 1:
                                        tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_connecting));
                                        break;
                                    case 2:
                                        tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_connected));
                                        break;
                                    case 3:
                                        tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_wrong_password));
                                        break;
                                }
                                tv_debug_error.setText(getString(R.string.debug_session_error) + " " + info.error);

                                if (info.error==0) {
                                    tv_debug_dev_ip.setText(getString(R.string.debug_dev_ip) + " " + info.remoteip);
                                    tv_debug_dev_port.setText(getString(R.string.debug_dev_port) + " " + info.remoteport);
                                    tv_debug_app_ip.setText(getString(R.string.debug_app_ip) + " " + info.localip);
                                    tv_debug_app_port.setText(getString(R.string.debug_app_port) + " " + info.localport);
                                    switch (info.mode) {
                                        case 0:
                                            tv_debug_mode.setText(getString(R.string.debug_mode) + " P2P");
                                            break;
                                        case 1:
                                            tv_debug_mode.setText(getString(R.string.debug_mode) + " Relay");
                                            break;
                                        case 2:
                                            tv_debug_mode.setText(getString(R.string.debug_mode) + " Lan");
                                            break;
                                    }
                                }
                            }
                            stopPlay();

                        }
                        break;
                    case 1: // connecting
                        hostDevBean1.online=1;
                        if (did.equals(hostDevBean.did))
                        hostDevBean.online=1;
                        break;
                    case 2: // connected, send login
                        // Connected: the login command is sent with the stored password's bytes
                        // and the shared entry is marked 2. This screen's own host is marked only
                        // by the login reply.
                        hostDevBean1.online=1;

                        CONN_MODE = m_IpCamManager.getConnMode(DID);
                        Log.i("aaaa","CONN_MODE:"+CONN_MODE);
                        CommUtil.getValueForInt(TimeLinePlaybackActivity.this, "isOversea");
                        if (ispush){
                            CMD_Head cmd = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, IoCtrl.SLOGINReq.createBuff(hostDevBean1.pw.getBytes()));
                            m_IpCamManager.sendCmd(cmd);
                        }else {
                            CMD_Head cmd = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, IoCtrl.SLOGINReq.createBuff(hostDevBean1.pw.getBytes()));
                            m_IpCamManager.sendCmd(cmd);
                        }
                        hostDevBean1.online=2;
                        break;
                    case 3: // wrong password
                        hostDevBean1.online=3;
                        // The wrong-password prompt opens only for this screen's device; OK
                        // reconnects with the new password.
                        if(did.equals(DID)){
                            DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
                            dialogInputSomethingMesg.showDialog(TimeLinePlaybackActivity.this, getString(R.string.host_input_correct_pwd),
                                    getString(R.string.cancel),
                                    getString(R.string.ok),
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
                                            hostDevBean1.online=1;
                                            hostDevBean1.pw=dialogInputSomethingMesg.getInputVal();
                                            m_IpCamManager.connect(hostDevBean1.did,hostDevBean1.pw);
                                        }
                                    });
                        }

                        break;
                }
            }

        });


    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    /**
     * Copies each command reply into a message whose what is the reply type and posts it to the
     * main-looper handler, which parses it there.
     */
    @Override
    public void onCmdIn(P2p_Action_Response p2p_action_response) {
        if (p2p_action_response == null)
            return;
        Ret_Cmd ret_CmdIn = p2p_action_response.ret_CmdIn;
        byte[] cmdBuffer = ret_CmdIn.data;
        final int[] ioCtrlType = ret_CmdIn.ioCtrlType;
        final String did = p2p_action_response.did;

        final Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", cmdBuffer);
        // 发送数据包
        Message msg = handler.obtainMessage();
        msg.what = ioCtrlType[0];
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onCmdOut(P2p_Action_Response p2p_action_response) {

    }

    @Override
    public void onRecvAudioData(final byte[] pcmbuffer) {

    }

    /**
     * Main-looper handler. It handles the first-frame message and then parses login, event-list,
     * play-control and month-flag replies by message type.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The first decoded frame hides the loading overlay, dismisses the dialog and sizes
            // the view to the real ratio.
            if (msg.what == VIDEO_DECORD_START){
                if (rl_gl_anni.getVisibility()==View.VISIBLE){
                    rl_gl_anni.setVisibility(View.GONE);
                }
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                    progress_dialog = null;
                }
                if (glCameraView != null) {
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            glCameraView.setAutoSize((int) (screenWidth / window_size_ratio), screenWidth, false);
                    } else {
                        glCameraView.setAutoSize(screenWidth, (int) (screenWidth * window_size_ratio), false);
                    }
                }
                return;
            }

            Bundle bundle =  msg.getData();
            if(bundle==null){
                return;
            }
            byte[] cmdBuffer = bundle.getByteArray("resp");
            final String did = bundle.getString("did");
            HostDevBean hostDevBean1 = HostFragment.getHost(did);
            if (hostDevBean1 == null||did==null) {
                return;
            }
            int value=0;
            int ret ;
            switch (msg.what) {
                // Byte 0 is the status, and 0 means success; replies shorter than 8 bytes only
                // dismiss the dialog.
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN: {// login response
                    if (cmdBuffer == null)
                        return;
                    if (cmdBuffer.length >= 8) {
                        byte textErrorStatus = cmdBuffer[0];
                        if (textErrorStatus == 0) {

                            if (hostDevBean1.iswrongpwd) {
                                hostDevBean1.iswrongpwd=false;
                            }

                            hostDevBean1.online=2;
                            // Byte 11 equal to 1 marks support for month record flags.
                            if (cmdBuffer.length > 11 && cmdBuffer[11] == 1) {//查询拉取是否有标志
                                hostDevBean1.issupportmonthflag=true;
                            }
                            if (cmdBuffer.length > 8) {
                                // Byte 8 is a bit mask: 1 plan flag, 2 reset, 4 ruler view, 8
                                // cloud recording. For example, 0x05 sets the plan and ruler
                                // flags.
                                if ((cmdBuffer[8] & 1) == 1) {//查询计划 月标志
                                    hostDevBean1.issupportplanflag=true;
                                }
                                if ((cmdBuffer[8] & 2) == 2) {//是否有重置功能
                                    hostDevBean1.isresetflag=true;
                                }
                                if ((cmdBuffer[8] & 4) == 4) {
                                    hostDevBean1.isrulerviewflag=true;
                                }
                                if ((cmdBuffer[8] & 8) == 8) {//是否支持云录像
                                    hostDevBean1.iscloudrecordflag=true;
                                }
                            }
                            // A successful login for this device resets the disconnect guard and
                            // resumes curevent if one is chosen.
                            if(did.equals(DID)){
                                flg_is_disconnect_suddenly = false;
                                hostDevBean.online = 2;
                                if (curevent!=null) {

                                    startPlay();
                                }
                                if (HostFragment.isdebug) {
                                    ll_debug_info.setVisibility(View.VISIBLE);
                                    DeviceInfo info = m_IpCamManager.getsessioninfo(DID);
                                    switch (hostDevBean.online) {
                                        case 0:
                                            tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_disconnect));
                                            break;
                                        case 1:
                                            tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_connecting));
                                            break;
                                        case 2:
                                            tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_connected));
                                            break;
                                        case 3:
                                            tv_debug_status.setText(getString(R.string.debug_status) + " " + getString(R.string.connstus_wrong_password));
                                            break;
                                    }
                                    tv_debug_error.setText(getString(R.string.debug_session_error) + " " + info.error);
                                    tv_debug_dev_ip.setText(getString(R.string.debug_dev_ip) + " " + info.remoteip);
                                    tv_debug_dev_port.setText(getString(R.string.debug_dev_port) + " " + info.remoteport);
                                    tv_debug_app_ip.setText(getString(R.string.debug_app_ip) + " " + info.localip);
                                    tv_debug_app_port.setText(getString(R.string.debug_app_port) + " " + info.localport);
                                    switch (info.mode) {
                                        case 0:
                                            tv_debug_mode.setText(getString(R.string.debug_mode) + " P2P");
                                            break;
                                        case 1:
                                            tv_debug_mode.setText(getString(R.string.debug_mode) + " Relay");
                                            break;
                                        case 2:
                                            tv_debug_mode.setText(getString(R.string.debug_mode) + " Lan");
                                            break;
                                    }
                                }
                            }
                        } else {
                            // Status 3 sets state 5 and shows the connection-limit message. Any
                            // other failure marks a wrong password, sets state 3 and disconnects.
                            if(textErrorStatus==3){
                                hostDevBean1.online=5;
                            }else {
                                hostDevBean1.iswrongpwd = true;
                                hostDevBean1.online = 3;
                                m_IpCamManager.disConnect(hostDevBean1.did);
                            }
                            if(did.equals(DID)){
                                hostDevBean.online = 3;
                                if (progress_dialog != null) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                flg_is_disconnect_suddenly = false;
                                if(textErrorStatus==3){
                                    IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.connstus_max_number));
                                }else {
                                    IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.connstus_wrong_password));
                                }
                            }
                        }
                    } else {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                    }
                    break;
                }

                // Parsed only when the host supports the ruler view. Replies may come in several
                // packets, and each adds to the lists until endflag is 1.
                case IoCtrl.IOTYPE_USER_IPCAM_LISTEVENT_RESP:{// event list response
                    if(hostDevBean.isrulerviewflag){
                        if (cmdBuffer != null && cmdBuffer.length >= 16) {
                            // Header: int at 0, int total at 4, int count at 8, byte 12 repeat
                            // flag, byte 13 end flag; records start at offset 16.
                            int numbers = DataTransUtil.byteArrayToInt_Little(cmdBuffer, 0);
                            int total = DataTransUtil.byteArrayToInt_Little(cmdBuffer, 4);
                            int repeatflag = cmdBuffer[12];
                            int endflag = cmdBuffer[13];
                            int count = DataTransUtil.byteArrayToInt_Little(cmdBuffer, 8);
                            Log.i("aaaa", "total:" + total+"--count:"+count+"--endflg:"+endflag);
                            if( count > 0){
                                byte[] temp;
                                temp=new byte[SAvEvent.getTotalSize()];
                                int searchday= DateUtils.getDay(queryDate);
                                for (int i = 0; i < count; i++) {
                                    // Parsing stops at the first record that would not fit. For
                                    // example, with record size S, record 0 needs 16 + S <=
                                    // length.
                                    if ((i * SAvEvent.getTotalSize() + 16) > (cmdBuffer.length-12)
                                            || (i * SAvEvent.getTotalSize() + 16 + SAvEvent.getTotalSize()) > cmdBuffer.length) {
                                        break;
                                    }
                                    System.arraycopy(cmdBuffer,i * SAvEvent.getTotalSize()+16 , temp, 0, SAvEvent.getTotalSize());
                                    SAvEvent evet = new SAvEvent(temp);
                                    STimeDay startdateDay = new STimeDay(evet.utctime);
                                    evet.timeDay=startdateDay;
                                    // Records from other days are skipped, as are records without
                                    // a valid hour, 1970 times, and durations of 0 or less or
                                    // above 700 seconds.
                                    if ((evet.timeDay.hour<0||evet.timeDay.day != searchday)&&evet.timeDay.year!=1970)
                                        continue;
                                    if (evet.duration > 700) {
                                        continue;
                                    }
                                    if(evet.timeDay.year==1970){
                                        continue;
                                    }
                                    if(evet.duration<=0){
                                        continue;
                                    }

                                    // Every kept record goes into `list`; codes 1..5 also go into
                                    // a typed list and alarmEventList, while code 0 stays only in
                                    // `list`.
                                    list.add(evet);
                                    switch(evet.event){
                                        case MOTION_TYPE:{
                                            motionList.add(evet);
                                            alarmEventList.add(evet);
                                            break;
                                        }
                                        case HUMAN_TYPE:{
                                            humanDetectList.add(evet);
                                            alarmEventList.add(evet);
                                            break;
                                        }
                                        case CAR_TYPE:{
                                            carDetectList.add(evet);
                                            alarmEventList.add(evet);
                                            break;
                                        }
                                        case MOTION_TYPE_OLD:{
                                            motionList.add(evet);
                                            alarmEventList.add(evet);
                                            break;
                                        }
                                        case PET_TYPE:{
                                            petDetectList.add(evet);
                                            alarmEventList.add(evet);
                                            break;
                                        }
                                    }


                                }


                            }
                            Log.i("aaaa", "repeatcnt:0");
                            // The final packet dismisses the dialog, sorts every list newest first
                            // and rebuilds the ruler, which picks curevent and starts playback.
                            if(endflag==1){

                                if (progress_dialog != null) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                //alarmEventList 排序（按时间排）
                                if (alarmEventList.size() > 1) {
                                    Collections.sort(alarmEventList, new ComparatorEvent());
                                }
                                if (motionList.size() > 1) {
                                    Collections.sort(motionList, new ComparatorEvent());
                                }
                                if (humanDetectList.size() > 1){
                                    Collections.sort(humanDetectList, new ComparatorEvent());
                                }
                                if (carDetectList.size() > 1){
                                    Collections.sort(carDetectList, new ComparatorEvent());
                                }
                                if (petDetectList.size() > 1){
                                    Collections.sort(petDetectList, new ComparatorEvent());
                                }
                                if (list.size()>1){
                                    Collections.sort(list, new ComparatorEvent());
                                }

                                if( list!=null && !list.isEmpty())
                                initRuleData();

                                refreshEventList(0);

                                //加载事件条，滑动到某一点，关联时间轴
                                if (list.size() == 0) {
                                    curevent=null;
                                    IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_day_no_record));
                                    loadAnni(1);
                                } else {
                                    // curevent is matched back to the recording that contains its
                                    // start second, giving the matching offset; with no match, "no
                                    // record at this time" is shown.
                                    if(curevent!=null){
                                        int lasttamscale = curevent.timeDay.hour * 3600
                                                + curevent.timeDay.minute * 60
                                                + curevent.timeDay.second;
                                        boolean isfound = false;
                                        for (SAvEvent evet : list) {
                                            int sectime = evet.timeDay.hour * 3600
                                                    + evet.timeDay.minute * 60
                                                    + evet.timeDay.second;
                                            if (lasttamscale >= sectime
                                                    && lasttamscale < (sectime + evet.duration)) {
                                                curevent = evet;
                                                curevent.moveindex = lasttamscale - sectime;
                                                isfound = true;
                                                break;
                                            }
                                        }
                                        if (!isfound) {
                                            IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_time_no_record));
                                        }
                                    }

                                }

                            }
                        } else {
                            Log.i("aaaa", "dev resp data error size:" + (cmdBuffer == null ? 0 : cmdBuffer.length));
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                        }
                    }
                    break;
                }


                // Int at 0 is the control value (16 start, 0 pause, 1 stop, 2 forward, 6, 7 end);
                // int at 4 is its result.
                case IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP: {// record play control response
                    if (cmdBuffer == null || cmdBuffer.length < 8)
                        return;
                    value = Packet.byteArrayToInt_Little(cmdBuffer, 0);
                    int type=Packet.byteArrayToInt_Little(cmdBuffer, 4);
                    switch (value) {
                        case 16:// play start
                            ret=DataTransUtil.byteArrayToInt_Little(cmdBuffer, 4);
                            Log.i("aaaaa","AVIOCTRL_RECORD_PLAY_START:"+ret);
                            // A start result of 0 or above clears ispause, hides the overlay and
                            // starts listening if allowed and wanted. -1 and -2 show file-error
                            // and device-busy messages, and video reading stops.
                            if(ret>=0){
                                ispause = false;
                                rl_gl_anni.setVisibility(View.GONE);
                                iv_record_play.setImageResource(R.mipmap.live_record_play);
                                if (ActivityCompat.checkSelfPermission(TimeLinePlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
                                    if(islisten){
                                        m_IpCamManager.listen(hostDevBean.did, true);
                                    }
                                }

                                Base_P2P_Api base_p2P_api = m_IpCamManager.getP2pApi(did);
                                if (base_p2P_api != null) {
                                    // The decoder is told a fixed 1920x1080 size on every
                                    // successful start.
                                    base_p2P_api.setVideoWidthAndHeight(1920,1080);
                                }
                                // Code 0 recordings are not in any typed list, so there is no row
                                // to highlight.
                                if(curevent!=null && curevent.event == 0){
                                    adapter.stopPlayingAnimation();
                                }else RefresheventListPlayStatus(true);
                                // Audio speed follows the tag: tag 0 gives 1.0 and tag 1 gives
                                // 2.0; tag 2 (3x) leaves the audio speed as it was.
                                int speed = Integer.parseInt(iv_speed.getTag().toString());
                                if (speed < 2) {
                                    setAudioPlaySpeedSafe(DID,speed + 1);
                                }
                            }else {
                                if(ret==-1){
                                    IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.play_record_file_error));
                                }else if(ret==-2){
                                    IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.play_record_device_busy));
                                }
                                m_IpCamManager.readPlaybackVideo(hostDevBean.did, false, 0);
                            }

                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            break;
                        case 0:// pause
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            Log.i("aaaa","======AVIOCTRL_RECORD_PLAY_PAUSE=========");
                            break;
                        case 1:// stop
                            Log.i("aaaaa", "AVIOCTRL_RECORD_PLAY_STOP"+"ispreornext"+ispreornext);
                            isreadyplayrecord=false;
                            break;
                        case 2:// step forward
                            // The tag was already advanced by the click before this reply is
                            // handled on the same looper. For example, a tap from 1x sends speed 2
                            // and sets tag 1, so this sets audio to 2.0.
                            int speed = Integer.parseInt(iv_speed.getTag().toString());
                            Log.i("aaaa","======AVIOCTRL_RECORD_PLAY_STEPFORWARD=========speed:"+(speed+1));
                            if(speed==0){
                                setAudioPlaySpeedSafe(did,1.0f);
                            }else if(speed==1){
                               setAudioPlaySpeedSafe(did,2.0f);
                            }
                            break;
                        case 6:
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            break;
                        case 7:// play end

                            Log.i("aaaaa","================AVIOCTRL_RECORD_PLAY_END ========================");
                            // At the newest recording the day is over: the end overlay shows,
                            // isend is set and streaming stops. Otherwise index - 1, the next
                            // later recording, plays from its start; for example, in [10:00,
                            // 09:00, 08:00] the end of 08:00 starts 09:00.
                            ispause=true;
                                if (!list.isEmpty()) {
                                    if(list.get(0).equals(curevent)){
                                        IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.play_record_play_finished));
                                        loadAnni(2);
                                        iv_record_play.setImageResource(R.mipmap.live_record_pause);
                                        isreadyplayrecord=false;
                                        isend=true;
                                        m_IpCamManager.listen(hostDevBean.did,false);
                                        m_IpCamManager.readPlaybackVideo(DID, false, 0);
                                        adapter.stopPlayingAnimation();
                                    }else {
                                        eventindex = list.indexOf(curevent);
                                        curevent = list.get(eventindex - 1);
                                        curevent.moveindex=0;
                                        Log.i("aaaa", "play index:"+eventindex+String.format("%02d:%02d:%02d", curevent.timeDay.hour, curevent.timeDay.minute,
                                                curevent.timeDay.second)+"--sectime:"+(curevent.timeDay.hour * 3600
                                                + curevent.timeDay.minute * 60
                                                + curevent.timeDay.second)+"--duration:"+curevent.duration+"--type:"+curevent.event);
                                        startPlay();
                                    }
                                }

                            break;
                    }

                    break;
                }
                case 1288: {// month record flags response
                    // Copies one flag per day from offset 4, clears the day's lists and reads the
                    // selected day's flag. If it is set, the day's events are requested; if not,
                    // the empty ruler and a no-record message are shown.
                    try {
                        int monthdays = DateUtils.getThisMonthDays(queryDate);
                        flag = new byte[32];
                        System.arraycopy(cmdBuffer, 4, flag, 0, monthdays);
                        int searchday = DateUtils.getDay(queryDate);
                        String monthstr = TransformUtils.Byte2String(flag);
                        Log.i("aaaa", "monthstr:" + monthstr);
                        if (list.size() > 0) {
                            list.clear();
                        }
                        refreshEventList(1);
                        // Day 5 reads the character at index 4, and "1" means the day has
                        // recordings.
                        if (monthstr.substring(searchday - 1, searchday).equals("1")) {
                            getRecodeListforday(searchday);
                        } else {
                            if (progress_dialog != null) {
                                progress_dialog.dismiss();
                                progress_dialog = null;
                            }
                            initRuleData();
                            // If other days of the month have recordings, the day-specific message
                            // is shown; otherwise the whole-month message.
                            if (monthstr.contains("1")) {
                                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.live_day_no_record));
                                loadAnni(1);
                            } else {
                                loadAnni(1);
                                IoCtrl.showMesg(TimeLinePlaybackActivity.this, getString(R.string.recode_no_recodes));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Orders events newest first by their start time. The fields are scratch storage overwritten
     * on each compare.
     */
    public class ComparatorEvent implements Comparator {
        SAvEvent bean1 = null;
        SAvEvent bean2 = null;
        STimeDay sTimeDay1 = null;
        STimeDay sTimeDay2 = null;

        @Override
        public int compare(Object arg0, Object arg1) {
            bean1 = (SAvEvent) arg0;
            bean2 = (SAvEvent) arg1;

            sTimeDay1 = new STimeDay(bean1.utctime);
            sTimeDay2 = new STimeDay(bean2.utctime);

            // The arguments are swapped in the comparison; for example, 09:00 against 10:00
            // returns a positive value, so 10:00 sorts first.
            return Long.compare(sTimeDay2.getTimeInMillis(),sTimeDay1.getTimeInMillis());
        }
    }

    /**
     * The same receiver is registered for wired plug and Bluetooth headset changes.
     */
    private void registerHeadsetPlugReceiver() {
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        IntentFilter intentFilter1 =new IntentFilter();
        intentFilter1.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetreceiver,intentFilter);
        registerReceiver(headsetreceiver,intentFilter1);
    }

    /**
     * One unregister call removes both registrations of the receiver.
     */
    private void unregisterReceiver() {
        unregisterReceiver(headsetreceiver);
    }

    /**
     * Routes audio between Bluetooth SCO, wired headset and speaker as headsets come and go,
     * keeping IpCamManager.isheadflag in step with the route.
     */
    BroadcastReceiver headsetreceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action =intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Without the Bluetooth-connect permission, headset state changes are ignored.
                if (ActivityCompat.checkSelfPermission(TimeLinePlaybackActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Headset gone: SCO is stopped and sound goes back to the speaker.
                if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IpCamManager.isheadflag=false;
                            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                            mAudioManager.stopBluetoothSco();
                            mAudioManager.setBluetoothScoOn(false);
                            mAudioManager.setSpeakerphoneOn(true);
                        }
                    });
                    //蓝牙连接或断开
                } else if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    // Headset connected: SCO is turned on and started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IpCamManager.isheadflag=true;
                            AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                            mAudioManager.setBluetoothScoOn(true);
                            mAudioManager.startBluetoothSco();
                        }
                    });
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // The plug intent's "state" extra is 0 when unplugged and 1 when plugged.
                if(intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (ActivityCompat.checkSelfPermission(TimeLinePlaybackActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // On unplug, a still-connected Bluetooth headset takes the audio over SCO.
                        if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) { //本机连上蓝牙设备
                            Log.e("bbbb", "Bluetooth HeadSet DISCONNECTED");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IpCamManager.isheadflag=true;
                                    AudioManager audioManager1 = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                                    audioManager1.setSpeakerphoneOn(false);
                                    audioManager1.startBluetoothSco();
                                    audioManager1.setBluetoothScoOn(true);
                                }
                            });

                        } else {
                            // With no Bluetooth headset, sound returns to the speaker.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IpCamManager.isheadflag=false;
                                    AudioManager audioManager1 = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                                    audioManager1.setSpeakerphoneOn(true);
                                }
                            });

                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        // Plugging in a wired headset turns the speakerphone off.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IpCamManager.isheadflag=true;
                                AudioManager audioManager1 = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
                                audioManager1.setSpeakerphoneOn(false);

                            }
                        });


                    }
                }

            }


        }
    };

}
