/*
 * Shows a camera's live RTSP stream on a TextureView and lets the user take photos, start or stop
 * recording, switch lens or photo/record mode, and open the device's file list or settings.
 * Playback follows the surface-texture listener: the player starts when the surface is available
 * and is released when it is destroyed. Player errors queue reloads through one shared Runnable,
 * limited by mRetry. Each camera command goes through CameraManager with a CameraCallback that has
 * three outcomes (success, non-zero status, failure). setupCameraRecorderStatus brings the buttons
 * and the recording-timer loop in line with CameraManager's mode and recording flags. onStop
 * releases the player and sets isRunOnStop so that onStart reloads the stream.
 */
package tortenia.com.geek.ui.allwinner;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityStreamPlayBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.utils.TimeUtil;
import tortenia.com.viidure.AllwinnerBaseActivity;
import tortenia.com.viidure.album.AllwinnerRecordFileActivity;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.camera.CameraManager.CameraCallback;
import tortenia.com.viidure.player.PlayerManager;

/**
 * Implements CameraStatusListener so CameraManager can report recording changes through
 * onCameraRecUpdated; the listener is registered in initView and unregistered in onDestroy.
 */
public class AllwinnerHomeActivity extends AllwinnerBaseActivity implements CameraManager.CameraStatusListener {

    private ActivityStreamPlayBinding mBinding;
    private PlayerManager mPlayerManager;
    /**
     * Automatic stream reloads left after player errors. With the start value of 12, onError
     * allows twelve reloads 1.5 s apart before it shows the error dialog; resetRetryCount and
     * initPlayer restore the budget.
     */
    private int mRetry = 12;
    /**
     * Recording state last applied to the views by setupCameraRecorderStatus; onCameraRecUpdated
     * compares against it to skip redundant refreshes.
     */
    private boolean currentPageRecording = false;
    /**
     * Set in onStop and cleared in onStart. While true, onError does not retry, and the next
     * onStart knows the player was released and must reload the stream.
     */
    private boolean isRunOnStop = false;
    /**
     * Kept as a single instance so scheduleReloadStreamPlay and onStop can cancel a pending reload
     * by identity before posting a new one.
     */
    private final Runnable mReloadStreamTask = this::reloadStreamPlay;


    @Override
    public Object setLayout() {
        // mBinding is assigned here and read by every other method in the class.
        mBinding = ActivityStreamPlayBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }


    @Override
    public void initView() {
        //粗暴的方式，让屏幕常量
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CameraManager.registerCameraStatus(this);
        // The loading dialog stays up until firstFrame hides it, or until onError gives up and
        // shows the stream-error dialog.
        showDialog();

        // The player is created and initialised before initPlayer attaches its listener; actual
        // playback waits for the surface to become available.
        mPlayerManager = new PlayerManager(this);
        mPlayerManager.init(true);

        initPlayer();

        // Asks the device for its current mode so the photo/record controls match the device and
        // not a default.
        getCameraMode();
    }

