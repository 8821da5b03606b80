/*
 * Runs the live RTSP preview from the camera and keeps the controls in step with it by polling the
 * camera status every three seconds. CamWrapper replies arrive as messages on mWrapperHandler and
 * go through parseGPCamStatus, which is the main place where mode, recording flag, battery and SD
 * card state are written. The record and capture buttons go through GPRecordCaptureActionHelper,
 * which calls back into mActionExecutor. onResume registers both handlers, sets the camera mode,
 * and starts polling and streaming. onPause stops polling and the player, and a back press also
 * disconnects the camera.
 */
package tortenia.com.geek.ui.lingtong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.lxj.xpopup.XPopup;
import com.tortenia.ffmpegLib.ffmpegWrapper;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityGpStreamPlayBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.geek.ui.GPRecordPhotoFileActivity;
import tortenia.com.geek.ui.popup.GPPreviewHintPopup;
import tortenia.com.geek.utils.CameraSoundUtils;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.utils.SharedPreferenceUtil;
import tortenia.com.viidure.camera.CameraManager;

import java.util.Locale;

/**
 * GP (LingTong) live view, started by LingTongDetectionStrategy once CamWrapper is connected:
 * camera mode and status, record start/stop, capture, and the way to the files and settings.
 * <p>
 * The status ACK (mode 0, id 1) carries: camera mode (0 record, 1 capture, 2 playback, 3 menu),
 * recording flag, battery (0-4 level, 5 charging), SD card (0 none, 1 inserted) and the recording
 * seconds (2 bytes little-endian).
 */
public class GPStreamPlayActivity extends AppActivity {

    private static final String KEY_PREVIEW_HINT_SHOWN = "GP_PREVIEW_HINT_SHOWN";
    /**
     * Gap between status polls. Each run re-posts itself, so polling continues until
     * removeCallbacks(mStatusTask) is called.
     */
    private static final long STATUS_INTERVAL_MS = 3000L;
    /**
     * Indexed by the battery byte of the status ACK. Values above 5 are clamped to the last icon,
     * the charging one.
     */
    private static final int[] BATTERY_ICONS = {
            R.drawable.battery_level0, R.drawable.battery_level1, R.drawable.battery_level2,
            R.drawable.battery_level3, R.drawable.battery_level4, R.drawable.ic_battery_charge};

    private ActivityGpStreamPlayBinding mBinding;
    /**
     * Read from the launching extras and only logged here.
     */
    private int mSetTime;
    /**
     * Camera mode as the last status ACK reported it, or as switchMode last set it until the next
     * status arrives.
     */
    private int mCurrentMode = 0;
    private boolean mIsRecording = false;
    /**
     * Starts true so the buttons work before the first status reply. The status ACK then sets it
     * from byte 3.
     */
    private boolean mHasSdCard = true;
    /**
     * Keeps the capability query to one per activity instance, although onResume runs on every
     * return to this screen.
     */
    private boolean mCapabilityRequested = false;

    private final Runnable mStatusTask = new Runnable() {
        @Override
        public void run() {
            // Each poll only sends the request; the answer comes back through mWrapperHandler.
            CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
            postDelayed(this, STATUS_INTERVAL_MS);
        }
    };

