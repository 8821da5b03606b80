/*
 * Plays one local video file, passed in by path, on a TextureView through PlayerManager, and keeps
 * a seek bar, time labels, a play/pause button and a fullscreen layout in step with the player.
 * Playback starts when the texture surface becomes available. The player's firstFrame, completion
 * and onError callbacks are moved onto the UI thread, where they drive the loading view, the
 * duration, the replay flag and the retry counter. Several Runnables posted on the activity share
 * this state: a one-second progress poller, control auto-hide, a loading timeout, and a bounded
 * loop that reads the video size and refits the surface. The player is released on stop, back and
 * destroy, and is restarted by switchPlay on restart while the surface is still valid.
 */
package tortenia.com.geek.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.blankj.utilcode.util.FileUtils;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityLocalVideoPlayBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.video.VideoPlaybackUiHelper;
import tortenia.com.geek.utils.MediaShareUtils;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.viidure.player.PlayerManager;

public class LocalVideoPlayActivity extends AppActivity {

    private static final String TAG = "LocalVideoPlayActivity";
    /**
     * Intent extra key: start() writes it and initData reads it back as the playback path.
     */
    private static final String INTENT_KEY_IN_FILE_PATH = "filePath";

    private ActivityLocalVideoPlayBinding mBinding;

    private String mPlayBackUrl;
    private PlayerManager playerManager;
    // 是否回放完成
    private boolean mIsReplay = false;

    private String mFileName = "";

    private int mSelectIndex = -1;
    /**
     * Automatic replay attempts left after a player error; onError lowers it by one per scheduled
     * attempt and switchPlay resets it to 5.
     */
    private int retry = 5;

    /**
     * Duration last reported by the player, in the same unit as the seek bar scale; a value of 1
     * or less counts as unknown, which locks the seek bar and shows "--:--".
     */
    private long mDuration = 0;
    private boolean isFullscreen = false;
    private boolean mIsVideo = true;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * How many more times mRefreshVideoLayoutTask may repost itself while the video size is still
     * unknown.
     */
    private int mPendingVideoLayoutRetryCount = 0;
    /**
     * True while the user drags the seek bar, so the poller does not move the thumb under their
     * finger.
     */
    private boolean mIsSeeking = false;

    /**
     * Hides the play/pause button by toggling it, but only if it is still visible, so a button the
     * user already hid is not shown again.
     */
    private final Runnable mHidePlayControlStatusTask = new Runnable() {
        @Override
        public void run() {
            // Several paths post this task, so any other pending copies are dropped first.
            removeCallbacks(this);
            if (mBinding.ivPlayStatus.getVisibility() == View.VISIBLE) {
                togglePlayControlsVisibility();
            }
        }
    };

