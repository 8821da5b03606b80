/*
 * Runs the live view page for the connected camera. initView registers for camera status pushes,
 * asks the camera for its mode and lock state, and schedules the first stream open. playStreaming
 * then checks the player every PLAY_RETRY_DELAY_MS and reopens the stream until the player reports
 * playing or mRetry reaches zero. Mode, lens and recording controls go through CameraManager
 * callbacks, which re-read camera state through setupCameraRecorderStatus and often schedule a
 * stream reload. While the camera records, mRecorderTask polls the elapsed time each second.
 * onStop tears the stream down, onStart rebuilds it, and onDestroy releases the socket, listener
 * and player.
 */
package tortenia.com.geek.ui.allwinner;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortenia.ffmpegLib.ffmpegWrapper;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityAllwinnerStreamPlayBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.utils.TimeUtil;
import tortenia.com.viidure.AllwinnerBaseActivity;
import tortenia.com.viidure.album.AllwinnerRecordFileActivity;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.camera.CameraManager.CameraCallback;

/**
 * Live view of an Allwinner dashcam, opened by device detection once the camera entered its
 * record page. The RTSP stream from /app/getmediainfo is drawn by the ffmpeg player on the GL
 * surface; the camera's TCP push socket reports SD card and lock changes while the page lives.
 * AllwinnerHomeActivity is the older TextureView form of this page.
 */
public class AllwinnerStreamPlayActivity extends AllwinnerBaseActivity implements CameraManager.CameraStatusListener {

    /** Delay before a stream that has not started is opened again (ms). */
    private static final int PLAY_RETRY_DELAY_MS = 1500;

    private ActivityAllwinnerStreamPlayBinding mBinding;
    /**
     * Counts the stream opens left before the error dialog. Twelve tries spaced 1.5 s apart give
     * roughly 18 seconds. resetRetryCount restores it before each mode switch and on every return
     * to the page.
     */
    private int mRetry = 12;
    /**
     * Holds the recording flag last drawn on screen. onCameraRecUpdated compares against it to
     * skip redraws when nothing has changed.
     */
    private boolean currentPageRecording = false;
    /**
     * Set by onStop so that onStart can tell a return to the page from the first start.
     */
    private boolean isRunOnStop = false;
    /**
     * Set by toggleFullscreen when an orientation is requested, and again by
     * onConfigurationChanged from the orientation actually applied.
     */
    private boolean isFullscreen;
    /**
     * The tasks are kept as fields so these exact Runnable instances can be removed with
     * removeCallbacks; a fresh lambda each time could not be cancelled.
     */
    private final Runnable mReloadStreamTask = this::reloadStreamPlay;
    private final Runnable mPlayRetryTask = this::playStreaming;
    /** The player's status messages are not acted on. */
    private final Handler mPlayStatusHandler = new Handler(msg -> true);

