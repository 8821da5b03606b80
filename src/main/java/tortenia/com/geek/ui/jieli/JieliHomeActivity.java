/*
 * Runs the live camera screen for a device reached over Wi-Fi. After start-up it restarts the
 * helper service and connects the command client to the fixed device address, then reacts to
 * device notifications in onCommand. An APP_ACCESS notification sends the session setup commands,
 * opens the preview and asks the device to record. Later notifications update the recording
 * indicator, microphone icon, SD card warning, rear-camera button and connection state. Preview
 * either plays an RTSP URL directly or, when RTSP is off, creates a realtime stream, sends an
 * open-stream command and plays the local relay once the device replies; onPause and onDestroy
 * close it again.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jieli.lib.dv.control.command.CommandCallback;
import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;
import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CheckRearCameraCmd;
import com.jieli.lib.dv.control.command.cmd.CloseFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CloseRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenRearCamStreamCmd;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.stream.dv.running2.bean.DeviceSettingInfo;
import com.jieli.stream.dv.running2.task.HeartbeatTask;
import com.jieli.stream.dv.running2.task.SDPServer;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.tool.LiveStreamManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.jieli.stream.dv.running2.util.WifiHelper;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityStreamPlayJieliBinding;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.CameraSoundUtils;

import org.syrelio.imageloader.core.ImageLoader;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JieliHomeActivity extends JieliBaseActivity {

    /**
     * Inflated in setLayout. Every view access in this class goes through it, so setLayout must
     * run before initView and the listeners.
     */
    private ActivityStreamPlayJieliBinding mBinding;

    private HeartbeatTask mHeartbeatTask = null;

    /**
     * Stream taken from LiveStreamManager for the current net mode. createStream and initRtpConfig
     * replace it, closeRTS closes it, and only onDestroy clears it to null.
     */
    private RealtimeStream mRealtimeStream;

    private boolean isPreviewing = false;
    /**
     * Mirrors the device's recording state. updateRecordingUI sets it from VIDEO_CTRL
     * notifications, and the record button sets it when the device answers its command with code
     * 1.
     */
    private boolean isRecording = false;
    /**
     * True while a camera switch is in progress, so further taps only log. It is cleared once the
     * new stream is opened, or when the close-stream reply arrives while rtsOpenFailed is set.
     */
    private boolean isSwitchCamera;
    /**
     * When true, the close-stream reply resets the flags instead of recreating the stream.
     */
    private boolean rtsOpenFailed = false;
    private boolean isAdjustResolution;
    private boolean isIJKPlayerOpen = false;
    private boolean isFullscreen = false;
    /**
     * Marks that the next VIDEO_CTRL notification answers a tap on the record button, so only that
     * notification shows a start or stop toast.
     */
    private boolean isPendingRecordUserAction = false;
    private boolean isVideoMicOpen = true;
    /**
     * Records whether the device has reported a connected status or APP_ACCESS since the last
     * disconnect. It decides whether status "-1" shows the Wi-Fi prompt (never connected) or
     * returns to MainActivity (connection lost).
     */
    private boolean hasConnectedBeforeDisconnect = false;
    /**
     * Limits the Wi-Fi prompt to one showing until a connected status or a disconnect resets it.
     */
    private boolean hasShownConnectWifiPrompt = false;
    private BaseDialog mConnectWifiDialog;

    /**
     * Chooses the preview path: true plays the RTSP URL straight into the player, false goes
     * through the realtime stream and the open and close stream commands.
     */
    private boolean isRtspEnable;

    @Override
    public View setLayout() {
        mBinding = ActivityStreamPlayJieliBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Adds hiding of the navigation bar to the base activity's bar setup.
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
    }

    @Override
    public void initView() {
        super.initView();
        // Keeps the display awake while the preview screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 设置播放器窗口比例，为了适配全屏
        // Set aspect ratio based on current orientation
        int currentOrientation = getResources().getConfiguration().orientation;
        // Uses the same ratio values as onConfigurationChanged: 0 in landscape, 3 in portrait.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBinding.textureView.setAspectRatio(0);
        } else {
            mBinding.textureView.setAspectRatio(3);
        }

    }

    @Override
    public void initData() {
        // The Jieli file screens load thumbnails and downloads through the image loader.
        ImageLoader.getInstance().init(getApplicationContext());
        // Calling stop before start restarts the helper service rather than reusing an instance
        // that may still be running. The device connection is then started one second later, after
        // the service start call.
        JieliHelper.stopService();
        JieliHelper.startService();

        // 连接设备
        postDelayed(() -> connectDevice(JieliClientManager.DEVICE_IP), 1000);
    }

    @Override
    protected void initListener() {
        // 全屏切换
        mBinding.btnFull.setOnClickListener(v -> toggleFullscreen(!isFullscreen));

        // 音频开关
        mBinding.ivAudio.setOnClickListener(v -> {
            // Needs a live connection. The icon flips at once, and a later VIDEO_MIC notification
            // sets it to the state the device reports.
            if (!ClientManager.getClient().isConnected()) {
                toast(R.string.ble_disconnect);
                return;
            }
            boolean targetOpen = !isVideoMicOpen;
            updateVideoMicUI(targetOpen);
            JieliClientManager.getInstance().setVideoMic(targetOpen);
        });

        // 文件管理按钮
        mBinding.llDevFile.setOnClickListener(v ->
                stopRecordingAndNavigate(JieliRecordFileActivity.class));

        // 设备设置按钮
        mBinding.llDevSetting.setOnClickListener(v ->
                stopRecordingAndNavigate(JieliSettingActivity.class));

        // Checks the connection first and then the memory card. The shutter sound plays before the
        // request; the response is only logged, and the success toast comes from the PHOTO_CTRL
        // notification.
        mBinding.ivModePic.setOnClickListener(v -> {
            if (ClientManager.getClient().isConnected()) {
                MainApplication app = MainApplication.getApplication();
                if (!app.isSdcardExist()) {
                    toast(R.string.memory_card_abnormality);
                    return;
                }
                CameraSoundUtils.playShutter(this);
                ClientManager.getClient().tryToTakePhoto(new SendResponse() {
                    @Override
                    public void onResponse(Integer code) {
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "take photo response=" + code);
                    }
                });
            } else {
                toast(R.string.ble_disconnect);
            }
        });

        mBinding.ivModeVideo.setOnClickListener(v -> {
            if (ClientManager.getClient().isConnected()) {
                MainApplication app = MainApplication.getApplication();
                if (!app.isSdcardExist()) {
                    toast(R.string.memory_card_abnormality);
                    return;
                }

                // Set before sending, so the VIDEO_CTRL notification that follows shows a start or
                // stop toast.
                isPendingRecordUserAction = true;
                final boolean targetRecording = !isRecording;
                ClientManager.getClient().tryToRecordVideo(targetRecording, new SendResponse() {
                    @Override
                    public void onResponse(Integer code) {
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "record video response=" + code);
                        // The flag takes the requested state only when the device accepts the
                        // command; the UI itself follows the VIDEO_CTRL notification.
                        if (code != null && code == 1) {
                            isRecording = targetRecording;
                        }
                    }
                });
            } else {
                toast(R.string.ble_disconnect);
            }
        });

        // The switch starts only when none is running. closeRTS runs before the camera type
        // changes, so the close command targets the camera that is currently streaming.
        mBinding.ivCameraSwitch.setOnClickListener(v -> {
            if (!ClientManager.getClient().isConnected()) {
                toast(R.string.ble_disconnect);
                return;
            }
            if (!isSwitchCamera) {
                isSwitchCamera = true;
                closeRTS();
                DeviceSettingInfo settingInfo = MainApplication.getApplication().getDeviceSettingInfo();
                // Toggles the camera type: 0 becomes 1, and any other value becomes 0 (1 → 0, 2 →
                // 0).
                settingInfo.setCameraType(settingInfo.getCameraType() == 0 ? 1 : 0);
                // With RTSP the player is reopened here at once. Without it, the close-stream
                // reply in closeRTS sees isSwitchCamera and calls createStream, which reads the
                // new camera type.
                if (isRtspEnable) {
                    openRTS();
                    isSwitchCamera = false;
                }
            } else {
                Dbug.i(TAG, "Switching camera...");
            }
        });
    }

    /**
     * Shows the switch button only when the settings report a rear camera; otherwise it is
     * INVISIBLE, which keeps its space in the layout. The visibility is set only when it differs
     * from the current one.
     */
    private void updateCameraSwitchVisibility() {
        DeviceSettingInfo settingInfo = MainApplication.getApplication().getDeviceSettingInfo();
        if (settingInfo != null && settingInfo.isExistRearView()) {
            if (mBinding.ivCameraSwitch.getVisibility() != View.VISIBLE) {
                mBinding.ivCameraSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBinding.ivCameraSwitch.getVisibility() != View.INVISIBLE) {
                mBinding.ivCameraSwitch.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Status "1" or "2" marks the device connected and re-arms the prompt. Before any connection,
     * only "-1" acts and shows the Wi-Fi prompt; other values are logged. After a connection, "-1"
     * resets both flags, opens MainActivity and shows a long disconnect toast. A missing status is
     * null and matches none of these values.
     */
    private void handleConnectStatusChange(CmdInfo cmdInfo) {
        if (cmdInfo == null || cmdInfo.getParams() == null) {
            return;
        }

        // The cast throws ClassCastException if the device sends a non-string status.
        String status = (String) cmdInfo.getParams().get("status");
        if ("1".equals(status) || "2".equals(status)) {
            hasConnectedBeforeDisconnect = true;
            hasShownConnectWifiPrompt = false;
            return;
        }

        if (!hasConnectedBeforeDisconnect) {
            if ("-1".equals(status)) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "show connect wifi prompt before first successful connection: " + status);
                showConnectWifiPrompt();
            } else {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "ignore status before first successful connection: " + status);
            }
            return;
        }

        if ("-1".equals(status)) {
            hasConnectedBeforeDisconnect = false;
            hasShownConnectWifiPrompt = false;
            startActivity(MainActivity.class);
            ToastUtils.showLong(R.string.ble_disconnect);
        }
    }

    private void showConnectWifiPrompt() {
        // Shows nothing if the prompt is already up, the activity is being destroyed, or another
        // activity is on top.
        if (hasShownConnectWifiPrompt || isDestroying() || !(ActivityUtils.getTopActivity() instanceof JieliHomeActivity)) {
            return;
        }
        hasShownConnectWifiPrompt = true;
        // The dialog is built once and reused. It can't be cancelled by touch or back, and its
        // listener calls onBackPressed, which leaves fullscreen first or else closes this screen.
        if (mConnectWifiDialog == null) {
            mConnectWifiDialog = new MessageDialog.Builder(getContext())
                    .setTitle(getString(R.string.home_fragment_network_remind))
                    .setMessage(getString(R.string.dev_connect_fail_hint))
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setCancel(null)
                    .setListener(dialog -> onBackPressed())
                    .create();
        }
        if (!mConnectWifiDialog.isShowing()) {
            mConnectWifiDialog.show();
        }
    }

    public void connectDevice(String ip) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "connect device: " + ip);
        connectDevice(ip, 0);
    }

    public void connectDevice(String ip, int devNetMode) {
        // Creates the command client for the address on port 3333. No result comes back here; the
        // connection outcome is handled in onCommand.
        JieliClientManager.getClient().create(ip, 3333);
    }

    private void startPreview() {
        // When not connected, asks WifiHelper to connect to the fixed device address in mode 0
        // instead of opening the stream.
        if (!ClientManager.getClient().isConnected()) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "startPreview not connected, connect first");
            WifiHelper.getInstance(getApplicationContext()).tryToConnectDevice(MainApplication.getApplication(), JieliClientManager.DEVICE_IP, 0);
        } else {
            tryToOpenStream();
        }
    }

    /**
     * Preview entry point for onResume and the APP_ACCESS path. Live audio in the SDP server is
     * switched off and the switch button refreshed before either stream path starts.
     */
    public void tryToOpenStream() {
        AppLog.i(LogScene.LIFE, TAG, "tryToOpenStream");
        SDPServer.setLiveAudioEnabled(false);
        updateCameraSwitchVisibility();

        if (isRtspEnable) {
            openRTS();
        } else {
            createStream();
        }
    }

    private void initStream() {
    }

    private void openStream() {
    }

    private void startSdpServer(OpenCameraStreamCmd s) {
    }

    private void createPlayer() {
    }

    /**
     * Picks the local port from the net mode: mode 1 uses 2224 for camera type 0 and 2225
     * otherwise, and any other mode uses 2229 (mode 0 → 2229). A negative mode stops here.
     */
    private void createStream() {
        int protocol = MainApplication.getApplication().getDeviceDesc().getNetMode();
        if (protocol < 0) {
            Dbug.e(TAG, "Unknown protocol:" + protocol);
            return;
        }
        int port;
        if (protocol == 1) {
            int cameraType = MainApplication.getApplication().getDeviceSettingInfo().getCameraType();
            if (cameraType == 0) {
                port = 2224;
            } else {
                port = 2225;
            }
        } else {
            port = 2229;
        }
        mRealtimeStream = LiveStreamManager.getInstance(protocol);
        mRealtimeStream.registerStreamListener(realtimePlayerListener);
        Dbug.i(TAG, "createStream==========protocol=" + protocol + ", port=" + port + ", " + mRealtimeStream.isReceiving());
        // A stream is created only when none is already receiving. Mode 0 passes the client
        // address and fails if it is empty, mode 1 passes only the port, and any other mode fails.
        if (!mRealtimeStream.isReceiving()) {
            boolean b = false;
            if (protocol == 0) {
                String ip = ClientManager.getClient().getAddress();
                if (TextUtils.isEmpty(ip)) {
                    Dbug.e(TAG, "IP is null");
                } else {
                    b = mRealtimeStream.create(port, ip);
                }
            } else if (protocol == 1) {
                b = mRealtimeStream.create(port);
            } else {
                Dbug.e(TAG, "Unknown protocol:" + protocol);
            }
            // On success the stream gets a 5000 socket timeout, device timestamps and its
            // configure values, then openRTS sends the open command. On failure the stream is
            // closed.
            if (b) {
                mRealtimeStream.setSoTimeout(5000);
                mRealtimeStream.useDeviceTimestamp(true);
                mRealtimeStream.configure(51666, 51234);

                openRTS();
            } else {
                mRealtimeStream.close();
                Dbug.e(TAG, "Create client failed");
            }
        } else {
            Dbug.w(TAG, "It's streaming");
        }
    }

    /**
     * Hides the video and shows the loading view until the player reports its first rendered
     * frame. The non-RTSP path stops early if the stream is already receiving.
     */
    private void openRTS() {
        AppLog.i(LogScene.LIFE, TAG, "openRTS");
        mBinding.textureView.setVisibility(View.INVISIBLE);
        mBinding.loadingView.setVisibility(View.VISIBLE);
        if (isRtspEnable) {
            initPlayer(AppUtils.getRtspUrl());
            isSwitchCamera = false;
        } else {
            if (isPlaying()) {
                Dbug.e(TAG, "It is playing, please stop it first.");
                return;
            }

            final int rtsFormat = AppUtils.getRtsFormat();
            final int rtsRes = MainApplication.getApplication().getDeviceSettingInfo().getCameraType();
            final int[] wh = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());

            final OpenCameraStreamCmd openCameraStreamCmd;
            // Camera type 1 selects the rear-camera open command; any other value selects the
            // front one.
            if (rtsRes == 1) {
                openCameraStreamCmd = new OpenRearCamStreamCmd();
            } else {
                openCameraStreamCmd = new OpenFrontCamStreamCmd();
            }

            // Resolution comes from the stream level, the frame rate from the selected camera's
            // settings, and the sample rate is fixed at 8000.
            openCameraStreamCmd.setWidth(wh[0]);
            openCameraStreamCmd.setHeight(wh[1]);
            openCameraStreamCmd.setVideoFormat(rtsFormat);

            openCameraStreamCmd.setFrameRate(getVideoRate(rtsRes));
            openCameraStreamCmd.setSampleRate(8000);
            AppLog.i(LogScene.LIFE, TAG, "openRTS openCameraStreamCmd: " + wh[0] + " * " + wh[1]);

            ClientManager.getClient().send(openCameraStreamCmd, new CommandCallback() {
                @Override
                public void onResponse(Integer integer) {
                    if (integer != 1) {
                        Dbug.e(TAG, "Send failed!!!");
                    }
                }

                @Override
                public void onDeviceRespond(final NotifyInfo cmdNotify) {
                    // The device's reply, not the send response, carries the accepted parameters.
                    // initRtpConfig applies them after 100 ms through HandlerUtil.
                    HandlerUtil.postDelayed(() -> initRtpConfig((OpenCameraStreamCmd) cmdNotify), 100);
                }
            });
        }
    }

    private void initRtpConfig(OpenCameraStreamCmd streamCmd) {
        if (streamCmd.getWidth() == 0 || streamCmd.getHeight() == 0) {
            return;
        }
        try {
            AppLog.i(LogScene.LIFE, TAG, "initRtpConfig streamCmd: " + streamCmd.getWidth() + " * " + streamCmd.getHeight());
            mRealtimeStream = LiveStreamManager.getInstance(MainApplication.getApplication().getDeviceDesc().getNetMode());

            if (streamCmd.getVideoFormat() == 0) {
                mRealtimeStream.setResolution(streamCmd.getWidth(), streamCmd.getHeight());
                AppLog.i(LogScene.LIFE, TAG, "initRtpConfig video jpeg: " + streamCmd.getWidth() + " * " + streamCmd.getHeight());
            }
            mRealtimeStream.setFrameRate(streamCmd.getFrameRate());
            mRealtimeStream.setSampleRate(streamCmd.getSampleRate());
            initPlayer("tcp://127.0.0.1:6789");
            if (isSwitchCamera) {
                isSwitchCamera = false;
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * An empty URL only logs. Otherwise it loads the IJK libraries once, begins native profiling
     * and sets isIJKPlayerOpen so deinitPlayer ends the profiling. The player runs in realtime
     * mode with both volume channels at 0.
     */
    private void initPlayer(String url) {
        if (!TextUtils.isEmpty(url)) {
            Dbug.i(TAG, "Init Player. url=" + url);
            Uri uri = Uri.parse(url);
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            isIJKPlayerOpen = true;
            mBinding.textureView.setRealtime(true);
            mBinding.textureView.setVideoURI(uri);
            mBinding.textureView.setVolume(0, 0);
            mBinding.textureView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // runOnUiThread makes the view changes happen on the main thread, whichever
                    // thread delivers the callback. Returning false leaves the event unhandled for
                    // other listeners.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        runOnUiThread(() -> {
                            mBinding.textureView.setVisibility(View.VISIBLE);
                            mBinding.loadingView.setVisibility(View.GONE);
                        });
                    }
                    return false;
                }
            });
            mBinding.textureView.start();
        } else {
            Dbug.e(TAG, "init player failed");
        }
    }

    /**
     * Every call tears down the player first. Without RTSP, a close command for the current camera
     * type is sent when the stream is receiving or a switch is in progress, and the local stream
     * is closed right away without waiting for the reply.
     */
    private void closeRTS() {
        Dbug.i(TAG, "close rts................");
        deinitPlayer();
        if (!isRtspEnable) {
            if (isPlaying() || isSwitchCamera) {
                final CloseCameraStreamCmd closeCameraStreamCmd;
                final int rtsRes = MainApplication.getApplication().getDeviceSettingInfo().getCameraType();
                if (rtsRes == 1) {
                    closeCameraStreamCmd = new CloseRearCamStreamCmd();
                } else {
                    closeCameraStreamCmd = new CloseFrontCamStreamCmd();
                }
                ClientManager.getClient().send(closeCameraStreamCmd, new CommandCallback() {
                    @Override
                    public void onDeviceRespond(NotifyInfo cmdNotify) {
                        boolean status = ((CloseCameraStreamCmd) cmdNotify).isClosed();
                        Dbug.w(TAG, "close rt stream result : " + status + ", isAdjustResolution=" + isAdjustResolution + ", is Switch Camera=" + isSwitchCamera + ", getTopic=" + ((CloseCameraStreamCmd) cmdNotify).getTopic());
                        // A pending resolution change or camera switch restarts the stream through
                        // createStream. When rtsOpenFailed is set, it clears the switch flag and
                        // rtsOpenFailed instead.
                        if (isAdjustResolution || isSwitchCamera) {
                            if (isAdjustResolution) {
                                isAdjustResolution = false;
                            }
                            if (!rtsOpenFailed) {
                                createStream();
                            } else {
                                if (isSwitchCamera) {
                                    isSwitchCamera = false;
                                }
                                rtsOpenFailed = false;
                            }
                        }
                    }

                    @Override
                    public void onResponse(Integer integer) {

                    }
                });
            }
            if (mRealtimeStream != null) {
                mRealtimeStream.close();
            }
        }
    }

    /**
     * Stops and releases the view's player. Native profiling ends only if initPlayer began it,
     * which keeps the end call paired with the begin call.
     */
    private void deinitPlayer() {
        mBinding.textureView.stopPlayback();
        mBinding.textureView.release(true);
        mBinding.textureView.stopBackgroundPlay();
        if (isIJKPlayerOpen) {
            IjkMediaPlayer.native_profileEnd();
        }
        isIJKPlayerOpen = false;
    }

    /**
     * With RTSP this asks the player view; otherwise it asks whether the realtime stream exists
     * and is receiving.
     */
    private boolean isPlaying() {
        if (isRtspEnable) {
            return mBinding.textureView.isPlaying();
        }
        return mRealtimeStream != null && mRealtimeStream.isReceiving();
    }

    /**
     * Camera type 1 reads the rear frame rate and any other type reads the front rate. Without
     * settings it falls back to 30.
     */
    private int getVideoRate(int resType) {
        DeviceSettingInfo mDeviceSettingInfo = MainApplication.getApplication().getDeviceSettingInfo();
        if (mDeviceSettingInfo != null) {
            return resType == 1 ? mDeviceSettingInfo.getRearRate() : mDeviceSettingInfo.getFrontRate();
        } else {
            return 30;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isFullscreen follows the new orientation, so the back key behaves correctly whatever
        // caused the rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏模式
            isFullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBinding.titleBar.setVisibility(View.VISIBLE);
            mBinding.clBottomTab.setVisibility(View.VISIBLE);
            mBinding.tvCurrentMode.setVisibility(View.VISIBLE);

            // 恢复播放器大小
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The portrait player height is 9/16 of the screen width: a width of 1080 px gives
            // (int) 607.5 = 607 px.
            int playerHeight = (int) (screenWidth * (9.0f / 16.0f));
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, playerHeight);
            mBinding.textureView.setLayoutParams(params);
            mBinding.textureView.setAspectRatio(3);

        } else {
            // 横屏模式 - 设置全屏
            isFullscreen = true;
            // Landscape hides the title bar, bottom tabs and mode label, lets the player fill its
            // parent and sets the window fullscreen.
            mBinding.titleBar.setVisibility(View.GONE);
            mBinding.clBottomTab.setVisibility(View.GONE);
            mBinding.tvCurrentMode.setVisibility(View.GONE);

            // 隐藏状态栏
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mBinding.textureView.setLayoutParams(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBinding.textureView.setAspectRatio(0);
        }
    }

    /**
     * 设置全屏模式
     */
    private void toggleFullscreen(boolean fullscreen) {
        // Only the flag and the requested orientation change here. Layout and window flags follow
        // from the orientation in onConfigurationChanged and initView.
        isFullscreen = fullscreen;
        if (fullscreen) {
            // 切换到横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 切换到竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // 处理返回键的逻辑
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            // 如果当前是全屏状态，先退出全屏
            toggleFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the preview when connected and asks the device to record if isRecording is
        // false. Before a connection exists, the APP_ACCESS notification does this instead.
        if (ClientManager.getClient().isConnected()) {
            tryToOpenStream();
            startRecordingIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the player and stream whenever the screen leaves the foreground, including trips
        // to the file and settings screens. onResume opens them again.
        closeRTS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After closeRTS it unregisters the listener, closes and drops the stream, releases the
        // stream manager and stops the helper service started in initData.
        closeRTS();
        if (mRealtimeStream != null) {
            mRealtimeStream.unregisterStreamListener(realtimePlayerListener);
            mRealtimeStream.close();
            mRealtimeStream = null;
        }
        LiveStreamManager.release();
        JieliHelper.stopService();
    }

    /**
     * Stream state changes and errors are only logged; they don't change the UI.
     */
    private final OnRealTimeListener realtimePlayerListener = new OnRealTimeListener() {
        @Override
        public void onStateChanged(int state) {
            Dbug.e(TAG, "onStateChanged:state=" + state);
        }

        @Override
        public void onError(int code, String msg) {
            Dbug.e(TAG, "code=" + code + ", message=" + msg);
        }
    };

    /**
     * Runs every second while recording, blinking the dot, keeping the REC label and re-posting
     * itself. Once isRecording is false, the next run hides the status row and does not post
     * again.
     */
    private final Runnable mRecorderTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                mBinding.viewRecordDot.setVisibility(mBinding.viewRecordDot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                mBinding.tvTime.setText("REC");
                mBinding.llRecordingStatus.postDelayed(this, 1000);
            } else {
                mBinding.llRecordingStatus.setVisibility(View.GONE);
            }
        }
    };

    private void updateRecordingUI(boolean recording) {
        isRecording = recording;
        mBinding.llRecordingStatus.setVisibility(recording ? View.VISIBLE : View.GONE);
        mBinding.ivModeVideo.setImageResource(recording ? R.mipmap.ic_record_video_open : R.mipmap.ic_record_video_close);

        // Removing pending runs before posting keeps a single blink loop, even when VIDEO_CTRL
        // arrives repeatedly with recording on.
        mBinding.llRecordingStatus.removeCallbacks(mRecorderTask);
        if (recording) {
            mBinding.viewRecordDot.setVisibility(View.VISIBLE);
            mBinding.llRecordingStatus.postDelayed(mRecorderTask, 1000);
        }
    }

    private void updateVideoMicUI(boolean open) {
        // Keeps the flag and icon in step and makes the audio button visible on the first update.
        isVideoMicOpen = open;
        mBinding.ivAudio.setVisibility(View.VISIBLE);
        mBinding.ivAudio.setImageResource(open ? R.mipmap.ic_audio_open : R.mipmap.ic_audio_close);
    }

    private void startRecordingIfNeeded() {
        AppLog.i(LogScene.LIFE, TAG, "startRecordingIfNeeded, isRecording=" + isRecording);
        // Skips the request when the flag already says recording. The flag is updated later by the
        // VIDEO_CTRL notification, not by this response.
        if (!isRecording) {
            ClientManager.getClient().tryToRecordVideo(true, new SendResponse() {
                @Override
                public void onResponse(Integer code) {
                    if (code != 1) {
                        Dbug.e(TAG, "Start recording failed");
                        return;
                    }
                }
            });
        }
    }

    private void stopRecordingAndNavigate(final Class<?> targetCls) {
        // While recording, it sends the stop request and opens the target 500 ms later, whatever
        // the response; otherwise the target opens at once.
        if (isRecording) {
            ClientManager.getClient().tryToRecordVideo(false, new SendResponse() {
                @Override
                public void onResponse(Integer code) {
                    if (code != 1) {
                        Dbug.e(TAG, "Stop recording failed");
                        return;
                    }
                }
            });
            mBinding.getRoot().postDelayed(() -> {
                startActivity(new Intent(this, targetCls));
            }, 500);
        } else {
            startActivity(new Intent(this, targetCls));
        }
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        // Notifications with a null or empty topic are dropped. The rear-camera check runs before
        // the error check, so even a CheckRearCameraCmd with an error refreshes the switch button.
        if (cmdInfo == null || TextUtils.isEmpty(cmdInfo.getTopic())) {
            return;
        }
        if (cmdInfo instanceof CheckRearCameraCmd) {
            updateCameraSwitchVisibility();
            // When the rear camera is offline while camera type 1 is shown, it falls back to the
            // front camera with the same close, retype and reopen sequence as the switch button.
            if (!((CheckRearCameraCmd) cmdInfo).isOnline()) {
                DeviceSettingInfo settingInfo = MainApplication.getApplication().getDeviceSettingInfo();
                if (settingInfo != null && settingInfo.getCameraType() == 1 && !isSwitchCamera) {
                    isSwitchCamera = true;
                    closeRTS();
                    settingInfo.setCameraType(0);
                    if (isRtspEnable) {
                        openRTS();
                        isSwitchCamera = false;
                    }
                }
            }
        }
        if (cmdInfo.getErrorType() != 0) {
            return;
        }
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "cmdInfo topic=" + cmdInfo.getTopic() + ", operation=" + cmdInfo.getOperation() + ", params=" + cmdInfo.getParams());
        // Marks the device connected, sends the setup commands after 100 ms, and 600 ms after that
        // opens the stream and requests recording, about 700 ms after access is granted.
        if ("APP_ACCESS".equals(cmdInfo.getTopic())) {
            if (cmdInfo.getErrorType() != 0) {
                return;
            }

            hasConnectedBeforeDisconnect = true;
            // Send more commands to set up the session
            postDelayed(() -> {
                JieliClientManager.getInstance().sendInitCommands();
                // Open the stream and start recording
                postDelayed(() -> {
                    tryToOpenStream();
                    startRecordingIfNeeded();
                }, 600);
            }, 100);
            return;
        }

        switch (cmdInfo.getTopic()) {
            case "VIDEO_CTRL":
                if (cmdInfo.getErrorType() != 0 || cmdInfo.getParams() == null) {
                    return;
                }
                String status = (String) cmdInfo.getParams().get("status");
                // Only status "1" means recording; any other value, or a missing status, means
                // stopped.
                boolean recording = !TextUtils.isEmpty(status) && status.equals("1");

                if (isPendingRecordUserAction) {
                    toast(recording ? R.string.start_recording : R.string.stop_recording);
                    isPendingRecordUserAction = false;
                }
                updateRecordingUI(recording);
                break;
            case "VIDEO_MIC":
                if (cmdInfo.getParams() == null) {
                    return;
                }
                // Only mic "1" means open. Calling equals on the literal handles a missing value
                // as closed.
                boolean micOpen = "1".equals(cmdInfo.getParams().get("mic"));
                updateVideoMicUI(micOpen);
                break;
            // Both topic spellings are handled the same way.
            case "CONNECT_STATUS":
            case "ConnectStatus":
                handleConnectStatusChange(cmdInfo);
                break;
            case "PHOTO_CTRL":
                if (cmdInfo.getErrorType() == 0) {
                    toast(R.string.capture_successful);
                }
                break;
            case "SD_STATUS":
                if (cmdInfo.getErrorType() != 0 || cmdInfo.getParams() == null) {
                    return;
                }
                // Only online "1" hides the SD card warning; a missing or other value shows it.
                // The notification then goes through handleConnectStatusChange, which reads its
                // "status" parameter.
                String sdStatus = (String) cmdInfo.getParams().get("online");
                boolean isSDCardMissing = TextUtils.isEmpty(sdStatus) || !sdStatus.equals("1");
                mBinding.tvSDStatus.setVisibility(isSDCardMissing ? View.VISIBLE : View.GONE);
                handleConnectStatusChange(cmdInfo);
                break;
            default:
                break;
        }
    }
}
