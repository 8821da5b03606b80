/*
 * Hosts the live view for a camera reached at BaseAllwinner10Api.DEVICE_IP. It fetches device,
 * recording, SD-card and camera-channel state over HTTP, plays the selected channel as a
 * low-latency RTSP stream through the native ffmpegWrapper renderer, and drives the record,
 * snapshot, file-list and settings actions. A TCP connection on port 9999 pushes JSON events for
 * recording start or stop, SD card insert or removal, and a changed active channel; these update
 * the same fields the HTTP callbacks set: isRecording, mSDStatus and mCamNumInfoBean. Playback
 * starts only after the camera-status response supplies a non-empty curid. From then on
 * scheduleReloadStreamPlay, reloadStreamPlay and playStreaming form a retry loop bounded by
 * mRetryPlay, which stopStreaming and the lifecycle callbacks reset.
 */
package tortenia.com.geek.ui.allwinner10;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.tortenia.ffmpegLib.ffmpegWrapper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityAllwinner10StreamPlayBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.TcpClientHandle;
import tortenia.com.geek.net.allwinner10.BaseAllwinner10Api;
import tortenia.com.geek.net.allwinner10.Allwinner10CamStatusApi;
import tortenia.com.geek.net.allwinner10.Allwinner10DeviceInfoApi;
import tortenia.com.geek.net.allwinner10.Allwinner10RecordStatusApi;
import tortenia.com.geek.net.allwinner10.Allwinner10RecordTimeApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SdStatusApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SetDateApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SetParamsApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SetRecordSwitchApi;
import tortenia.com.geek.net.allwinner10.Allwinner10SetTimeApi;
import tortenia.com.geek.net.allwinner10.Allwinner10TakePhotoApi;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.utils.TimeUtil;
import tortenia.com.viidure.camera.CameraManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Allwinner10StreamPlayActivity extends AppActivity {

    // ── Tunable constants ──────────────────────────────────────────────
    /** Value the stream-play retry counter is reset to. */
    private static final int PLAY_RETRY_COUNT          = 12;

    /** Delay between stream-play retries (ms). */
    private static final int PLAY_RETRY_DELAY_MS        = 1500;

    /** Buffering threshold restored after a warm restart. */
    private static final int BUFFERING_TIME_MS           = 10;

    /** Interval between recording-UI blink updates (ms). */
    private static final int RECORDER_UI_INTERVAL_MS     = 1000;

    /** Delay before the first stream play after camera info arrives (ms). */
    private static final int CAM_INFO_RETRY_DELAY_MS     = 300;

    /** Delay between reload-stream-play re-attempts (ms). */
    private static final int RELOAD_STREAM_DELAY_MS      = 1000;

    private ActivityAllwinner10StreamPlayBinding mBinding;
    TcpClientHandle mTcpClientHandle;
    private boolean isFullscreen;

    private Allwinner10CamStatusApi.Bean mCamNumInfoBean;
    /**
     * Starts at 15 rather than PLAY_RETRY_COUNT, so the first playback after creation can queue up
     * to 14 reloads; every later reset sets 12. Each scheduleReloadStreamPlay call spends one
     * unit.
     */
    private int         mRetryPlay                 = 15;

    /**
     * Set by onStop so the next onStart restarts playback. It is false on the first start, so the
     * initial stream comes from getCameraInfo instead.
     */
    private boolean     isRunOnStop                  = false;

    /**
     * Mirrors the device's recording state. It is written by getRecordStatus, by TCP event 5001
     * and by a successful switchRecordStatus, and it is read to pick the next record command and
     * to keep mRecorderTask running.
     */
    private boolean isRecording = false;
    /**
     * 0 means the card is usable, 1 is shown as no card inserted, and any other value is shown as
     * a card fault. The file, record and snapshot buttons refuse to act unless it is 0.
     */
    private int     mSDStatus   = 0;

    /**
     * Last positive recording duration reported by the device, formatted by updateRecordTime.
     */
    private int     mRecordTime = 0;

    /**
     * Static so other screens can read it through getsDeviceInfo. It is null from the start of
     * each getDeviceInfo call until a response with a non-empty version arrives, and it stays null
     * if none does.
     */
    private static Allwinner10DeviceInfoApi.Bean sDeviceInfo;

    public static Allwinner10DeviceInfoApi.Bean getsDeviceInfo() {
        return sDeviceInfo;
    }

    /**
     * Held as one instance so removeCallbacks can cancel exactly the pending reload; a fresh
     * lambda passed to each post could not be removed later.
     */
    private final Runnable mReloadStreamTask = this::reloadStreamPlay;
    /**
     * Self-rescheduling poll: while isRecording is true it requests the recording time and
     * re-posts itself every RECORDER_UI_INTERVAL_MS. Once the flag is false, the next run does not
     * re-post, which ends the chain.
     */
    private final Runnable mRecorderTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                getCurrentRecordTime();
                // Clearing first keeps a single pending copy, even if setupCameraRecorderStatus
                // posted another run in the meantime.
                removeCallbacks(mRecorderTask);
                postDelayed(this, RECORDER_UI_INTERVAL_MS);
            }
        }
    };

    @Override
    public Object setLayout() {
        mBinding = ActivityAllwinner10StreamPlayBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        // Keep screen on during video playback
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mTcpClientHandle = new TcpClientHandle();
        // GLSurfaceView requires the GLES 2 context version to be chosen before setRenderer, which
        // it accepts only once; the native player singleton then draws the frames.
        mBinding.surfaceView.setEGLContextClientVersion(2);
        mBinding.surfaceView.setRenderer(ffmpegWrapper.getInstance());
        mBinding.surfaceView.setKeepScreenOn(true);
        // Asks GLSurfaceView to keep the EGL context across onPause and onResume so the renderer
        // need not rebuild it when the screen returns; the platform may still discard it.
        mBinding.surfaceView.setPreserveEGLContextOnPause(true);
        mBinding.clDrivingVideoPhoto.setVisibility(View.VISIBLE);

        // Network-streaming mode for SurfaceView
        ffmpegWrapper.naSetStreaming(true);
        // Apply low-latency decode options
        ffmpegWrapper.naSetDecodeOptions(
                "flags=low_delay;fflags=nobuffer;reorder_queue_size=0;max_delay=0;skip_frame=nonref;threads=1");
        // Use a zero buffering threshold by default
        ffmpegWrapper.naSetBufferingTime(0);
        // mPlayStatusHandler is a field initialised during construction, before initView runs, so
        // it is non-null here.
        ffmpegWrapper.getInstance().SetViewHandler(mPlayStatusHandler);

        // Get device and camera information
        getCameraInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.surfaceView.onResume();
        // Tells the camera through parameter 3033 that the preview is open, and onPause sends 0.
        // The request is not awaited, so it runs alongside the GL surface resume.
        notifyPreviewState(1); // 1 = open preview
    }

    @Override
    protected void onPause() {
        AppLog.i(LogScene.LIFE, TAG, "onPause");
        super.onPause();
        mBinding.surfaceView.onPause();
        notifyPreviewState(0); // 0 = close preview
    }

    private void notifyPreviewState(int state) {
        // Fire-and-forget: success and failure are only logged, so a failed notification is never
        // retried.
        PostRequest req = EasyHttp.post(this).api(new Allwinner10SetParamsApi(3033, state));
        req.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "notifyPreviewState success: " + state);
            }
            @Override
            public void onHttpFail(Throwable e) {
                AppLog.e(LogScene.HTTP, TAG, "notifyPreviewState fail: " + state, e);
            }
        });
    }

    @Override
    protected void initListener() {

        // Opens the device event channel on port 9999. The messages received on it are parsed as
        // JSON objects keyed by an integer event field.
        mTcpClientHandle.connect(BaseAllwinner10Api.DEVICE_IP, 9999);
        mTcpClientHandle.setListener(new TcpClientHandle.TcpClientListener() {
            @Override
            public void onConnectSuccess() {
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "tcp connect success");
            }

            @Override
            public void onConnectFailed(String error) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "tcp connect failed: " + error);
            }

            @Override
            public void onConnectionClosed() {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "tcp connection closed");
            }

            @Override
            public void onMessageReceived(byte[] message) {
                // The bytes are decoded with the platform default charset and parsed after one
                // posted hop. Each case then posts its state change once more, so updates land a
                // further queue turn later.
                post(() -> {
                    String response = new String(message);
                    AppLog.d(LogScene.DEVICE_CONNECT, TAG, "onMessageReceived: " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // Messages without an event field and unknown event numbers are ignored;
                        // malformed JSON is logged by the catch below.
                        if (json.has("event")) {
                            int event = json.getInt("event");
                            switch (event) {
                                // Recording status: 1 starts and 0 stops. The isRecording checks
                                // make repeated identical events no-ops, so
                                // setupCameraRecorderStatus runs only on a real change; other
                                // values are ignored.
                                case 5001:
                                    if (json.has("status")) {
                                        int status = json.getInt("status");
                                        Allwinner10StreamPlayActivity.this.post(() -> {
                                            if (status == 1) {
                                                if (!isRecording) {
                                                    isRecording = true;
                                                    setupCameraRecorderStatus();
                                                }
                                            } else if (status == 0 && isRecording) {
                                                isRecording = false;
                                                setupCameraRecorderStatus();
                                            }
                                        });
                                    }
                                    break;
                                // SD card event: the device's status is inverted into mSDStatus,
                                // so inserted (1) becomes usable (0) and removed (0) becomes no
                                // card (1). Other values leave mSDStatus unchanged.
                                case 5002:
                                    if (json.has("status")) {
                                        int status = json.getInt("status");
                                        Allwinner10StreamPlayActivity.this.post(() -> {
                                            if (status == 1) {
                                                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "SD card inserted");
                                                mSDStatus = 0;
                                                updateSDStatusUI(mSDStatus);
                                            } else if (status == 0) {
                                                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "SD card removed");
                                                mSDStatus = 1;
                                                updateSDStatusUI(mSDStatus);
                                            }
                                        });
                                    }
                                    break;
                                // Channel change: it needs channel and curid, and camnum defaults
                                // to 1 when absent. The event is ignored until getCameraInfo has
                                // stored mCamNumInfoBean.
                                case 5003:
                                    if (json.has("channel") && json.has("curid")) {
                                        String channel = json.getString("channel");
                                        String curid = json.getString("curid");
                                        int camnum = json.optInt("camnum", 1);
                                        Allwinner10StreamPlayActivity.this.post(() -> {
                                            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "camera status changed: channel=" + channel + ", curid=" + curid + ", camnum=" + camnum);
                                            // Update local bean with new camera info
                                            if (mCamNumInfoBean != null) {
                                                mCamNumInfoBean.setCamnum(camnum);
                                                mCamNumInfoBean.setChannel(channel);
                                                // INVISIBLE rather than GONE keeps the button's
                                                // layout space when only one camera exists.
                                                mBinding.ivCameraSwitch.setVisibility(mCamNumInfoBean.getCamnum() > 1 ? View.VISIBLE : View.INVISIBLE);
                                                // Auto reconnect stream when curid changes
                                                if (!curid.equals(mCamNumInfoBean.getCurid())) {
                                                    // Only a new curid restarts playback. stopStreaming
                                                    // resets the counter to 12, and the reload fires
                                                    // after 1000 ms and rebuilds the RTSP URL from the
                                                    // new curid. An unchanged curid only refreshes the
                                                    // fields and the switch button.
                                                    mCamNumInfoBean.setCurid(curid);
                                                    stopStreaming();
                                                    scheduleReloadStreamPlay(RELOAD_STREAM_DELAY_MS);
                                                }
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        AppLog.e(LogScene.DEVICE_CONNECT, TAG, "onMessageReceived parse json error", e);
                    }
                });
            }

            @Override
            public void onError(String error) {
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "tcp error: " + error);
            }
        });

        // Fullscreen switching
        mBinding.btnFull.setOnClickListener(view -> {
            // Only requests an orientation; onConfigurationChanged sets the layout for the
            // orientation that results.
            toggleFullscreen(!isFullscreen);
        });
        // Open file list
        mBinding.llDevFile.setOnClickListener(view -> {
            // With mSDStatus 1 the toast asks for a card; any other non-zero value reports a card
            // fault.
            if (mSDStatus != 0) {
                toast(mSDStatus == 1 ? R.string.please_insert_the_memory_card : R.string.memory_card_abnormality);
                return;
            }
            navigateToRecordFile();
        });
        // Open settings
        mBinding.llDevSetting.setOnClickListener(view -> {
            if (isRecording && mSDStatus == 0) {
                showDialog();
                // Settings opens after the device is asked to stop recording. afterAction runs on
                // both success and failure, so the dialog is hidden and the screen opens either
                // way.
                switchRecordStatus(0, () -> {
                    hideDialog();
                    startActivity(Allwinner10SettingActivity.class);
                });
            } else {
                startActivity(Allwinner10SettingActivity.class);
            }
        });
        mBinding.ivCameraSwitch.setOnClickListener(view -> {
            // If there are multiple cameras, switch camera
            switchCameraWithRetry();
        });
        // Audio (no action)
        mBinding.ivAudio.setOnClickListener(v -> {
        });
        // Record
        mBinding.ivModeVideo.setOnClickListener(v -> {
            if (mSDStatus != 0) {
                toast(mSDStatus == 1 ? R.string.please_insert_the_memory_card : R.string.memory_card_abnormality);
                return;
            }
            // Disabling the button for 2000 ms debounces taps, so a second tap cannot send the
            // opposite command before the first response flips isRecording.
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 2000);
            handleCameraRecording();
        });
        // Snapshot
        mBinding.ivModePic.setOnClickListener(v -> {
            if (mSDStatus != 0) {
                toast(mSDStatus == 1 ? R.string.please_insert_the_memory_card : R.string.memory_card_abnormality);
                return;
            }
            // The same 2000 ms debounce keeps to one capture request per burst of taps.
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 2000);
            handleCameraSnapshot();
        });
    }


    private void syncLockStatusFromCache() {
        // Skips the work once the activity is being destroyed, because the later post touches the
        // binding.
        if (isDestroying()) {
            return;
        }
        // Uses the cached lock-video status when CameraManager holds one; otherwise it queries the
        // status, and getLockVideoStatus applies the same rule that 1 shows the lock view.
        if (CameraManager.getCameraLockVideoStatus() != null) {
            int status = CameraManager.getCameraLockVideoStatus().status;
            post(() -> mBinding.viewRecordLock.setVisibility(status == 1 ? View.VISIBLE : View.GONE));
        } else {
            getLockVideoStatus();
        }
    }

    private void navigateToRecordFile() {
        // Same stop-then-navigate pattern as the settings button: the file list opens whether or
        // not the stop request succeeds.
        if (isRecording && mSDStatus == 0) {
            showDialog();
            switchRecordStatus(0, () -> {
                hideDialog();
                startActivity(Allwinner10RecordFileActivity.class);
            });
        } else {
            startActivity(Allwinner10RecordFileActivity.class);
        }
    }

    private void switchCameraWithRetry() {
        showDialog(true);
        // The stream switches only when there is more than one camera. The next curid is stored
        // before stopping, so the delayed reload builds the URL for it. The dialog is hidden once
        // playStreaming sees the player running or the retries run out.
        if (mCamNumInfoBean != null && mCamNumInfoBean.getCamnum() > 1) {
            mCamNumInfoBean.setCurid(mCamNumInfoBean.getNextCurid());
            stopStreaming();
            scheduleReloadStreamPlay(RELOAD_STREAM_DELAY_MS);
        }
    }

    private void resetRetryCount() {
        // Used by onStart; stopStreaming and onStop assign the same value directly.
        mRetryPlay = PLAY_RETRY_COUNT;
    }

    /**
     * Handle camera recording
     */
    private void handleCameraRecording() {
        // Sends 0 to stop while recording and 1 to start otherwise. The flag itself changes only
        // in the response handler.
        switchRecordStatus(isRecording ? 0 : 1);
    }

    private void switchRecordStatus(int status) {
        switchRecordStatus(status, null);
    }

    private void switchRecordStatus(int status, Runnable afterAction) {

        PostRequest req = EasyHttp.post(this);
        req.api(new Allwinner10SetRecordSwitchApi(status));
        req.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "switchRecordStatus success: " + result);
                Allwinner10SetRecordSwitchApi.Bean bean = GsonUtils.fromJson(result, Allwinner10SetRecordSwitchApi.Bean.class);
                // Example: with isRecording false and a value of 0, the toast shows
                // start_recording and the flag then becomes true; a value of 1 shows fail, and
                // nothing flips.
                toast(bean.getValue() == 0 ? (isRecording ? R.string.stop_recording : R.string.start_recording) : R.string.fail);

                // The local flag flips only when bean.getValue() is 0. The
                // toast above reads isRecording before the flip, so it names the action that was
                // requested.
                if (bean.getValue() == 0) {
                    isRecording = !isRecording;
                    setupCameraRecorderStatus();
                }
                // afterAction runs even when the device answers with a non-zero value, so callers
                // can rely on it for navigation.
                if (afterAction != null) {
                    afterAction.run();
                }
            }

            @Override
            public void onHttpFail(Throwable e) {
                // A network failure shows no toast and keeps isRecording as it was.
                if (afterAction != null) {
                    afterAction.run();
                }
            }
        });
    }

    /**
     * Handle camera snapshot
     */
    private void handleCameraSnapshot() {
        // The toast reports the device's value field: 0 means the capture succeeded and anything
        // else shows fail. Network failures are silent.
        PostRequest request = EasyHttp.post(this).api(new Allwinner10TakePhotoApi());
        request.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "handleCameraSnapshot success: " + result);
                Allwinner10TakePhotoApi.Bean bean = GsonUtils.fromJson(result, Allwinner10TakePhotoApi.Bean.class);
                toast(bean.getValue() == 0 ? R.string.capture_successful : R.string.fail);
            }

            @Override
            public void onHttpFail(Throwable e) {
            }
        });
    }


    private void getCameraSdStatus() {
        // Requested with a 100 ms delay. disk_status is stored as-is, so the device's values
        // define the 0, 1 and other meanings used by the buttons.
        PostRequest request = EasyHttp.post(this).api(new Allwinner10SdStatusApi()).delay(100);
        request.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "getCameraSdStatus success: " + result);
                Allwinner10SdStatusApi.Bean _bean = GsonUtils.fromJson(result, Allwinner10SdStatusApi.Bean.class);
                if (_bean != null) {
                    mSDStatus = _bean.getDisk_status();
                    updateSDStatusUI(mSDStatus);
                }
            }

            @Override
            public void onHttpFail(Throwable e) {
            }
        });
    }


    /**
     * The parameter shadows the field and is copied into it. The posted view update reads the
     * field, so if two updates queue up, the latest value wins.
     */
    private void updateSDStatusUI(int mSDStatus) {
        if (isDestroying()) {
            return;
        }
        this.mSDStatus = mSDStatus;
        post(() -> {
            // Text is set only for error states; at 0 the label is hidden, so its old text does
            // not matter.
            if (this.mSDStatus != 0) {
                mBinding.tvSDStatus.setText(this.mSDStatus == 1 ? R.string.please_insert_the_memory_card : R.string.memory_card_abnormality);
            }
            mBinding.tvSDStatus.setVisibility(this.mSDStatus == 0 ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * Only a successful result changes the lock indicator; failure and the zero-result callback
     * leave it as it was.
     */
    private void getLockVideoStatus() {
        CameraManager.getLockVideoStatus(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                if (isDestroying()) {
                    return;
                }
                post(() -> mBinding.viewRecordLock.setVisibility(status == 1 ? View.VISIBLE : View.GONE));
            }

            @Override
            public void failed(String message) {
            }

            @Override
            public void succeedButZero(int status) {
            }
        });
    }

    private void getCameraInfo() {
        // Each request is issued without waiting on the others, so their responses may arrive in
        // any order; only the camera-status response starts playback.
        getDeviceInfo();
        getRecordStatus();
        getCameraSdStatus();
        // Sync date and time to the camera
        PostRequest setDateRequest = EasyHttp.post(this).api(new Allwinner10SetDateApi());
        // Date and time are pushed with no listener, so their outcome is never checked.
        setDateRequest.request(null);

        PostRequest setTimeRequest = EasyHttp.post(this).api(new Allwinner10SetTimeApi());
        setTimeRequest.request(null);
        GetRequest getCamNumRequest = EasyHttp.get(this).api(new Allwinner10CamStatusApi());
        getCamNumRequest.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "Allwinner10CamStatusApi success: " + result);

                // The parsed bean replaces any earlier one, and its curid is used for every RTSP
                // URL built afterwards.
                mCamNumInfoBean = GsonUtils.fromJson(result, Allwinner10CamStatusApi.Bean.class);
                // A null bean or an empty curid returns without playing and without showing the
                // dialog. Otherwise the first play is queued after 300 ms, which takes the counter
                // from 15 to 14.
                if (mCamNumInfoBean == null || TextUtils.isEmpty(mCamNumInfoBean.getCurid())) {
                    return;
                }
                // If there are multiple cameras, show switch button
                mBinding.ivCameraSwitch.setVisibility(mCamNumInfoBean.getCamnum() > 1 ? View.VISIBLE : View.INVISIBLE);
                // Get current camera info and start playing camera video
                scheduleReloadStreamPlay(CAM_INFO_RETRY_DELAY_MS);
            }

            @Override
            public void onHttpFail(Throwable e) {
                AppLog.e(LogScene.HTTP, TAG, "Allwinner10CamStatusApi fail", e);
                // The dialog cannot be dismissed by touch or by the back key. Its button routes to
                // onBackPressed, which leaves the screen when not in fullscreen.
                showStreamPlayDialog();
            }
        });
    }

    private void getRecordStatus() {
        GetRequest getRecordStatusRequest = EasyHttp.get(this).api(new Allwinner10RecordStatusApi());
        getRecordStatusRequest.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                Allwinner10RecordStatusApi.Bean bean = GsonUtils.fromJson(result, Allwinner10RecordStatusApi.Bean.class);
                if (bean != null) {
                    // Any value other than 1 counts as not recording. While recording, the time is
                    // fetched at once, and setupCameraRecorderStatus starts the periodic poll.
                    isRecording = bean.getRecodStatus() == 1;
                    setupCameraRecorderStatus();
                    if (isRecording) {
                        getCurrentRecordTime();
                    }
                }
            }

            @Override
            public void onHttpFail(Throwable e) {
            }
        });
    }

    private void getDeviceInfo() {
        // Cleared before the request so getsDeviceInfo never returns data from an earlier session
        // while the new request is pending.
        sDeviceInfo = null;
        GetRequest getDeviceInfoRequest = EasyHttp.get(this).api(new Allwinner10DeviceInfoApi());
        getDeviceInfoRequest.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "getCameraInfo success: " + result);
                Allwinner10DeviceInfoApi.Bean info = GsonUtils.fromJson(result, Allwinner10DeviceInfoApi.Bean.class);
                if (info != null) {
                    String version = info.getVersion();
                    // A response without a version is discarded, which leaves sDeviceInfo null.
                    if (!TextUtils.isEmpty(version)) {
                        sDeviceInfo = info;
                    }
                }
            }

            @Override
            public void onHttpFail(Throwable e) {
            }
        });
    }

    private void getCurrentRecordTime() {
        GetRequest getRecordTimeRequest = EasyHttp.get(this).api(new Allwinner10RecordTimeApi());
        getRecordTimeRequest.request(new OnHttpListener<String>() {
            @Override
            public void onHttpSuccess(String result) {
                AppLog.d(LogScene.HTTP, TAG, "Allwinner10RecordTimeApi success: " + result);
                Allwinner10RecordTimeApi.Bean _bean = GsonUtils.fromJson(result, Allwinner10RecordTimeApi.Bean.class);
                // Zero or negative times are ignored, so the label and the dot keep their last
                // state until a positive value arrives.
                if (_bean != null && _bean.getRecodTime() > 0) {
                    // Runs once per successful poll, about every second, so the dot's visibility
                    // toggles at that rate and the dot blinks.
                    mRecordTime = _bean.getRecodTime();
                    updateRecordTime(true);
                    // Toggle the recording dot on each update
                    mBinding.viewRecordDot.setVisibility(mBinding.viewRecordDot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override
            public void onHttpFail(Throwable e) {
            }
        });
    }


    /**
     * The work is always posted, so the view changes and the poll restart go through the
     * activity's queue even when this is called from an HTTP or TCP callback.
     */
    void setupCameraRecorderStatus() {
        post(() -> {
            mBinding.llRecordingStatus.setVisibility(isRecording ? View.VISIBLE : View.GONE);
            mBinding.ivModeVideo.setImageResource(isRecording ? R.mipmap.ic_record_video_open : R.mipmap.ic_record_video_close);
            mBinding.tvCurrentMode.setVisibility(View.GONE);
            // Removing before posting keeps at most one mRecorderTask chain, since each run
            // re-posts itself.
            removeCallbacks(mRecorderTask);
            if (isRecording) {
                post(mRecorderTask);
            } else {
                removeCallbacks(mRecorderTask);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLog.i(LogScene.LIFE, TAG, "onStart");
        // Restore video playback if it was previously stopped
        if (isRunOnStop) {
            // Clearing the flag first means a later onStart without an onStop in between does
            // nothing. The reset then allows 11 reloads, the first after 500 ms.
            isRunOnStop = false;
            resetRetryCount();
            scheduleReloadStreamPlay(500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.i(LogScene.LIFE, TAG, "onStop");
        // Mark that playback was stopped so onStart restores it
        isRunOnStop = true;
        // Reset retry counter
        mRetryPlay = PLAY_RETRY_COUNT;
        // Remove all pending reload stream tasks
        removeCallbacks(mReloadStreamTask);
        // The pending reload is removed before the player stops, so no retry restarts it while the
        // screen is hidden; onStart resumes playback.
        stopStreaming();
    }

    /**
     * Consumes player status messages without acting on them
     */
    private final Handler mPlayStatusHandler = new Handler(msg -> true);

    private void playStreaming() {
        // Without camera status there is no curid to build a URL from. Nothing is played or
        // rescheduled, so the retry loop ends here.
        if (mCamNumInfoBean == null) {
            return;
        }

        CamWrapper.RTSP_STREAMING_URL = "rtsp://" + BaseAllwinner10Api.DEVICE_IP + ":8554/" + mCamNumInfoBean.getCurid();
        AppLog.i(LogScene.LIFE, TAG, "playStreaming: " + CamWrapper.RTSP_STREAMING_URL);
        // Skip re-initialising if FFmpeg is already playing
        if (ffmpegWrapper.naStatus() == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal()) {
            AppLog.d(LogScene.LIFE, TAG, "playStreaming already playing, skip");
            hideDialog();
            mBinding.loadingView.setVisibility(View.GONE);
            removeCallbacks(mReloadStreamTask);
            mRetryPlay = PLAY_RETRY_COUNT; // Reset retry count since we are playing
            return;
        }
        // Start low-latency RTSP playback over TCP
        mBinding.loadingView.setVisibility(View.VISIBLE);
        ffmpegWrapper.naSetStreaming(true);
        ffmpegWrapper.naSetBufferingTime(0);
        // Semicolon-separated key=value pairs: RTSP over TCP, no input buffering, minimal probing
        // (probesize 32, analyzeduration 0) and wall-clock timestamps, all aimed at the shortest
        // start-up delay.
        String options = "use_wallclock_as_timestamps=1;"
                + "rtsp_transport=tcp;"
                + "fflags=nobuffer;"
                + "flags=low_delay;"
                + "max_delay=0;"
                + "max_interleave_delta=0;"
                + "reorder_queue_size=0;"
                + "probesize=32;"
                + "analyzeduration=0;"
                + "flush_packets=1;"
                + "avioflags=direct";
        // Each pass reschedules itself after 1500 ms. The next pass either finds the player
        // Playing and ends the loop, or initialises again until mRetryPlay runs out.
        ffmpegWrapper.naInitAndPlay(CamWrapper.RTSP_STREAMING_URL, options);
        // Schedule a reload check in case playback does not start
        scheduleReloadStreamPlay(PLAY_RETRY_DELAY_MS);
        // Hide the freeze overlay and restore the video surface
        postDelayed(this::hideFreezeOverlay, 1500);
    }

    private void showFreezeOverlay() {
        // The copy needs a laid-out surface, so a zero width or height skips it; any exception is
        // swallowed, so the overlay is best effort.
        if (isFinishing()) return;
        try {
            if (mBinding.surfaceView.getWidth() > 0 && mBinding.surfaceView.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(mBinding.surfaceView.getWidth(), mBinding.surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                // PixelCopy reads the surface asynchronously and calls back on the main looper.
                // The still frame replaces the surface only when the copy succeeds; otherwise the
                // live view stays.
                PixelCopy.request(mBinding.surfaceView, bitmap, copyResult -> {
                    if (copyResult == PixelCopy.SUCCESS) {
                        mBinding.ivFreezeOverlay.setImageBitmap(bitmap);
                        mBinding.ivFreezeOverlay.setVisibility(View.VISIBLE);
                        mBinding.surfaceView.setVisibility(View.INVISIBLE);
                    }
                }, new Handler(Looper.getMainLooper()));
            }
        } catch (Throwable ignored) {
        }
    }

    private void hideFreezeOverlay() {
        // Hide overlay and show the video surface again
        mBinding.ivFreezeOverlay.setVisibility(View.GONE);
        // Clearing the drawable drops the view's reference to the frozen bitmap.
        mBinding.ivFreezeOverlay.setImageDrawable(null);
        mBinding.surfaceView.setVisibility(View.VISIBLE);
    }

    private void stopStreaming() {
        AppLog.i(LogScene.LIFE, TAG, "stopStreaming");
        // Every stop resets the retry budget, so the next scheduleReloadStreamPlay call starts
        // again from 12.
        mRetryPlay = PLAY_RETRY_COUNT;
        mBinding.loadingView.setVisibility(View.GONE);
        ffmpegWrapper.naStop();
    }

    private void warmRestartStreaming() {
        // Pause playback, re-initialise with low-latency options, then resume
        ffmpegWrapper.naPause();
        ffmpegWrapper.naSetStreaming(true);
        ffmpegWrapper.naSetBufferingTime(0);
        final String options = "use_wallclock_as_timestamps=1;"
                + "rtsp_transport=tcp;"
                + "fflags=nobuffer;"
                + "flags=low_delay;"
                + "max_delay=0;"
                + "max_interleave_delta=0;"
                + "reorder_queue_size=0;"
                + "probesize=32;"
                + "analyzeduration=0;"
                + "flush_packets=1;"
                + "avioflags=direct";
        // Uses the URL last built by playStreaming, so it reconnects to the same curid. The zero
        // buffering set above applies only until the 2000 ms callback raises it to
        // BUFFERING_TIME_MS.
        ffmpegWrapper.naInitAndPlay(CamWrapper.RTSP_STREAMING_URL, options);
        ffmpegWrapper.naResume();
        // Restore the buffering threshold after a short warm-up
        postDelayed(() -> ffmpegWrapper.naSetBufferingTime(BUFFERING_TIME_MS), 2000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including an undefined one, takes the landscape
        // branch.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait mode 16:9 aspect ratio
            AppLog.i(LogScene.LIFE, TAG, "onConfigurationChanged: portrait");
            isFullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBinding.titleBar.setVisibility(View.VISIBLE);
            mBinding.clBottomTab.setVisibility(View.VISIBLE);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // 0.5625 is 9/16: a 1080 px wide screen gives 1080 * 0.5625 = 607.5, which is
            // truncated to 607 px.
            int screenHeight = (int) (screenWidth * 0.5625f); // 16:9 ratio
            // Using ConstraintLayout.LayoutParams since the container uses ConstraintLayout
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    screenHeight
            );
            mBinding.surfaceView.setLayoutParams(params);

        } else {
            // Landscape fullscreen stretch
            AppLog.i(LogScene.LIFE, TAG, "onConfigurationChanged: landscape");
            // isFullscreen follows the actual orientation, so after any rotation to landscape the
            // back key returns to portrait first.
            isFullscreen = true;
            mBinding.titleBar.setVisibility(View.GONE);
            mBinding.clBottomTab.setVisibility(View.GONE);
            mBinding.tvCurrentMode.setVisibility(View.GONE);
            // Using ConstraintLayout.LayoutParams
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            mBinding.surfaceView.setLayoutParams(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Restore playback if stream playback fails
     */
    private void scheduleReloadStreamPlay(int delayMillis) {
        // Cancels any queued reload so only the newest delay counts. Because of the pre-decrement,
        // a counter at 1 drops to 0 and, instead of posting, hides the dialog and ends the
        // retries.
        removeCallbacks(mReloadStreamTask);
        if (--mRetryPlay > 0) {
            postDelayed(mReloadStreamTask, delayMillis);
        } else {
            hideDialog();
        }
    }

    private void showStreamPlayDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(getString(R.string.act_main_recorder_open_stream_error_content))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> onBackPressed())
                .show();
    }

    /**
     * Synchronize recording duration
     */
    void updateRecordTime(boolean blink) {
        // With blink false only "REC" would show; every call shown passes true, so the elapsed
        // time is always displayed.
        String time = "REC " + TimeUtil.getTimeDesc(mRecordTime);
        mBinding.tvTime.setText(blink ? time : "REC");
    }

    /**
     * Recover the data stream from the camera
     */
    private void reloadStreamPlay() {
        AppLog.i(LogScene.LIFE, TAG, "reloadStreamPlay");
        // A reload that fires after destruction has begun is dropped, so playStreaming does not
        // touch the binding or start the player.
        if (isDestroying()) {
            return;
        }
        playStreaming();
    }

    private void toggleFullscreen(boolean setFull) {
        // Sets the flag immediately; onConfigurationChanged sets it again from the real
        // orientation when the change is delivered.
        isFullscreen = setFull;
        if (setFull) {
            // Force landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // Force portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Exit the page
     */
    void backAction() {
        AppLog.d(LogScene.LIFE, TAG, "backAction");
        // finish is posted rather than called, so it runs after the current callback returns.
        post(this::finish);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the back key rotates to portrait; only a second press leaves the screen.
        if (isFullscreen) {
            toggleFullscreen(false);
        } else {
            backAction();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTcpClientHandle != null) {
            // Releases the event connection opened in initListener.
            mTcpClientHandle.destroy();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        removeCallbacks();
    }
}