    private final Handler mWrapperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message code 0 is the only one handled; any other code is dropped.
            if (msg.what == 0) {
                parseGPCamStatus(msg.getData());
            }
        }
    };

    private final Handler mPlayerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The loading view shows for every player status except playing.
            boolean playing = msg.what == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
            mBinding.loadingView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
    };

    private final GPRecordCaptureActionHelper.ActionExecutor mActionExecutor = new GPRecordCaptureActionHelper.ActionExecutor() {
        @Override
        public void switchMode(int mode) {
            // The mode is updated locally at once, so the label changes before the camera
            // confirms. The next status ACK overwrites it with the camera's own value.
            CamWrapper.getComWrapperInstance().GPCamSendSetMode(mode);
            mCurrentMode = mode;
            updateModeUi();
        }

        @Override
        public void toggleRecord() {
            // The same command starts and stops recording. mIsRecording is not changed here but by
            // the record ACK or the next status.
            CamWrapper.getComWrapperInstance().GPCamSendRecordCmd();
        }

        @Override
        public void capture(boolean isDirect) {
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "capture direct=" + isDirect);
            // The shutter sound plays at once, before the camera confirms; success is reported by
            // the capture ACK toast.
            CameraSoundUtils.playShutter(GPStreamPlayActivity.this);
            CamWrapper.getComWrapperInstance().GPCamSendCapturePicture();
        }

        @Override
        public void postDelayed(Runnable runnable, long delayMillis) {
            // Routes the helper's delayed steps through the activity's postDelayed.
            GPStreamPlayActivity.this.postDelayed(runnable, delayMillis);
        }
    };

    @Override
    public Object setLayout() {
        mBinding = ActivityGpStreamPlayBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle gives 0 and leaves the default title.
        mSetTime = bundle == null ? 0 : bundle.getInt("SetTime", 0);
        String ssid = bundle == null ? null : bundle.getString("nowSsid");
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "open GP live view ssid=" + ssid + ", setTime=" + mSetTime);
        if (!TextUtils.isEmpty(ssid)) {
            mBinding.titleBar.setTitle(ssid);
        }
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The ffmpeg player singleton renders with OpenGL ES 2. The EGL context is asked to
        // survive pause, so it need not be rebuilt on every resume.
        mBinding.surfaceView.setEGLContextClientVersion(2);
        mBinding.surfaceView.setRenderer(ffmpegWrapper.getInstance());
        mBinding.surfaceView.setPreserveEGLContextOnPause(true);
        mBinding.tvFileName1.setText(R.string.main_file_video);
        mBinding.tvFileName2.setText(R.string.main_file_photo);
        // The record timer and the missing-card label stay hidden until a status ACK says
        // otherwise.
        mBinding.llRecordStatus.setVisibility(View.GONE);
        mBinding.tvSDStatus.setVisibility(View.GONE);
        updateModeUi();
    }

    @Override
    protected void initListener() {
        mBinding.ivModeVideo.setOnClickListener(v -> {
            if (checkSdCard()) {
                GPRecordCaptureActionHelper.handleRecordAction(mCurrentMode, mActionExecutor);
            }
        });
        mBinding.ivModePic.setOnClickListener(v -> {
            // While the cached capability says capture is unsupported, the tap does nothing. With
            // no capability cached yet, the tap goes ahead.
            if (CameraManager.mDeviceCapability != null && CameraManager.mDeviceCapability.isNotSupportCapture) {
                return;
            }
            if (checkSdCard()) {
                GPRecordCaptureActionHelper.handleSnapshotAction(mCurrentMode, mIsRecording,
                        CameraManager.mDeviceCapability, mActionExecutor);
            }
        });
        // All three exits go through leaveTo, so a running recording is stopped and queued
        // commands are dropped before the next screen opens.
        mBinding.llDevFile.setOnClickListener(v -> leaveTo(() -> startActivity(GPRecordFileActivity.class)));
        mBinding.llDevFile2.setOnClickListener(v -> leaveTo(() -> startActivity(GPRecordPhotoFileActivity.class)));
        mBinding.llDevSetting.setOnClickListener(v -> leaveTo(() -> GPSettingActivity.start(this, mCurrentMode)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.surfaceView.onResume();
        // From here on, camera replies are delivered to this screen's handler.
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 0);
        ffmpegWrapper.getInstance().SetViewHandler(mPlayerHandler);
        if (!mCapabilityRequested) {
            mCapabilityRequested = true;
            GPDeviceCapabilityHelper.requestDeviceCapability();
        }
        // Only capture mode (1) is kept; record, playback and menu all put the camera back in
        // record mode. For example, mCurrentMode 3 sends 0.
        CamWrapper.getComWrapperInstance().GPCamSendSetMode(mCurrentMode == 1 ? 1 : 0);
        // Removing before posting keeps a single polling chain. The first poll runs at once and
        // the next ones every 3 s.
        removeCallbacks(mStatusTask);
        post(mStatusTask);
        startStreaming();
        showPreviewHintOnce();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the screen is hidden, so no status requests go out while another
        // screen is open.
        removeCallbacks(mStatusTask);
        mBinding.surfaceView.onPause();
        // The player is stopped here and started again by startStreaming in onResume.
        ffmpegWrapper.naStop();
        ffmpegWrapper.getInstance().SetViewHandler(null);
    }

    @Override
    public void onBackPressed() {
        removeCallbacks(mStatusTask);
        ffmpegWrapper.naStop();
        // Queued commands are dropped and the handler is detached before disconnecting, so no
        // further reply reaches this finishing screen.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        // The disconnect runs on its own thread, so the back press returns without waiting for it.
        new Thread(() -> CamWrapper.getComWrapperInstance().GPCamDisconnect(), "GPCam-disconnect").start();
        super.onBackPressed();
    }

    private void startStreaming() {
        mBinding.loadingView.setVisibility(View.VISIBLE);
        // Streaming mode with zero buffering, plus the TCP, no-buffer and low-delay options, aims
        // at the shortest preview lag.
        ffmpegWrapper.naSetStreaming(true);
        ffmpegWrapper.naSetBufferingTime(0);
        ffmpegWrapper.naInitAndPlay(CamWrapper.RTSP_STREAMING_URL, "rtsp_transport=tcp;fflags=nobuffer;flags=low_delay");
    }

    /** Recording is stopped before another screen opens, since the camera leaves record mode there. */
    private void leaveTo(Runnable open) {
        // The record command toggles, so it is sent only while recording, to stop it.
        if (mIsRecording) {
            CamWrapper.getComWrapperInstance().GPCamSendRecordCmd();
        }
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        open.run();
    }

    private boolean checkSdCard() {
        // Shows a toast when the last status reported no card; callers run the action only on
        // true.
        if (!mHasSdCard) {
            toast(R.string.memory_card_abnormality);
        }
        return mHasSdCard;
    }

    private void showPreviewHintOnce() {
        // The flag is saved before the popup shows, so the hint never appears twice, even if it is
        // dismissed at once.
        if (SharedPreferenceUtil.getBooleanValue(this, KEY_PREVIEW_HINT_SHOWN, false)) {
            return;
        }
        SharedPreferenceUtil.saveBoolean(this, KEY_PREVIEW_HINT_SHOWN, true);
        new XPopup.Builder(this).atView(mBinding.surfaceView).asCustom(new GPPreviewHintPopup(this)).show();
    }

    private void parseGPCamStatus(Bundle bundle) {
        // Replies can still arrive after finish(), and the views are left untouched then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int cmdType = bundle.getInt("CmdType");
        int cmdMode = bundle.getInt("CmdMode");
        int cmdId = bundle.getInt("CmdID");
        int dataSize = bundle.getInt("DataSize");
        byte[] data = bundle.getByteArray("Data");

        // Type 3 is a refusal (NAK) carrying a 2-byte little-endian error code. For example, bytes
        // 0x05 0x01 give 5 + 256 = 261; shorter data gives 0.
        if (cmdType == 3) {
            int errorCode = data != null && data.length >= 2 ? (data[0] & 0xFF) + ((data[1] & 0xFF) << 8) : 0;
            AppLog.e(LogScene.DEVICE_CONNECT, TAG, "nak mode=" + cmdMode + ", cmdId=" + cmdId + ", errorCode=" + errorCode);
            // A lost connection or closed socket stops polling and hands over to the disconnect
            // dialog. Other refusals toast only for record (mode 1) and capture (mode 2) commands.
            if (errorCode == CamWrapper.Error_LostConnection || errorCode == CamWrapper.Error_SocketClosed) {
                removeCallbacks(mStatusTask);
                DeviceDisconnectHandler.handleDisconnectWithDialog(this);
            } else if (cmdMode == 1 || cmdMode == 2) {
                toast(R.string.fail);
            }
            return;
        }
        // Only type 2 replies (ACKs) are read further.
        if (cmdType != 2) {
            return;
        }
        // A status reply needs at least 4 bytes: mode, recording, battery and card. The timer
        // bytes are optional.
        if (cmdMode == 0 && cmdId == 1 && data != null && dataSize >= 4) {
            mCurrentMode = data[0] & 0xFF;
            mIsRecording = data[1] != 0;
            int battery = data[2] & 0xFF;
            mHasSdCard = data[3] != 0;
            // For example, bytes 0x2C 0x01 give 44 + 256 = 300 s, shown as 00:05:00. With fewer
            // than 6 bytes the timer shows 00:00:00.
            int recordSeconds = dataSize >= 6 ? (data[4] & 0xFF) + ((data[5] & 0xFF) << 8) : 0;
            mBinding.ivBatteryStatus.setImageResource(BATTERY_ICONS[Math.min(battery, BATTERY_ICONS.length - 1)]);
            mBinding.tvSDStatus.setVisibility(mHasSdCard ? View.GONE : View.VISIBLE);
            updateModeUi();
            updateRecordUi(recordSeconds);
        } else if (cmdMode == 1 && cmdId == 0) {
            // The record ACK carries the new recording flag in its first byte; with no data,
            // recording counts as stopped. The timer resets to zero until the next status.
            mIsRecording = data != null && dataSize >= 1 && data[0] != 0;
            updateRecordUi(0);
        } else if (cmdMode == 2 && cmdId == 0) {
            toast(R.string.capture_successful);
        } else if (GPDeviceCapabilityHelper.isCapabilityGetParameterAck(cmdMode, cmdId, data, dataSize)) {
            GPDeviceCapabilityHelper.cacheCapability(GPDeviceCapabilityHelper.parseCapabilityRawValue(data, dataSize));
            mBinding.ivModePic.setVisibility(CameraManager.mDeviceCapability.isNotSupportCapture ? View.GONE : View.VISIBLE);
        }
    }

    private void updateModeUi() {
        // Only mode 1 shows the photo label; modes 0, 2 and 3 all show the video label.
        mBinding.tvCurrentMode.setText(mCurrentMode == 1 ? R.string.photo_mode : R.string.video_mode);
    }

    private void updateRecordUi(int recordSeconds) {
        mBinding.llRecordStatus.setVisibility(mIsRecording ? View.VISIBLE : View.GONE);
        mBinding.ivModeVideo.setImageResource(mIsRecording ? R.mipmap.ic_record_video_open : R.mipmap.ic_record_video_close);
        // Hours do not wrap: 3725 s gives 01:02:05, and 360000 s gives 100:00:00.
        mBinding.tvRecordTime.setText(String.format(Locale.US, "%02d:%02d:%02d",
                recordSeconds / 3600, recordSeconds / 60 % 60, recordSeconds % 60));
    }
}
