/*
 * Plays back videos and previews photos stored on a connected camera, with a horizontal strip of
 * the folder's files for picking another one. initData reads the file name, type, folder and
 * selected index from the launching intent and fills mData from the camera folder model. initView
 * then shows either the video surface backed by a PlayerManager or a snapping photo pager, and
 * initListener wires the strip, seek bar, play controls and download button. Video playback starts
 * when the TextureView surface becomes available or when switchPlay releases, re-initialises and
 * replays on the current surface. PlayerManager callbacks drive the loading spinner, a
 * once-per-second progress task and a limited number of automatic retries. Fullscreen changes the
 * requested orientation and, through onConfigurationChanged, hides the surrounding bars and
 * resizes the surface to the video's aspect ratio.
 */
package tortenia.com.geek.ui.allwinner;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityAllwinnerPlayBackBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.video.VideoPlaybackUiHelper;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.SerialDownloadManager;
import tortenia.com.viidure.AllwinnerBaseActivity;
import tortenia.com.viidure.album.AllwinnerDownloadActivity;
import tortenia.com.viidure.album.AllwinnerRecordFileActivity;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraFileModel;
import tortenia.com.viidure.model.CameraFolderModel;
import tortenia.com.viidure.player.PlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllwinnerPlaybackActivity extends AllwinnerBaseActivity {

    private static final String TAG = "AllwinnerPlaybackActivity";

    private ActivityAllwinnerPlayBackBinding mBinding;

    /**
     * Keeps the base class's status bar setup and additionally hides the navigation bar on this
     * screen.
     */
    @NonNull
    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
    }

    /**
     * mBinding is assigned only here, and every view access in this class goes through it, so the
     * returned root must become the content before any other method touches a view.
     */
    @Override
    public Object setLayout() {
        mBinding = ActivityAllwinnerPlayBackBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    /**
     * Thumbnail strip below the player; it binds straight to mData, so changes to the list show up
     * once items are notified.
     */
    private BaseQuickAdapter<CameraFileModel, BaseViewHolder> mAdapter;
    /**
     * Files of the opened folder, shared by the thumbnail strip and the photo pager; mSelectIndex
     * and every next/previous step index into it.
     */
    private List<CameraFileModel> mData = new ArrayList<>();
    /**
     * True once playback has ended, failed or been stopped; while set, the progress task skips
     * updates and the play button restarts through switchPlay instead of calling resume.
     */
    private boolean mIsReplay = false;

    private String mFolderName = "";
    private String mFileName = "";
    /**
     * Position in mData of the shown file, or -1 when the intent gave none.
     */
    private int mSelectIndex = -1;

    /**
     * 2 marks a video; any other value is handled as a photo, and 2 is also the default when the
     * extra is missing.
     */
    private int mFileType = 2;

    /**
     * Automatic replay attempts left after onError; switchPlay puts it back to 5 and each delayed
     * retry lowers it by one.
     */
    private int retry = 5;
    /**
     * Last duration above 1 reported by the player; 0 or 1 is handled as unknown, which keeps the
     * seek bar locked and the total time shown as "--:--".
     */
    private long mDuration = 0;
    /**
     * Built on first use by showReDownloadDialog and reused for every later prompt.
     */
    private BaseDialog reDownloadDialog;
    private PlayerManager playerManager;

    private boolean isFullscreen = false;

    /**
     * Address used for streaming and downloading the current file; set by setupPlaybackUrl for
     * videos and by the pager scroll listener for photos.
     */
    private String mPlayBackUrl;
    private boolean mIsVideo = true;
    private AllwinnerImagePreviewAdapter mImagePreviewAdapter;
    /**
     * Decoded video size, 0 while unknown; updateVideoSurfaceLayout then falls back to a 16:9
     * shape.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * How many more 120 ms layout retries mRefreshVideoLayoutTask may make while the video size is
     * still unknown.
     */
    private int mPendingVideoLayoutRetryCount = 0;
    /**
     * File being shown; while it is null, neither the surface callback nor switchPlay starts
     * playback.
     */
    private CameraFileModel mCurrentCameraFileModel = null;
    /**
     * Time of the last accepted strip click, used to ignore clicks that come too soon after it.
     */
    private long mLastListClickTs = 0L;

    /**
     * 播放状态隐藏任务
     */
    private final Runnable mHidePlayControlStatusTask = new Runnable() {
        @Override
        public void run() {
            // Removing itself drops any other pending copies, since several handlers post this
            // task with 3 or 5 second delays and only one hide should happen.
            removeCallbacks(this);
            // Only acts when the controls are showing, so a late run never makes them appear.
            if (mBinding.ivPlayStatus.getVisibility() == View.VISIBLE) {
                togglePlayControlsVisibility();
            }
        }
    };

    /**
     * 更新时间任务
     */
    private final Runnable mUpdateTimeTask = new Runnable() {

        @Override
        public void run() {
            // Reposts itself every second from the first post until onDestroy removes it; the
            // screen is updated only while the player is actually playing and not in the ended
            // state.
            if (playerManager != null && playerManager.isPlaying() && !mIsReplay) {
                long position = playerManager.getCurrentPosition();

                long duration = playerManager.getDuration();
                // Picks up a duration that becomes known or changes after the first frame, for
                // example a stream that reports 0 at first and a real length later.
                if (duration > 1 && duration != mDuration) {
                    mDuration = duration;
                }
                if (mDuration > 1) {
                    // Clamps the shown position so the label and bar never pass the total, e.g.
                    // position 61 with duration 60 shows 60.
                    if (position > mDuration) {
                        position = mDuration;
                    }
                    mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) position));
                    if ((int) mBinding.playSeekBar.getMax() != mDuration) {
                        mBinding.playSeekBar.setMax((int) mDuration);
                    }
                    // With a known duration the bar becomes draggable whenever a file is selected.
                    setPlaySeekBarEnableSeek(mCurrentCameraFileModel != null);
                    mBinding.playSeekBar.setProgress((int) (position));
                    mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                    // RTSP 播放到结尾时暂停并显示播放按钮
                    if (position >= mDuration) {
                        // Only rtsp addresses are paused here at the end; for other sources the
                        // end state is set in the completion callback.
                        if (mPlayBackUrl != null && mPlayBackUrl.startsWith("rtsp")) {
                            playerManager.pause();
                            mIsReplay = true;
                            mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
                            if (mBinding.ivPlayStatus.getVisibility() != View.VISIBLE) {
                                togglePlayControlsVisibility(false);
                            }
                        }
                    }
                } else {
                    // Unknown duration: the bar acts as a growing range kept at least 10 ahead of
                    // the position, so the thumb never reaches the end; e.g. max 100 and position
                    // 95 gives max 105, and position 96 a second later gives 106.
                    mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) position));
                    mBinding.tvTotalTime.setText("--:--");
                    int bufferedMax = Math.max(mBinding.playSeekBar.getMax(), (int) position + 10);
                    // Falls back to 100 only when the bar max and position + 10 are both zero or
                    // below.
                    if (bufferedMax <= 0) {
                        bufferedMax = 100;
                    }
                    if (mBinding.playSeekBar.getMax() != bufferedMax) {
                        mBinding.playSeekBar.setMax(bufferedMax);
                    }
                    setPlaySeekBarEnableSeek(false);
                    mBinding.playSeekBar.setProgress((int) position);
                }
            }
            // Reposted even when nothing was updated, so progress resumes by itself once playback
            // runs again.
            postDelayed(this, 1000);
        }
    };

    /**
     * Posted 10 seconds ahead by switchPlay so the spinner does not stay forever if no first frame
     * arrives; it only hides the spinner and leaves the player as it is.
     */
    private final Runnable mPlayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            hideLoading();
        }
    };

    /**
     * Reads the video size from the player and resizes the surface, then, while the size is still
     * unknown, repeats every 120 ms until the retry budget runs out; scheduleVideoLayoutRefresh(8)
     * allows up to nine runs over roughly one second.
     */
    private final Runnable mRefreshVideoLayoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            updateVideoSizeFromPlayer();
            updateVideoSurfaceLayout();
            if ((mVideoWidth <= 0 || mVideoHeight <= 0) && mPendingVideoLayoutRetryCount > 0) {
                mPendingVideoLayoutRetryCount--;
                postDelayed(this, 120);
            }
        }
    };

    /**
     * Photos keep the path as returned. Videos go to the camera's rtsp address unless TCP
     * transport is set, and the replace only matches the exact http host:port prefix.
     */
    private void setupPlaybackUrl(String fileName) {
        mPlayBackUrl = CameraManager.getFilePath(fileName);
        if (!mIsVideo) {
            return;
        }
        if (!CameraManager.isRtspTransportTcp()) {
            mPlayBackUrl = mPlayBackUrl.replace("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rtsp://" + CamWrapper.COMMAND_URL);
        }
    }

    @Override
    protected void initData() {
        CameraFolderModel cameraFolderModel = null;
        mFileName = getIntent().getStringExtra("fileName");
        mFileType = getIntent().getIntExtra("fileType", 2);
        // mIsVideo must be set before setupPlaybackUrl, which only rewrites addresses for videos.
        mIsVideo = mFileType == 2;
        setupPlaybackUrl(mFileName);
        mFolderName = getIntent().getStringExtra("folder");
        mSelectIndex = getIntent().getIntExtra("selectIndex", -1);
        cameraFolderModel = CameraManager.getCameraFolderModel(mFolderName);
        // An unknown folder leaves mData empty; together with an index outside the list this
        // leaves mCurrentCameraFileModel null, so nothing plays.
        if (cameraFolderModel != null) {
            mData.addAll(cameraFolderModel.files);
        }
        if (mSelectIndex > -1) {
            if (mData.size() > mSelectIndex) {
                mCurrentCameraFileModel = mData.get(mSelectIndex);
                setTitle(mCurrentCameraFileModel.getFileName());
            }
        }
    }

    @Override
    public void initView() {
        // Keeps the display awake during playback; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Photos never wait on the player, so the spinner is dropped straight away.
        if (!mIsVideo) {
            hideLoading();
        }

        // The player object is created for photos too, but only videos go through initPlayer and
        // play.
        playerManager = new PlayerManager(this);

        mBinding.ivSwitchFull.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvProgressTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.playSeekBar.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvTotalTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        if (mIsVideo) {
            // Until the first frame reports a duration, the total is unknown and dragging the bar
            // is blocked.
            mBinding.tvTotalTime.setText("--:--");
            setPlaySeekBarEnableSeek(false);
        }
        mBinding.flVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.rcyImagePager.setVisibility(mIsVideo ? View.GONE : View.VISIBLE);

        mAdapter = initAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(mAdapter);
        if (mSelectIndex >= 0) {
            mBinding.recyclerView.scrollToPosition(mSelectIndex);
        }

        // The spinner stays until the first frame or the timeout; the early layout refresh sizes
        // the surface with the 16:9 fallback, and actual playback begins in
        // onSurfaceTextureAvailable once the surface exists.
        if (mIsVideo) {
            showLoading();
            scheduleVideoLayoutRefresh(3);
            initPlayer();
        } else {
            loadImage();
        }
    }

    private void showLoading() {
        mBinding.loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mBinding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows one photo per page by snapping a horizontal RecyclerView; whenever scrolling settles,
     * the snapped page becomes the selected file and the strip and title follow it.
     */
    private void loadImage() {
        mImagePreviewAdapter = new AllwinnerImagePreviewAdapter(this);
        mImagePreviewAdapter.setData(mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mBinding.rcyImagePager.setLayoutManager(layoutManager);
        mBinding.rcyImagePager.setAdapter(mImagePreviewAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBinding.rcyImagePager);
        if (mSelectIndex >= 0 && mSelectIndex < mData.size()) {
            mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
        }
        mBinding.rcyImagePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        int currentPosition = layoutManager.getPosition(view);
                        // Photos keep the plain file path, matching what setupPlaybackUrl does for
                        // non-video files.
                        String fileName = mData.get(currentPosition).name;
                        mPlayBackUrl = CameraManager.getFilePath(fileName);
                        mCurrentCameraFileModel = mData.get(currentPosition);
                        // The old index is notified before mSelectIndex moves, so the previous
                        // thumbnail rebinds without the highlight border and the new one with it.
                        mAdapter.notifyItemChanged(mSelectIndex);
                        mAdapter.notifyItemChanged(currentPosition);
                        mSelectIndex = currentPosition;
                        setTitle(mCurrentCameraFileModel.getFileName());
                        mBinding.recyclerView.scrollToPosition(mSelectIndex);
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mBinding.surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                AppLog.i(LogScene.ALBUM, TAG, "surface available");
                
                // A file already saved on the phone plays from its local path; otherwise the
                // camera address in mPlayBackUrl is streamed.
                if (playerManager != null && mCurrentCameraFileModel != null) {
                    String url = mCurrentCameraFileModel.isDownloaded() ? mCurrentCameraFileModel.getLocalSaveFilePath() : mPlayBackUrl;
                    playerManager.play(url, surfaceTexture);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (playerManager != null) {
                    playerManager.setWindowSize(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true tells the TextureView to release the SurfaceTexture itself after
                // the player has let go of it.
                if (playerManager != null) {
                    playerManager.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            long now = System.currentTimeMillis();
            // Video switches are throttled to one per 1500 ms and photo switches to one per 100
            // ms; e.g. video clicks at 0 ms and 1200 ms start only the first, and the ignored
            // click does not move the timestamp.
            int minInterval = mIsVideo ? 1500 : 100;
            if (now - mLastListClickTs < minInterval) {
                return;
            }
            mLastListClickTs = now;
            String fileName = mData.get(position).name;
            setupPlaybackUrl(fileName);
            mCurrentCameraFileModel = mData.get(position);
            mAdapter.notifyItemChanged(mSelectIndex);
            mAdapter.notifyItemChanged(position);
            mSelectIndex = position;
            setTitle(mCurrentCameraFileModel.getFileName());
            // Videos restart playback on the new file; photos only move the pager to the same
            // page.
            if (mIsVideo) {
                switchPlay(mPlayBackUrl);
            } else {
                if (mImagePreviewAdapter != null && mSelectIndex >= 0 && mSelectIndex < mData.size()) {
                    mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
                }
            }
        });

        mBinding.ivSwitchFull.setOnClickListener(v -> {
            toggleFullscreen(!isFullscreen);
        });

        // A tap on the video area shows or hides the play, previous and next buttons, hiding them
        // again after 5 seconds.
        mBinding.flVideo.setOnClickListener(v -> {
            if (mIsVideo) {
                togglePlayControlsVisibility();
            }
        });

        mBinding.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last value the bar reported, user-driven or not; it becomes the seek target when the
            // drag ends.
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                if (fromUser) {
                    mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeking needs a known duration. Clearing mIsReplay lets the progress task run
                // again after seeking from the ended state, and only non-rtsp sources are paused
                // during the drag.
                if (playerManager != null && mIsVideo && mDuration > 1) {
                    mIsReplay = false;
                    if (mPlayBackUrl != null && !mPlayBackUrl.startsWith("rtsp")) {
                        playerManager.pause();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The spinner stays until the seek finishes: for rtsp the player is resumed here
                // and the spinner is dropped after one second, while other sources wait for
                // onSeekComplete to hide it and resume.
                if (playerManager != null && mIsVideo && mDuration > 1) {
                    showLoading();
                    playerManager.seekTo(lastProgress);
                    if (mPlayBackUrl != null && mPlayBackUrl.startsWith("rtsp")) {
                        if (!playerManager.isPlaying()) {
                            playerManager.resume();
                            mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_pause);
                        }
                        postDelayed(() -> hideLoading(), 1000);
                    }
                }
            }
        });

        // Playing pauses; paused resumes with a 3 second auto-hide; in the ended state the player
        // may be finished or released, so switchPlay starts the file again from scratch.
        mBinding.ivPlayStatus.setOnClickListener(v -> {
            if (mIsVideo && playerManager != null) {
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
            }
        });

        mBinding.ivPlayNext.setOnClickListener(v -> {
            // The button is disabled for 1500 ms so rapid taps cannot start several switches, the
            // same interval as the strip's video throttle.
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1500);
            playNext();
            postDelayed(mHidePlayControlStatusTask, 5000);
        });

        mBinding.ivPlayPre.setOnClickListener(v -> {
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1500);
            playPrevious();
            postDelayed(mHidePlayControlStatusTask, 5000);
        });

        mBinding.llDelete.setOnClickListener(v -> {

        });

        mBinding.llDownload.setOnClickListener(v -> {
            // A file already on the phone asks before downloading again; otherwise video playback
            // is paused and the download starts at once.
            AppPermissionManager.requestStorage(this, (permissions, all) -> {
                if (mCurrentCameraFileModel != null && mCurrentCameraFileModel.isDownloaded()) {
                    showReDownloadDialog();
                } else {
                    if (mIsVideo && playerManager != null) {
                        playerManager.pause();
                        mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
                    }
                    startDownloadWorker(mPlayBackUrl);
                }
            });
        });
    }

    /**
     * The confirm action reads mCurrentCameraFileModel and mPlayBackUrl when it runs, so the
     * reused dialog acts on whatever file is selected at that moment; it deletes the old local
     * copy before downloading again.
     */
    private void showReDownloadDialog() {
        if (reDownloadDialog == null) {
            reDownloadDialog = new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.redownload_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        if (mIsVideo && playerManager != null) {
                            playerManager.pause();
                            mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
                        }
                        String filePath = mCurrentCameraFileModel.getLocalSaveFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            FileUtils.delete(filePath);
                        }
                        startDownloadWorker(mPlayBackUrl);
                    }).create();
        }
        reDownloadDialog.show();
    }

    private void togglePlayControlsVisibility() {
        togglePlayControlsVisibility(true);
    }

    /**
     * The three controls always change together, driven by the play button's current visibility.
     * Any pending hide is cancelled, and a new 5 second hide is scheduled only when showing with
     * autoHide; the end and stop paths pass false so the play button stays on screen.
     */
    private void togglePlayControlsVisibility(boolean autoHide) {
        int visible = mBinding.ivPlayStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mBinding.ivPlayStatus.setVisibility(visible);
        mBinding.ivPlayPre.setVisibility(visible);
        mBinding.ivPlayNext.setVisibility(visible);
        removeCallbacks(mHidePlayControlStatusTask);
        if (visible == View.VISIBLE && autoHide) {
            postDelayed(mHidePlayControlStatusTask, 5000);
        }
    }

    @Override
    public void onSdStatusChanged(int sdStatus) {
        // Leaves this page with a toast when the base class decides the new SD card state makes
        // the folder unusable.
        if (shouldExitFolderPageForSdStatus(sdStatus)) {
            toast(getSdStatusToastRes(sdStatus));
            exitFolderPageAndBackToPreview();
        }
    }

    /**
     * Only videos step through the list; photos change through the pager instead.
     */
    private void playNext() {
        if (!mIsVideo || mData == null || mData.isEmpty()) {
            return;
        }
        // At the last item only a toast is shown; e.g. with 3 files and index 2 nothing moves,
        // while index -1 moves to 0.
        if (mSelectIndex + 1 == mData.size()) {
            toast(R.string.already_the_last_video);
            return;
        }
        // Pauses the current file first so its icon shows play while the switch is loading.
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.pause();
            mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
        }
        // After the check above this guard always holds, so the index always moves by one.
        if (mSelectIndex + 1 < mData.size()) {
            mSelectIndex += 1;
        }
        String fileName = mData.get(mSelectIndex).name;
        mCurrentCameraFileModel = mData.get(mSelectIndex);
        setupPlaybackUrl(fileName);
        // Repaints the new item and the one before it so the highlight border moves with the
        // selection.
        mAdapter.notifyItemChanged(mSelectIndex);
        mAdapter.notifyItemChanged(mSelectIndex - 1);
        setTitle(mCurrentCameraFileModel.getFileName());
        switchPlay(mPlayBackUrl);
    }

    private void playPrevious() {
        if (!mIsVideo || mData == null || mData.isEmpty()) {
            return;
        }
        // The first item, or no valid selection at -1, stops here with a toast, so the guarded
        // decrement below always moves.
        if (mSelectIndex <= 0) {
            toast(R.string.already_the_first_video);
            return;
        }
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.pause();
            mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
        }
        if (mSelectIndex - 1 >= 0) {
            mSelectIndex -= 1;
        }
        String fileName = mData.get(mSelectIndex).name;
        mCurrentCameraFileModel = mData.get(mSelectIndex);
        setupPlaybackUrl(fileName);
        // Repaints the new item and the one after it so the highlight border moves back with the
        // selection.
        mAdapter.notifyItemChanged(mSelectIndex);
        mAdapter.notifyItemChanged(mSelectIndex + 1);
        setTitle(mCurrentCameraFileModel.getFileName());
        switchPlay(mPlayBackUrl);
    }

    /**
     * init(false) has to run before the listener is set and before any play call; switchPlay and
     * the error retry repeat the same release, init and play steps. Every callback except
     * onStopped moves its work onto the UI thread because it touches views.
     */
    void initPlayer() {
        if (playerManager == null) {
            return;
        }
        playerManager.init(false);
        playerManager.setListener(new PlayerManager.CameraEvent() {
            @Override
            public void firstFrame() {
                // The first frame ends loading, leaves the ended state, shows the pause icon and
                // hides the controls after 3 seconds.
                runOnUiThread(() -> {
                    AppLog.i(LogScene.ALBUM, TAG, "first frame rendered");
                    hideLoading();
                    mIsReplay = false;
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_pause);
                    postDelayed(mHidePlayControlStatusTask, 3000);

                    mDuration = playerManager.getDuration();
                    // With a known duration the bar spans the player's duration units and, at this
                    // point, is draggable only for downloaded files; without one the bar keeps a
                    // max of at least 100 and stays locked.
                    if (mDuration > 1) {
                        mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setMax((int) mDuration);
                        mBinding.playSeekBar.setProgress(0);
                        setPlaySeekBarEnableSeek(mCurrentCameraFileModel != null && mCurrentCameraFileModel.isDownloaded());
                    } else {
                        mBinding.tvTotalTime.setText("--:--");
                        setPlaySeekBarEnableSeek(false);
                        if (mBinding.playSeekBar.getMax() < 100) {
                            mBinding.playSeekBar.setMax(100);
                        }
                        mBinding.playSeekBar.setProgress(0);
                    }
                    // Frames are now arriving, so the real video size can be read; up to 8 retries
                    // cover a size that shows up slightly later.
                    scheduleVideoLayoutRefresh(8);
                    post(mUpdateTimeTask);
                });
            }

            @Override
            public void completion() {
                runOnUiThread(() -> {
                    AppLog.i(LogScene.ALBUM, TAG, "play completion");
                    // 播放结束后停留在当前页面并显示播放按钮
                    mIsReplay = true;
                    if (mDuration > 0) {
                        mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        // Fills the bar to the end, clamped to its current max in case the max and
                        // the duration differ.
                        mBinding.playSeekBar.setProgress((int) Math.min(mDuration, mBinding.playSeekBar.getMax()));
                    } else {
                        mBinding.playSeekBar.setProgress(mBinding.playSeekBar.getMax());
                        mBinding.tvTotalTime.setText("--:--");
                    }
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
                    if (mBinding.ivPlayStatus.getVisibility() != View.VISIBLE) {
                        togglePlayControlsVisibility(false);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                runOnUiThread(() -> {
                    // Set before anything else, so even when retries run out the play button
                    // restarts the file from scratch.
                    mIsReplay = true;
                    if (isDestroying() || isFinishing()) {
                        AppLog.w(LogScene.ALBUM, TAG, "activity stopping, skip playback retry");
                        return;
                    }
                    AppLog.e(LogScene.ALBUM, TAG, "playback error code=" + errorCode + ", retry=" + retry);
                    // Each retry waits one second, rebuilds the player and plays again on the
                    // current surface, then uses up one attempt; starting from 5, the sixth error
                    // in a row finds 0 and just hides the spinner.
                    if (retry > 0) {
                        AppLog.i(LogScene.ALBUM, TAG, "retry playback, attempts left=" + retry);
                        postDelayed(() -> {
                            if (playerManager != null) {
                                playerManager.release();
                                playerManager.init(false);
                                SurfaceTexture surfaceTexture = mBinding.surfaceView.getSurfaceTexture();
                                if (surfaceTexture != null && !surfaceTexture.isReleased()) {
                                    playerManager.play(mCurrentCameraFileModel.isDownloaded() ? mCurrentCameraFileModel.getLocalSaveFilePath() : mPlayBackUrl, surfaceTexture);
                                }
                            }
                            retry--;
                        }, 1000);
                    } else {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onStopped() {
                AppLog.i(LogScene.ALBUM, TAG, "play stopped");
            }

            @Override
            public void onSeekComplete() {
                // Pairs with the pause in onStartTrackingTouch: once the seek lands, the spinner
                // is hidden and a paused player is resumed.
                runOnUiThread(() -> {
                    hideLoading();
                    AppLog.i(LogScene.P2P, TAG, "Seek complete, hiding loading and resuming playback.");

                    if (playerManager != null && !playerManager.isPlaying()) {
                        playerManager.resume();
                        mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_pause);
                    }
                });
            }
        });
    }

    /**
     * Portrait videos stay in portrait, so fullscreen is applied right away; landscape videos only
     * request landscape, and the resulting configuration change applies fullscreen through
     * onConfigurationChanged. Leaving fullscreen goes back to portrait and restores the bars.
     */
    private void toggleFullscreen(boolean full) {
        isFullscreen = full;
        if (full) {
            if (isPortraitVideo()) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                applyFullscreenState();
            } else {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            applyFullscreenState();
        }
    }

    /**
     * Disabling installs a touch listener that consumes every event, so the user cannot drag while
     * code can still move the progress.
     */
    private void setPlaySeekBarEnableSeek(boolean enableSeek) {
        AppLog.i(LogScene.P2P, TAG, "setPlaySeekBarEnableSeek ---------- " + enableSeek);
        if (enableSeek) {
            mBinding.playSeekBar.setOnTouchListener(null);
        } else {
            mBinding.playSeekBar.setOnTouchListener((v, event) -> true);
        }
    }

    /**
     * Needs a selected video file and a player. It resets retries and the video size, arms the 10
     * second spinner timeout, rebuilds the player and then plays 150 ms later on whatever surface
     * exists at that moment; if the surface is gone the spinner is dropped and nothing plays. url
     * is used only when the file is not saved locally.
     */
    private void switchPlay(String url) {
        if (!mIsVideo || playerManager == null || mCurrentCameraFileModel == null) {
            return;
        }
        retry = 5;
        resetVideoSize();
        updateVideoSurfaceLayout();
        removeCallbacks(mPlayTimeoutTask);
        postDelayed(mPlayTimeoutTask, 10000);
        showLoading();
        playerManager.release();
        playerManager.init(false);
        postDelayed(() -> {
            if (playerManager == null) {
                return;
            }
            SurfaceTexture surfaceTexture = mBinding.surfaceView.getSurfaceTexture();
            if (surfaceTexture == null || surfaceTexture.isReleased()) {
                AppLog.w(LogScene.ALBUM, TAG, "surface invalid during switch play");
                hideLoading();
                return;
            }
            playerManager.play(mCurrentCameraFileModel.isDownloaded() ? mCurrentCameraFileModel.getLocalSaveFilePath() : url, surfaceTexture);
            scheduleVideoLayoutRefresh(8);
        }, 150);
    }

    private BaseQuickAdapter<CameraFileModel, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<CameraFileModel, BaseViewHolder>(R.layout.item_flie_video, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CameraFileModel item) {
                helper.setText(R.id.tv_size, StringUtils.getMemorySize(item.size));
                helper.setText(R.id.tv_time, StringUtils.getDate(item.getCreateTimeStr()));
                helper.setVisible(R.id.tvDownloadStatus, item.isDownloaded());

                int border = R.drawable.rectangle_border_white;
                // The highlight border goes to the item whose name matches the current file,
                // ignoring case.
                if (mCurrentCameraFileModel != null && mCurrentCameraFileModel.name.equalsIgnoreCase(item.name)) {
                    border = R.drawable.rectangle_border;
                }
                helper.setBackgroundResource(R.id.iv_video, border);

                // Downloaded photos load from disk. Videos, and photos not yet downloaded, use the
                // camera thumbnail; on DeviceUtil.isGalnoVanCamera devices an image that is not
                // downloaded loads the full file instead.
                String path = item.isDownloaded() && !item.isVideoType() ? item.getLocalSaveFilePath() : CameraManager.getThumbnailPath(item.name);
                String realPath = DeviceUtil.isGalnoVanCamera() && item.isImageType() && !item.isDownloaded() ? CameraManager.getFilePath(item.name) : path;
                Glide.with(getContext()).load(realPath).placeholder(R.drawable.ic_pic_default).error(R.drawable.ic_pic_default).into((ImageView) helper.getView(R.id.iv_video));
            }
        };
    }

    /**
     * 视频跳转到下载页面；图片通过 {@link SerialDownloadManager} 直接下载。
     */
    private void startDownloadWorker(String url) {
        if (mIsVideo) {
            // Videos are handed to the download screen through its static selection list, which is
            // cleared first so it holds only this file, and this page closes.
            AllwinnerRecordFileActivity.sCurrentSelectedRecordList.clear();
            AllwinnerRecordFileActivity.sCurrentSelectedRecordList.add(mCurrentCameraFileModel);
            startActivity(AllwinnerDownloadActivity.class);
            finish();
            return;
        }
        // The saved name is the part after the last slash, e.g. an address ending in /IMG1.JPG is
        // stored as IMG1.JPG, first under the temp path and then under the save path.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        showDialog();

        SerialDownloadManager.getInstance().enqueueDownload(url, new File(CamWrapper.downloadTempPath + File.separator + fileName), new File(CamWrapper.saveFileToDevicePath + File.separator + fileName), new SerialDownloadManager.DownloadCallback() {
            @Override
            public void onProgress(String taskId, long current, long total) {
                // The percentage is computed in long arithmetic so current * 100 cannot overflow
                // an int; e.g. 512 of 2048 bytes gives 25.
                int progress = (int) (current * 100L / total);
                AppLog.d(LogScene.ALBUM, TAG, "download progress=" + progress + "%");
            }

            @Override
            public void onSuccess(String taskId, File file) {
                AppLog.i(LogScene.ALBUM, TAG, "download success path=" + file.getAbsolutePath());
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(R.string.success);
                    // Rebinds the selected strip item and pager page so they show the new
                    // downloaded state.
                    mAdapter.notifyItemChanged(mSelectIndex);
                    if (mImagePreviewAdapter != null && mSelectIndex >= 0 && mSelectIndex < mData.size()) {
                        mImagePreviewAdapter.notifyItemChanged(mSelectIndex);
                    }
                });
            }

            @Override
            public void onFailure(String taskId, Exception error) {
                AppLog.e(LogScene.ALBUM, TAG, "download failed: " + error.getMessage());
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(R.string.fail);
                });
            }

            @Override
            public void onCancelled(String taskId) {
                AppLog.i(LogScene.ALBUM, TAG, "download cancelled");
                runOnUiThread(AllwinnerPlaybackActivity.this::hideDialog);
            }

            @Override
            public void onTranscodingProgress(String taskId, int progress, long current) {}

            @Override
            public void onTranscodingError(String taskId) {}

            @Override
            public void onTranscodingSuccess(String taskId) {}

            @Override
            public void onTranscodingCancel() {}
        });
    }

    /**
     * Zero width and height make the layout fall back to 16:9 until the new file reports its size;
     * the pending retry loop is cancelled along with it.
     */
    private void resetVideoSize() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPendingVideoLayoutRetryCount = 0;
        removeCallbacks(mRefreshVideoLayoutTask);
    }

    /**
     * Negative counts become 0. Any running loop is replaced and a fresh one starts on the next
     * message, e.g. 3 gives one immediate run plus up to three retries while the size is unknown.
     */
    private void scheduleVideoLayoutRefresh(int retryCount) {
        mPendingVideoLayoutRetryCount = Math.max(retryCount, 0);
        removeCallbacks(mRefreshVideoLayoutTask);
        post(mRefreshVideoLayoutTask);
    }

    private void updateVideoSizeFromPlayer() {
        if (playerManager == null) {
            return;
        }
        int w = playerManager.getVideoWidth();
        int h = playerManager.getVideoHeight();
        // Zero or negative sizes from the player are ignored, so a known size is never replaced by
        // an unknown one.
        if (w > 0 && h > 0) {
            boolean wasPortrait = isPortraitVideo();
            mVideoWidth = w;
            mVideoHeight = h;
            AppLog.d(LogScene.P2P, TAG, "updateVideoSizeFromPlayer: " + mVideoWidth + "x" + mVideoHeight);
            // If fullscreen was entered in landscape before the size was known and the video turns
            // out to be portrait, the screen switches back to portrait fullscreen; wasPortrait is
            // read before the fields change so only that transition triggers it.
            if (isFullscreen && !wasPortrait && isPortraitVideo()) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                applyFullscreenState();
            }
        }
    }

    private void updateVideoSurfaceLayout() {
        if (!mIsVideo || mBinding == null) {
            return;
        }
        // Posted to the surface so the container sizes are read after the current layout pass.
        mBinding.surfaceView.post(() -> {
            if (mBinding == null) {
                return;
            }
            int videoW = mVideoWidth > 0 ? mVideoWidth : 16;
            int videoH = mVideoHeight > 0 ? mVideoHeight : 9;

            int defaultWidth = getResources().getDisplayMetrics().widthPixels;
            int defaultHeight = getResources().getDisplayMetrics().heightPixels;
            // Despite its name this only tells whether the device is currently in landscape.
            boolean fullscreenOrientation = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;

            int flWidth = mBinding.flVideo.getWidth();
            int flHeight = mBinding.flVideo.getHeight();
            // The measured video frame wins over the display size; in landscape an unmeasured
            // height simply keeps the display height.
            if (flWidth > 0) {
                defaultWidth = flWidth;
            }
            if (fullscreenOrientation) {
                if (flHeight > 0) {
                    defaultHeight = flHeight;
                }
            } else if (flHeight > 0) {
                defaultHeight = flHeight;
            } else {
                // Portrait with an unmeasured frame estimates the free height as the root minus
                // the title bar, file strip, bottom bar and 24 dp; e.g. root 2000, title 150,
                // strip 300, bar 200 and 72 px for 24 dp leaves 1278.
                int rootHeight = mBinding.getRoot().getHeight();
                int reservedHeight = 0;
                if (mBinding.titleBar.getVisibility() == View.VISIBLE) {
                    reservedHeight += mBinding.titleBar.getHeight();
                }
                reservedHeight += mBinding.recyclerView.getHeight();
                reservedHeight += mBinding.clBottomBar.getHeight();
                reservedHeight += VideoPlaybackUiHelper.dpToPx(getResources(), 24);
                int availableHeight = rootHeight > reservedHeight ? rootHeight - reservedHeight : 0;
                if (availableHeight > 0) {
                    defaultHeight = availableHeight;
                }
            }

            // VideoPlaybackUiHelper turns the video size and the available area into the width and
            // height given to the surface, which is then centred in its frame.
            int[] fitSize = VideoPlaybackUiHelper.fitVideoSize(videoW, videoH, defaultWidth, defaultHeight);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.surfaceView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(fitSize[0], fitSize[1]);
            } else {
                lp.width = fitSize[0];
                lp.height = fitSize[1];
            }
            lp.gravity = Gravity.CENTER;
            mBinding.surfaceView.setLayoutParams(lp);
            // An identity matrix resets any transform left on the TextureView so only the new size
            // shapes the picture.
            Matrix matrix = new Matrix();
            mBinding.surfaceView.setTransform(matrix);
            mBinding.surfaceView.requestLayout();
            AppLog.d(LogScene.P2P, TAG, "updateVideoSurfaceLayout: video=" + videoW + "x" + videoH + ", view=" + fitSize[0] + "x" + fitSize[1] + ", landscape=" + fullscreenOrientation);
        });
    }

    private boolean isPortraitVideo() {
        return VideoPlaybackUiHelper.isPortraitVideo(mVideoWidth, mVideoHeight);
    }

    /**
     * Syncs the window flag, the bars and the surface size with isFullscreen, so both
     * toggleFullscreen and every configuration change go through it.
     */
    private void applyFullscreenState() {
        boolean full = isFullscreen;
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        updateFullscreenUi(full);
        scheduleVideoLayoutRefresh(3);
    }

    private void updateFullscreenUi(boolean full) {
        if (mBinding == null) {
            return;
        }
        mBinding.titleBar.setVisibility(full ? View.GONE : View.VISIBLE);
        mBinding.recyclerView.setVisibility(full ? View.GONE : View.VISIBLE);
        mBinding.clBottomBar.setVisibility(full ? View.GONE : View.VISIBLE);

        // In fullscreen the video frame reaches the bottom of the parent; otherwise it ends above
        // the file strip, which is visible again.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mBinding.flVideo.getLayoutParams();
        if (lp != null) {
            if (full) {
                lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                lp.bottomToTop = R.id.recyclerView;
            }
            mBinding.flVideo.setLayoutParams(lp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 方向变化后刷新全屏 UI 并重新计算 Surface 尺寸
        applyFullscreenState();
    }

    @Override
    protected void onStop() {
        // Releasing the player and marking the ended state means that after returning, the play
        // button restarts the file through switchPlay; the controls are shown without auto-hide.
        super.onStop();
        if (playerManager != null) {
            playerManager.release();
        }
        mIsReplay = true;
        mBinding.ivPlayStatus.setImageResource(R.mipmap.ic_play_play);
        if (mBinding.ivPlayStatus.getVisibility() != View.VISIBLE) {
            togglePlayControlsVisibility(false);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen and the page stays open.
        if (isFullscreen) {
            toggleFullscreen(false);
            return;
        }
        // The player is released and set to null, so any task or callback that checks for null
        // afterwards does nothing.
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The progress task reposts itself every second, so it has to be removed here or it would
        // keep running after the page is gone.
        removeCallbacks(mUpdateTimeTask);
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }
}