    /**
     * Runs about once a second, and only reads the player while it is playing. With a known
     * duration the bar max follows it and seeking is allowed; otherwise the bar works as a growing
     * indicator with seeking blocked.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (playerManager != null && playerManager.isPlaying()) {
                long currentTime = playerManager.getCurrentPosition();
                mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) currentTime));
                long duration = playerManager.getDuration();
                if (duration > 1 && duration != mDuration) {
                    mDuration = duration;
                }
                if (mDuration > 1) {
                    if ((mBinding.playSeekBar.getMax() != mDuration)) {
                        mBinding.playSeekBar.setMax((int) mDuration);
                    }
                    setPlaySeekBarEnableSeek(true);
                    if (!mIsSeeking) {
                        mBinding.playSeekBar.setProgress((int) Math.min(currentTime, mDuration));
                    }
                    mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                } else {
                    mBinding.tvTotalTime.setText("--:--");
                    // Unknown-duration example: max 100 and position 150 give max(100, 160) = 160,
                    // so the thumb stays short of the end and the max only ever grows.
                    int liveProgressMax = Math.max(mBinding.playSeekBar.getMax(), (int) currentTime + 10);
                    if (liveProgressMax <= 0) {
                        liveProgressMax = 100;
                    }
                    if (mBinding.playSeekBar.getMax() != liveProgressMax) {
                        mBinding.playSeekBar.setMax(liveProgressMax);
                    }
                    setPlaySeekBarEnableSeek(false);
                    mBinding.playSeekBar.setProgress((int) currentTime);
                }
            }
            // Reposts itself even while paused, so updates pick up again on resume; only onDestroy
            // removes it.
            postDelayed(this, 1000);
        }
    };

    /**
     * Timeout armed by switchPlay: hides the loading view 10 seconds after a restart, whether or
     * not a frame has arrived.
     */
    private final Runnable mPlayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            mBinding.loadingView.setVisibility(View.GONE);
        }
    };

    /**
     * Opens the player for a file path; the same path serves as the playback URL and the share
     * target.
     */
    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, LocalVideoPlayActivity.class);
        intent.putExtra(INTENT_KEY_IN_FILE_PATH, filePath);
        context.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        // The binding created here is read by every other method of the activity.
        mBinding = ActivityLocalVideoPlayBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        mPlayBackUrl = getIntent().getStringExtra(INTENT_KEY_IN_FILE_PATH);
        // The file name becomes the title in initView; an empty name leaves the title as it is.
        mFileName = FileUtils.getFileName(mPlayBackUrl);
        // This is the only assignment of mIsVideo and it sets true, so the non-video branches
        // elsewhere do not run here.
        mIsVideo = true;
    }

    @Override
    public void initView() {
        // Keeps the screen on during playback; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerManager = new PlayerManager(this);

        mBinding.ivSwitchFull.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvProgressTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.playSeekBar.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvTotalTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        if (mIsVideo) {
            mBinding.tvTotalTime.setText("--:--");
            setPlaySeekBarEnableSeek(false);
        }
        mBinding.flVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);

        // Shows the loading view, lays the container out in non-fullscreen form, starts a size
        // refresh with 3 retries and registers player callbacks; actual playback begins in
        // onSurfaceTextureAvailable.
        if (mIsVideo) {
            mBinding.loadingView.setVisibility(View.VISIBLE);
            updateFullscreenUi(false);
            scheduleVideoLayoutRefresh(3);
            initPlayer();
        }
        if (!TextUtils.isEmpty(mFileName)) {
            setTitle(mFileName);
        }
        // The right icon leads to onRightClick, which shares the file.
        setRightIcon(R.mipmap.ic_file_share);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        // This listener is what starts playback: each time a texture becomes available the file is
        // played on it, so a surface recreated after onStop restarts playback by itself.
        mBinding.surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                AppLog.i(LogScene.ALBUM, TAG, "surface available");
                if (playerManager != null && !TextUtils.isEmpty(mPlayBackUrl)) {
                    playerManager.play(mPlayBackUrl, surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (playerManager != null) {
                    playerManager.setWindowSize(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (playerManager != null) {
                    playerManager.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        mBinding.ivSwitchFull.setOnClickListener(v -> toggleFullscreen(!isFullscreen));
        mBinding.flVideo.setOnClickListener(v -> {
            if (!mIsVideo) {
                return;
            }
            togglePlayControlsVisibility();
        });

        // lastProgress holds the latest thumb position, so a single seek is issued on release
        // instead of one per move.
        mBinding.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                // Only user drags update the label here; the poller already writes the label for
                // its own progress changes.
                if (fromUser) {
                    mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeeking = false;
                // Seeks only when the duration is known; with an unknown duration, touches are
                // already swallowed by setPlaySeekBarEnableSeek(false).
                if (playerManager != null && mIsVideo && mDuration > 1) {
                    playerManager.seekTo(lastProgress);
                }
                // A paused player is resumed after the seek, and the icon switches to its pause
                // state.
                if (playerManager != null && mIsVideo && mDuration > 1 && !playerManager.isPlaying()) {
                    playerManager.resume();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_pause);
                }
            }
        });

        // Pauses a playing player. When it is not playing, it resumes, unless playback had
        // finished or failed (mIsReplay), in which case switchPlay restarts the whole file.
        mBinding.ivPlayStatus.setOnClickListener(v -> {
            if (!mIsVideo || playerManager == null) {
                return;
            }
            if (playerManager.isPlaying()) {
                playerManager.pause();
                mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
            } else {
                if (!mIsReplay) {
                    playerManager.resume();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_pause);
                    postDelayed(mHidePlayControlStatusTask, 3000);
                } else {
                    postDelayed(mHidePlayControlStatusTask, 3000);
                    switchPlay(mPlayBackUrl);
                }
            }
        });
    }

    /**
     * Toggles with auto-hide on.
     */
    private void togglePlayControlsVisibility() {
        togglePlayControlsVisibility(true);
    }

    /**
     * Flips the play button's visibility and always hides previous/next. Any pending hide is
     * cancelled, and a newly shown button auto-hides after 5 s only when autoHide is true;
     * completion passes false to keep it on screen.
     */
    private void togglePlayControlsVisibility(boolean autoHide) {
        int visibility = mBinding.ivPlayStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mBinding.ivPlayStatus.setVisibility(visibility);
        mBinding.ivPlayPre.setVisibility(View.GONE);
        mBinding.ivPlayNext.setVisibility(View.GONE);
        removeCallbacks(mHidePlayControlStatusTask);
        if (visibility == View.VISIBLE && autoHide) {
            postDelayed(mHidePlayControlStatusTask, 5000);
        }
    }

    /**
     * Initialises the player without starting it and installs the callbacks; each callback moves
     * its work onto the UI thread with runOnUiThread before touching views.
     */
    void initPlayer() {
        if (playerManager == null) return;
        playerManager.init(false);
        playerManager.setListener(new PlayerManager.CameraEvent() {
            @Override
            public void firstFrame() {
                runOnUiThread(() -> {
                    AppLog.i(LogScene.ALBUM, TAG, "first frame rendered");
                    mBinding.loadingView.setVisibility(View.GONE);
                    // Cleared so the play button resumes rather than restarts.
                    mIsReplay = false;

                    mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_pause);
                    postDelayed(mHidePlayControlStatusTask, 3000);

                    // Read once per first frame. If it returns 0 or 1, the bar is locked with a
                    // max of at least 100 and the label shows "--:--"; the poller may later pick
                    // up a real duration and unlock it.
                    mDuration = playerManager.getDuration();
                    if (mDuration > 1) {
                        mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setMax((int) mDuration);
                        mBinding.playSeekBar.setProgress(0);
                        setPlaySeekBarEnableSeek(true);
                    } else {
                        mBinding.tvTotalTime.setText("--:--");
                        setPlaySeekBarEnableSeek(false);
                        if (mBinding.playSeekBar.getMax() < 100) {
                            mBinding.playSeekBar.setMax(100);
                        }
                        mBinding.playSeekBar.setProgress(0);
                    }
                    // Up to 8 retries at 120 ms, about one second, for the player to report its
                    // video size.
                    scheduleVideoLayoutRefresh(8);
                    // Starts the progress poller.
                    post(mUpdateTimeTask);
                });
            }

            @Override
            public void completion() {
                runOnUiThread(() -> {
                    AppLog.i(LogScene.ALBUM, TAG, "play completion");
                    // Makes the next play tap restart through switchPlay.
                    mIsReplay = true;
                    // Known duration: the label and the bar jump to the end, with the bar capped
                    // at its max. Unknown: the bar is simply filled.
                    if (mDuration > 0) {
                        mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setProgress((int) Math.min(mDuration, mBinding.playSeekBar.getMax()));
                    } else {
                        mBinding.playSeekBar.setProgress(mBinding.playSeekBar.getMax());
                        mBinding.tvTotalTime.setText("--:--");
                    }
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
                    // Shows the play button with no auto-hide, so the user can restart.
                    if (mBinding.ivPlayStatus.getVisibility() != View.VISIBLE) {
                        togglePlayControlsVisibility(false);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                runOnUiThread(() -> {
                    // Set so that a manual tap restarts playback through switchPlay.
                    mIsReplay = true;
                    // No retry is scheduled once the activity is going away.
                    if (isDestroying() || isFinishing()) {
                        AppLog.w(LogScene.ALBUM, TAG, "activity stopping, skip retry");
                        return;
                    }
                    AppLog.e(LogScene.ALBUM, TAG, "playback error code=" + errorCode + ", retry=" + retry);
                    // Each attempt runs after 1 s: release, re-init, then play on the current
                    // surface if it is still valid; the counter drops even when no surface was
                    // available. At 0 the loading view is hidden and no attempt is made.
                    if (retry > 0) {
                        AppLog.i(LogScene.ALBUM, TAG, "retry playback, attempts left=" + retry);
                        postDelayed(() -> {
                            if (playerManager != null) {
                                playerManager.release();
                                playerManager.init(false);
                                SurfaceTexture surface = mBinding.surfaceView.getSurfaceTexture();
                                if (surface != null && !surface.isReleased()) {
                                    playerManager.play(mPlayBackUrl, surface);
                                }
                            }
                            retry--;
                        }, 1000);

                    } else {
                        mBinding.loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onStopped() {
                AppLog.i(LogScene.ALBUM, TAG, "play stopped");
            }
        });
    }

    /**
     * Entering fullscreen with a portrait video keeps portrait orientation and applies the state
     * right away. A landscape request leaves applying the window state to onConfigurationChanged.
     * Leaving fullscreen requests portrait and applies the state directly.
     */
    private void toggleFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        if (fullscreen) {
            if (isPortraitVideo()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                applyFullscreenState();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            applyFullscreenState();
        }
    }

    /**
     * Disabling installs a touch listener that consumes every event, so the bar still shows
     * progress but cannot be dragged; enabling removes it.
     */
    private void setPlaySeekBarEnableSeek(boolean enable) {
        if (enable) {
            mBinding.playSeekBar.setOnTouchListener(null);
        } else {
            mBinding.playSeekBar.setOnTouchListener((v, event) -> true);
        }
    }

    /**
     * Restarts playback from the beginning: resets retries to 5, clears the known size so the
     * layout falls back to 16:9, arms the 10 s timeout and shows loading, then releases and
     * re-inits the player. Play is issued 150 ms later on whatever surface exists then.
     */
    private void switchPlay(String url) {
        if (!mIsVideo || playerManager == null || TextUtils.isEmpty(mPlayBackUrl)) {
            return;
        }
        retry = 5;
        resetVideoSize();
        updateVideoSurfaceLayout();
        removeCallbacks(mPlayTimeoutTask);
        postDelayed(mPlayTimeoutTask, 10 * 1000L);
        mBinding.loadingView.setVisibility(View.VISIBLE);
        playerManager.release();
        playerManager.init(false);
        postDelayed(() -> {
            if (playerManager == null) {
                return;
            }
            SurfaceTexture surface = mBinding.surfaceView.getSurfaceTexture();
            // With no usable surface, loading is hidden; onSurfaceTextureAvailable will start
            // playback once a new surface appears.
            if (surface != null && !surface.isReleased()) {
                playerManager.play(mPlayBackUrl, surface);
                scheduleVideoLayoutRefresh(8);
            } else {
                AppLog.w(LogScene.ALBUM, TAG, "surface invalid during switch play");
                mBinding.loadingView.setVisibility(View.GONE);
            }
        }, 150);
    }

    /**
     * Also cancels any running refresh loop, so it cannot go on with stale retries.
     */
    private void resetVideoSize() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPendingVideoLayoutRetryCount = 0;
        removeCallbacks(mRefreshVideoLayoutTask);
    }

    /**
     * A negative count clamps to 0, meaning one run with no retries. Cancelling first replaces any
     * loop already running, together with its count.
     */
    private void scheduleVideoLayoutRefresh(int retryCount) {
        mPendingVideoLayoutRetryCount = Math.max(retryCount, 0);
        removeCallbacks(mRefreshVideoLayoutTask);
        post(mRefreshVideoLayoutTask);
    }

    /**
     * Stores the size only when both sides are positive, so a 0x0 answer before decoding keeps the
     * previous or fallback size. If fullscreen was entered while the video was not counted as
     * portrait and the new size is portrait, the screen goes back to portrait and the fullscreen
     * state is applied again.
     */
    private void updateVideoSizeFromPlayer() {
        if (playerManager == null) {
            return;
        }
        int videoWidth = playerManager.getVideoWidth();
        int videoHeight = playerManager.getVideoHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            boolean previousPortrait = isPortraitVideo();
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            AppLog.d(LogScene.COMMON, TAG, "updateVideoSizeFromPlayer: " + mVideoWidth + "x" + mVideoHeight);
            if (isFullscreen && !previousPortrait && isPortraitVideo()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                applyFullscreenState();
            }
        }
    }

    /**
     * Each run refreshes the size and the surface layout; while the size is unknown it reposts
     * every 120 ms until the counter runs out. Example: a count of 3 allows up to 4 runs over
     * about 360 ms.
     */
    private final Runnable mRefreshVideoLayoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            updateVideoSizeFromPlayer();
            updateVideoSurfaceLayout();
            if (mVideoWidth <= 0 || mVideoHeight <= 0) {
                if (mPendingVideoLayoutRetryCount > 0) {
                    mPendingVideoLayoutRetryCount--;
                    postDelayed(this, 120);
                }
            }
        }
    };

    /**
     * Sizes are read inside an action posted to the surface view's queue rather than inline, and
     * the computed size is applied as the surface view's layout parameters.
     */
    private void updateVideoSurfaceLayout() {
        if (!mIsVideo || mBinding == null) {
            return;
        }
        mBinding.surfaceView.post(() -> {
            if (mBinding == null) return;
            // 16:9 fallback until the player reports a real size.
            int videoW = mVideoWidth > 0 ? mVideoWidth : 16;
            int videoH = mVideoHeight > 0 ? mVideoHeight : 9;

            int containerW = getResources().getDisplayMetrics().widthPixels;
            int containerH = getResources().getDisplayMetrics().heightPixels;
            int layoutWidth = mBinding.flVideo.getWidth();
            int layoutHeight = mBinding.flVideo.getHeight();
            // The measured container width takes precedence over the display width.
            containerW = layoutWidth > 0 ? layoutWidth : containerW;
            if (isFullscreen) {
                containerH = layoutHeight > 0 ? layoutHeight : containerH;
            } else {
                int screenHeight = mBinding.getRoot().getHeight();
                int titleBarHeight = mBinding.titleBar.getHeight();
                // Example: display height 2000 gives a target of 1320; a root of 1900, a title bar
                // of 150 and 24dp at density 3 (72 px) give 1678 available. A wrapped container of
                // 600 then becomes min(max(600, 1320), 1678) = 1320.
                int availableHeightByScreen = screenHeight > titleBarHeight ? screenHeight - titleBarHeight - VideoPlaybackUiHelper.dpToPx(getResources(), 24) : 0;
                // 66% of the display height, used as the minimum non-fullscreen container height.
                int targetHeightByWidth = (int) (containerH * 0.66f);
                int preferredHeight = targetHeightByWidth > 0 ? targetHeightByWidth : containerH;
                containerH = layoutHeight > 0 ? layoutHeight : preferredHeight;
                // When the root is not yet measured, available is 0 and the measured or preferred
                // height is used unclamped.
                if (availableHeightByScreen > 0) {
                    containerH = Math.min(Math.max(containerH, targetHeightByWidth), availableHeightByScreen);
                }
            }

            // Index 0 is used as the surface width and index 1 as its height.
            int[] previewSize = VideoPlaybackUiHelper.fitVideoSize(videoW, videoH, containerW, containerH);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBinding.surfaceView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(previewSize[0], previewSize[1]);
            } else {
                params.width = previewSize[0];
                params.height = previewSize[1];
            }
            params.gravity = android.view.Gravity.CENTER;
            mBinding.surfaceView.setLayoutParams(params);
            // The identity matrix clears any previous transform, so the view's size alone sets the
            // displayed shape.
            mBinding.surfaceView.setTransform(new android.graphics.Matrix());
            mBinding.surfaceView.requestLayout();
            AppLog.d(LogScene.COMMON, TAG, "updateVideoSurfaceLayout: video=" + videoW + "x" + videoH + ", view=" + previewSize[0] + "x" + previewSize[1] + ", fullscreen=" + isFullscreen);
        });
    }

    private boolean isPortraitVideo() {
        return VideoPlaybackUiHelper.isPortraitVideo(mVideoWidth, mVideoHeight);
    }

    /**
     * Applies isFullscreen to the window flag, the title bar and the container constraints, then
     * refits the surface with 3 retries.
     */
    private void applyFullscreenState() {
        boolean fullscreen = isFullscreen;
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updateFullscreenUi(fullscreen);
        scheduleVideoLayoutRefresh(3);
    }

    /**
     * Fullscreen pins the container to the parent's top and bottom with height 0, which in
     * ConstraintLayout fills the space between them; otherwise it sits under the title bar and
     * wraps its content.
     */
    private void updateFullscreenUi(boolean fullscreen) {
        if (mBinding == null) return;
        mBinding.titleBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) mBinding.flVideo.getLayoutParams();
        if (params != null) {
            if (fullscreen) {
                params.topToTop = androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
                params.topToBottom = androidx.constraintlayout.widget.ConstraintSet.UNSET;
                params.bottomToBottom = androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
                params.height = 0;
            } else {
                params.topToTop = androidx.constraintlayout.widget.ConstraintSet.UNSET;
                params.topToBottom = R.id.titleBar;
                params.bottomToBottom = androidx.constraintlayout.widget.ConstraintSet.UNSET;
                params.height = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }
            mBinding.flVideo.setLayoutParams(params);
        }
    }

    /**
     * Applies the fullscreen state again after each configuration change, including a rotation
     * requested by toggleFullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyFullscreenState();
    }

    /**
     * In fullscreen, back only leaves fullscreen. Otherwise the player is released and nulled
     * before finishing, so callbacks and posted tasks that check for null do nothing.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            toggleFullscreen(false);
            return;
        }
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released but kept; playback restarts in onRestart while the surface is
        // still valid, or from onSurfaceTextureAvailable when the surface is recreated.
        if (playerManager != null) {
            playerManager.release();
        }
    }

    /**
     * Restarts from the start only when the old surface survived; otherwise
     * onSurfaceTextureAvailable does it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SurfaceTexture surface = mBinding.surfaceView.getSurfaceTexture();
        if (playerManager != null && surface != null && !surface.isReleased()) {
            switchPlay(mPlayBackUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The progress poller is removed here, since it would otherwise repost itself
        // indefinitely.
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        removeCallbacks(mUpdateTimeTask);
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Shares the same file path that is being played.
        MediaShareUtils.shareVideo(this, mPlayBackUrl);
    }
}