    @Override
    public Object setLayout() {
        mBinding = ActivityAllwinnerStreamPlayBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        // Keeps the screen awake for the whole page; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with unregisterCameraStatus in onDestroy; the callbacks below, such as
        // onRecordLockChanged and onSdStatusChanged, arrive through this registration.
        CameraManager.registerCameraStatus(this);
        // The loading dialog stays up until playStreaming sees the player playing or runs out of
        // tries.
        showDialog();

        // Requests an OpenGL ES 2 context. GLSurfaceView needs the client version set before
        // setRenderer.
        mBinding.surfaceView.setEGLContextClientVersion(2);
        mBinding.surfaceView.setRenderer(ffmpegWrapper.getInstance());
        mBinding.surfaceView.setKeepScreenOn(true);
        // Keeps the EGL context across onPause, so the renderer does not lose its GL state while
        // the page is paused.
        mBinding.surfaceView.setPreserveEGLContextOnPause(true);
        ffmpegWrapper.naSetStreaming(true);
        // Zero buffering matches the nobuffer and low_delay options passed to the player in
        // playStreaming.
        ffmpegWrapper.naSetBufferingTime(0);
        ffmpegWrapper.getInstance().SetViewHandler(mPlayStatusHandler);

        // The camera pushes SD card and lock changes over this socket while the page is open.
        CameraManager.connectTcp();

        // Both queries are asynchronous, and their callbacks redraw the UI when the camera
        // answers, while the stream open is queued at once.
        getCameraMode();
        getLockVideoStatus();
        // The first open goes through the reload task, so a reload scheduled soon afterwards
        // replaces it instead of stacking on top of it.
        scheduleReloadStreamPlay(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GLSurfaceView is told about resume and pause so its render thread starts and stops
        // with the page.
        mBinding.surfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.surfaceView.onPause();
    }

    @Override
    protected void initListener() {
        mBinding.btnFull.setOnClickListener(view -> toggleFullscreen(!isFullscreen));

        mBinding.tvPhotoMenu.setOnClickListener(v -> {
            // All three controls stay disabled until the switch ends. The runnable re-enables them
            // on success, and the failure branches of handleSwitchSnapshotMode do the same.
            mBinding.tvPhotoMenu.setEnabled(false);
            mBinding.tvRecordMenu.setEnabled(false);
            mBinding.ivVideoPhotoAction.setEnabled(false);

            // When the camera is already in photo mode, the runnable runs at once and no command
            // is sent.
            handleSwitchSnapshotMode(() -> {
                mBinding.tvPhotoMenu.setSelected(true);
                mBinding.tvRecordMenu.setSelected(false);
                mBinding.tvPhotoMenu.setEnabled(true);
                mBinding.tvRecordMenu.setEnabled(true);
                mBinding.ivVideoPhotoAction.setEnabled(true);
            });
        });

        mBinding.tvRecordMenu.setOnClickListener(v -> {
            mBinding.tvPhotoMenu.setEnabled(false);
            mBinding.tvRecordMenu.setEnabled(false);
            mBinding.ivVideoPhotoAction.setEnabled(false);

            handleSwitchRecordMode(() -> {
                mBinding.tvRecordMenu.setSelected(true);
                mBinding.tvPhotoMenu.setSelected(false);
                mBinding.tvPhotoMenu.setEnabled(true);
                mBinding.tvRecordMenu.setEnabled(true);
                mBinding.ivVideoPhotoAction.setEnabled(true);
            });
        });


        mBinding.llDevFile.setOnClickListener(v -> {
            // The dialog stays up until navigateToRecordFileWithRetry opens the file page or gives
            // up.
            showDialog();

            navigateToRecordFileWithRetry(false);
        });

        mBinding.llDevSetting.setOnClickListener(v -> {
            showDialog();
            // Both kinds of success open the settings page; a failure only closes the dialog and
            // leaves the user here.
            CameraManager.enterSettingPage(new CameraCallback() {
                @Override
                public void successed(int result) {
                    hideDialog();
                    startActivity(AllwinnerSettingActivity.class);
                }

                @Override
                public void succeedButZero(int result) {
                    hideDialog();
                    startActivity(AllwinnerSettingActivity.class);
                }

                @Override
                public void failed(String msg) {
                    hideDialog();
                }
            });
        });


        mBinding.ivVideoPhotoAction.setOnClickListener(v -> {

            // The button is locked for 4.5 s against repeat taps while the camera handles the
            // command; some callbacks re-enable it sooner.
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 4500);

            // The action is chosen from the cached mode, not from a fresh query to the camera.
            if (CameraManager.iscCameraRecordMode()) {
                handleCameraRecording();
            } else {
                handleCameraSnapshot();
            }
        });

        // This is the first attempt; switchCameraWithRetry makes one more attempt after a second.
        mBinding.ivCameraSwitch.setOnClickListener(v -> switchCameraWithRetry(false));

        mBinding.ivAudio.setOnClickListener(v -> {

        });

        // Each of these two buttons locks itself for 2 s and then runs the same handler as the
        // main action button for its mode.
        mBinding.ivModeVideo.setOnClickListener(v -> {
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 2000);
            handleCameraRecording();
        });