    @Override
    protected void initListener() {

        mBinding.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                AppLog.i(LogScene.P2P, TAG, "surface available, start play url=" + CamWrapper.RTSP_STREAMING_URL);
                // Playback starts only once a surface exists; reloadStreamPlay also checks
                // isAvailable for the same reason.
                mPlayerManager.play(CamWrapper.RTSP_STREAMING_URL, surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                AppLog.d(LogScene.P2P, TAG, "surface size changed=" + width + "x" + height);
                mPlayerManager.setWindowSize(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                AppLog.i(LogScene.P2P, TAG, "surface destroyed, release player");
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // player has let go of it.
                mPlayerManager.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Only the requested orientation changes here; onConfigurationChanged then resizes the
        // views and updates isFullscreen.
        mBinding.btnFull.setOnClickListener(view -> toggleFullscreen(!isFullscreen));

        mBinding.tvPhotoMenu.setOnClickListener(v -> {
            // All three mode/action controls are disabled so a second tap cannot start an
            // overlapping mode switch. They are re-enabled by the success callback below, or by
            // the non-zero and failure branches of handleSwitchSnapshotMode.
            mBinding.tvPhotoMenu.setEnabled(false);
            mBinding.tvRecordMenu.setEnabled(false);
            mBinding.ivVideoPhotoAction.setEnabled(false);

            // Runs at once if the device is already in photo mode, otherwise 2 s after a
            // successful switch.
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

            // Same pattern as the photo menu, but it selects the record tab once
            // handleSwitchRecordMode reports success.
            handleSwitchRecordMode(() -> {
                mBinding.tvRecordMenu.setSelected(true);
                mBinding.tvPhotoMenu.setSelected(false);
                mBinding.tvPhotoMenu.setEnabled(true);
                mBinding.tvRecordMenu.setEnabled(true);
                mBinding.ivVideoPhotoAction.setEnabled(true);
            });
        });


        mBinding.llDevFile.setOnClickListener(v -> {
            showDialog();

            // The first attempt passes false, which allows one delayed retry.
            navigateToRecordFileWithRetry(false);
        });

        mBinding.llDevSetting.setOnClickListener(v -> {
            showDialog();
            // A success or a non-zero status both open the settings screen; only a failure keeps
            // the user here, with the dialog hidden.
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

            v.setEnabled(false);
            // Debounce of 4.5 s: the action button ignores taps until the delayed re-enable runs,
            // whatever the command's outcome.
            postDelayed(() -> v.setEnabled(true), 4500);

            // The action depends on the mode CameraManager currently holds: record mode toggles
            // recording, photo mode takes a snapshot.
            if (CameraManager.iscCameraRecordMode()) {
                handleCameraRecording();
            } else {
                handleCameraSnapshot();
            }
        });

        mBinding.ivCameraSwitch.setOnClickListener(v -> switchCameraWithRetry(false));

        mBinding.ivAudio.setOnClickListener(v -> {

        });

        mBinding.ivModeVideo.setOnClickListener(v -> {
            v.setEnabled(false);
            // Debounce of 2 s for the dedicated video button, which always goes through the
            // record-mode path.
            postDelayed(() -> v.setEnabled(true), 2000);
            handleCameraRecording();
        });

        mBinding.ivModePic.setOnClickListener(v -> {
            v.setEnabled(false);
            // Debounce of 2 s for the dedicated photo button, which always goes through the
            // photo-mode path.
            postDelayed(() -> v.setEnabled(true), 2000);
            handleCameraSnapshot();
        });
    }


    /**
     * Makes at most two attempts. The first call has retry=false; a non-zero status or a failure
     * schedules one more call 4 s later with retry=true, and a second miss hides the dialog and
     * shows a failure toast.
     */
    private void navigateToRecordFileWithRetry(boolean retry) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "navigateToRecordFileWithRetry retry=" + retry);
        CameraManager.enterFolderPage(new CameraCallback() {
            @Override
            public void successed(int result) {
                // The dialog hide and the activity start are posted rather than run directly in
                // the callback.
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
     * Makes at most two attempts, the retry 1 s after the first miss. On success the dialog is not
     * hidden here; the stream reload 2 s later shows a new first frame, and firstFrame hides it.
     */
    private void switchCameraWithRetry(boolean retry) {
        showDialog();
        CameraManager.switchCamera(new CameraCallback() {
            @Override
            public void successed(int result) {
                post(() -> {
                    // Refreshes the switch button and mode views before the stream is reloaded for
                    // the newly selected camera.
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

    /**
     * If the device is already in record mode, the callback runs at once and no command is sent.
     * Otherwise the retry budget is reset so the stream reload that follows a switch gets all
     * twelve attempts.
     */
    private void handleSwitchRecordMode(Runnable successCallback) {
        if (CameraManager.iscCameraRecordMode()) {
            if (successCallback != null) {
                successCallback.run();
            }
            return;
        }

        resetRetryCount();

        showDialog();

        CameraManager.turnCamera2RecodeMode(new CameraCallback() {
            @Override
            public void successed(int result) {
                post(() -> {
                    setupCameraRecorderStatus();
                    // Both the stream reload and the caller's callback wait 2 s after the switch
                    // succeeds; the loading dialog stays until the new stream's first frame.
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
                    // A status of 98 is handled like a success: the local mode is set to 1, the
                    // views are refreshed and the callback runs. Any other non-zero status only
                    // shows a failure toast. In both cases the controls are re-enabled below.
                    if (result == 98) {
                        CameraManager.setCameraMode(1);
                        setupCameraRecorderStatus();

                        if (successCallback != null) {
                            successCallback.run();
                        }
                    } else {
                        toast(R.string.switch_failed);
                    }
                    AppLog.w(LogScene.DEVICE_CONNECT, AllwinnerHomeActivity.this.TAG, "switch to record mode returned non-zero status=" + result);
                    mBinding.tvPhotoMenu.setEnabled(true);
                    mBinding.tvRecordMenu.setEnabled(true);
                    mBinding.ivVideoPhotoAction.setEnabled(true);
                });
            }

            @Override
            public void failed(String msg) {
                // On failure the callback never runs, so the controls disabled by the menu click
                // are re-enabled here.
                hideDialog();
                toast(R.string.switch_failed);
                mBinding.tvPhotoMenu.setEnabled(true);
                mBinding.tvRecordMenu.setEnabled(true);
                mBinding.ivVideoPhotoAction.setEnabled(true);
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "switch to record mode failed: " + msg);
            }
        });
    }

    private void resetRetryCount() {
        mRetry = 12;
    }

    /**
     * Mirror of handleSwitchRecordMode for photo mode: it returns at once when the device is not
     * in record mode, and otherwise resets retries, shows the dialog and sends the snapshot-mode
     * command.
     */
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
                post(() -> setupCameraRecorderStatus());
                // Unlike the record-mode path, only the status refresh is posted; the reload and
                // the delayed callback are scheduled straight from the callback.
                scheduleReloadStreamPlay(2000);
                postDelayed(() -> {
                    if (successCallback != null) {
                        successCallback.run();
                    }
                }, 2000);
            }

            @Override
            public void succeedButZero(int result) {
                AppLog.w(LogScene.DEVICE_CONNECT, AllwinnerHomeActivity.this.TAG, "switch to snapshot mode returned non-zero status=" + result);
                runOnUiThread(() -> {
                    hideDialog();
                    // Status 98 is treated as success here too, with the local mode set to 0
                    // before the views refresh.
                    if (result == 98) {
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
     * Polling loop that runs about once per second while the camera records. Each pass asks the
     * device for the recording duration, updates the time label, and flips the red dot between
     * visible and invisible, so the dot blinks with a 2 s period. It stops rescheduling itself
     * once isCameraRecording is false, and setupCameraRecorderStatus also removes it when
     * recording stops.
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
                            // true shows "REC " followed by the formatted duration; the non-zero
                            // and failure branches pass false and show plain "REC".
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
                // Rescheduled without waiting for the duration reply, so the loop keeps its 1 s
                // rhythm even if a request fails.
                postDelayed(this, 1000);
            }
        }

    };

    /**
     * Makes sure the device is in record mode first, then toggles recording based on the state
     * CameraManager holds when the callback runs.
     */
    private void handleCameraRecording() {
        handleSwitchRecordMode(() -> {
            if (CameraManager.isCameraRecording()) {
                CameraManager.stopCameraRecorder(new CameraCallback() {
                    @Override
                    public void successed(int result) {
                        post(() -> {
                            // After a stop, the refresh sees recording as false, which hides the
                            // status bar and removes mRecorderTask.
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
                        // The refresh sees recording as true and posts mRecorderTask, which starts
                        // the timer and the blinking dot.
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
     * Switches to photo mode if needed, then takes a snapshot. On success the dialog is shown for
     * a fixed 2 s before the confirmation toast.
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
                // Non-zero and failure outcomes re-enable the action button early, without waiting
                // for the click debounce.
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

    /**
     * Letterboxes the video inside the view by scaling the TextureView's content with a matrix and
     * then centring it. Example: a 2340x1080 view with 1280x720 video gives a ratio of 0.5625 and
     * a width-fit height of 1316, which is at least 1080, so the height is fixed at 1080 and the
     * width becomes 1920. offsetX is then 210, and the scale is about 0.82 by 1.
     */
    private void adjustAspectRatio(TextureView textureView, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            // Sizes of zero or less, such as before the player has decoded a frame, fall back to
            // 16:9.
            videoWidth = 16;
            videoHeight = 9;
        }

        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        AppLog.d(LogScene.P2P, TAG, "adjustAspectRatio video=" + videoWidth + "x" + videoHeight);

        // Ratio of height to width, so multiplying a width by it gives the matching height.
        double videoRatio = (double) videoHeight / videoWidth;
        int newWidth = viewWidth;
        int newHeight = (int) (viewWidth * videoRatio);

        // If fitting to the full width would overflow the view's height, the fit is done by height
        // and the width is derived from the ratio instead.
        if (newHeight >= viewHeight) {
            newHeight = viewHeight;
            newWidth = (int) (viewHeight / videoRatio);
        }

        int offsetX = (viewWidth - newWidth) / 2;
        int offsetY = (viewHeight - newHeight) / 2;

        Matrix transform = new Matrix();
        // The scale is applied about the top-left corner, so the translation that follows is what
        // centres the picture.
        transform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        transform.postTranslate(offsetX, offsetY);
        textureView.setTransform(transform);
        textureView.requestLayout();
    }

    /**
     * Makes at most one retry, 1 s later. The one-element array gives the anonymous callback a
     * mutable flag. Inside the lambdas, this is the same callback instance, so the retry shares
     * that flag and cannot retry again.
     */
    private void getCameraMode() {
        final boolean[] retried = {false};
        CameraManager.getCameraMode(new CameraCallback() {

            @Override
            public void successed(int result) {
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "get camera mode success mode=" + result);
                // The mode is stored before the refresh because setupCameraRecorderStatus reads it
                // from CameraManager and not from the result.
                CameraManager.setCameraMode(result);
                setupCameraRecorderStatus();
            }


            @Override
            public void succeedButZero(int result) {
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "get camera mode non-zero status=" + result);
                if (!retried[0]) {
                    retried[0] = true;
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

    /**
     * Everything runs inside post, so the state it reads is the CameraManager state at run time,
     * not at call time.
     */
    void setupCameraRecorderStatus() {
        post(() -> {
            boolean recordMode = CameraManager.iscCameraRecordMode();
            boolean recording = CameraManager.isCameraRecording();
            // Remembered so onCameraRecUpdated can tell whether the views already show the new
            // recording state.
            currentPageRecording = recording;
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "setup camera recorder status, recordMode=" + recordMode + ", recording=" + recording);

            mBinding.llRecordingStatus.setVisibility(recording ? View.VISIBLE : View.GONE);
            // The camera-switch button appears only when the device reports more than one camera.
            mBinding.ivCameraSwitch.setVisibility(CameraManager.getCameraDeviceInfo().camnum > 1 ? View.VISIBLE : View.GONE);
            mBinding.ivModeVideo.setImageResource(recording ? R.mipmap.ic_record_video_open : R.mipmap.ic_record_video_close);
            // The label and the action icon show video when the device is in record mode or is
            // still recording, while the tab selection follows recordMode alone.
            mBinding.tvCurrentMode.setText((recordMode || recording) ? R.string.video_mode : R.string.photo_mode);
            mBinding.ivVideoPhotoAction.setImageResource((recordMode || recording) ? R.drawable.ic_action_record : R.drawable.ic_action_photo);
            mBinding.tvRecordMenu.setSelected(recordMode);
            mBinding.tvPhotoMenu.setSelected(!recordMode);

            // A digital-camera product gets the camera-style controls and the mode label; a
            // missing productInfoModel or any other product gets the driving-recorder controls
            // without the label.
            if (CameraManager.productInfoModel != null && CameraManager.productInfoModel.isDigitalCamera()) {
                mBinding.clCameraVideoPhoto.setVisibility(View.VISIBLE);
                mBinding.tvCurrentMode.setVisibility(View.VISIBLE);
                mBinding.clDrivingVideoPhoto.setVisibility(View.GONE);
            } else {
                mBinding.clDrivingVideoPhoto.setVisibility(View.VISIBLE);
                mBinding.clDrivingVideoPhoto.setVisibility(View.VISIBLE);
                mBinding.tvCurrentMode.setVisibility(View.GONE);
            }

            if (recording) {
                // Starts or stops the recording timer loop to match the device's recording state.
                post(mRecorderTask);
            } else {
                removeCallbacks(mRecorderTask);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only after an onStop, because the player was released there; the first start relies
        // on the surface callback instead.
        if (isRunOnStop) {
            isRunOnStop = false;
            resetRetryCount();
            showDialog();
            reloadStreamPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set before the player is released, so any error the release triggers is
        // ignored by onError and not retried.
        isRunOnStop = true;
        // A reload still pending would restart playback in the background, so it is cancelled
        // here.
        removeCallbacks(mReloadStreamTask);
        mPlayerManager.release();
    }

    /**
     * True while the activity is in landscape. toggleFullscreen sets it, and
     * onConfigurationChanged sets it again from the actual orientation; onBackPressed reads it.
     */
    private boolean isFullscreen;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppLog.i(LogScene.P2P, TAG, "orientation changed to portrait");
            isFullscreen = false;

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBinding.titleBar.setVisibility(View.VISIBLE);
            mBinding.clBottomTab.setVisibility(View.VISIBLE);
            mBinding.tvCurrentMode.setVisibility(View.VISIBLE);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // Portrait keeps a 16:9 strip, so a 1080 px wide screen gives a 607 px tall video
            // area.
            int height = (int) (screenWidth * 0.5625f);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            mBinding.textureView.setLayoutParams(params);
        } else {
            AppLog.i(LogScene.P2P, TAG, "orientation changed to landscape");
            isFullscreen = true;

            mBinding.titleBar.setVisibility(View.GONE);
            mBinding.clBottomTab.setVisibility(View.GONE);
            mBinding.tvCurrentMode.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mBinding.textureView.setLayoutParams(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Posted so the transform is computed after the new layout params give the view its size.
        mBinding.textureView.post(() -> {
            int videoWidth = mPlayerManager.getVideoWidth();
            int videoHeight = mPlayerManager.getVideoHeight();
            adjustAspectRatio(mBinding.textureView, videoWidth, videoHeight);
        });
    }


    /**
     * Attaches the player listener and resets the retry budget; it must run before any playback so
     * that errors and first frames are handled.
     */
    private void initPlayer() {
        AppLog.i(LogScene.P2P, TAG, "init player");
        mRetry = 12;
        mPlayerManager.setListener(new PlayerManager.CameraEvent() {


            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void firstFrame() {
                AppLog.i(LogScene.P2P, TAG, "first frame rendered");
                hideDialog();
                // The view's size and the video size are read 50 ms later on the view's queue,
                // then used to fit the picture.
                mBinding.textureView.postDelayed(() -> {
                    int videoWidth = mPlayerManager.getVideoWidth();
                    int videoHeight = mPlayerManager.getVideoHeight();
                    adjustAspectRatio(mBinding.textureView, videoWidth, videoHeight);
                }, 50);
            }


            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    AppLog.e(LogScene.P2P, TAG, "player error code=" + code + ", retry=" + mRetry);

                    // Errors caused by stopping, finishing or destruction must not schedule
                    // reloads that would restart playback.
                    if (isDestroying() || isFinishing() || isRunOnStop) {
                        AppLog.w(LogScene.P2P, TAG, "activity stopping, skip retry");
                        return;
                    }

                    // Each error uses up one retry and queues a reload 1.5 s later; once the count
                    // reaches 0, the non-cancelable error dialog replaces the loading dialog.
                    if (mRetry > 0) {
                        scheduleReloadStreamPlay(1500);
                        mRetry--;
                    } else {
                        hideDialog();
                        showStreamPlayDialog();
                    }
                });
            }

            @Override
            public void completion() {

            }
        });
    }

    /**
     * Removes before posting, so only one reload is ever pending; repeated calls push it later
     * instead of stacking reloads.
     */
    private void scheduleReloadStreamPlay(int delayMs) {
        removeCallbacks(mReloadStreamTask);
        postDelayed(mReloadStreamTask, delayMs);
    }

    /**
     * The dialog cannot be dismissed by touch or back, so its listener is the only way out,
     * through onBackPressed.
     */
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
     * The duration string is always built, but it is only shown when the flag is true.
     */
    void updateRecordTime(boolean duration) {
        String des = "REC " + TimeUtil.getTimeDesc(CameraManager.getCameraRecDuration());
        mBinding.tvTime.setText(!duration ? "REC" : des);
    }

    /**
     * Restarts playback on a fresh player. If the surface is not available after the 200 ms wait,
     * nothing plays here, and onSurfaceTextureAvailable starts the stream when the surface
     * appears.
     */
    private void reloadStreamPlay() {
        AppLog.i(LogScene.P2P, TAG, "reload stream play");
        // Skipped during destruction, since onDestroy releases the player and a delayed reload
        // would recreate it.
        if (isDestroying()) return;
        mPlayerManager.release();

        mPlayerManager.init(true);
        postDelayed(() -> {
            if (mBinding.textureView.isAvailable()) {
                SurfaceTexture surfaceTexture = mBinding.textureView.getSurfaceTexture();
                if (surfaceTexture != null && !surfaceTexture.isReleased()) {
                    mPlayerManager.play(CamWrapper.RTSP_STREAMING_URL, surfaceTexture);
                }
            }
        }, 200);
    }

    /**
     * Changes only the requested orientation and the flag; the resulting configuration change
     * applies the layout.
     */
    private void toggleFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onCameraRecUpdated(boolean oldValue, boolean newValue) {
        // Refreshes only when the reported recording state differs from what the views were last
        // set to.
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
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "backAction");
        // Tells the device to leave the main record page before closing; the activity finishes on
        // every outcome, so a device error never traps the user here.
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
        // In landscape, back first returns to portrait instead of leaving the screen.
        if (isFullscreen) {
            toggleFullscreen(false);
            return;
        }

        backAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the keep-screen-on flag added in initView and stops the status listener from
        // calling into a destroyed activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CameraManager.unregisterCameraStatus(this);
        removeCallbacks();
        mPlayerManager.release();
    }

}
