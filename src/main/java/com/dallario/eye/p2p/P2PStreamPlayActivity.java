/*
 * Runs a two-way video call with a P2P camera device. It connects through P2PConnectionManager,
 * asks the device for a live stream, shows the decoded remote video in surfaceView, and sends the
 * phone's own camera frames back as small JPEG frames. Connection callbacks and device command
 * replies are moved onto the main thread, where a set of flags (mHasSentLiveStart,
 * isLiveStartedSuccessfully, mIsBusy, mHasHandledDisconnect) decides whether to start, retry or
 * abandon the stream. A grace-period timeout and a delayed live-start runnable are posted on the
 * activity, and the exit path must cancel them. User, dialog and background exits go through
 * onBackPressed into performExit, which turns off talk and listen and stops the stream before the
 * activity leaves.
 */
package com.dallario.eye.p2p;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.blankj.utilcode.util.RomUtils;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.OpenGLCameraInfterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.google.common.util.concurrent.ListenableFuture;
import com.hjq.permissions.permission.PermissionLists;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityP2pStreamPlayBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceInfo;
import tortenia.com.geek.p2p.P2PDeviceRuntime;
import tortenia.com.geek.p2p.P2PDeviceStore;
import tortenia.com.geek.p2p.P2PSessionHelper;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the connection listener for one device, as the OpenGL view's callback target and as the
 * live-info receiver registered in initP2P. Most of the view and live-info callbacks at the end
 * have empty bodies.
 */
public class P2PStreamPlayActivity extends AppActivity implements View.OnClickListener, P2PConnectionManager.P2PListener, OpenGLCameraInfterface, RealLiveInfoInterface {

    /**
     * Device id taken from the launching intent's "did" extra. It keys the device store lookup,
     * the listener registration and the IpCamManager and connection-manager calls made by this
     * activity.
     */
    private String mDid;
    private P2PDeviceInfo mDeviceInfo;
    private P2PConnectionManager mP2PManager;

    private ActivityP2pStreamPlayBinding mBinding;

    /**
     * isListen and isSpeak hold the audio direction last requested from the device, and listen()
     * and speak() send whichever value is current. isCamera is true while local capture is
     * started.
     */
    private boolean isListen = false, isSpeak = false, isCamera = false, isFlip = false, isRecord = false;
    /**
     * A live-start reply with a zero width or height is treated as "busy". A value of 1 allows one
     * resend 4 seconds later, counted in mRetryCount, before the busy dialog appears.
     */
    private static final int MAX_RETRY_COUNT = 1;
    private int mRetryCount = 0;
    /**
     * Set once the device reports busy. While it is set, sendLiveStop returns before sending talk,
     * listen, call-end or stop-live commands.
     */
    private boolean mIsBusy = false;

    /**
     * Screen pixel size, captured once in initView. applyPreviewWindowLayout derives the remote
     * view's 4:3 height from screenWidth.
     */
    private int screenWidth = 0, screenHeight = 0;
    private int videoWidth = 0, videoHeight = 0;
    /**
     * Delay used by startConnectionTimeout. If no stream has started when it runs out, the offline
     * dialog is shown.
     */
    private static final long NORMAL_ENTRY_CONNECTION_GRACE_PERIOD_MS = 25_000L;

    private boolean mHasHandledConnected = false;
    /**
     * Guards showOfflineDialog so that one dialog is shown per failure. A reconnect, the first
     * shown frame or initP2P clears it again.
     */
    private boolean mHasHandledDisconnect = false;
    /**
     * True once a live-start request is in flight or confirmed. handleConnected and the delayed
     * runnable send nothing while it is set, and stopLive and a disconnect clear it so a later
     * connect can start again.
     */
    private boolean mHasSentLiveStart = false;
    /**
     * Set by a reply that carries a size, or by the first displayed frame. The connect timeout and
     * onBackPressed read it to decide between a silent wait and a failure or a delayed exit.
     */
    private boolean isLiveStartedSuccessfully = false;
    /**
     * True between schedulePendingLiveStart and either the runnable running or
     * cancelPendingLiveStart removing it.
     */
    private boolean mIsPendingLiveStart = false;
    /**
     * Target resolution for the on-screen CameraX preview only.
     */
    private static final Size LOCAL_PREVIEW_SIZE = new Size(960, 720);
    /**
     * Target resolution for the analyzer, and also the exact frame size imageProxyToJpeg crops to
     * before sending.
     */
    private static final Size REMOTE_SEND_SIZE = new Size(320, 240);
    /**
     * Retries after a failed camera start, each one second apart. With a value of 2, a camera that
     * keeps failing is tried three times before capture is turned off.
     */
    private static final int MAX_CAMERA_RETRY_COUNT = 2;
    /**
     * Minimum gap between sent local frames. The analyzer drops anything closer, which caps the
     * upload at about ten frames per second.
     */
    private static final long MIN_SEND_INTERVAL_MS = 100;

    private int mCameraRetryCount = 0;

    /**
     * Filled asynchronously by startCamera's future listener. bindCameraUseCases and switchCamera
     * return early while it is null.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Single thread created in initData that runs the image analyzer. That keeps frame conversion
     * and send_video calls off the main thread and in order.
     */
    private ExecutorService cameraExecutor;
    /**
     * Lens used by the next bind. stopCamera resets it to the front lens, so every fresh start
     * uses the front camera.
     */
    private int mCurrentLensFacing = CameraSelector.LENS_FACING_FRONT;
    /**
     * Set while a lens switch rebinds, which disables the three camera action buttons until
     * binding succeeds or fails.
     */
    private boolean mIsSwitchingCamera = false;
    /**
     * When true, the local preview fills the video area and the remote video becomes the small
     * overlay. It only takes effect while isCamera is true.
     */
    private boolean mIsLocalPreviewPrimary = false;
    /**
     * Hides the small overlay through alpha only. Layout and click listeners stay in place, so
     * handleSecondaryWindowClick checks this flag itself.
     */
    private boolean mIsSecondaryWindowHidden = false;
    private boolean mIsLocalPreviewReady = false;
    /**
     * Set while a ConstraintSet transition runs, so swaps requested during the 220 ms animation
     * are ignored until it ends or is cancelled.
     */
    private boolean mIsWindowAnimating = false;
    /**
     * One-shot requests read by the next animatePreviewOverlay run, which clears both afterwards.
     */
    private boolean mAnimatePrimaryWindow = false;
    private boolean mAnimateSecondaryWindow = false;

    /**
     * Runs after the grace period. It stays silent if a stream has started, and otherwise shows
     * the offline dialog, whose own guard ignores repeated timeouts.
     */
    private final Runnable mConnectTimeoutRunnable = () -> {
        if (isLiveStartedSuccessfully) {
            return;
        }

        showOfflineDialog();
    };

    /**
     * Sends the live-start request after the delay chosen in handleConnected. The connection can
     * drop or the user can leave during that delay, so every condition is checked again before
     * sending.
     */
    private final Runnable mDelayedLiveStartRunnable = () -> {
        mIsPendingLiveStart = false;
        if (isDestroying() || isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mDid)) {
            return;
        }
        if (mHasSentLiveStart) {
            return;
        }
        if (mP2PManager == null || !mP2PManager.isConnected(mDid)) {
            P2PConnectionManager.log(TAG, "skip delayed live start because device is no longer connected");
            return;
        }