        mBinding.ivModePic.setOnClickListener(v -> {
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 2000);
            handleCameraSnapshot();
        });
    }


    /**
     * Asks the camera to enter its folder page before opening the file list. A failure or a
     * non-zero reply is retried once after 4 s, and a second failure closes the dialog with a
     * toast.
     */
    private void navigateToRecordFileWithRetry(boolean retry) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "navigateToRecordFileWithRetry retry=" + retry);
        CameraManager.enterFolderPage(new CameraCallback() {
            @Override
            public void successed(int result) {
                // post moves the dialog change and the navigation onto the main thread's queue.
                post(() -> {
                    hideDialog();
                    startActivity(AllwinnerRecordFileActivity.class);
                });
            }

            @Override
            public void succeedButZero(int result) {
                if (!retry) {
                    mBinding.llDevFile.postDelayed(() -> navigateToRecordFileWithRetry(true), 4000);
                } else {
                    hideDialog();
                    toast(R.string.fail);
                }
            }

            @Override
            public void failed(String msg) {
                if (!retry) {
                    mBinding.llDevFile.postDelayed(() -> navigateToRecordFileWithRetry(true), 4000);
                } else {
                    hideDialog();
                    toast(R.string.fail);
                }
            }
        });
    }

    /**
     * Uses the same one-retry pattern as the file page, but with a 1 s delay. On success the
     * status is redrawn and the stream reloaded 2 s later, and playStreaming closes the dialog
     * once the new stream plays or the tries run out.
     */
    private void switchCameraWithRetry(boolean retry) {
        showDialog();
        CameraManager.switchCamera(new CameraCallback() {
            @Override
            public void successed(int result) {
                post(() -> {
                    setupCameraRecorderStatus();
                    scheduleReloadStreamPlay(2000);
                });
            }

            @Override
            public void succeedButZero(int result) {
                if (!retry) {
                    postDelayed(() -> switchCameraWithRetry(true), 1000);
                } else {
                    hideDialog();
                    toast(R.string.switch_failed);
                }
            }

            @Override
            public void failed(String msg) {
                if (!retry) {
                    postDelayed(() -> switchCameraWithRetry(true), 1000);
                } else {
                    hideDialog();
                    toast(R.string.switch_failed);
                }
            }
        });
    }

    private void handleSwitchRecordMode(Runnable successCallback) {
        // In record mode already, nothing is sent and the caller's runnable runs at once; this is
        // how handleCameraRecording goes straight to starting or stopping.
        if (CameraManager.iscCameraRecordMode()) {
            if (successCallback != null) {
                successCallback.run();
            }
            return;
        }

        // The switch ends in a stream reload, so the reload gets a full set of tries.
        resetRetryCount();

        showDialog();

        CameraManager.turnCamera2RecodeMode(new CameraCallback() {
            @Override
            public void successed(int result) {
                post(() -> {
                    setupCameraRecorderStatus();
                    // The stream reopens 2 s after the switch, and the caller's runnable also runs
                    // after 2 s.
                    scheduleReloadStreamPlay(2000);
                    postDelayed(() -> {
                        if (successCallback != null) {
                            successCallback.run();
                        }
                    }, 2000);
                });
            }

            @Override
            public void succeedButZero(int result) {
                post(() -> {
                    hideDialog();
                    // Status 98 takes the success path: the cached mode is set to 1 and the UI
                    // redrawn, with no stream reload. Any other status shows a switch failure.
                    if (result == 98) {
                        CameraManager.setCameraMode(1);
                        setupCameraRecorderStatus();

                        if (successCallback != null) {
                            successCallback.run();
                        }
                    } else {
                        toast(R.string.switch_failed);
                    }
                    AppLog.w(LogScene.DEVICE_CONNECT, AllwinnerStreamPlayActivity.this.TAG, "switch to record mode returned non-zero status=" + result);
                    // The controls are re-enabled for every non-zero status, including 98, where
                    // the runnable has already done so.
                    mBinding.tvPhotoMenu.setEnabled(true);
                    mBinding.tvRecordMenu.setEnabled(true);
                    mBinding.ivVideoPhotoAction.setEnabled(true);
                });
            }

            @Override
            public void failed(String msg) {
                hideDialog();
                toast(R.string.switch_failed);
                mBinding.tvPhotoMenu.setEnabled(true);
                mBinding.tvRecordMenu.setEnabled(true);
                mBinding.ivVideoPhotoAction.setEnabled(true);
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "switch to record mode failed: " + msg);
            }
        });
    }

    /**
     * Restores the full set of 12 stream tries.
     */
    private void resetRetryCount() {
        mRetry = 12;
    }

    private void handleSwitchSnapshotMode(Runnable successCallback) {
        if (!CameraManager.iscCameraRecordMode()) {
            if (successCallback != null) {
                successCallback.run();
            }
            return;
        }

        resetRetryCount();

        showDialog();

        CameraManager.turnCamera2SnapshotMode(new CameraCallback() {

            @Override
            public void successed(int result) {
                // Only the status redraw is posted here; the reload and the delayed runnable are
                // scheduled directly from the callback.
                post(() -> setupCameraRecorderStatus());
                scheduleReloadStreamPlay(2000);
                postDelayed(() -> {
                    if (successCallback != null) {
                        successCallback.run();
                    }
                }, 2000);
            }

            @Override
            public void succeedButZero(int result) {
                AppLog.w(LogScene.DEVICE_CONNECT, AllwinnerStreamPlayActivity.this.TAG, "switch to snapshot mode returned non-zero status=" + result);
                runOnUiThread(() -> {
                    hideDialog();
                    if (result == 98) {
                        // Mirrors the record case, but sets the cached mode to 0.
                        CameraManager.setCameraMode(0);
                        setupCameraRecorderStatus();

                        if (successCallback != null) {
                            successCallback.run();
                        }
                    } else {
                        toast(R.string.switch_failed);
                    }
                    mBinding.tvPhotoMenu.setEnabled(true);
                    mBinding.tvRecordMenu.setEnabled(true);
                    mBinding.ivVideoPhotoAction.setEnabled(true);
                });
            }


            @Override
            public void failed(String msg) {
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "switch to snapshot mode failed: " + msg);
                runOnUiThread(() -> {
                    hideDialog();
                    mBinding.tvPhotoMenu.setEnabled(true);
                    mBinding.tvRecordMenu.setEnabled(true);
                    mBinding.ivVideoPhotoAction.setEnabled(true);
                    toast(R.string.switch_failed);
                });
            }
        });
    }


    /**
     * Runs once a second while CameraManager reports recording. Each tick asks for the elapsed
     * time and then toggles the dot, so the dot blinks with a 2 s period. The chain ends on the
     * first tick that finds recording off.
     */
    private final Runnable mRecorderTask = new Runnable() {
        @Override
        public void run() {
            if (CameraManager.isCameraRecording()) {
                CameraManager.requestCameraRecDuration(new CameraCallback() {
                    @Override
                    public void successed(int result) {

                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "request camera record duration success status=" + result);

                        post(() -> {
                            // Only a full success shows the duration; the other two outcomes show
                            // a plain "REC".
                            updateRecordTime(true);
                            mBinding.viewRecordDot.setVisibility(mBinding.viewRecordDot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                        });
                    }

                    @Override
                    public void succeedButZero(int result) {
                        post(() -> {
                            updateRecordTime(false);
                            mBinding.viewRecordDot.setVisibility(mBinding.viewRecordDot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                        });
                    }

                    @Override
                    public void failed(String msg) {
                        AppLog.e(LogScene.DEVICE_CONNECT, TAG, "request camera record duration failed: " + msg);
                        post(() -> {
                            updateRecordTime(false);
                            mBinding.viewRecordDot.setVisibility(mBinding.viewRecordDot.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                        });
                    }
                });
                // The next tick is scheduled as soon as the request is sent, not when the reply
                // arrives.
                postDelayed(this, 1000);
            }
        }

    };

    /**
     * Makes sure the camera is in record mode, switching first if needed, then toggles recording:
     * it stops if the camera reports recording and starts otherwise.
     */
    private void handleCameraRecording() {
        handleSwitchRecordMode(() -> {
            if (CameraManager.isCameraRecording()) {
                CameraManager.stopCameraRecorder(new CameraCallback() {
                    @Override
                    public void successed(int result) {
                        post(() -> {
                            // The redraw reads the new state, which hides the recording badge and
                            // removes the timer task.
                            setupCameraRecorderStatus();
                            toast(R.string.stop_recording);
                            hideDialog();
                        });
                    }

                    @Override
                    public void succeedButZero(int result) {
                        hideDialog();
                    }

                    @Override
                    public void failed(String msg) {
                        hideDialog();
                    }
                });

            } else {
                CameraManager.startCameraRecorder(new CameraCallback() {

                    @Override
                    public void successed(int result) {
                        toast(R.string.start_recording);
                        // The redraw shows the recording badge and starts the mRecorderTask chain.
                        setupCameraRecorderStatus();
                    }


                    @Override
                    public void succeedButZero(int result) {
                        post(() -> mBinding.ivVideoPhotoAction.setEnabled(true));
                    }

                    @Override
                    public void failed(String msg) {
                        toast(R.string.fail);
                    }
                });
            }
        });
    }

    /**
     * Switches to photo mode if needed and then takes one picture. On success the dialog shows for
     * 2 s before the success toast.
     */
    private void handleCameraSnapshot() {
        handleSwitchSnapshotMode(() -> CameraManager.cameraSnapshot(new CameraCallback() {


            @Override
            public void successed(int result) {
                post(() -> {
                    showDialog();
                    postDelayed(() -> {
                        hideDialog();
                        toast(R.string.capture_successful);
                    }, 2000);
                });
            }

            @Override
            public void succeedButZero(int result) {
                post(() -> mBinding.ivVideoPhotoAction.setEnabled(true));
            }

            @Override
            public void failed(String msg) {
                post(() -> {
                    toast(R.string.fail);
                    mBinding.ivVideoPhotoAction.setEnabled(true);
                });
            }
        }));
    }

    private void getCameraMode() {
        // An array lets the anonymous callback flip the flag. It allows exactly one retry of the
        // query, which reuses this same callback.
        final boolean[] retried = {false};
        CameraManager.getCameraMode(new CameraCallback() {

            @Override
            public void successed(int result) {
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "get camera mode success mode=" + result);
                // Stores the reply as the cached mode before setupCameraRecorderStatus reads it
                // back.
                CameraManager.setCameraMode(result);
                setupCameraRecorderStatus();
            }


            @Override
            public void succeedButZero(int result) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "get camera mode non-zero status=" + result);
                if (!retried[0]) {
                    retried[0] = true;
                    // this is the callback itself, so the retry reports into the same handlers and
                    // finds retried[0] already true.
                    postDelayed(() -> CameraManager.getCameraMode(this), 1000);
                }
            }


            @Override
            public void failed(String msg) {
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "get camera mode failed: " + msg);
                if (!retried[0]) {
                    retried[0] = true;
                    postDelayed(() -> CameraManager.getCameraMode(this), 1000);
                }
            }
        });
    }

    void setupCameraRecorderStatus() {
        // The whole redraw is posted to the main queue, so callers from any thread can use it.
        post(() -> {
            boolean recordMode = CameraManager.iscCameraRecordMode();
            boolean recording = CameraManager.isCameraRecording();
            currentPageRecording = recording;
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "setup camera recorder status, recordMode=" + recordMode + ", recording=" + recording);

            mBinding.llRecordingStatus.setVisibility(recording ? View.VISIBLE : View.GONE);
            // The lens switch button shows only when the device reports more than one camera.
            mBinding.ivCameraSwitch.setVisibility(CameraManager.getCameraDeviceInfo().camnum > 1 ? View.VISIBLE : View.GONE);
            mBinding.ivModeVideo.setImageResource(recording ? R.mipmap.ic_record_video_open : R.mipmap.ic_record_video_close);
            // Recording forces the video label and icon even when the cached mode says photo.
            mBinding.tvCurrentMode.setText((recordMode || recording) ? R.string.video_mode : R.string.photo_mode);
            mBinding.ivVideoPhotoAction.setImageResource((recordMode || recording) ? R.drawable.ic_action_record : R.drawable.ic_action_photo);
            mBinding.tvRecordMenu.setSelected(recordMode);
            mBinding.tvPhotoMenu.setSelected(!recordMode);

            // Digital cameras get the mode menu and the mode label; any other device gets the
            // other control set.
            if (CameraManager.productInfoModel != null && CameraManager.productInfoModel.isDigitalCamera()) {
                mBinding.clCameraVideoPhoto.setVisibility(View.VISIBLE);
                mBinding.tvCurrentMode.setVisibility(View.VISIBLE);
                mBinding.clDrivingVideoPhoto.setVisibility(View.GONE);
            } else {
                mBinding.clCameraVideoPhoto.setVisibility(View.GONE);
                mBinding.clDrivingVideoPhoto.setVisibility(View.VISIBLE);
                mBinding.tvCurrentMode.setVisibility(View.GONE);
            }

            // Any pending copy of mRecorderTask is removed before it is posted again, so calling
            // this method often during a recording keeps a single chain of ticks.
            if (recording) {
                removeCallbacks(mRecorderTask);
                post(mRecorderTask);
            } else {
                removeCallbacks(mRecorderTask);
            }
        });
    }


    private void getLockVideoStatus() {
        CameraManager.getLockVideoStatus(new CameraCallback() {
            @Override
            public void successed(int status) {
                // A lock state of 1 shows the lock badge and any other value hides it. Non-success
                // replies leave the badge unchanged.
                onRecordLockChanged(status == 1);
            }

            @Override
            public void succeedButZero(int status) {
            }

            @Override
            public void failed(String msg) {
            }
        });
    }

    @Override
    public void onRecordLockChanged(boolean isLock) {
        // Posted so the view is changed from the main queue, as with the other push handlers.
        post(() -> mBinding.viewRecordLock.setVisibility(isLock ? View.VISIBLE : View.GONE));
    }

    /**
     * The card status pushed by the camera. The statuses that close the file pages (card out or
     * failing) and a full card keep a hint over the video; any other status clears it.
     */
    @Override
    public void onSdStatusChanged(int sdStatus) {
        // Computed before posting, so the posted task uses a fixed value; getSdStatusToastRes
        // picks the text for the status.
        boolean hint = shouldExitFolderPageForSdStatus(sdStatus) || sdStatus == 4;
        post(() -> {
            if (hint) {
                // The text is set only when the hint shows, so a hidden hint keeps its last text.
                mBinding.tvSDStatus.setText(getSdStatusToastRes(sdStatus));
            }
            mBinding.tvSDStatus.setVisibility(hint ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a return after onStop rebuilds the stream; the first start plays from initView.
        if (isRunOnStop) {
            isRunOnStop = false;
            // Gives a fresh set of tries and the loading dialog, as for a first open.
            resetRetryCount();
            showDialog();
            reloadStreamPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunOnStop = true;
        // Pending reloads and retry ticks are dropped, so nothing reopens the stream while the
        // page is stopped.
        removeCallbacks(mReloadStreamTask);
        removeCallbacks(mPlayRetryTask);
        stopStreaming();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reached only when the activity handles orientation changes itself; otherwise it would be
        // recreated instead.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppLog.i(LogScene.P2P, TAG, "orientation changed to portrait");
            isFullscreen = false;

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBinding.titleBar.setVisibility(View.VISIBLE);
            mBinding.clBottomTab.setVisibility(View.VISIBLE);
            mBinding.tvCurrentMode.setVisibility(View.VISIBLE);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 0.5625 is 9/16, so portrait keeps a 16:9 frame. For example, a width of 1080 px
            // gives a height of 607 px.
            int height = (int) (dm.widthPixels * 0.5625f);
            mBinding.surfaceView.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            AppLog.i(LogScene.P2P, TAG, "orientation changed to landscape");
            isFullscreen = true;

            // Landscape hides the title bar, the bottom tabs and the mode label, and the video
            // fills the screen.
            mBinding.titleBar.setVisibility(View.GONE);
            mBinding.clBottomTab.setVisibility(View.GONE);
            mBinding.tvCurrentMode.setVisibility(View.GONE);
            mBinding.surfaceView.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Opens the camera's RTSP stream. While the player does not report playing, the open is
     * repeated every 1.5 s until mRetry runs out, then the blocking error dialog shows.
     */
    private void playStreaming() {
        AppLog.i(LogScene.P2P, TAG, "play stream url=" + CamWrapper.RTSP_STREAMING_URL);
        // This check comes first, so each retry tick ends the loop as soon as the player reports
        // playing, and the count is reset for later reloads.
        if (ffmpegWrapper.naStatus() == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal()) {
            hideDialog();
            mBinding.loadingView.setVisibility(View.GONE);
            removeCallbacks(mPlayRetryTask);
            resetRetryCount();
            return;
        }
        // After the last try the loop ends with the error dialog, and nothing reschedules it until
        // another reload.
        if (mRetry <= 0) {
            hideDialog();
            mBinding.loadingView.setVisibility(View.GONE);
            showStreamPlayDialog();
            return;
        }
        // Starting from 12, opens happen at counts 12 down to 1 over about 18 s, and the tick that
        // finds 0 shows the error.
        mRetry--;
        mBinding.loadingView.setVisibility(View.VISIBLE);
        // The transport follows the camera's setting; the other options turn off buffering and
        // keep probing and analysis to a minimum, separated by semicolons.
        String options = "rtsp_transport=" + (CameraManager.isRtspTransportTcp() ? "tcp" : "udp") + ";"
                + "fflags=nobuffer;"
                + "flags=low_delay;"
                + "max_delay=0;"
                + "probesize=32;"
                + "analyzeduration=0";
        ffmpegWrapper.naInitAndPlay(CamWrapper.RTSP_STREAMING_URL, options);
        // Removing before posting keeps at most one retry tick pending.
        removeCallbacks(mPlayRetryTask);
        postDelayed(mPlayRetryTask, PLAY_RETRY_DELAY_MS);
    }

    private void stopStreaming() {
        // Hides the spinner and stops the native player; used before each reopen and when the page
        // stops.
        mBinding.loadingView.setVisibility(View.GONE);
        ffmpegWrapper.naStop();
    }

    /**
     * Removing the task before posting it means several triggers in a row (mode switches, camera
     * switches) collapse into one pending reload. Only the most recent delay takes effect.
     */
    private void scheduleReloadStreamPlay(int delayMs) {
        // Without this remove, each trigger would add its own reload.
        removeCallbacks(mReloadStreamTask);
        postDelayed(mReloadStreamTask, delayMs);
    }

    /**
     * Stops the player and opens the stream again, e.g. after the camera switched mode or lens.
     */
    private void reloadStreamPlay() {
        AppLog.i(LogScene.P2P, TAG, "reload stream play");
        // A delayed reload can fire after finish, so nothing is done while the activity is being
        // destroyed.
        if (isDestroying()) return;
        stopStreaming();
        playStreaming();
    }

    private void showStreamPlayDialog() {
        // The dialog cannot be dismissed; its listener calls onBackPressed, which leaves
        // fullscreen first or otherwise exits through backAction.
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(getString(R.string.act_main_recorder_open_stream_error_content))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> onBackPressed())
                .show();
    }

    void updateRecordTime(boolean duration) {
        // getTimeDesc formats the cached duration; when the flag is false, only "REC" shows.
        String des = "REC " + TimeUtil.getTimeDesc(CameraManager.getCameraRecDuration());
        mBinding.tvTime.setText(!duration ? "REC" : des);
    }

    private void toggleFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        if (fullscreen) {
            // This only requests an orientation; the layout changes happen in
            // onConfigurationChanged when the new orientation arrives.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onCameraRecUpdated(boolean oldValue, boolean newValue) {
        // Redraws only when the pushed state differs from what is on screen.
        if (currentPageRecording != newValue) {
            setupCameraRecorderStatus();
        }
    }

    /***********************************************************************************************************************************************************************************
     * <p>
     * 退出主页面
     * <p>
     * ***********************************************************************************************************************************************************************************/

    void backAction() {
        // Tells the camera to leave its record page and then finishes whatever the answer, so back
        // leaves the page even when the camera errors.
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "backAction");
        showDialog();
        CameraManager.exitMainRecordPage(new CameraCallback() {
            @Override
            public void successed(int result) {
                post(() -> finish());
            }

            @Override
            public void succeedButZero(int result) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "exit main record page non-zero status=" + result);
                post(() -> finish());
            }

            @Override
            public void failed(String msg) {

                post(() -> finish());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back first returns to portrait instead of leaving.
        if (isFullscreen) {
            toggleFullscreen(false);
            return;
        }

        backAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CameraManager.unregisterCameraStatus(this);
        // Releases what initView set up: the status listener and the push socket opened there.
        CameraManager.closeTcp();
        removeCallbacks();
        // Stops the player after pending tasks are removed, so no queued reload can reopen it.
        ffmpegWrapper.naStop();
    }

}
