/*
 * Plays back one recorded clip from a networked camera and manages the screen around it. onCreate
 * reads the device id, clip start time, list index and event type from the intent extras, binds a
 * TextureCameraView to the device's P2P API and shows a loading dialog; the first onResume then
 * calls startPlay, which sends a play-control command and turns on playback reading. Connection
 * and command callbacks from the camera library are packed into Messages for a main-looper
 * handler, which updates the host's online state, logs in, and reacts to play start, seek, stop
 * and finish replies. Boolean fields shared by the click handlers, lifecycle methods and callbacks
 * decide whether the seek bar advances, which play/pause icons show and whether an end-of-clip
 * callback counts. Orientation changes resize the video and restyle the toolbars.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.jarvislau.destureviewbinder.GestureViewBinder;
import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.DialogInputSomethingMesg;
import com.galnovan.ipc.adapter.DialogMesg;
import com.galnovan.ipc.adapter.DialogSingleButtonMesg;
import com.galnovan.ipc.adapter.ProgressDialogMesg;
import com.galnovan.ipc.adapter.VerticalSeekBar;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.CommUtil;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.DateUtils;
import com.galnovan.ipc.commutil.PermissionUtils;
import com.galnovan.ipc.commutil.ScreenUtils;
import com.galnovan.ipc.commutil.Util;
import com.galnovan.ipc.device.settings.HostFragment;
import com.tutk.IOTC.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The activity is its own listener for the camera library (connection, commands, playback end,
 * time and snapshot callbacks), the GL view and the UI widgets, so all of these paths read and
 * write the same set of fields below.
 */