        // Set before sending so that a second connect callback arriving before the reply cannot
        // send a duplicate request.
        mHasSentLiveStart = true;
        sendLiveStart(IoCtrl.ENUM_STREAM_RESOLUTION.STREAM_SECOND.getValue());
    };

    /**
     * Main-thread receiver for device command replies. onCmdIn puts the command code in msg.what,
     * the payload under "resp" and the device id under "did".
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Replies that arrive while the activity is being torn down are dropped, because every
            // branch below touches views or sends commands.
            if (isDestroying()) return;

            Bundle data = msg.getData();
            byte[] resp = data.getByteArray("resp");
            String did = data.getString("did");
            // Each branch reads resp, so a reply without a payload is logged and ignored.
            if (resp == null) {
                P2PConnectionManager.log(TAG, "handleMessage: data is null for cmd " + msg.what);
                return;
            }
            P2PConnectionManager.log(TAG, "handleMessage: received cmd " + msg.what + ", data length " + resp.length);
            switch (msg.what) {
                case 2: // LIVE_START_RESP
                    P2PConnectionManager.log(TAG, "Received LIVE_START_RESP, data : " + StringUtils.printByteArrayHex(resp));
                    // The reply must be at least 16 bytes. Width is read as a little-endian int at
                    // offset 4 and height at offset 8; for example, bytes 4..7 of 80 02 00 00 give
                    // videoWidth 640.
                    if (resp.length >= 16) {
                        videoWidth = DataTransUtil.byteArrayToInt_Little(resp, 4);
                        videoHeight = DataTransUtil.byteArrayToInt_Little(resp, 8);
                        // Set before the size check as well, so the connect timeout stays silent
                        // while a busy retry waits. The retry resets it just before resending.
                        isLiveStartedSuccessfully = true; // 标记直播已成功启动
                        P2PConnectionManager.log(TAG, "VideoWidth:" + videoWidth + "--VideoHeight:" + videoHeight);
                        if (videoHeight == 0 || videoWidth == 0) {
                            mIsBusy = true;
                            if (mRetryCount < MAX_RETRY_COUNT) {
                                mRetryCount++;
                                P2PConnectionManager.log(TAG, "Device is busy, retrying... (" + mRetryCount + "/" + MAX_RETRY_COUNT + ")");
                                // Cleared so that a reconnect during the 4-second wait can
                                // schedule a fresh start. The retry itself calls sendLiveStart
                                // directly and does not set the flag again.
                                mHasSentLiveStart = false; // 重置标记以便重试
                                postDelayed(() -> {
                                    isLiveStartedSuccessfully = false; // 重置标记
                                    sendLiveStart(IoCtrl.ENUM_STREAM_RESOLUTION.STREAM_SECOND.getValue()); // 发送第二路视频流
                                }, 4000); // 延迟4秒重试
                            } else {
                                // Retries are used up. The busy dialog's confirm leads to
                                // onBackPressed, and because mIsBusy stays true, sendLiveStop
                                // sends nothing to the device.
                                mIsBusy = true;
                                showBusyDialog(); // 重试次数用尽，显示忙碌提示
                            }
                        } else {
                            // 成功获取到视频宽高，重置重试计数器
                            mRetryCount = 0;
                            // A real size arrived, so the busy state and retry counter are reset
                            // and the bottom controls are shown.
                            mIsBusy = false;
                            mHasSentLiveStart = true; // 直播流已成功启动
                            mBinding.clBottomTab.setVisibility(View.VISIBLE);

                            // 绑定视频显示控件
                            if (IpCamManager.getInstance().getP2pApi(mDid) != null) {
                                // Binds the OpenGL view to the device's P2P API object and
                                // registers it as the frame receiver, then calls
                                // useHardWayDecode(mDid, 1). onShowVideo reports the first frame
                                // through the interface set here.
                                mBinding.surfaceView.initView(IpCamManager.getInstance().getP2pApi(mDid));
                                IpCamManager.getInstance().getP2pApi(mDid).setFrameChangeInterface(mBinding.surfaceView);
                                IpCamManager.getInstance().useHardWayDecode(mDid, 1);
                                mBinding.surfaceView.setScaleX(1);
                                mBinding.surfaceView.setOpenGLCamraInterface(P2PStreamPlayActivity.this);
                            }

                            // Uses the did carried in the reply rather than mDid to pass the
                            // stream size and start frame reading.
                            IpCamManager ipCamManager = IpCamManager.getInstance();
                            if (ipCamManager.getP2pApi(did) != null) {
                                ipCamManager.getP2pApi(did).setVideoWidthAndHeight(videoWidth, videoHeight);
                                if (mP2PManager != null) {
                                    mP2PManager.setReadVideo(did, true);
                                    // Camera capture starts on its own only when permission is
                                    // already granted, so no prompt appears in the middle of call
                                    // setup.
                                    if (AppPermissionManager.isGrantedPermission(P2PStreamPlayActivity.this, PermissionLists.getCameraPermission()) && !isCamera) {
                                        toggleCamera(); // Auto-turn on camera
                                    }
                                    // Also auto-turn on audio
                                    if (AppPermissionManager.isGrantedPermission(P2PStreamPlayActivity.this, PermissionLists.getRecordAudioPermission())
                                            && !isListen) {
                                        // Listening is turned on two seconds after the stream
                                        // starts, and the speaker icon and label are updated to
                                        // match.
                                        postDelayed(() -> {
                                            isListen = true;
                                            listen();
                                            mBinding.ivSpeaker.setImageResource(R.drawable.ic_speaker_open);
                                            mBinding.tvSpeakStatus.setText(getString(R.string.speaker_on));
                                        }, 2000);
                                    }
                                }
                                P2PConnectionManager.log(TAG, "Started readVideo for " + did);
                            }
                        }
                    } else {
                        P2PConnectionManager.log(TAG, "LIVE_START_RESP data too short: " + resp.length);
                    }
                    break;
                // A negative first int in the listen reply means the device refused, so isListen
                // is reverted. The speaker icon is not changed here.
                case 4: // 接收语音开关响应
                    if (DataTransUtil.byteArrayToInt_Little(resp, 0) < 0) {
                        isListen = false;
                    }
                    break;
                // Same check for the talk reply, reverting isSpeak on a negative status.
                case 6: // 发送语音开关响应
                    if (DataTransUtil.byteArrayToInt_Little(resp, 0) < 0) {
                        isSpeak = false;
                    }
                    break;
                // The payload starts with a 16-bit little-endian event code. Masking with 0xffff
                // makes codes above 32767 compare as positive, so 32774 matches instead of
                // becoming -32762.
                case 65533: // 设备控制事件
                    // At least two bytes are needed to read the code.
                    if (resp.length < 2) break;
                    int eventCode = DataTransUtil.byteArrayToShort_Little(resp, 0) & 0xffff;
                    switch (eventCode) {
                        case 32774: // 设备侧挂断通话通知
                            // isDeviceHangUp is set before leaving, so callEnd sends no end
                            // command and a later disconnect callback skips the grace period.
                            isDeviceHangUp = true;
                            toast(R.string.they_hung_up);
                            onBackPressed();
                            break;
                        case 32775: // 设备忙
                            // This event reuses the same busy dialog as an exhausted live-start
                            // retry.
                            showBusyDialog();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Set only by the device event handled above. callEnd and the disconnect branch of
     * onConnectStateChanged read it.
     */
    private boolean isDeviceHangUp = false; // Track if the device hung up the call
    /**
     * Passed to send_video on every frame until one send returns 0, then stays false for the rest
     * of the call.
     */
    private boolean isFirstVideoData = true; // Track if it is the first MJPEG frame to send
    /**
     * Read and written only on the analyzer thread, where it throttles sends to
     * MIN_SEND_INTERVAL_MS.
     */
    private long lastSendVideoTime = 0L; // Track last send time for throttle

    @Override
    public Object setLayout() {
        // View binding is inflated here and kept in mBinding, which every other method uses.
        mBinding = ActivityP2pStreamPlayBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Logs every intent extra with its runtime type before reading the "did" extra.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                P2PConnectionManager.log(TAG, "Intent Extra - Key: " + key + " | Value: " + value + " | Type: " + (value != null ? value.getClass().getName() : "null"));
            }
        }

        mDid = getIntent().getStringExtra("did");
        mDeviceInfo = P2PDeviceStore.getDevice(mDid);

        // If the device is unknown, the app goes to MainActivity and finishes. mDeviceInfo stays
        // null, so initView does not call initP2P.
        if (mDeviceInfo == null) {
            P2PConnectionManager.log(TAG, "initData: Device not found for DID: " + mDid);
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        P2PConnectionManager.log(TAG, "initData: Device found, DID: " + mDid);
        // The executor exists only for a known device. onDestroy null-checks it before shutdown.
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void initView() {
        // The screen stays on for the whole call, and onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics cc = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(cc);
        screenWidth = cc.widthPixels;
        screenHeight = cc.heightPixels;

        // The remote view gets a 4:3 height plus one pixel. A 1080-pixel-wide screen gives
        // 1080*3/4 + 1 = 811.
        mBinding.surfaceView.setAutoSize(screenWidth, (screenWidth * 3 / 4) + 1, false);
        mBinding.localPreviewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        mBinding.localPreviewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        // Buttons and layout are set up while isCamera is still false, so the remote video starts
        // as the full-size window with no action buttons shown.
        updateCameraActionButtons();
        applyPreviewWindowLayout();

        // Guards against initData having found no device.
        if (mDeviceInfo != null) {
            initP2P();
        }
    }

    @Override
    protected void initListener() {
        // Taps are ignored until the device is connected. The permission callback flips listening,
        // sends the new state and updates the icon and label.
        mBinding.ivSpeaker.setOnClickListener(v -> {
            if (!P2PConnectionManager.getInstance().isConnected(mDid)) return;

            AppPermissionManager.requestMic(this, (permissions, allGranted) -> {
                isListen = !isListen;
                listen();
                mBinding.ivSpeaker.setImageResource(isListen ? R.drawable.ic_speaker_open : R.drawable.ic_speaker_close);
                mBinding.tvSpeakStatus.setText(getString(isListen ? R.string.speaker_on : R.string.speaker_off));
            });
        });

        // Same flow for talking: flip isSpeak, send it through speak(), update the mic icon and
        // label.
        mBinding.ivMic.setOnClickListener(v -> {
            if (!P2PConnectionManager.getInstance().isConnected(mDid)) return;

            AppPermissionManager.requestMic(this, (permissions, allGranted) -> {
                isSpeak = !isSpeak;
                speak();
                mBinding.ivMic.setImageResource(isSpeak ? R.drawable.ic_mic_open : R.drawable.ic_mic_close);
                mBinding.tvMicStatus.setText(getString(isSpeak ? R.string.talk_on : R.string.talk_off));
            });
        });

        // ivCamera toggles capture, ivCameraSwitch flips the lens, ivScreenSwitch swaps the two
        // windows and ivSwitchMax hides or shows the small overlay.
        mBinding.ivCamera.setOnClickListener(v -> toggleCamera());
        mBinding.ivCameraSwitch.setOnClickListener(v -> switchCamera());
        mBinding.ivScreenSwitch.setOnClickListener(v -> togglePreviewWindow());
        mBinding.ivSwitchMax.setOnClickListener(v -> toggleSecondaryWindowVisibility());
        mBinding.surfaceView.setClickable(true);
        // Both video views share one handler, which swaps windows only when the tapped view is the
        // current small overlay.
        mBinding.surfaceView.setOnClickListener(this::handleSecondaryWindowClick);
        mBinding.cvLocalPreview.setOnClickListener(this::handleSecondaryWindowClick);
        mBinding.ivHangUp.setOnClickListener(v -> onBackPressed());
    }

    private void initP2P() {
        // Removing the listener before adding it keeps a single registration even if initP2P runs
        // more than once.
        mP2PManager = P2PConnectionManager.getInstance();
        mP2PManager.removeListener(mDid, this);
        mP2PManager.addListener(mDid, this);
        mHasHandledDisconnect = false;
        // The timeout is posted before any connect attempt, so a connection that never completes
        // still ends in the offline dialog.
        startConnectionTimeout();

        // Registers this activity for the live-info callbacks, then calls set_agc(mDid, true, 20)
        // for the device.
        IpCamManager.getInstance().setRealLiveInfoInterface(mDid, this);
        IpCamManager.getInstance().set_agc(mDid, true, 20);

        // P2P initialization and connection handling
        P2PDeviceInfo cachedInfo = mDeviceInfo;

        // status 2 = connected
        if (IpCamManager.getInstance().getP2pApi(mDid) != null && P2PDeviceRuntime.getStatus(mDid) == 2) {
            // When the API object exists and the runtime status is 2, the device is treated as
            // already connected and setup continues at once. Otherwise connect is called and the
            // connected state arrives later through onConnectStateChanged.
            handleConnected();
        } else {
            P2PConnectionManager.log(TAG, "initP2P: API is null for " + mDid + ", connecting...");
            mP2PManager.connect(cachedInfo);
        }
    }

    @Override
    protected void onResume() {
        // Speakerphone and communication mode are applied on every resume, and onStop puts the
        // mode back to normal.
        super.onResume();
        // 强制开启扬声器并设置通话模式
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getSystemService can return null, so the audio calls are skipped in that case.
        if (am != null) {
            am.setSpeakerphoneOn(true);
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    @Override
    protected void onStop() {
        // Leaving the foreground ends the call instead of keeping the stream alive in the
        // background.
        super.onStop();
        P2PConnectionManager.log(TAG, "onStop");

        // 恢复音频模式
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMode(AudioManager.MODE_NORMAL);
        }

        // 如果 Activity 未被销毁（如按 Home 键到后台），则手动调用 onBackPressed 释放资源
        if (!isDestroying()) {
            // The activity is not already being destroyed, so onBackPressed runs the normal exit,
            // including the stop commands to the device.
            P2PConnectionManager.log(TAG, "Activity moved to background, finishing to release resources.");
            onBackPressed();
        }
    }

    private void showBusyDialog() {
        // The dialog cannot be dismissed by back or an outside tap. The only way out is confirm,
        // which exits through onBackPressed.
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.p2p_call_busy_hint)
                .setConfirm(R.string.Confirm)
                .setCancel(null)
                .setCanceledOnTouchOutside(false) // Disable outside click to dismiss
                .setCancelable(false) // Disable back key to dismiss
                .setListener(dialog -> onBackPressed()).show();
    }

    private void showOfflineDialog() {
        // A second call returns without a dialog until a reconnect, the first frame or initP2P
        // clears mHasHandledDisconnect.
        if (mHasHandledDisconnect) return;
        mHasHandledDisconnect = true;
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.p2p_preview_fail)
                .setConfirm(R.string.Confirm)
                .setCancel(null)
                .setCanceledOnTouchOutside(false) // Disable outside click to dismiss
                .setCancelable(false) // Disable back key to dismiss
                .setListener(dialog -> onBackPressed()).show();
    }

    /**
     * Shuts the call down in this order: talk off, listen off, call end, stream stop. Each flag is
     * cleared before its send because speak() and listen() send the current value; for example,
     * isSpeak true becomes false and speak() sends false.
     */
    private void sendLiveStop() {
        if (TextUtils.isEmpty(mDid)) return;

        // 设备忙时不再发送任何指令 (Speak, Listen, Hangup, StopLive)，直接返回
        if (mIsBusy) return;

        // Returns early without a device id, and also while mIsBusy is set.
        P2PConnectionManager.log(TAG, "调用 sendLiveStop");

        if (isSpeak) {
            isSpeak = false;
            speak();
        }
        if (isListen) {
            isListen = false;
            listen();
        }

        // callEnd is skipped on its own when the device already hung up.
        callEnd();

        // stopLive also clears mHasSentLiveStart.
        stopLive();
    }


    /**
     * If no stream ever started, a loading dialog is shown for two seconds before exiting. Once a
     * stream is live, the exit happens at once.
     */
    @Override
    public void onBackPressed() {
        P2PConnectionManager.log(TAG, "onBackPressed: isLive: " + isLiveStartedSuccessfully);
        // 如果直播未开始，延迟2秒后退出
        if (!isLiveStartedSuccessfully) {
            // Delayed exit path, taken when no stream has started.
            showDialog();
            postDelayed(() -> {
                hideDialog();
                performExit();
            }, 2000);
            return;
        }
        performExit();
    }

    /**
     * Cleanup runs before super.onBackPressed finishes the activity, so the device stops streaming
     * while the listener and view are still attached.
     */
    private void performExit() {

        // Cancelling first means a pending delayed start cannot send a live-start after the stop
        // below.
        cancelPendingLiveStart();
        // Records when this session ended for the device through P2PSessionHelper.
        P2PSessionHelper.recordLastSessionEndTime(mDid);
        sendLiveStop();

        // Release the video view and detach its callbacks
        mBinding.surfaceView.releaseGl();
        // Besides releasing GL, the view loses its callback into this activity and the P2P API
        // loses its frame receiver, so no frames are delivered to a finishing activity.
        mBinding.surfaceView.setOpenGLCamraInterface(null);
        if (IpCamManager.getInstance().getP2pApi(mDid) != null) {
            IpCamManager.getInstance().getP2pApi(mDid).setFrameChangeInterface(null);
        }

        // Removes this activity from the connection manager's listeners so later state changes and
        // commands no longer reach it.
        if (mP2PManager != null) {
            mP2PManager.removeListener(mDid, this);
        }

        super.onBackPressed();
        // When this activity is the only one in its task, MainActivity is opened so the app does
        // not drop to the launcher.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Requests the video stream type at the given resolution. Every caller in this activity passes
     * STREAM_SECOND.
     */
    private void sendLiveStart(int resolution) {
        P2PConnectionManager.log(TAG, "sendLiveStart: stream = " + resolution + ", did = " + mDid);
        if (mP2PManager != null) {
            mP2PManager.startLive(mDid, resolution, IoCtrl.ENUM_STREAM_TYPE.SIO_TYPE_VIDEO.getValue(), 0);
        }
    }

    /**
     * Clearing the flag lets a later connect schedule a new start.
     */
    private void stopLive() {
        mHasSentLiveStart = false;
        if (mP2PManager != null) {
            mP2PManager.stopLive(mDid, 0);
        }
    }

    /**
     * No end command is sent once the device itself has hung up.
     */
    private void callEnd() {
        if (mP2PManager != null && !isDeviceHangUp) {
            mP2PManager.callEnd(mDid);
        }
    }

    /**
     * Both helpers send the current flag value, so the flag must be set before calling them.
     * speak() passes fixed extra arguments 0, 0 and 320.
     */
    private void listen() {
        if (mP2PManager != null) mP2PManager.listen(mDid, isListen, 0);
    }

    private void speak() {
        if (mP2PManager != null) mP2PManager.speak(mDid, isSpeak, 0, 0, 320);
    }

    /**
     * Passes the given mode byte to setVideoMode for this device.
     */
    private void flip(byte type) {
        if (mP2PManager != null) mP2PManager.setVideoMode(mDid, type);
    }

    /**
     * Shared path for "already connected" from initP2P and "connected" callbacks. It cancels the
     * grace timeout, then schedules the start unless one is already in flight.
     */
    private void handleConnected() {
        // The timeout is removed even when a start is already in flight, because the connection
        // itself is up.
        removeCallbacks(mConnectTimeoutRunnable);
        mHasHandledDisconnect = false;
        if (mHasSentLiveStart) {
            return;
        }
        // Any earlier pending start is replaced, so repeated connected callbacks leave exactly one
        // scheduled runnable.
        cancelPendingLiveStart();
        // The delay comes from P2PSessionHelper's decision for this device. The runnable checks
        // the connection again before sending.
        P2PSessionHelper.LiveStartDecision decision = P2PSessionHelper.buildLiveStartDecision(mDid);
        if (decision.shouldLog()) {
            P2PConnectionManager.log(TAG, "handleConnected: " + decision.toLogMessage());
        }
        schedulePendingLiveStart(decision.delayMs);
    }


    /**
     * May be called off the main thread, so the work is posted to the UI thread. State 2 starts
     * the stream and state 0 starts the grace period; other states are ignored.
     */
    @Override
    public void onConnectStateChanged(String did, int state) {
        // Checked before posting so callbacks that arrive during teardown do nothing.
        if (isDestroying()) return;
        runOnUiThread(() -> {
            P2PConnectionManager.log(TAG, " onConnectStateChanged:  "+ did+" --> "+state);
            switch (state) {
                case 2: // connected
                    mHasHandledDisconnect = false;
                    handleConnected();
                    break;
                case 0: // disconnected
                    // 设备侧主动挂断，不走宽限期逻辑（已有独立处理）
                    if (isDeviceHangUp) {
                        // A device-side hang-up is already leaving the screen, so no grace period
                        // or loading view is started.
                        break;
                    }
                    // 连接断开时不立即弹窗，进入连接宽限期
                    P2PConnectionManager.log(TAG, "DEV_DISCONNECT received, entering grace period instead of showing dialog immediately");
                    // Clearing both stream flags lets the next connected callback send a fresh
                    // live-start, and lets the new timeout show the offline dialog.
                    isLiveStartedSuccessfully = false;
                    mHasSentLiveStart = false;
                    // A start that was scheduled for the lost connection is dropped. The loading
                    // view then stays visible until onShowVideo hides it.
                    cancelPendingLiveStart();
                    // 显示加载指示器
                    mBinding.loadingView.setVisibility(View.VISIBLE);
                    // 重新启动宽限期定时器
                    startConnectionTimeout();
                    // Posts a new grace-period timeout counted from this disconnect.
                    break;
            }
        });
    }

    /**
     * Runs on the caller's thread and only logs and forwards. A null payload is still forwarded
     * and then dropped by the handler's null check.
     */
    @Override
    public void onCmdIn(String did, int cmd, byte[] data) {
        P2PConnectionManager.log(TAG, "onCmdIn: type = " + cmd + " (0x" + Integer.toHexString(cmd) + "), data length = " + (data != null ? data.length : 0) + ", data = " + (data != null && data.length > 0 ? StringUtils.printByteArrayHex(data) : "null"));

        // The message carries the command code in what and both strings in a Bundle, matching the
        // keys the handler reads.
        Message msg = mHandler.obtainMessage();
        msg.what = cmd;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", data);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * The first decoded frame confirms the stream even if no size reply arrived. It also clears
     * the offline guard and hides the loading view.
     */
    @Override
    public void onShowVideo(int width, int height) {
        P2PConnectionManager.log(TAG, "Video showing: " + width + "x" + height);
        runOnUiThread(() -> {
            isLiveStartedSuccessfully = true;
            mHasHandledDisconnect = false;
            mBinding.loadingView.setVisibility(View.GONE);
        });
    }

    @Override
    public void onDecodFail(String s) {
        P2PConnectionManager.log(TAG, "Decode failed for " + s);
    }

    /**
     * Saving to the gallery runs on a new background thread, and the result toast is posted back
     * to the UI thread.
     */
    @Override
    public void onSnapshot(Bitmap bitmap) {
        // The file name joins the device id and the current millisecond time, so snapshots taken
        // at different moments do not collide.
        new Thread(() -> {
            String fileName = "snap_" + mDid + "_" + System.currentTimeMillis() + ".jpg";
            boolean success = AppStorageHelper.saveBitmapToDCIM(this, bitmap, fileName);
            runOnUiThread(() -> {
                if (success) {
                    toast("快照已保存到相册: " + fileName);
                } else {
                    toast("快照保存失败");
                }
            });
        }).start();
    }

    /**
     * Any result other than 1 is shown as a recording initialisation failure.
     */
    @Override
    public void onInitMp4Res(int i) {
        if (i != 1) {
            toast("录像初始化失败");
        }
    }


    /**
     * Turning capture on always asks for camera permission, and capture starts only if everything
     * is granted. Turning it off needs no check.
     */
    private void toggleCamera() {
        if (isCamera) {
            stopCamera();
        } else {
            AppPermissionManager.requestCamera(this, (permissions, allGranted) -> {
                if (allGranted) {
                    startCamera();
                } else {
                    toast("需要相机权限才能开启手机画面采集");
                }
            });
        }
    }

    /**
     * Resets window state so the remote video returns to full size, then fetches the camera
     * provider asynchronously. The preview card stays INVISIBLE until bindCameraUseCases succeeds.
     */
    private void startCamera() {
        isCamera = true;
        mIsSwitchingCamera = false;
        mIsLocalPreviewPrimary = false;
        mIsSecondaryWindowHidden = false;
        mAnimatePrimaryWindow = false;
        mAnimateSecondaryWindow = false;
        // Hidden until binding succeeds, so a blank card is not shown while the camera opens.
        mIsLocalPreviewReady = false;
        mBinding.ivCamera.setImageResource(R.drawable.ic_cam_open);
        mBinding.tvCameraStatus.setText(getString(R.string.camera_on));
        updateLocalPreviewVisibility();
        updateCameraActionButtons();
        applyPreviewWindowLayout();

        // The listener runs on the main executor, so binding and the view updates it triggers
        // happen on the UI thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases();
            } catch (ExecutionException | InterruptedException e) {
                P2PConnectionManager.log(TAG, "startCamera failed", e);
                handleCameraError();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Example with persistent failures: attempts fail with the count at 0 and then 1, and each
     * schedules a retry; the third failure finds the count at 2, resets it to 0 and turns capture
     * off.
     */
    private void handleCameraError() {
        if (mCameraRetryCount < MAX_CAMERA_RETRY_COUNT) {
            mCameraRetryCount++;
            P2PConnectionManager.log(TAG, "Camera failed to open, retrying... (" + mCameraRetryCount + "/" + MAX_CAMERA_RETRY_COUNT + ")");
            // startCamera resets the window and button state again before each retry.
            postDelayed(this::startCamera, 1000);
        } else {
            P2PConnectionManager.log(TAG, "Camera failed to open after max retries.");
            // The counter is reset so a later manual start gets the full number of retries.
            mCameraRetryCount = 0;
            toast("相机开启失败，请重试或检查权限");
            stopCamera();
        }
    }


    /**
     * Resets every window flag and the lens, so the next start begins with the front camera and
     * the remote video at full size.
     */
    private void stopCamera() {
        isCamera = false;
        mIsLocalPreviewReady = false;
        updateLocalPreviewVisibility();
        mIsSwitchingCamera = false;
        mCurrentLensFacing = CameraSelector.LENS_FACING_FRONT;
        mIsLocalPreviewPrimary = false;
        mIsSecondaryWindowHidden = false;
        mAnimatePrimaryWindow = false;
        mAnimateSecondaryWindow = false;
        mBinding.ivCamera.setImageResource(R.drawable.ic_cam_close);
        mBinding.tvCameraStatus.setText(getString(R.string.camera_off));
        updateCameraActionButtons();
        applyPreviewWindowLayout();
        // The provider can still be null if stopCamera runs before the future completes.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    /**
     * Builds a preview and an analyzer, then replaces any earlier binding. Success marks the
     * preview ready and resets the camera retry count; failure goes through handleCameraError.
     */
    private void bindCameraUseCases() {
        if (cameraProvider == null) return;

        Preview preview = new Preview.Builder()
                .setTargetResolution(LOCAL_PREVIEW_SIZE)
                .build();
        preview.setSurfaceProvider(mBinding.localPreviewView.getSurfaceProvider());

        // KEEP_ONLY_LATEST drops frames that pile up while one is being converted, so a slow
        // conversion adds no growing delay.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(REMOTE_SEND_SIZE)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // Runs on cameraExecutor. Each image must be closed before CameraX delivers the next one
        // to the analyzer.
        imageAnalysis.setAnalyzer(cameraExecutor, image -> {
            long now = System.currentTimeMillis();
            // Example: frames arriving at 0, 33, 66 and 100 ms result in sends only at 0 and 100
            // ms.
            if (now - lastSendVideoTime >= MIN_SEND_INTERVAL_MS) {
                lastSendVideoTime = now;
                JpegResult jpegResult = imageProxyToJpeg(image);
                if (jpegResult != null && jpegResult.data != null) {
                    sendMjpegData(jpegResult.data, jpegResult.width, jpegResult.height);
                }
            }
            image.close();
        });

        // The selector uses mCurrentLensFacing, so switchCamera changes that field before
        // rebinding.
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(mCurrentLensFacing)
                .build();

        try {
            // Unbinding first lets a lens switch replace the old use cases instead of adding a
            // second camera.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
            P2PConnectionManager.log(TAG, "bindCameraUseCases: localPreview=" + LOCAL_PREVIEW_SIZE.getWidth() + "x" + LOCAL_PREVIEW_SIZE.getHeight() + ", remoteSend=" + REMOTE_SEND_SIZE.getWidth() + "x" + REMOTE_SEND_SIZE.getHeight() + ", lensFacing=" + mCurrentLensFacing);
            // The card becomes visible only now that the preview has a bound camera.
            mIsLocalPreviewReady = true;
            updateLocalPreviewVisibility();
            mIsSwitchingCamera = false;
            updateCameraActionButtons();
            // The retry counter is reset only when binding succeeds.
            mCameraRetryCount = 0; // 重置计数器
        } catch (Exception e) {
            // switchCamera's own catch never sees this error, because it is handled here and
            // routed into the retry logic.
            P2PConnectionManager.log(TAG, "Use case binding failed", e);
            mIsSwitchingCamera = false;
            updateCameraActionButtons();
            handleCameraError();
        }
    }

    /**
     * Flips the lens and rebinds. Binding errors are retried inside bindCameraUseCases, so the
     * catch here only covers exceptions thrown while building the use cases, and reverts the lens
     * when one occurs.
     */
    private void switchCamera() {
        if (!isCamera) {
            return;
        }
        if (mIsSwitchingCamera) {
            return;
        }
        if (cameraProvider == null) {
            toast(getString(R.string.switch_failed));
            return;
        }

        // The buttons are disabled for the switch, and the hidden overlay is shown again so the
        // new camera's image is visible.
        mIsSwitchingCamera = true;
        mIsLocalPreviewReady = false;
        if (mIsSecondaryWindowHidden) {
            toggleSecondaryWindowVisibility();
        }
        updateLocalPreviewVisibility();
        updateCameraActionButtons();
        // Toggles between back and front. Any value other than back becomes back.
        mCurrentLensFacing = (mCurrentLensFacing == CameraSelector.LENS_FACING_BACK)
                ? CameraSelector.LENS_FACING_FRONT
                : CameraSelector.LENS_FACING_BACK;
        try {
            bindCameraUseCases();
        } catch (Exception e) {
            P2PConnectionManager.log(TAG, "switchCamera failed", e);
            // Restores the previous lens so the field again matches the camera that is still
            // bound.
            mCurrentLensFacing = (mCurrentLensFacing == CameraSelector.LENS_FACING_BACK)
                    ? CameraSelector.LENS_FACING_FRONT
                    : CameraSelector.LENS_FACING_BACK;
            mIsSwitchingCamera = false;
            updateCameraActionButtons();
            toast(getString(R.string.switch_failed));
        }
    }

    /**
     * Swaps the full-size and overlay windows. The primary window is always animated, and the
     * overlay only if it is currently visible.
     */
    private void togglePreviewWindow() {
        if (!isCamera) {
            toast("请先开启相机");
            return;
        }
        if (mIsWindowAnimating) {
            return;
        }

        // The swap is refused during a running transition, which keeps the layout and the
        // mIsWindowAnimating flag in step.
        mIsLocalPreviewPrimary = !mIsLocalPreviewPrimary;
        mAnimatePrimaryWindow = true;
        mAnimateSecondaryWindow = !mIsSecondaryWindowHidden;
        applyPreviewWindowLayout();
    }

    /**
     * Fades the current small overlay in or out over 160 ms without changing layout. It does
     * nothing while the camera is off, because there is no overlay then.
     */
    private void toggleSecondaryWindowVisibility() {
        View secondaryWindow = getSecondaryWindowView();
        if (secondaryWindow == null) {
            return;
        }

        mIsSecondaryWindowHidden = !mIsSecondaryWindowHidden;
        // The button's alpha doubles as the hidden indicator: 0.6 when hidden, 1.0 when shown.
        mBinding.ivSwitchMax.setAlpha(mIsSecondaryWindowHidden ? 0.6f : 1.0f);
        mAnimatePrimaryWindow = false;
        mAnimateSecondaryWindow = false;
        secondaryWindow.animate().cancel();
        // Cancelling first stops a half-finished fade from fighting the new target alpha.
        secondaryWindow.animate()
                .alpha(mIsSecondaryWindowHidden ? 0f : 1f)
                .setDuration(160)
                .setListener(null)
                .start();
    }

    /**
     * A tap swaps windows only when the camera is on, no transition is running, the overlay is
     * visible and the tapped view is the current overlay. A tap on the full-size window does
     * nothing.
     */
    private void handleSecondaryWindowClick(View view) {
        P2PConnectionManager.log(TAG, "handleSecondaryWindowClick");
        if (!isCamera || mIsWindowAnimating || mIsSecondaryWindowHidden) {
            return;
        }

        View secondaryWindow = getSecondaryWindowView();
        if (secondaryWindow != null && secondaryWindow == view) {
            togglePreviewWindow();
        }
    }

    /**
     * The three camera buttons are shown only while capturing and are dimmed to 0.5 during a lens
     * switch.
     */
    private void updateCameraActionButtons() {
        int visibility = isCamera ? View.VISIBLE : View.GONE;
        mBinding.ivCameraSwitch.setVisibility(visibility);
        mBinding.ivScreenSwitch.setVisibility(visibility);
        mBinding.ivSwitchMax.setVisibility(visibility);

        mBinding.ivCameraSwitch.setEnabled(isCamera && !mIsSwitchingCamera);
        mBinding.ivScreenSwitch.setEnabled(isCamera && !mIsSwitchingCamera);
        mBinding.ivSwitchMax.setEnabled(isCamera && !mIsSwitchingCamera);
        mBinding.ivCameraSwitch.setAlpha(mBinding.ivCameraSwitch.isEnabled() ? 1f : 0.5f);
        mBinding.ivScreenSwitch.setAlpha(mBinding.ivScreenSwitch.isEnabled() ? 1f : 0.5f);
        // ivSwitchMax keeps its 0.6 alpha while the overlay is hidden, so the other branches must
        // not overwrite it.
        if (!mBinding.ivSwitchMax.isEnabled()) {
            mBinding.ivSwitchMax.setAlpha(0.5f);
        } else if (!isCamera) {
            mBinding.ivSwitchMax.setAlpha(1f);
        } else {
            mBinding.ivSwitchMax.setAlpha(mIsSecondaryWindowHidden ? 0.6f : 1f);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the card's layout space while a bind is in progress, so the
     * layout does not jump when the preview appears.
     */
    private void updateLocalPreviewVisibility() {
        if (!isCamera) {
            mBinding.cvLocalPreview.setVisibility(View.GONE);
            return;
        }
        mBinding.cvLocalPreview.setVisibility(mIsLocalPreviewReady ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clones the current constraints and rewrites both video views for the current primary window.
     * An optional transition starts before the constraints are applied, and follow-up work runs
     * after the next layout pass.
     */
    private void applyPreviewWindowLayout() {
        ConstraintLayout root = mBinding.clVideoRoot;
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps the constraints of every other child of the root as they are.
        constraintSet.clone(root);

        int margin = dp2px(12);
        int smallWidth = dp2px(120);
        int smallHeight = dp2px(90);
        // Same 4:3 plus one pixel height as in initView, e.g. 811 for a 1080-pixel-wide screen.
        int remoteHeight = (screenWidth * 3 / 4) + 1;

        // Local preview as the primary window: the card fills the parent with no margins, and the
        // remote view shrinks to a 120x90 dp box at top-end with a 12 dp margin.
        if (mIsLocalPreviewPrimary && isCamera) {
            updateLocalPreviewCardStyle(true);
            constraintSet.constrainWidth(R.id.cvLocalPreview, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.constrainHeight(R.id.cvLocalPreview, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.connect(R.id.cvLocalPreview, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.cvLocalPreview, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.cvLocalPreview, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.cvLocalPreview, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.setMargin(R.id.cvLocalPreview, ConstraintSet.START, 0);
            constraintSet.setMargin(R.id.cvLocalPreview, ConstraintSet.END, 0);
            constraintSet.setMargin(R.id.cvLocalPreview, ConstraintSet.TOP, 0);
            constraintSet.setMargin(R.id.cvLocalPreview, ConstraintSet.BOTTOM, 0);

            mBinding.surfaceView.setVisibility(View.VISIBLE);
            // The OpenGL view is told its new render size as well as its new constraints.
            mBinding.surfaceView.setAutoSize(smallWidth, smallHeight, false);
            constraintSet.constrainWidth(R.id.surfaceView, smallWidth);
            constraintSet.constrainHeight(R.id.surfaceView, smallHeight);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.START);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.BOTTOM);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.END);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.TOP);
            constraintSet.connect(R.id.surfaceView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
            constraintSet.connect(R.id.surfaceView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin);
        } else {
            // Remote video as the primary window: it fills the parent, and the card becomes 120 dp
            // wide at top-end with a 12 dp margin.
            updateLocalPreviewCardStyle(false);
            mBinding.surfaceView.setVisibility(View.VISIBLE);
            mBinding.surfaceView.setAutoSize(screenWidth, remoteHeight, false);
            constraintSet.constrainWidth(R.id.surfaceView, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.constrainHeight(R.id.surfaceView, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.START);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.BOTTOM);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.END);
            constraintSet.clear(R.id.surfaceView, ConstraintSet.TOP);
            constraintSet.connect(R.id.surfaceView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(R.id.surfaceView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.surfaceView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.surfaceView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            constraintSet.constrainWidth(R.id.cvLocalPreview, smallWidth);
            constraintSet.constrainHeight(R.id.cvLocalPreview, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.clear(R.id.cvLocalPreview, ConstraintSet.START);
            constraintSet.clear(R.id.cvLocalPreview, ConstraintSet.BOTTOM);
            constraintSet.clear(R.id.cvLocalPreview, ConstraintSet.END);
            constraintSet.clear(R.id.cvLocalPreview, ConstraintSet.TOP);
            constraintSet.connect(R.id.cvLocalPreview, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
            constraintSet.connect(R.id.cvLocalPreview, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin);
        }

        // The transition must begin before applyTo so that TransitionManager records the old
        // bounds to animate from.
        if (mAnimatePrimaryWindow) {
            beginPreviewWindowTransition(root);
        }

        constraintSet.applyTo(root);
        root.requestLayout();
        // Posted so that margins, z-order and alpha are applied after the new constraints have
        // been laid out.
        root.post(() -> {
            updateLocalPreviewContainerMargins();
            // Whichever view is now the small overlay is brought in front of the full-size one,
            // and ivSwitchMax is brought above both.
            if (mIsLocalPreviewPrimary && isCamera) {
                mBinding.surfaceView.bringToFront();
            } else {
                mBinding.cvLocalPreview.bringToFront();
            }
            mBinding.ivSwitchMax.bringToFront();
            syncSecondaryWindowAlpha();
            animatePreviewOverlay();
        });
    }

    /**
     * Returns the view currently acting as the small overlay, or null while the camera is off.
     */
    private View getSecondaryWindowView() {
        if (!isCamera) {
            return null;
        }
        return mIsLocalPreviewPrimary ? mBinding.surfaceView : mBinding.cvLocalPreview;
    }

    /**
     * Resets both views to opaque, then hides the overlay again if the user hid it. Without this,
     * a swap would leave the old hidden view transparent at full size.
     */
    private void syncSecondaryWindowAlpha() {
        mBinding.surfaceView.setAlpha(1f);
        mBinding.cvLocalPreview.setAlpha(1f);
        if (!isCamera) {
            return;
        }

        View secondaryWindow = getSecondaryWindowView();
        if (secondaryWindow != null) {
            secondaryWindow.setAlpha(mIsSecondaryWindowHidden ? 0f : 1f);
        }
    }

    /**
     * Starts a 220 ms automatic transition on the root. The listener clears mIsWindowAnimating
     * when it ends or is cancelled and then removes itself.
     */
    private void beginPreviewWindowTransition(ConstraintLayout root) {
        mIsWindowAnimating = true;
        AutoTransition transition = new AutoTransition();
        transition.setDuration(220);
        transition.addListener(new Transition.TransitionListener() {
            @Override public void onTransitionStart(@NonNull Transition transition) {}
            @Override public void onTransitionEnd(@NonNull Transition transition) {
                mIsWindowAnimating = false;
                transition.removeListener(this);
            }
            @Override public void onTransitionCancel(@NonNull Transition transition) {
                mIsWindowAnimating = false;
                transition.removeListener(this);
            }
            @Override public void onTransitionPause(@NonNull Transition transition) {}
            @Override public void onTransitionResume(@NonNull Transition transition) {}
        });
        // Picks up the constraint change made right after this call.
        TransitionManager.beginDelayedTransition(root, transition);
    }

    /**
     * Gives the windows a short fade-and-scale settle after a swap, then consumes the one-shot
     * animation flags.
     */
    private void animatePreviewOverlay() {
        View primaryWindow = mIsLocalPreviewPrimary ? mBinding.cvLocalPreview : mBinding.surfaceView;
        View secondaryWindow = mIsLocalPreviewPrimary ? mBinding.surfaceView : mBinding.cvLocalPreview;

        primaryWindow.animate().cancel();
        secondaryWindow.animate().cancel();

        // The primary window starts at 0.96 alpha and 0.996 scale and eases back to full size over
        // 180 ms. The end listener pins the final values in case the animation is interrupted.
        if (mAnimatePrimaryWindow) {
            primaryWindow.setAlpha(0.96f);
            primaryWindow.setScaleX(0.996f);
            primaryWindow.setScaleY(0.996f);
            primaryWindow.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(180)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            primaryWindow.setAlpha(1f);
                            primaryWindow.setScaleX(1f);
                            primaryWindow.setScaleY(1f);
                        }
                    })
                    .start();
        } else {
            primaryWindow.setAlpha(1f);
            primaryWindow.setScaleX(1f);
            primaryWindow.setScaleY(1f);
        }

        // The overlay animates only when requested and visible. Otherwise its alpha is set
        // straight to match the hidden state.
        if (mAnimateSecondaryWindow && !mIsSecondaryWindowHidden) {
            secondaryWindow.setAlpha(0.92f);
            secondaryWindow.setScaleX(0.98f);
            secondaryWindow.setScaleY(0.98f);
            secondaryWindow.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(170)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            secondaryWindow.setAlpha(1f);
                            secondaryWindow.setScaleX(1f);
                            secondaryWindow.setScaleY(1f);
                        }
                    })
                    .start();
        } else {
            secondaryWindow.setAlpha(mIsSecondaryWindowHidden ? 0f : 1f);
            secondaryWindow.setScaleX(1f);
            secondaryWindow.setScaleY(1f);
        }

        // With no transition started, mIsWindowAnimating is cleared here. When a transition was
        // started, its listener clears the flag instead.
        if (!mAnimatePrimaryWindow) {
            mIsWindowAnimating = false;
        }
        mAnimatePrimaryWindow = false;
        mAnimateSecondaryWindow = false;
    }

    /**
     * Sets the card's corner radius and elevation for the given role and turns off compat padding.
     */
    private void updateLocalPreviewCardStyle(boolean isPrimary) {
        CardView cardView = mBinding.cvLocalPreview;
        // Both branches give 0, since dp2px(0) returns 0.
        cardView.setRadius(isPrimary ? 0f : dp2px(0));
        cardView.setCardElevation(isPrimary ? 0f : dp2px(0));
        cardView.setUseCompatPadding(false);
    }

    /**
     * Sets the card's own margins to 0 when it is the full-size window and 12 dp otherwise, and
     * skips the layout update when they already match.
     */
    private void updateLocalPreviewContainerMargins() {
        ViewGroup.LayoutParams rawParams = mBinding.cvLocalPreview.getLayoutParams();
        if (!(rawParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        int targetMargin = (mIsLocalPreviewPrimary && isCamera) ? 0 : dp2px(12);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rawParams;
        // Setting layout params again when nothing changed would cause another layout pass.
        if (params.leftMargin == targetMargin
                && params.topMargin == targetMargin
                && params.rightMargin == targetMargin
                && params.bottomMargin == targetMargin) {
            return;
        }

        params.setMargins(targetMargin, targetMargin, targetMargin, targetMargin);
        mBinding.cvLocalPreview.setLayoutParams(params);
    }

    /**
     * Converts dp to pixels, rounded. For example, 12 dp at density 2.75 gives 33 pixels.
     */
    private int dp2px(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Blurs a bitmap with RenderScript's intrinsic blur. On any exception it returns the input
     * itself, which lets the caller compare references to decide whether to recycle.
     */
    private Bitmap blurBitmap(Bitmap bitmap, float radius) {
        try {
            RenderScript rs = RenderScript.create(this);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            // The output bitmap has the same size and config as the input, so the allocation can
            // be copied straight into it.
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            output.copyTo(result);
            rs.destroy();
            return result;
        } catch (Exception e) {
            P2PConnectionManager.log(TAG, "Blur failed", e);
            return bitmap;
        }
    }

    /**
     * Holds a JPEG frame together with the pixel size send_video is told about.
     */
    private static class JpegResult {
        final byte[] data;
        final int width;
        final int height;

        JpegResult(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Converts a YUV_420_888 frame to NV21 and compresses it to JPEG at quality 80. It then
     * decodes, rotates or mirrors, scales to cover 320x240, center-crops, and re-encodes at
     * falling quality until the frame fits 8000 bytes. It returns null only if the first JPEG
     * cannot be decoded.
     */
    private JpegResult imageProxyToJpeg(ImageProxy image) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 stores full-resolution Y followed by interleaved chroma at half size. For 640x480:
        // Y is 307200 bytes, chroma 153600, total 460800.
        int ySize = width * height;
        int uvSize = width * height / 2;
        byte[] nv21 = new byte[ySize + uvSize];

        // Y/U/V planes
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();

        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();

        // 拷贝 Y 数据
        int pos = 0;
        // Fast path when Y rows are tightly packed: one bulk copy fills the whole luma area.
        if (yRowStride == width && yPixelStride == 1) {
            // 快速路径：无 stride，直接拷贝
            yBuffer.get(nv21, 0, ySize);
            // pos now marks where chroma starts in the NV21 array.
            pos = ySize;
        } else {
            // Row-by-row copy for padded rows. The last row may be shorter than the stride, hence
            // the min with remaining().
            byte[] yRow = new byte[yRowStride];
            pos = 0;
            for (int row = 0; row < height; row++) {
                yBuffer.position(row * yRowStride);
                yBuffer.get(yRow, 0, Math.min(yRowStride, yBuffer.remaining()));
                if (yPixelStride == 1) {
                    System.arraycopy(yRow, 0, nv21, pos, width);
                    pos += width;
                } else {
                    // With a pixel stride above 1, every stride-th byte is taken. For example,
                    // with stride 2, column 3 reads yRow[6].
                    for (int col = 0; col < width; col++) {
                        nv21[pos++] = yRow[col * yPixelStride];
                    }
                }
            }
        }

        // 拷贝 UV 数据 → NV21 格式: V,U 交替
        int vuHeight = height / 2;
        // NV21 chroma is a V byte then a U byte for each 2x2 pixel block, so there are height/2
        // rows of width/2 pairs.
        int vuWidth = width / 2;

        // 快速路径: 系统 buffer 已经是交错的 VU 数据
        // 检测条件: U/V 的 pixelStride 为 2 且 rowStride 等于 width
        boolean vuInterleaved = (vPixelStride == 2 && vRowStride == width
                && uPixelStride == 2 && uRowStride == width
                && vBuffer.remaining() == uBuffer.remaining()
                && vBuffer.get(0) == planes[2].getBuffer().get(0));
        
        // The fast path relies on the V plane buffer already holding alternating V and U bytes
        // when both planes use pixel stride 2 and row stride equal to width. It copies those bytes
        // directly after the luma.
        if (vuInterleaved) {
            // The copy is capped at ySize/2 bytes, the NV21 chroma size, or at what the buffer
            // holds if that is less.
            int uvLen = Math.min(ySize / 2, vBuffer.remaining());
            vBuffer.position(0);
            vBuffer.get(nv21, ySize, uvLen);
        } else {
            // The general path reads one V row and one U row at a time, so any row padding is
            // skipped.
            byte[] uRow = new byte[uRowStride];
            byte[] vRow = new byte[vRowStride];
            for (int row = 0; row < vuHeight; row++) {
                vBuffer.position(row * vRowStride);
                vBuffer.get(vRow, 0, Math.min(vRowStride, vBuffer.remaining()));
                uBuffer.position(row * uRowStride);
                uBuffer.get(uRow, 0, Math.min(uRowStride, uBuffer.remaining()));
                // Writes V then U for each column, reading at the plane's pixel stride; with
                // stride 2, column 3 reads byte 6 of each row.
                for (int col = 0; col < vuWidth; col++) {
                    nv21[pos++] = vRow[col * vPixelStride];
                    nv21[pos++] = uRow[col * uPixelStride];
                }
            }
        }

        // NV21 → JPEG
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        // The same stream is reset later and reused for the final JPEG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // This first JPEG exists only to get a decodable Bitmap, so its quality 80 is independent
        // of the final quality.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 80, baos);
        byte[] jpegBytes = baos.toByteArray();

        // Decode JPEG → Bitmap → rotate/mirror → scale/crop → re-compress
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        // A failed decode yields null, and the analyzer then sends nothing for this frame.
        if (bitmap == null) return null;
        // On devices matched by RomUtils' ROM check, a radius-2 blur is applied. The original is
        // recycled only if a new bitmap was returned.
        if (RomUtils.isXiaomi()) {
            Bitmap blurred = blurBitmap(bitmap, 2f);
            if (blurred != bitmap) {
                bitmap.recycle();
                bitmap = blurred;
            }
        }

        // Rotation comes from CameraX's image info. Front-lens frames are also mirrored
        // horizontally so the remote side sees a mirror image.
        int rotation = image.getImageInfo().getRotationDegrees();
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        // 前置摄像头需要水平翻转
        if (mCurrentLensFacing == CameraSelector.LENS_FACING_FRONT) {
            // After a 90 or 270 degree turn, width and height swap, so the mirror pivot uses the
            // swapped dimensions.
            float cx = (rotation == 90 || rotation == 270) ? bitmap.getHeight() / 2f : bitmap.getWidth() / 2f;
            float cy = (rotation == 90 || rotation == 270) ? bitmap.getWidth() / 2f : bitmap.getHeight() / 2f;
            matrix.postScale(-1f, 1f, cx, cy);
        }
        // createBitmap with filtering applies rotation and mirroring in one step. It may return
        // the same bitmap when the matrix changes nothing, which is why the reference check guards
        // recycle.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
            bitmap = rotated;
        }

        // Scale-to-cover then center-crop. Example: a rotated 480x640 frame gives scale
        // max(320/480, 240/640) = 0.667, size 320x427, and crop offsets x 0 and y (427-240)/2 =
        // 93.
        int targetWidth = REMOTE_SEND_SIZE.getWidth();
        int targetHeight = REMOTE_SEND_SIZE.getHeight();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // Taking the larger ratio makes both scaled sides at least the target size, so the crop
        // rectangle always fits.
        float scale = Math.max(targetWidth / bitmapWidth, targetHeight / bitmapHeight);
        int scaledWidth = Math.round(bitmapWidth * scale);
        int scaledHeight = Math.round(bitmapHeight * scale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }

        // Offsets are clamped at 0 in case rounding leaves a side equal to the target.
        int cropX = Math.max(0, (scaledWidth - targetWidth) / 2);
        int cropY = Math.max(0, (scaledHeight - targetHeight) / 2);
        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, cropX, cropY, targetWidth, targetHeight);
        if (croppedBitmap != scaledBitmap) {
            scaledBitmap.recycle();
        }

        // Starts at quality 50 and steps down by 5 to no lower than 10, stopping once the frame is
        // at most 8000 bytes. That is at most eight re-encodes after the first.
        baos.reset();
        int quality = 50;
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // A frame still above 8000 bytes at quality 10 is sent anyway.
        while (baos.size() > 8000 && quality > 10) {
            baos.reset();
            quality -= 5;
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        croppedBitmap.recycle();
        // The reported size is always REMOTE_SEND_SIZE, because the crop produces exactly that.
        return new JpegResult(baos.toByteArray(), targetWidth, targetHeight);
    }


    /**
     * Called on the analyzer thread. A failed send only logs its result code, and the frame is
     * dropped; it is never queued or retried.
     */
    private void sendMjpegData(byte[] mjpgData, int width, int height) {
        if (mjpgData == null || mjpgData.length == 0 || TextUtils.isEmpty(mDid)) {
            return;
        }

        // The fourth argument is passed as 1, and isFirstVideoData is true until the first
        // successful send.
        int result = IpCamManager.getInstance().send_video(mDid, mjpgData, mjpgData.length, 1, isFirstVideoData);
        // Only a 0 result ends the "first frame" state, so after failures the next frame is still
        // sent as the first.
        if (result == 0) {
            isFirstVideoData = false;
        } else {
            P2PConnectionManager.log(TAG, "send_video failed, result code: " + result);
            switch (result) {
                case -1:
                    P2PConnectionManager.log(TAG, "send_video: Connection disconnected");
                    break;
                case -2:
                    P2PConnectionManager.log(TAG, "send_video: Invalid parameter");
                    break;
                case -3:
                    P2PConnectionManager.log(TAG, "send_video: Waiting for I-frame");
                    break;
                case -4:
                    P2PConnectionManager.log(TAG, "send_video: Device ID has no P2P connection object created");
                    break;
                default:
                    P2PConnectionManager.log(TAG, "send_video: Unknown error");
                    break;
            }
        }
    }

    /**
     * Removes anything still queued: the delayed start, handler messages, and runnables posted as
     * messages. Late replies then cannot touch released views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the keep-screen-on flag set in initView.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelPendingLiveStart();
        // Passing null removes every pending message and callback on mHandler.
        mHandler.removeCallbacksAndMessages(null);
        if (cameraExecutor != null) {
            // shutdown stops new analyzer tasks without interrupting one that is already running.
            cameraExecutor.shutdown();
        }
    }

    /**
     * Clears the pending flag and removes the scheduled runnable. Safe to call when nothing is
     * pending.
     */
    private void cancelPendingLiveStart() {
        mIsPendingLiveStart = false;
        removeCallbacks(mDelayedLiveStartRunnable);
    }

    /**
     * Marks a start as pending and posts the shared runnable, which re-checks the connection when
     * it runs.
     */
    private void schedulePendingLiveStart(long delayMs) {
        mIsPendingLiveStart = true;
        postDelayed(mDelayedLiveStartRunnable, delayMs);
    }

    /**
     * Posts the shared timeout runnable for the 25-second grace period. handleConnected removes it
     * once the device connects.
     */
    private void startConnectionTimeout() {
        P2PConnectionManager.log(TAG, "startConnectionTimeout ------------- ");
        // 等待 25 秒，若直播仍未启动则提示预览失败。
        postDelayed(mConnectTimeoutRunnable, NORMAL_ENTRY_CONNECTION_GRACE_PERIOD_MS);
    }


    /**
     * Incoming audio data is not handled by this activity.
     */
    @Override public void onRecvAudioData(byte[] data) {}

    /**
     * The remaining OpenGL view and live-info callbacks have empty bodies, so scaling, timestamps,
     * fps counts and view clicks from the video view are ignored here.
     */
    @Override
    public void onScale(float f) {

    }

    @Override
    public void onScaleFinish() {

    }


    @Override
    public void onShowTimeScale(long l) {

    }

    @Override
    public void onUpdateFpsAndOnlines(int i, int i1, int i2) {

    }

    @Override
    public void openGLClick(View view, String str) {

    }

    @Override
    public void openGLLongClick(View view, String str) {

    }
}