public class PlayRecordActivity extends AppCompatActivity implements IpCamInterFace, OpenGLCameraInfterface,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayRecodeInterface,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Every path that dismisses this dialog also sets it to null, so null means nothing is pending
     * and the later dismiss paths check for it first.
     */
    private ProgressDialogMesg progress_dialog = null;
    /**
     * Process-wide manager from getInstance; if onCreate gets null it shows an init error and
     * finishes before any view is bound.
     */
    private IpCamManager m_IpCamManager = null;
    private TextureCameraView glPlayback;
    /**
     * Built with this activity as listener; it is fed from onTouch and from GestureViewBinder's
     * onOtherEvent, which is how single taps reach onSingleTapUp and singletap.
     */
    private GestureDetector detector = new GestureDetector(this);
    /**
     * Holds a Configuration orientation constant; the initial 1 equals
     * Configuration.ORIENTATION_PORTRAIT, matching the portrait lock set in onCreate, and
     * updateUIByOrientation rewrites it.
     */
    private int now_orientation = 1;        //当前屏幕状态
    /**
     * Consulted only in landscape, where singletap and openGLClick flip it to fade the title and
     * menu bars in or out.
     */
    private boolean flg_show_menu_title = false;        //当前工具栏的状态，显示(true)还是隐藏(false)
    /**
     * True while the clip is playing: onShowVideo sets it and the play/pause click flips it;
     * updateUIByOrientation uses it to pick the icon for the new orientation.
     */
    private boolean is_play_pause = true;               //控制按钮是显示播放还是暂停
    private ImageButton ibtn_snapshot;
    private ImageButton ibtn_left;
    private ImageView iv_next;
    private ImageView iv_pre;
    private ImageView ibtn_live_fs;//分辨率右边全屏按钮
    private RelativeLayout rl_menu, rl_title;
    private RelativeLayout rl_time;

    private RelativeLayout rl_quality, glCameraViewBG;
    private GestureViewBinder gestureViewBinder;
    private TextView tv_scale;

    private SeekBar seekbar_playback;

    private String DID;
    /**
     * Last zoom factor from GestureViewBinder; a value of exactly 1 schedules hiding tv_scale, and
     * each orientation change resets it to 1.
     */
    private float srcollsize = 1;
    /**
     * Set in onPause and cleared in onResume; onConfigurationChanged skips its layout work while
     * this is true, and the next onResume applies the current orientation instead.
     */
    private boolean isbackground = false;
    private TextView tv_fbl_val;
    private TextView tv_recode_time_val;
    private TextView tv_line;
    private TextView tv_current_progress;
    private TextView tv_all_time;

    private HostDevBean hostDevBean;
    /**
     * Position of the current clip in EventList00Activity's list; playNextPre moves it one step
     * and undoes the move when it leaves the list.
     */
    private int index = 0;
    private String camName = "";
    RelativeLayout rl_rootview;
    /**
     * Set by playNextPre; while true, stopPlay leaves the progress and end-callback flags alone,
     * and the device's stop reply (result 1) restarts playback on the newly chosen clip.
     */
    private boolean isClickPreNext = false;//预览时是否你点击切换录像的
    private byte[] time_l = new byte[8];
    /**
     * Start time of the current clip; its byte form is placed in every play-control command so the
     * device knows which recording to start, seek, pause or stop.
     */
    private IoCtrl.STimeDay time;
    private VerticalSeekBar vseekbar_control_sound;
    private TextView tv_sound_min;//控制声音上下滑动
    private AudioManager mAudioManager = null;
    /**
     * True once the clip has finished or failed to start; the play/pause button then restarts
     * through startPlay instead of toggling pause.
     */
    private boolean flg_play_end = false;//播放结束
    /**
     * Arms onPlayRecodeEnd: when false, the next end callback only sets it back to true and is
     * otherwise ignored.
     */
    private boolean is_end_flg_from_play_end = true;
    private int eventtype = -1;//报警事件类型，默认-1
    /**
     * True until the first onResume, which starts playback and clears it; later resumes take the
     * pause-toggle path instead.
     */
    private boolean flg = true;

    /**
     * Gates the pausePlay calls in onPause and onResume; it is false after the user paused or the
     * clip ended, so leaving and returning does not toggle a stream that is not running.
     */
    private boolean flg_isshow_when_click_homekey = true;
    /**
     * Set by back() before finish() so the onPause that follows does not send a pause toggle to
     * the device.
     */
    private boolean flg_back = false;
    /**
     * Gate for onShowTimeScale: while false the seek bar and elapsed-time label stay frozen, which
     * is the case during a drag, after a stop and during a prev/next switch.
     */
    private boolean is_count_show_progress = true;
    private ImageView iv_play_pause_land;
    private ImageView iv_play_pause;

    /**
     * Handles the answer to the microphone request made with code 300 from onCreate's dialog.
     * Granted: posts to the main thread to start listening to device audio. Denied: posts a
     * one-button notice and stores "1" under app_speaker_reject, which makes the onCreate dialog's
     * OK button stop asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aaaa", "permissions:" + permissions + "grantResults:" + grantResults);
        // Walks grantResults in step with permissions, so each permission is checked against its
        // own result; this local shadows the clip index field.
        int index = 0;
        for (String permission : permissions) {
            if (permission.equals(android.Manifest.permission.RECORD_AUDIO)) {//当不等于0的时候，就显示 去设置>开启 弹框
                // The length check keeps an empty result array from being indexed; an empty array
                // then falls to the denied branch.
                if (grantResults.length > 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    if (requestCode == 300) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (m_IpCamManager != null && DID != null) {
                                    m_IpCamManager.listen(DID, true);
                                }
                                Log.i("aaaa", "开启音频");
                            }
                        });

                        //打开音频
                    }
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    if (requestCode == 300) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final DialogSingleButtonMesg mesg = new DialogSingleButtonMesg();
                                mesg.showDialog(PlayRecordActivity.this, PlayRecordActivity.this.getText(R.string.dialog_hint).toString(),
                                        PlayRecordActivity.this.getText(R.string.live_audio_permission_reject).toString(), PlayRecordActivity.this.getText(R.string.recode_setting_off).toString(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                mesg.dismissDialog();
                                            }
                                        });
                                // Read back in onCreate's permission dialog; once it is "1",
                                // tapping OK there only dismisses the dialog.
                                Util.saveSharedPre(PlayRecordActivity.this, "app_speaker_reject", "1");
                                Log.i("aaaa", "\u62d2\u7d55\u97f3\u9891");
                            }
                        });

                        //关闭音频

                    }
                }
            }
            index++;
        }
    }

    /**
     * Runs on the main looper so callbacks arriving from the camera library can touch views. Each
     * Message carries "did" and "resp" in its Bundle; msg.what is either a connection state from
     * onConnect or an IO control type from onCmdIn, so both numbering spaces share this one
     * switch.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            byte resp[] = bundle.getByteArray("resp");
            String did = bundle.getString("did");
            HostDevBean host = HostFragment.getHost(did);
            // Messages for devices HostFragment does not know, or without a device id, are dropped
            // before any state changes.
            if (host == null || did == null) {
                return;
            }
            switch (msg.what) {
                // Marks the host offline; when it is the device shown here, playback reading and
                // audio stop locally, with no command sent.
                case 0:
                    host.online = 0;
                    if (did.equals(hostDevBean.did)) {
                        stopPlayWhenDisconnect();
                    }
                    break;
                case 1://CONNECT_STATE_INITIALING = 1
                    host.online = 1;
                    break;
                case 2://CONNECT_STATE_CONNECTCEED = 2
                    // For P2P type 1 a connected link still needs a login: online stays 1
                    // (connecting) and the password goes out, and only the login reply below
                    // raises it to 2. Other types count as ready at once.
                    if (m_IpCamManager.getP2PTypeByID(did) == 1) {// P2P类型为1时，连接后发送密码
                        host.online = 1;
                        CommUtil.getValueForInt(PlayRecordActivity.this, "isOversea");
                        CMD_Head head = new CMD_Head(did, 0, IoCtrl.IOTYPE_USER_IPCAM_LOGIN, IoCtrl.SLOGINReq.createBuff(host.pw.getBytes()));
                        m_IpCamManager.sendCmd(head);
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    } else {
                        if (did.equals(DID)) {
                            IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.connstus_connected));
                        }
                        host.online = 2;
                    }
                    break;
                case 3:// CONNECT_STATE_WRONG_PASSWORD = 3
                    if (did.equals(DID)) {
                        IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.connstus_wrong_password));
                    }
                    break;
                // Login reply: resp[0] is the result code; besides success (0) and max users (3),
                // any other non-zero value marks a wrong password with online 3 and disconnects,
                // so checkHostState will later show the password prompt.
                case IoCtrl.IOTYPE_USER_IPCAM_LOGIN:
                    if (resp == null)
                        return;
                    if (resp.length > 4) {
                        //0:success
                        //3:failed to max user
                        if (resp[0] != 0) {
                            if (resp[0] == 3) {
                                host.online = 5;
                            } else {
                                host.iswrongpwd = true;
                                host.online = 3;
                                m_IpCamManager.disConnect(host.did);
                            }
                            if (did.equals(DID)) {
                                if (resp[0] == 3) {
                                    IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.connstus_max_number));
                                } else {
                                    IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.connstus_wrong_password));
                                }
                            }
                        } else {
                            if (host.iswrongpwd) {
                                host.iswrongpwd = false;
                            }
                            // Capability flags from the reply: byte 11 equal to 1 sets the month
                            // flag, and bits 0x01, 0x02, 0x04 and 0x08 of byte 8 set the plan,
                            // reset, ruler-view and cloud-record flags. The length checks keep
                            // short replies in range; a 10-byte reply reads byte 8 but skips byte
                            // 11. These flags are only ever set here, never cleared.
                            if (resp.length > 11 && resp[11] == 1) {
                                host.issupportmonthflag = true;
                            }
                            if (resp.length > 8) {
                                if ((resp[8] & 0x01) == 0x01) {
                                    host.issupportplanflag = true;
                                }
                                if ((resp[8] & 0x02) == 0x02) {
                                    host.isresetflag = true;
                                }
                                if ((resp[8] & 0x04) == 0x04) {
                                    host.isrulerviewflag = true;
                                }
                                if ((resp[8] & 0x08) == 0x08) {
                                    host.iscloudrecordflag = true;
                                }
                            }
                            // Online value 2 is what checkHostState requires, so playback commands
                            // are accepted only from this point; play starts only when the reply
                            // is for this activity's device.
                            host.online = 2;
                            if (did.equals(DID)) {
                                // 连接成功后，开始播放
                                startPlay();
                            }
                        }
                    }
                    break;
                case IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP:
                    // Play-control replies start with two little-endian ints, the result code and
                    // a parameter, so anything shorter than 8 bytes is ignored.
                    if (resp != null && resp.length >= 8) {
                        int result = Packet.byteArrayToInt_Little(resp, 0);
                        Packet.byteArrayToInt_Little(resp, 4);
                        switch (result) {
                            case 0://查询录像 成功
                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                break;
                            // Reply to the stop command, acted on only in the prev/next path; a
                            // stop sent by back() or after the clip ended is ignored here.
                            case 1://停止播放
                                Log.i("aaaa", "AVIOCTRL_RECORD_PLAY_STOP");
                                if (isClickPreNext) {
                                    isClickPreNext = false;

                                    // After a 1 s delay the UI is reset to the paused look, the
                                    // end callback is re-armed and startPlay requests the new clip
                                    // using the time playNextPre stored.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progress_dialog != null && progress_dialog.isShowing()) {
                                                progress_dialog.dismiss();
                                                progress_dialog = null;
                                            }
                                            if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
                                            } else {
                                                iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
                                            }
                                            iv_play_pause.setVisibility(View.VISIBLE);
                                            iv_play_pause.setImageResource(R.mipmap.live_record_pause);//控制按钮在屏幕中间
                                            is_end_flg_from_play_end = true;
                                            startPlay();
                                        }
                                    }, 1000);

                                }
                                break;
                            // Reply to the command 16 sent by startPlay. A non-negative parameter
                            // means the clip was found; bytes 8-9 then hold its length in seconds,
                            // which becomes the seek bar maximum. Example: 125 gives minute 2 and
                            // second 5, shown as "02:05".
                            case 16://找到视频
                                Log.i("aaaa", "AVIOCTRL_RECORD_PLAY_START");
                                int iParam = DataTransUtil.byteArrayToInt_Little(resp, 4);
                                if (iParam >= 0) {//录像查找成功
                                    // A reply shorter than 10 bytes yields 0 here, and then the
                                    // time row and seek bar are left untouched.
                                    short s1 = resp.length >= 10 ? DataTransUtil.byteArrayToShort_Little(resp, 8) : 0;//Total video time (used for seeking)
                                    // Lets onShowTimeScale move the seek bar again; the bar is in
                                    // seconds, matching both the millisecond-to-second conversion
                                    // there and the seek parameter sent by skipPlay.
                                    startReadAndDecOnly();
                                    if (s1 > 0) {
                                        rl_time.setVisibility(View.VISIBLE);
                                        seekbar_playback.setMax(s1);
                                        seekbar_playback.setProgress(0);
                                        int minute = s1 / 60;
                                        int second = s1 % 60;
                                        String sminute = (minute < 10) ? "0" + minute : "" + minute;
                                        String ssecond = (second < 10) ? "0" + second : "" + second;
                                        tv_all_time.setText(sminute + ":" + ssecond);
                                        tv_current_progress.setText("00:00");
                                    }
                                    iv_play_pause.setVisibility(View.GONE);
                                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
                                    } else {
                                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);
                                    }
                                    //获取视频声音的权限
                                    if (ActivityCompat.checkSelfPermission(PlayRecordActivity.this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                        m_IpCamManager.listen(hostDevBean.did, true);
                                    }
                                } else {
                                    if (progress_dialog != null && progress_dialog.isShowing()) {
                                        progress_dialog.dismiss();
                                        progress_dialog = null;
                                    }
                                    // Shows the file-error message for -1 and the device-busy
                                    // message for -2; other negative values show nothing. The clip
                                    // is marked ended and back() runs, which finishes the activity
                                    // in portrait but only rotates to portrait in landscape.
                                    if (iParam == -1) {
                                        IoCtrl.showMesg(PlayRecordActivity.this, PlayRecordActivity.this.getString(R.string.play_record_file_error));
                                    } else if (iParam == -2) {
                                        IoCtrl.showMesg(PlayRecordActivity.this, PlayRecordActivity.this.getString(R.string.play_record_device_busy));
                                    }
                                    flg_play_end = true;
                                    back();
                                }
                                break;
                            // Acknowledges a seek from skipPlay; re-enabling progress here undoes
                            // the freeze that onStartTrackingTouch applied when the drag began.
                            case 6://IoCtrl.AVIOCTRL_RECORD_PLAY_SEEKTIME_ACK = 6  seek去点跳转 就收到这个 然后读数据，定时器开始 走
                                if (progress_dialog != null && progress_dialog.isShowing()) {
                                    progress_dialog.dismiss();
                                    progress_dialog = null;
                                }
                                startReadAndDecOnly();
                                break;
                            // The device reports the end of the clip: reading and audio stop, the
                            // elapsed time resets to 0 and paused icons show. flg_play_end makes
                            // the next play press restart the clip, and clearing
                            // flg_isshow_when_click_homekey keeps onPause and onResume from
                            // toggling.
                            case 7://IOTYPE_USER_IPCAM_RECORD_PLAY_FINISH_NOTIFY = 7
                                flg_play_end = true;
                                flg_isshow_when_click_homekey = false;
                                IoCtrl.showMesg(PlayRecordActivity.this, PlayRecordActivity.this.getString(R.string.play_record_play_finished));
                                m_IpCamManager.readPlaybackVideo(DID, false, 0);
                                if (glPlayback != null) {
                                    m_IpCamManager.listen(hostDevBean.did, false);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        is_play_pause = false;
                                        tv_current_progress.setText("00:00");
                                        seekbar_playback.setProgress(0);
                                        if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
                                        } else {
                                            iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
                                        }
                                        iv_play_pause.setImageResource(R.mipmap.live_record_pause);
                                        iv_play_pause.setVisibility(View.VISIBLE);
                                    }
                                });
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Order matters: the manager and host bean must exist before initView, which registers
     * callbacks and binds the video view to the P2P API, and time must be parsed first because
     * initView displays it. Playback itself is started by the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        int width;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        width = dm.widthPixels;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Routes audio to the loudspeaker unless a Bluetooth SCO headset link is active; startPlay
        // and pausePlay repeat this check.
        if (!mAudioManager.isBluetoothScoOn()) {
            mAudioManager.setSpeakerphoneOn(true);// 免提，默认开启
        }

        m_IpCamManager = IpCamManager.getInstance();
        if (m_IpCamManager == null) {
            IoCtrl.showMesg(this, getString(R.string.init_fail));
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras "did", "index", "time" and "eventtype" come from the launching screen; "did"
        // selects the host, and a missing host finishes the activity.
        this.DID = bundle.getString("did");
        hostDevBean = HostFragment.getHost(this.DID);
        if (hostDevBean == null) {
            finish();
            return;
        }

        Base_P2P_Api base_p2p_api = m_IpCamManager.getP2pApi(DID);
        if (base_p2p_api != null) {
            // Passes a 1920x1080 size to the device's P2P API before the video view is bound in
            // initView.
            base_p2p_api.setVideoWidthAndHeight(1920, 1080);
        }

        this.camName = hostDevBean.name;
        index = bundle.getInt("index");

        byte[] cmdPlayRecord = bundle.getByteArray("time");
        // Parses the "time" bytes into the clip start time used by every play-control command and
        // by the header date.
        this.time = new IoCtrl.STimeDay(cmdPlayRecord);

        eventtype = bundle.getInt("eventtype");


        // Stays up until the first frame arrives (onShowVideo) or a play-control reply dismisses
        // it.
        progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), false);
        progress_dialog.show();

        initView();

        int res = ActivityCompat.checkSelfPermission(PlayRecordActivity.this, android.Manifest.permission.RECORD_AUDIO);//获取用户授权信息
        // If the microphone permission is missing, a two-button dialog explains why; OK requests
        // it with code 300 unless the user already refused, which is remembered through the
        // app_speaker_reject flag.
        if (res == PackageManager.PERMISSION_DENIED) {
            final DialogMesg mesg = new DialogMesg();
            mesg.showDialog(PlayRecordActivity.this, PlayRecordActivity.this.getText(R.string.dialog_hint).toString(),
                    PlayRecordActivity.this.getText(R.string.live_audio_permission_tip).toString(),
                    PlayRecordActivity.this.getText(R.string.cancel).toString(),
                    PlayRecordActivity.this.getText(R.string.ok).toString(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mesg.dismissDialog();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(Util.getSharedPre(PlayRecordActivity.this, "app_speaker_reject"))) {

                                mesg.dismissDialog();
                            } else {
                                String[] permissions = new String[]{android.Manifest.permission.RECORD_AUDIO};
                                ActivityCompat.requestPermissions(PlayRecordActivity.this, permissions, 300);
                                mesg.dismissDialog();
                            }

                        }
                    });
        }

        // Portrait video box is 16:9 at full screen width, using integer math; a 1080 px width
        // gives 1080 * 9 / 16 = 607 px height.
        glPlayback.setAutoSize(width, width * 9 / 16, false);

        glPlayback.setScaleX(1.00001f);//勿删
        // GestureViewBinder handles pinch zoom and drag of glPlayback inside glCameraViewBG,
        // reporting scale changes, single taps and other touch events through the listener below.
        gestureViewBinder = GestureViewBinder.bind(this, glCameraViewBG, glPlayback);
        gestureViewBinder.setFullGroup(true);
        gestureViewBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
            @Override
            public void onScale(float scale) {
                Log.i("gestureViewBinder", "scale = " + scale);
                srcollsize = scale;
                // When the scale returns to 1, the label is hidden after 1 s, but only if the
                // scale is still 1 then, so zooming again within that second keeps it visible.
                if (srcollsize == 1) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (srcollsize == 1) {
                                tv_scale.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scales below 1 leave the label as it is; a scale of 2 shows "2.0X".
                        if (srcollsize >= 1) {
                            tv_scale.setVisibility(View.VISIBLE);
                            tv_scale.setText(String.format("%.1f", srcollsize) + "X");
                        }
                    }
                });
            }

            @Override
            public void onSingleTapUp() {
                singletap();
            }

            @Override
            public void onOtherEvent(MotionEvent motionEvent) {
                Log.i("gestureViewBinder", "motionEvent = " + motionEvent);
                // Non-scale events go to the GestureDetector so its callbacks on this activity
                // still fire while the binder owns the touches.
                detector.onTouchEvent(motionEvent);
            }
        });


        //返回拦截处理
        setupBackInterceptor();
    }

    /**
     * Binds views and listeners, then hands the video surface to the library: glPlayback becomes
     * the frame-change target of the P2P API, hardware decoding mode 1 is selected and the view is
     * initialised with the same API. Requires DID and time to be set first.
     */
    private void initView() {
        rl_title = findViewById(R.id.rl_title);
        rl_rootview = findViewById(R.id.rl_rootview);
        // On API 35 and above the root view gets top and bottom margins equal to the status bar
        // and navigation bar heights, and the insets are consumed so child views do not apply them
        // a second time.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(rl_rootview, new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars()); // 状态栏
                    Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars()); // 底部导航栏

                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    lp.topMargin = statusBars.top;                // 顶部让位：状态栏高度
                    lp.bottomMargin = navBars.bottom;             // 底部让位：导航栏高度
                    v.setLayoutParams(lp);

                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // Registers this activity as the PlayRecodeInterface listener for this device, the route
        // by which playback-end and related callbacks arrive.
        m_IpCamManager.setPlayRecodeInterface(DID, this);
        tv_scale = findViewById(R.id.tv_scale);
        rl_menu = findViewById(R.id.rl_menu);
        iv_play_pause_land = findViewById(R.id.iv_play_pause_land);
        iv_play_pause_land.setOnClickListener(this);
        seekbar_playback = findViewById(R.id.seekbar_playback);
        tv_fbl_val = findViewById(R.id.tv_fbl_val);
        tv_recode_time_val = findViewById(R.id.tv_recode_time_val);
        // The header shows the clip start time formatted as GMT; playNextPre rewrites it for each
        // new clip.
        tv_recode_time_val.setText(DateUtils.formatGmtDateTime(time.getTimeInMillis(), false));

        tv_line = findViewById(R.id.tv_line);
        tv_line = findViewById(R.id.tv_line);
        tv_all_time = findViewById(R.id.tv_all_time);
        tv_current_progress = findViewById(R.id.tv_current_progress);
        glCameraViewBG = findViewById(R.id.glCameraViewBG);//背景
        seekbar_playback.setOnSeekBarChangeListener(this);

        glPlayback = findViewById(R.id.glPlayback);

        ibtn_live_fs = findViewById(R.id.iv_live_full);
        ibtn_live_fs.setOnClickListener(this);
        ibtn_left = findViewById(R.id.ibtn_left);
        iv_pre = findViewById(R.id.iv_play_pre);
        ibtn_snapshot = findViewById(R.id.ibtn_snapshot);
        iv_next = findViewById(R.id.iv_play_next);
        tv_sound_min = findViewById(R.id.tv_sound_switch);
        vseekbar_control_sound = findViewById(R.id.vseekbar_control_sound);

        // The vertical volume bar maps directly to the STREAM_MUSIC index range 0..max, starting
        // at the current volume.
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int CurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        vseekbar_control_sound.setMax(maxVolume);//最大音量
        vseekbar_control_sound.setProgress(CurrentVolume);//当前音量
        vseekbar_control_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Volume 0 switches the speaker icon to its minimum image; any other value
                // restores the normal one.
                if (progress == 0) {
                    Util.setTextViewTopImage(PlayRecordActivity.this, tv_sound_min, R.mipmap.play_recode_sound_min);
                } else {
                    Util.setTextViewTopImage(PlayRecordActivity.this, tv_sound_min, R.mipmap.play_recode_sound);
                }
                if (mAudioManager != null) {
                    // Flag value 1 is AudioManager.FLAG_SHOW_UI, so the system volume panel
                    // appears as the bar moves.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ibtn_left.setOnClickListener(this);
        iv_pre.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        ibtn_snapshot.setOnClickListener(this);
        tv_sound_min.setOnClickListener(this);

        rl_time = findViewById(R.id.rl_time);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        iv_play_pause.setOnClickListener(this);

        rl_quality = findViewById(R.id.rl_quality);

        // The frame-change interface and decode mode are set before glPlayback.initView, so the
        // view is attached to a P2P API that already targets it.
        m_IpCamManager.getP2pApi(DID).setFrameChangeInterface(glPlayback);
        m_IpCamManager.useHardWayDecode(DID, 1);
        glPlayback.initView(m_IpCamManager.getP2pApi(DID));
        glPlayback.setOpenGLCamraInterface(this);
    }

    /**
     * Registers this activity for connection and command callbacks on every resume. The first
     * resume starts playback; later ones call pausePlay to resume what onPause paused, but only
     * when flg_isshow_when_click_homekey shows the stream was running when the user left.
     */
    @Override
    public void onResume() {
        super.onResume();
        isbackground = false;
        m_IpCamManager.setIpCamInterFace(this);
        updateUIByOrientation(this.getResources().getConfiguration().orientation);
        if (!flg) {
            if (flg_isshow_when_click_homekey)
                pausePlay();
        } else {
            startPlay();
            flg = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isbackground = true;
        if (!flg_back) {
            if (flg_isshow_when_click_homekey)
                pausePlay();
        }
    }

    /**
     * The callback is enabled from creation, so every back press goes to back() instead of the
     * default finish.
     */
    private void setupBackInterceptor() {
        // 创建回调对象（参数 true 表示默认开启）
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 在这里处理返回逻辑，如果执行了逻辑就不需要调super.onBackPressed()了
                back();
            }
        };
        // 将回调对象添加到Activity
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * In portrait this is the real exit: stop the device stream, release the GL view, drop the
     * callback registration and finish. In landscape it only forces portrait, then after 1 s
     * returns rotation to the user setting, so the first back press leaves full screen and the
     * second one exits.
     */
    private void back() {
        if (now_orientation == Configuration.ORIENTATION_PORTRAIT) {
            flg_back = true;
            stopPlay();
            if (null != glPlayback) {
                glPlayback.releaseGl();
                glPlayback = null;
            }
            m_IpCamManager.setIpCamInterFace(null);
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts dp to pixels with truncation; at density 3.0, 35 dp gives 105 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Used when the connection drops: progress freezes and reading and audio stop locally, with no
     * command sent to the unreachable device.
     */
    private void stopPlayWhenDisconnect() {
        is_count_show_progress = false;
        m_IpCamManager.readPlaybackVideo(hostDevBean.did, false, 0);
        m_IpCamManager.listen(hostDevBean.did, false);
    }

    /**
     * Builds a 24-byte little-endian block: ch at offset 0, command at 4, Param at 8, stime from
     * 12, trytime at 20. stime is meant to fill at most the 8 bytes before offset 20; a longer
     * stime is overwritten at 20 by trytime, and more than 12 bytes overflows the buffer.
     */
    private byte[] PlayRecordParse(int ch, int command, int Param, byte[] stime, byte trytime) {
        ByteBuffer buf = ByteBuffer.allocate(24);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(ch);
        buf.putInt(command);
        buf.putInt(Param);
        buf.put(stime);
        buf.position(20);
        buf.put(trytime);
        buf.position(0);
        byte b[] = new byte[buf.remaining()];
        buf.get(b);
        return b;
    }

    /**
     * Clears the end flag and, only when the host is online, sends play-control command 16 for the
     * current time with parameter 0, then turns on playback video reading. The device answers with
     * result 16, handled in the handler, which sets up the seek bar.
     */
    private void startPlay() {
        flg_play_end = false;
        if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
            if (!mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setSpeakerphoneOn(true);// 免提，默认开启
            }
            byte[] cmd = IoCtrl.SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, 16, 0, time.toByteArray(), (byte) 1);
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, cmd);
            m_IpCamManager.sendCmd(head);
            m_IpCamManager.readPlaybackVideo(hostDevBean.did, true, 0);
        }
    }

    /**
     * Sends command 6 with Param as the target position in seconds (the seek bar progress); the
     * channel sent is hostDevBean.ch. The device's result 6 reply re-enables progress.
     */
    private void skipPlay(int ch, int Param) {
        if (checkHostState(PlayRecordActivity.this, hostDevBean) && time != null) {
            Log.i("aaaa", "AVIOCTRL_RECORD_PLAY_SEEKTIME");
            byte[] cmd = IoCtrl.SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, 6, Param, time.toByteArray(), (byte) 1);
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, cmd);
            m_IpCamManager.sendCmd(head);
        }
    }

    /**
     * Sends stop command 1 only while the host is online, but stops reading and audio locally in
     * every case.
     */
    private void stopPlay() {
        if (!isClickPreNext)
            is_count_show_progress = false;
        // Re-arms onPlayRecodeEnd, except in the prev/next path, where playNextPre disarmed it so
        // an end callback caused by this stop is ignored once; the new clip's start re-arms it.
        if (!isClickPreNext)
            is_end_flg_from_play_end = true;
        if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
            byte[] cmd = IoCtrl.SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, 1, 0, time.toByteArray(), (byte) 1);
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, cmd);
            m_IpCamManager.sendCmd(head);
        }

        m_IpCamManager.readPlaybackVideo(hostDevBean.did, false, 0);
        m_IpCamManager.listen(hostDevBean.did, false);
    }

    /**
     * Only freezes the seek bar and elapsed label; reading and decoding continue.
     */
    private void stopReadAndDecOnly() {
        is_count_show_progress = false;
    }

    /**
     * Lets onShowTimeScale update the seek bar and elapsed label again.
     */
    private void startReadAndDecOnly() {
        is_count_show_progress = true;
    }

    //暂停播放
    private void pausePlay() {
        is_count_show_progress = !is_count_show_progress;
        if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
            if (is_play_pause) {
                if (!mAudioManager.isBluetoothScoOn()) {
                    mAudioManager.setSpeakerphoneOn(true);// 免提，默认开启
                }
            }
            byte[] cmd = IoCtrl.SMsgAVIoctrlPlayRecord.parseContent(hostDevBean.ch, 0, 0, time.toByteArray(), (byte) 1);
            CMD_Head head = new CMD_Head(DID, 0, IoCtrl.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL, cmd);
            m_IpCamManager.sendCmd(head);
        }
    }

    /**
     * Returns false so the tap is not marked consumed; the real work is the toolbar toggle in
     * singletap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        singletap();
        return false;
    }

    /**
     * Feeds every touch to the GestureDetector and returns true to consume the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }

    /**
     * In landscape, taps toggle the title and menu bars with a fade, hiding the centre play/pause
     * button as they fade out and showing it as they fade in; in portrait the bars are simply made
     * visible.
     */
    private void singletap() {
        if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (flg_show_menu_title) {
                // The bars are kept visible during the fade-out and set to GONE only when the
                // animation ends, so the fade can be seen.
                flg_show_menu_title = false;
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_1_to_0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_menu.setVisibility(View.VISIBLE);
                        rl_title.setVisibility(View.VISIBLE);
                        iv_play_pause.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_menu.setVisibility(View.GONE);
                        rl_title.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_title.startAnimation(animation);//底部菜单设置半透明要放在所有控件显示之前
                rl_menu.startAnimation(animation);

            } else {
                flg_show_menu_title = true;
                rl_title.setVisibility(View.VISIBLE);
                rl_menu.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_0_to_1);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        //控制按钮设为可显示
                        iv_play_pause.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_title.startAnimation(animation);//底部菜单设置半透明要放在所有控件显示之前
                rl_menu.startAnimation(animation);

            }
        } else {
            rl_menu.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback-end callback from the library. When armed it marks the clip ended, stops the device
     * stream and posts the paused icons to the UI thread; when playNextPre disarmed it, the call
     * is ignored and only re-arms the flag for the next clip.
     */
    @Override
    public void onPlayRecodeEnd() {
        if (is_end_flg_from_play_end) {
            flg_play_end = true;
            flg_isshow_when_click_homekey = false;
            stopPlay();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    is_play_pause = false;
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
                    } else {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
                    }
                    iv_play_pause.setImageResource(R.mipmap.live_record_pause);
                    iv_play_pause.setVisibility(View.VISIBLE);
                }
            });
        } else {
            is_end_flg_from_play_end = true;
        }
    }

    /**
     * Same landscape fade toggle as singletap for clicks reported by the GL view, except that it
     * leaves the centre play/pause button alone.
     */
    @Override
    public void openGLClick(View v, String Position) {

        if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (flg_show_menu_title) {
                flg_show_menu_title = false;
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_1_to_0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_menu.setVisibility(View.VISIBLE);
                        rl_title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_menu.setVisibility(View.GONE);
                        rl_title.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_title.startAnimation(animation);//底部菜单设置半透明要放在所有控件显示之前
                rl_menu.startAnimation(animation);

            } else {
                flg_show_menu_title = true;
                rl_title.setVisibility(View.VISIBLE);
                rl_menu.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_0_to_1);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                rl_title.startAnimation(animation);//底部菜单设置半透明要放在所有控件显示之前
                rl_menu.startAnimation(animation);

            }
        } else {
            rl_menu.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openGLLongClick(View v, String Position) {

    }

    /**
     * The first decoded frame ends loading: the dialog is dismissed and the state becomes playing.
     * In portrait, rotation is unlocked to the user setting and the full-screen button appears, so
     * rotation stays locked from onCreate until video is showing.
     */
    @Override
    public void onShowVideo(int type, int resolution) {
        if (progress_dialog != null) {
            progress_dialog.dismiss();
            progress_dialog = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                is_play_pause = true;
                if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.i("aaaa", "onShowVideo");
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    ibtn_live_fs.setVisibility(View.VISIBLE);
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);

                }
                iv_play_pause.setImageResource(R.mipmap.live_record_play);
                iv_play_pause.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onShowTimeScale(final long alltime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (is_count_show_progress) {
                    int progress = (int) alltime / 1000;
                    seekbar_playback.setProgress(progress);
                    int minute1, second1;
                    minute1 = seekbar_playback.getProgress() / 60;
                    second1 = seekbar_playback.getProgress() % 60;
                    String sminute1 = (minute1 < 10) ? "0" + minute1 : "" + minute1;
                    String ssecond1 = (second1 < 10) ? "0" + second1 : "" + second1;
                    tv_current_progress.setText(sminute1 + ":" + ssecond1);
                }

            }
        });

    }

    /**
     * A non-null bitmap is saved at half size as a PNG in the device's image folder; success
     * refreshes the album and shows a success message, failure shows the storage message. Either
     * way the bitmap is recycled on the UI thread after saving, and a null bitmap only shows the
     * failure message.
     */
    @Override
    public void onSnapshot(final Bitmap bmp) {
        if (bmp != null) {

            if (Util.saveHalfSizeBitmap(bmp, Util.getImagePathByDid(this, DID), Util.buildMediaFileName(DID, ".png"))) {
                Util.notifyAlbumNeedRefresh();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.live_snapshoot_yes));
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress_dialog != null) {
                            progress_dialog.dismiss();
                            progress_dialog = null;
                        }
                        IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.insert_sdcare));
                        if (bmp != null) {
                            bmp.recycle();
                        }
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress_dialog != null) {
                        progress_dialog.dismiss();
                        progress_dialog = null;
                    }
                    IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.live_snapshoot_no));
                }
            });
        }
    }

    /**
     * Hides the zoom label 2 s after the GL view reports the end of a scale gesture.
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
                }, 2000);
            }
        });
    }

    @Override
    public void onScale(final float fscale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_scale.setVisibility(View.VISIBLE);
                tv_scale.setText(String.format("%.1f", fscale) + "X");
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only requests landscape; the layout change itself happens in onConfigurationChanged
        // through updateUIByOrientation.
        if (id == R.id.iv_live_full) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.iv_play_pause || id == R.id.iv_play_pause_land) {
            if (checkHostState(PlayRecordActivity.this, hostDevBean)) {

                // After the clip has ended, the button restarts the same clip from the beginning
                // instead of sending a pause toggle.
                if (flg_play_end) {
                    is_play_pause = true;
                    flg_isshow_when_click_homekey = true;
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
                    } else {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
                    }
                    iv_play_pause.setImageResource(R.mipmap.live_record_pause);
                    iv_play_pause.setVisibility(View.GONE);
                    startPlay();
                    return;
                }

                //改变UI
                if (is_play_pause) {//暂停
                    is_play_pause = false;
                    flg_isshow_when_click_homekey = false;
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause_white);
                    } else {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_pause);
                    }
                    iv_play_pause.setImageResource(R.mipmap.live_record_pause);
                    iv_play_pause.setVisibility(View.VISIBLE);
                } else {//播放
                    is_play_pause = true;
                    flg_isshow_when_click_homekey = true;
                    if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
                    } else {
                        iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);
                    }
                    iv_play_pause.setImageResource(R.mipmap.live_record_play);
                    iv_play_pause.setVisibility(View.GONE);
                }

                pausePlay();

            }
        } else if (id == R.id.ibtn_left) {
            back();
        } else if (id == R.id.tv_sound_switch) {
            if (vseekbar_control_sound.getVisibility() == View.GONE) {
                vseekbar_control_sound.setVisibility(View.VISIBLE);
            } else {
                vseekbar_control_sound.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_play_next) {
            playNextPre(true);
        } else if (id == R.id.iv_play_pre) {
            playNextPre(false);
        } else if (id == R.id.ibtn_snapshot) {
            if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
                progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), true);
                progress_dialog.show();
                // Snapshots need local storage. Without it the screen is locked to portrait and a
                // dialog offers a choice: cancel dismisses the loading dialog and hands rotation
                // back to the sensor, while open stops playback and opens the app's permission
                // settings.
                if (!PermissionUtils.isLocalStorageEnabled(this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    DialogMesg mesg = new DialogMesg();
                    mesg.showDialog(PlayRecordActivity.this, PlayRecordActivity.this.getText(R.string.dialog_hint).toString(),
                            getString(R.string.live_snapshoot_auth_location_close_notice),
                            PlayRecordActivity.this.getText(R.string.cancel).toString(),
                            PlayRecordActivity.this.getText(R.string.live_state_open).toString(),
                            view -> {
                                IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.live_snapshoot_auth_location_close_notice));
                                mesg.dismissDialog();
                                progress_dialog.dismiss();
                                progress_dialog = null;
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            },
                            view -> {
                                stopPlay();
                                PermissionUtils.openAppPermissionSettings(PlayRecordActivity.this);
                                mesg.dismissDialog();
                            });
                    return;
                }
                if (null != glPlayback) {
                    // The captured frame comes back asynchronously through onSnapshot, which also
                    // dismisses the loading dialog.
                    glPlayback.snapShot();
                }
            }
        }
    }

    /**
     * True hides the navigation bar for landscape viewing; false shows it again.
     */
    private void fullScreen(boolean fs) {
        if (fs) {
            //全屏
            ScreenUtils.hideNavigationBar(getWindow());
        } else {
            //取消全屏
            ScreenUtils.showNavigationBar(getWindow());
        }
    }

    //播放上一个    下一个录像
    private void playNextPre(boolean next) {
        if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
            if (next) {
                index++;
            } else {
                index--;
            }
            if (index < 0) {
                IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.is_first_one));
                index++;
                return;
            } else if (index == EventList00Activity.getSizeFromList()) {
                IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.video_play_lase_on));
                index--;
                return;
            }
            // Disarms the end callback, marks the switch and freezes progress before stopPlay, so
            // the stop neither looks like a natural end nor moves the seek bar; the device's stop
            // reply then starts the new clip.
            is_end_flg_from_play_end = false;
            isClickPreNext = true;
            is_count_show_progress = false;
            // If the previous clip had ended, the controls are set back to the playing look
            // because the new clip will start automatically.
            if (flg_play_end) {
                is_play_pause = true;
                if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play_white);
                } else {
                    iv_play_pause_land.setImageResource(R.mipmap.live_album_video_play);
                }
                iv_play_pause.setImageResource(R.mipmap.live_record_play);
                iv_play_pause.setVisibility(View.GONE);
            }
            time_l = EventList00Activity.getPlayTimeFromList(index);
            // A null time from the list stops the switch with the last-item message before any
            // stop command is sent.
            if (time_l == null) {
                IoCtrl.showMesg(PlayRecordActivity.this, getString(R.string.video_play_lase_on));
                return;
            }
            eventtype = EventList00Activity.getPlaytypeFromList(index);
            progress_dialog = new ProgressDialogMesg(this, getString(R.string.dialog_loading), true);
            progress_dialog.show();
            this.time = new IoCtrl.STimeDay(time_l);
            tv_recode_time_val.setText(DateUtils.formatGmtDateTime(time.getTimeInMillis(), false));
            // Stops the current clip; the handler's result 1 branch starts the new one after the
            // device confirms.
            stopPlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While covered, the orientation change is skipped; onResume applies the current
        // orientation through updateUIByOrientation.
        if (isbackground) {//页面被覆盖了，就不要处理切横竖屏了
            return;
        } else {
            now_orientation = this.getResources().getConfiguration().orientation;
            updateUIByOrientation(newConfig.orientation);
        }
    }

    /**
     * Restyles everything for the given orientation and keeps the seek bar maximum, progress and
     * resolution text across the change. Landscape uses white controls, hides the title and menu
     * bars and enlarges the video; portrait restores grey controls, the full-screen and snapshot
     * buttons and the 16:9 box.
     */
    private void updateUIByOrientation(int orientation) {
        now_orientation = orientation;
        final int max = seekbar_playback.getMax();
        final int progress = seekbar_playback.getProgress();
        final String fbl_value = tv_fbl_val.getText().toString();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iv_play_pause_land.setImageResource(is_play_pause ? R.mipmap.live_album_video_play_white : R.mipmap.live_album_video_pause_white);
            iv_pre.setImageResource(R.drawable.btn_live_video_pre_white);
            iv_next.setImageResource(R.drawable.btn_live_video_next_white);
            rl_menu.setPadding(dpToPx(0), dpToPx(5), dpToPx(0), dpToPx(0));
            rl_menu.setBackgroundResource(R.mipmap.real_live_btn_bg);
            rl_title.setBackgroundResource(R.mipmap.real_live_btn_top_bg);
            tv_line.setTextColor(getResources().getColor(R.color.white));
            tv_current_progress.setTextColor(getResources().getColor(R.color.white));
            tv_all_time.setTextColor(getResources().getColor(R.color.white));
            tv_recode_time_val.setTextColor(getResources().getColor(R.color.white));
        } else {
            iv_play_pause_land.setImageResource(is_play_pause ? R.mipmap.live_album_video_play : R.mipmap.live_album_video_pause);
            iv_pre.setImageResource(R.drawable.btn_live_video_pre);
            iv_next.setImageResource(R.drawable.btn_live_video_next);
            rl_menu.setPadding(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(35));
            rl_menu.setBackgroundResource(0);
            rl_title.setBackgroundResource(0);
            tv_line.setTextColor(getResources().getColor(R.color.color_text_7c));
            tv_current_progress.setTextColor(getResources().getColor(R.color.color_text_7c));
            tv_all_time.setTextColor(getResources().getColor(R.color.color_text_7c));
            tv_recode_time_val.setTextColor(getResources().getColor(R.color.color_text_7c));
        }
        if (now_orientation == Configuration.ORIENTATION_LANDSCAPE) {   //横屏时让视频铺满屏
            fullScreen(true);
            ibtn_left.setImageResource(R.mipmap.real_live_land_back);
            rl_time.setPadding(dpToPx(5), dpToPx(10), dpToPx(15), dpToPx(0));
            rl_quality.setVisibility(View.GONE);
            tv_recode_time_val.setTextColor(getResources().getColor(R.color.white));
            ibtn_live_fs.setVisibility(View.GONE);
            ibtn_snapshot.setVisibility(View.GONE);
            if (glPlayback != null) {
                // Landscape video is 16:9 at full height, widened to at least the screen width:
                // height 1080 gives 1920, and on a 2340 px wide screen the width becomes 2340.
                int glWidth = (height / 9) * 16;
                glWidth = glWidth > width ? glWidth : width;
                glPlayback.setAutoSize(glWidth, height, true);
            }
            rl_menu.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
        } else if (now_orientation == Configuration.ORIENTATION_PORTRAIT) {

            fullScreen(false);
            ibtn_left.setImageResource(R.mipmap.ibtn_back_title);
            rl_time.setPadding(0, 0, 0, 0);

            ibtn_live_fs.setVisibility(View.VISIBLE);
            ibtn_snapshot.setVisibility(View.VISIBLE);
            tv_recode_time_val.setTextColor(getResources().getColor(R.color.color_text_7c));
            if (glPlayback != null)
                glPlayback.setAutoSize(width, width * 9 / 16, true);
            rl_menu.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
        }

        // The gesture binder is pointed at the resized view in both orientations so zoom and drag
        // work against the new size.
        if (gestureViewBinder != null && glPlayback != null && glCameraViewBG != null) {
            gestureViewBinder.changeTargetView(this, glCameraViewBG, glPlayback);//横竖屏都需要处理
        }

        // Any zoom is dropped with the layout change, so the stored scale returns to 1 and the
        // label is hidden.
        srcollsize = 1;
        tv_scale.setVisibility(View.GONE);

        tv_fbl_val.setText(fbl_value);


        // The total-time label is rebuilt from the kept maximum; a maximum of 0, before any clip
        // length is known, shows "00:00".
        seekbar_playback.setMax(max);
        seekbar_playback.setProgress(progress);
        int minute1, second1;
        minute1 = max / 60;
        second1 = max % 60;
        String sminute1 = (minute1 < 10) ? "0" + minute1 : "" + minute1;
        String ssecond1 = (second1 < 10) ? "0" + second1 : "" + second1;
        tv_all_time.setText(sminute1 + ":" + ssecond1);
    }

    @Override
    public void onDecodFail(String result) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    /**
     * Only online value 2 returns true. Value 1 shows a connecting message, 3 prompts for a new
     * password and reconnects with it, 0 shows a disconnected message, and other values such as 5
     * (max users) return false silently.
     */
    public boolean checkHostState(Context context, final HostDevBean hostDevBean) {
        if (hostDevBean.online == 2)
            return true;
        else if (hostDevBean.online == 1) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_connecting));
            return false;
        } else if (hostDevBean.online == 3) {
            //输入密码
            final DialogInputSomethingMesg dialogInputSomethingMesg = new DialogInputSomethingMesg();
            dialogInputSomethingMesg.showDialog(context, context.getString(R.string.host_input_correct_pwd), context.getString(R.string.cancel), context.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogInputSomethingMesg.dismissDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogInputSomethingMesg.dismissDialog();
                    String inputVal = dialogInputSomethingMesg.getInputVal();
                    hostDevBean.pw = inputVal;
                    // The new password is stored on the host bean before connecting, so the later
                    // type-1 login in the handler sends it.
                    m_IpCamManager.connect(hostDevBean.did, hostDevBean.pw);
                }
            });
        } else if (hostDevBean.online == 0) {
            IoCtrl.showMesg(context, context.getString(R.string.connstus_disconnect));
        }
        return false;
    }

    @Override
    public void onConnect(P2p_Action_Response response) {
        // Forwards connection changes to the handler with the state as msg.what and no payload, so
        // the login branch, which needs a payload, returns early for these.
        if (response == null) {
            return;
        }
        String DID = response.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", DID);
        bundle.putByteArray("resp", null);
        Message msg = handler.obtainMessage();
        msg.what = response.ret_Connect;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        if (response == null) {
            return;
        }
        Ret_Cmd ret_cmd = response.ret_CmdIn;
        byte[] data = ret_cmd.data;
        int[] type = ret_cmd.ioCtrlType;
        String DID = response.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", DID);
        bundle.putByteArray("resp", data);
        Message msg = handler.obtainMessage();
        msg.what = type[0];
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {

    }


    //---------------------------------------------------------------------------------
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

    @Override
    public void onVideo(P2p_Action_Response pActionResponse) {

    }

    /**
     * Freezes the seek bar updates while the user drags, so incoming time updates do not move the
     * thumb; this happens only while the host is online.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
            if (seekBar.getId() == R.id.seekbar_playback) {
                stopReadAndDecOnly();
            }
        }
    }

    /**
     * On release the thumb position, in seconds, is sent as a seek through skipPlay; progress
     * resumes only when the device's result 6 reply arrives.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (checkHostState(PlayRecordActivity.this, hostDevBean)) {
            if (seekBar.getId() == R.id.seekbar_playback) {
                skipPlay(0, seekBar.getProgress());
            }

        }
    }

    /**
     * Left empty so dragging changes no label; the elapsed time label is updated only by
     * onShowTimeScale.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
}
