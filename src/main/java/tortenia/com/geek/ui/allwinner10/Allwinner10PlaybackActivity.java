/*
 * Plays or previews one file from a list of device recordings handed over through the launching
 * Intent, with a horizontal thumbnail strip for picking another entry. The intent's file type
 * fixes the mode once: type 2 shows a TextureView driven by PlayerManager with seek bar,
 * play/pause, previous/next and fullscreen controls, and any other type shows a snapping image
 * pager kept in step with the strip. Selection lives in mSelectIndex, mCurrentItem and
 * mPlayBackUrl, and each path that changes it (strip tap, pager swipe, next/previous) updates all
 * three and refreshes the old and new strip rows. Playback first starts when the surface texture
 * becomes available, and later switches go through switchPlay, which re-creates the player and
 * prefers a local copy once the file is downloaded.
 */
package tortenia.com.geek.ui.allwinner10;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityAllwinnerPlayBackBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.allwinner10.BaseAllwinner10Api;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.allwinner10.adapter.Allwinner10ImagePreviewAdapter;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.SerialDownloadManager;
import tortenia.com.viidure.player.PlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Allwinner10PlaybackActivity extends AppActivity {

    private static final String TAG = "Allwinner10Playback";
    private ActivityAllwinnerPlayBackBinding mBinding;
    private Allwinner10ImagePreviewAdapter mImagePreviewAdapter;
    /**
     * Backing list for both the thumbnail strip adapter and the image pager adapter, filled once
     * in initData from the intent's serialized list; positions here are the indices used by
     * mSelectIndex.
     */
    private List<Allwinner10FileListApi.Bean.ListBean> mData = new ArrayList<>();
    private PlayerManager playerManager;
    private BaseQuickAdapter<Allwinner10FileListApi.Bean.ListBean, BaseViewHolder> mAdapter;
    /**
     * Set after completion, an error or onStop, so the play button restarts through switchPlay
     * instead of resuming a player that has finished or been released; cleared again on the first
     * rendered frame.
     */
    private boolean mIsReplay = false;
    private String mPlayBackUrl;
    private String mFolderName = "";
    private String mFileName = "";
    /**
     * Position of the current entry in mData; -1 means no valid selection, and then the surface
     * callback never starts playback because mCurrentItem stays null.
     */
    private int mSelectIndex = -1;
    /**
     * Defaults to 2, which is the only value that turns on video mode in initData.
     */
    private int mFileType = 2;
    /**
     * Remaining automatic retries after a playback error; switchPlay resets it to 5 for each new
     * file, and each delayed retry in onError takes one off.
     */
    private int retry = 5;
    /**
     * Duration reported by the player, in the same unit fed to the seek bar and the time text;
     * values of 1 or less are treated as not yet known, which keeps seeking off.
     */
    private long mDuration = 0L;
    private boolean isFullscreen = false;
    private boolean mIsVideo = true;
    private Allwinner10FileListApi.Bean.ListBean mCurrentItem = null;
    /**
     * Time of the last accepted strip tap, used for the click throttle.
     */
    private long mLastListClickTs = 0;
    private BaseDialog reDownloadDialog;

    @Override
    public Object setLayout() {
        mBinding = ActivityAllwinnerPlayBackBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // A null fileName or folder extra is stored as is; only fpath is combined into a URL, by
        // appending it to the API base URL.
        mFileName = getIntent().getStringExtra("fileName");
        mFileType =
                getIntent().getIntExtra("fileType", 2);
        // Mode is decided here once; nothing later switches between video and image handling.
        mIsVideo = (mFileType == 2);
        mPlayBackUrl = BaseAllwinner10Api.getBaseUrl() + getIntent().getStringExtra("fpath");
        mFolderName = getIntent().getStringExtra("folder");
        mSelectIndex = getIntent().getIntExtra("selectIndex", -1);

        // The serializable extra is cast unchecked to a list of ListBean; a missing extra leaves
        // mData empty.
        List<Allwinner10FileListApi.Bean.ListBean> mlist =
                (List<Allwinner10FileListApi.Bean.ListBean>) getIntent().getSerializableExtra("dataList");
        if (mlist != null) {
            mData.addAll(mlist);
        }

        // The title and current item are set only when selectIndex points inside the list, e.g.
        // index 3 with 5 entries; index 5 with 5 entries leaves mCurrentItem null.
        if (mSelectIndex > -1 && mData.size() > mSelectIndex) {
            mCurrentItem = mData.get(mSelectIndex);
            setTitle(mCurrentItem.getName());
        }
    }

    @Override
    public void initView() {
        // The keep-screen-on flag is cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Image mode never shows the loading view, so it is hidden up front; video mode shows it
        // until the first frame or the 10 second timeout.
        if (!mIsVideo) {
            hideLoading();
        }

        playerManager = new PlayerManager(this);

        // 设置默认可见状态
        mBinding.ivSwitchFull.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        // The time labels, seek bar and fullscreen button exist only for video; the seek bar
        // starts locked until a known duration and a downloaded file allow dragging.
        mBinding.tvProgressTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.playSeekBar.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvTotalTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        if (mIsVideo) {
            mBinding.tvTotalTime.setText("--:--");
            setPlaySeekBarEnableSeek(false);
        }

        mBinding.flVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.rcyImagePager.setVisibility(mIsVideo ? View.GONE : View.VISIBLE);
        // The strip adapter is built on mData itself, so it shares the same list and positions as
        // the image pager.
        mAdapter = initAdapter();

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(mAdapter);
        if (mSelectIndex >= 0) {
            mBinding.recyclerView.scrollToPosition(mSelectIndex);
        }

        // Image mode builds the pager here; video mode only prepares the player, and the actual
        // play call waits for onSurfaceTextureAvailable.
        if (mIsVideo) {
            showLoading();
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
     * Builds the full-screen image pager over the same mData as the strip; PagerSnapHelper makes
     * each swipe settle on exactly one image.
     */
    private void loadImage() {
        mImagePreviewAdapter = new Allwinner10ImagePreviewAdapter(this);
        mImagePreviewAdapter.setData(mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBinding.rcyImagePager.setLayoutManager(layoutManager);
        mBinding.rcyImagePager.setAdapter(mImagePreviewAdapter);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBinding.rcyImagePager);

        if (mSelectIndex >= 0 && mSelectIndex < mData.size()) {
            mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
        }

        // Pager to strip sync: when a swipe comes to rest, the snapped page becomes the selection,
        // the old and new strip rows are redrawn so the highlight border moves, and the strip
        // scrolls to show it. The strip tap handler does the reverse sync.
        mBinding.rcyImagePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    View snapView = snapHelper.findSnapView(layoutManager);
                    // findSnapView can return null while no child is laid out, in which case the
                    // selection is left unchanged.
                    if (snapView != null) {
                        int position = layoutManager.getPosition(snapView);
                        String fpath = mData.get(position).getFpath();
                        mPlayBackUrl = BaseAllwinner10Api.getBaseUrl() + fpath;
                        mCurrentItem = mData.get(position);
                        // The old index is notified before mSelectIndex is overwritten, so its row
                        // loses the highlight; convert picks the border by comparing names with
                        // mCurrentItem.
                        mAdapter.notifyItemChanged(mSelectIndex);
                        mAdapter.notifyItemChanged(position);
                        mSelectIndex = position;
                        setTitle(mCurrentItem.getName());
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
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                AppLog.d(LogScene.LIFE, TAG, "surfaceTexture available");
                if (playerManager != null && mCurrentItem != null) {
                    String pUrl = mPlayBackUrl;
                    playerManager.play(pUrl, surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                if (playerManager != null) {
                    playerManager.setWindowSize(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true tells TextureView that the SurfaceTexture may be released now;
                // the player is released first so it stops drawing into it.
                if (playerManager != null) {
                    playerManager.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });

        //列表item点击监听
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Tap throttle: a video switch re-creates the player, so taps closer than 1500 ms are
            // dropped, while images allow one every 100 ms. For example, with the last accepted
            // tap at 0 ms, a video tap at 1000 ms is ignored and one at 1600 ms is handled.
            long now = System.currentTimeMillis();
            // 动态防抖：视频切换加载重，图片切换轻量
            long throttleInterval = mIsVideo ? 1500 : 100;
            if (now - mLastListClickTs < throttleInterval) {
                return;
            }
            mLastListClickTs = now;

            // The URL, current item and index are all updated before the mode-specific step so
            // switchPlay and the strip highlight see the new entry.
            mPlayBackUrl = BaseAllwinner10Api.getBaseUrl() + mData.get(position).getFpath();
            mCurrentItem = mData.get(position);
            mAdapter.notifyItemChanged(mSelectIndex);
            mAdapter.notifyItemChanged(position);
            this.mSelectIndex = position;
            setTitle(mCurrentItem.getName());

            if (mIsVideo) {
                // 视频模式：切换播放
                switchPlay(mPlayBackUrl);
            } else {
                // 图片模式：同步 ViewPager 到对应位置
                if (mImagePreviewAdapter != null && mSelectIndex >= 0 && mSelectIndex < mData.size()) {
                    mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
                }
            }
        });

        //全屏按钮监听
        mBinding.ivSwitchFull.setOnClickListener(v -> {
            // Only requests an orientation; the layout change itself happens in
            // onConfigurationChanged.
            toggleFullscreen(!isFullscreen);
        });

        //点击视频区域切换播放控制的显示状态
        mBinding.flVideo.setOnClickListener(v -> {
            // In image mode taps on the video frame do nothing, since the frame is hidden anyway.
            if (mIsVideo) {
                togglePlayControlsVisibility();
            }
        });

        //seekbar监听器
        mBinding.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the latest progress so the seek in onStopTrackingTouch uses where the finger
            // was released.
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lastProgress = progress;
                // Only user drags write the time label here; during normal playback
                // mUpdateTimeTask keeps it current.
                if (fromUser) {
                    mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is attempted only when the duration is known; a paused player is resumed
                // after the seek and the button switches to the pause icon.
                if (playerManager != null && mIsVideo && mDuration > 1L) {
                    playerManager.seekTo(lastProgress);
                    if (!playerManager.isPlaying()) {
                        playerManager.resume();
                        mBinding.ivPlayStatus.setImageResource(R.mipmap.play_pause);
                    }
                }
            }
        });

        //播放 暂停 按钮监听
        mBinding.ivPlayStatus.setOnClickListener(v -> {
            // When mIsReplay is set the player was completed, errored or released, so a plain
            // resume cannot work and the file is reopened through switchPlay; otherwise the paused
            // player is resumed and the controls hide again after 3 seconds.
            if (mIsVideo && playerManager != null) {
                if (playerManager.isPlaying()) {
                    playerManager.pause();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                } else {
                    if (!mIsReplay) {
                        playerManager.resume();
                        mBinding.ivPlayStatus.setImageResource(R.mipmap.play_pause);
                        postDelayed(mHidePlayControlStatusTask, 3000);
                    } else {
                        postDelayed(mHidePlayControlStatusTask, 3000);
                        switchPlay(mPlayBackUrl);
                    }
                }
            }
        });

        //下一首按钮监听
        mBinding.ivPlayNext.setOnClickListener(v -> {
            // The button is disabled for 1.5 s to match the list throttle, because each step
            // re-creates the player.
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1500);
            playNext();
            postDelayed(mHidePlayControlStatusTask, 5000);
        });

        //上一首按钮监听
        mBinding.ivPlayPre.setOnClickListener(v -> {
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1500);
            playPrevious();
            postDelayed(mHidePlayControlStatusTask, 5000);
        });

        //删除操作 按钮监听
        mBinding.llDelete.setOnClickListener(v -> {
        });

        //下载操作 按钮监听
        mBinding.llDownload.setOnClickListener(v -> {
            // Runs once the storage permission request answers; the player is paused first so the
            // screen does not keep playing behind the download screen or progress dialog.
            AppPermissionManager.requestStorage(this, (permissions, granted) -> {
                //下载操作需要先暂停播放
                if (mIsVideo && playerManager != null) {
                    playerManager.pause();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                }

                // 二次确认：检查文件是否已下载
                if (mCurrentItem != null && DeviceUtil.isAllwinner10Downloaded(mCurrentItem)) {
                    showReDownloadDialog();
                } else {
                    startDownloadWorker(mPlayBackUrl);
                }
            });
        });
    }

    /**
     * The dialog is built once and reused; its listener reads mCurrentItem and mPlayBackUrl when
     * confirmed, not when built, so it acts on whatever entry is selected at that moment.
     */
    private void showReDownloadDialog() {
        if (reDownloadDialog == null) {
            reDownloadDialog = new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.redownload_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        // 暂停播放
                        if (mIsVideo && playerManager != null) {
                            playerManager.pause();
                            mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                        }
                        // 删除已存在的旧文件
                        if (mCurrentItem != null) {
                            // On confirm, both the local file under its device name and the name
                            // converted to mp4 are deleted, so an old converted copy cannot
                            // survive the new download; the second delete is skipped when the two
                            // names match ignoring case.
                            String sourceFileName = DeviceUtil.getAllwinner10FileName(mCurrentItem);
                            String sourceFilePath = CamWrapper.saveFileToDevicePath + File.separator + sourceFileName;
                            String targetFileName = DeviceUtil.convertToMp4FileName(sourceFileName);
                            String targetFilePath = CamWrapper.saveFileToDevicePath + File.separator + targetFileName;
                            if (FileUtils.isFileExists(sourceFilePath)) {
                                FileUtils.delete(sourceFilePath);
                            }
                            if (!targetFileName.equalsIgnoreCase(sourceFileName)) {
                                if (FileUtils.isFileExists(targetFilePath)) {
                                    FileUtils.delete(targetFilePath);
                                }
                            }
                        }
                        // 执行下载
                        startDownloadWorker(mPlayBackUrl);
                    })
                    .create();
        }
        reDownloadDialog.show();
    }

    //设置播放控制的可见状态
    private void togglePlayControlsVisibility() {
        togglePlayControlsVisibility(true);
    }

    /**
     * Flips the three play controls together, using the play button's visibility as the source of
     * truth, and drops any pending auto-hide. With needHide true a newly shown control set hides
     * again after 5 seconds; false keeps it on screen, as after completion or onStop.
     */
    private void togglePlayControlsVisibility(boolean needHide) {
        int visibility = mBinding.ivPlayStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mBinding.ivPlayStatus.setVisibility(visibility);
        mBinding.ivPlayPre.setVisibility(visibility);
        mBinding.ivPlayNext.setVisibility(visibility);
        removeCallbacks(mHidePlayControlStatusTask);
        if (visibility == View.VISIBLE && needHide) {
            postDelayed(mHidePlayControlStatusTask, 5000);
        }
    }

    private void playNext() {
        //暂停播放
        if (mIsVideo) {
            if (mData != null && !mData.isEmpty()) {
                // On the last entry, e.g. index 4 of 5 entries, only a toast is shown and playback
                // is left alone.
                if (mSelectIndex + 1 == mData.size()) {
                    toast(R.string.already_the_last_video);
                    return;
                }

                // The player is paused and the icon reset before the switch, so the button shows
                // play while the new file loads.
                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.pause();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                }

                //播放下一首
                mSelectIndex += (mSelectIndex + 1 < mData.size() ? 1 : 0);
                // After the guard above the ternary adds 1 in every reachable case, so the
                // previous row to refresh is always mSelectIndex - 1.
                String fpath = mData.get(mSelectIndex).getFpath();
                mCurrentItem = mData.get(mSelectIndex);
                mPlayBackUrl = BaseAllwinner10Api.getBaseUrl() + fpath;
                mAdapter.notifyItemChanged(mSelectIndex);
                mAdapter.notifyItemChanged(mSelectIndex - 1);
                setTitle(mCurrentItem.getName());
                switchPlay(mPlayBackUrl);
            }
        }
    }

    private void playPrevious() {
        //暂停播放
        if (mIsVideo) {
            if (mData != null && !mData.isEmpty()) {
                // On the first item, or with no valid selection at -1, this only shows a toast.
                // Otherwise the index always drops by 1, and the old row to refresh is at
                // mSelectIndex + 1.
                if (mSelectIndex <= 0) {
                    toast(R.string.already_the_first_video);
                    return;
                }

                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.pause();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                }

                //播放上一首
                mSelectIndex -= (mSelectIndex - 1 >= 0 ? 1 : 0);
                // The new index is read before the refreshes, which is why mSelectIndex + 1 names
                // the row being left.
                String fpath = mData.get(mSelectIndex).getFpath();
                mCurrentItem = mData.get(mSelectIndex);
                mPlayBackUrl = BaseAllwinner10Api.getBaseUrl() + fpath;
                mAdapter.notifyItemChanged(mSelectIndex);
                mAdapter.notifyItemChanged(mSelectIndex + 1);
                setTitle(mCurrentItem.getName());
                switchPlay(mPlayBackUrl);
            }
        }
    }

    /**
     * Sets up the player once and installs the callback handler; callbacks switch to the UI thread
     * with runOnUiThread before touching views.
     */
    void initPlayer() {
        if (playerManager == null) return;

        playerManager.init(false);

        playerManager.setListener(new PlayerManager.CameraEvent() {
            @Override
            public void onSeekComplete() {
                // 预留：快进/拖动完成事件
            }

            @Override
            public void firstFrame() {
                // First frame ends the loading state, clears mIsReplay and starts mUpdateTimeTask.
                // The seek bar stays locked even with a known duration; mUpdateTimeTask unlocks it
                // later only for downloaded files.
                runOnUiThread(() -> {
                    AppLog.d(LogScene.LIFE, TAG, "first frame rendered");
                    hideLoading();
                    mIsReplay = false;
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_pause);
                    postDelayed(mHidePlayControlStatusTask, 3000);
                    mDuration = playerManager.getDuration();
                    if (mDuration > 1L) {
                        mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setMax((int) mDuration);
                        mBinding.playSeekBar.setProgress(0);
                        setPlaySeekBarEnableSeek(false);
                    } else {
                        mBinding.tvTotalTime.setText("--:--");
                        setPlaySeekBarEnableSeek(false);
                        // With no known duration the bar gets a placeholder maximum of at least
                        // 100 so progress can still move.
                        if (mBinding.playSeekBar.getMax() < 100) {
                            mBinding.playSeekBar.setMax(100);
                        }
                        mBinding.playSeekBar.setProgress(0);
                    }
                    post(mUpdateTimeTask);
                });
            }

            @Override
            public void completion() {
                runOnUiThread(() -> {
                    AppLog.i(LogScene.LIFE, TAG, "play completion");
                    // Completion marks the player for restart and pins the bar and time to the
                    // end; progress is clamped to the current maximum, e.g. duration 120 with a
                    // maximum of 100 sets progress 100.
                    mIsReplay = true;
                    if (mDuration > 0L) {
                        mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setProgress((int) Math.min(mDuration, mBinding.playSeekBar.getMax()));
                    } else {
                        mBinding.playSeekBar.setProgress(mBinding.playSeekBar.getMax());
                        mBinding.tvTotalTime.setText("--:--");
                    }
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                    // Controls are shown without the auto-hide so the play button stays available
                    // to restart.
                    if (mBinding.ivPlayStatus.getVisibility() != View.VISIBLE) {
                        togglePlayControlsVisibility(false);
                    }
                });
            }

            @Override
            public void onError(final int errno) {
                runOnUiThread(() -> {
                    // mIsReplay is set first, so even when no retry follows, a later tap on play
                    // restarts through switchPlay.
                    mIsReplay = true;

                    // Activity 状态检查
                    if (isDestroying() || isFinishing()) {
                        AppLog.w(LogScene.LIFE, TAG, "activity destroying or finishing, skip retry");
                        return;
                    }

                    AppLog.e(LogScene.LIFE, TAG, "playback error code=" + errno + ", retry=" + retry);
                    // Each retry waits 1 second, then releases, re-creates and replays the current
                    // URL on the existing surface if it is still valid; after 5 failed tries only
                    // the loading view is hidden and the error stays.
                    if (retry > 0) {
                        AppLog.d(LogScene.LIFE, TAG, "retry playback, attempts left=" + retry);
                        // 延迟重试
                        postDelayed(() -> {
                            // 再次检查播放器状态
                            if (playerManager != null) {
                                playerManager.release();
                                playerManager.init(false);
                                SurfaceTexture surfaceTexture = mBinding.surfaceView.getSurfaceTexture();
                                if (surfaceTexture != null && !surfaceTexture.isReleased()) {
                                    playerManager.play(mPlayBackUrl, surfaceTexture);
                                }
                            }
                            // retry is lowered inside the delayed task, after the retry attempt,
                            // not when the error arrives.
                            retry--;
                        }, 1000);
                    } else {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onStopped() {
                AppLog.i(LogScene.LIFE, TAG, "play onStopped");
            }
        });
    }

    //切换横竖屏以进入或退出全屏
    private void toggleFullscreen(boolean isfull) {
        // isFullscreen is recorded before the orientation request so the back key can leave
        // fullscreen first.
        isFullscreen = isfull;
        if (isfull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //设置播放进度条是否可以拖动
    private void setPlaySeekBarEnableSeek(boolean enableSeek) {
        // Locking works by installing a touch listener that consumes every event, so the SeekBar
        // never sees a drag; null gives touches back to the SeekBar.
        if (enableSeek) {
            mBinding.playSeekBar.setOnTouchListener(null);
        } else {
            mBinding.playSeekBar.setOnTouchListener((v, event) -> true);
        }
    }

    private void switchPlay(String pUrl) {
        // Ignored in image mode, after the player is nulled by back or destroy, and when nothing
        // is selected.
        if (!mIsVideo || playerManager == null || mCurrentItem == null) {
            return;
        }

        // A new file gets a fresh retry budget and a new 10 second timeout; the timeout only hides
        // the loading view and does not stop the player.
        retry = 5;

        //设置10S超时任务
        removeCallbacks(mPlayTimeoutTask);
        postDelayed(mPlayTimeoutTask, 10000);

        showLoading();
        //释放播放资源
        playerManager.release();
        // The old player is torn down and re-initialised before the new URL is played.
        playerManager.init(false);

        postDelayed(() -> {
            // The play call runs 150 ms later, so it re-checks the player and the surface, either
            // of which may be gone by then; an invalid surface only hides the loading view.
            if (playerManager == null) {
                return;
            }
            SurfaceTexture surfaceTexture = mBinding.surfaceView.getSurfaceTexture();
            // 检查 surfaceTexture 有效性
            if (surfaceTexture == null || surfaceTexture.isReleased()) {
                AppLog.w(LogScene.LIFE, TAG, "surfaceTexture is invalid during switch");
                hideLoading();
                return;
            }
            //若视频已下载，则播放本地视频
            String playUrl = mCurrentItem != null && DeviceUtil.isAllwinner10Downloaded(mCurrentItem)
                    ? DeviceUtil.getAllwinner10LocalSaveFilePath(mCurrentItem) : pUrl;
            // A downloaded file is played from its local path instead of the device URL; the pUrl
            // argument is used only when no local copy exists.
            playerManager.play(playUrl, surfaceTexture);
        }, 150);
    }

    /**
     * Hides the play controls when they are still shown; removing its own pending copies first
     * means several scheduled hides collapse into this one run.
     */
    private final Runnable mHidePlayControlStatusTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(mHidePlayControlStatusTask);
            if (mBinding.ivPlayStatus.getVisibility() == View.VISIBLE) {
                togglePlayControlsVisibility();
            }
        }
    };

    /**
     * Runs every second on the UI thread from the first frame until onDestroy, updating time text
     * and seek bar while playing and allowing drags only for a known duration on a downloaded
     * video.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (playerManager != null && playerManager.isPlaying()) {
                long currentSec = playerManager.getCurrentPosition();
                mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) currentSec));

                // 如果 duration 准备好了（>1），再更新一次上限，已下载的视频可拖动
                long dur = playerManager.getDuration();
                // Duration is taken from the player each tick because it may become known only
                // after playback starts.
                if (dur > 1L && dur != mDuration) {
                    mDuration = dur;
                }

                if (mDuration > 1L) {
                    // The maximum is reset only when it differs, e.g. a bar at 100 becomes 120
                    // once a 120 duration is reported.
                    if (mBinding.playSeekBar.getMax() != mDuration) {
                        mBinding.playSeekBar.setMax((int) mDuration);
                    }
                    setPlaySeekBarEnableSeek(mIsVideo && mCurrentItem != null && DeviceUtil.isAllwinner10Downloaded(mCurrentItem));
                    mBinding.playSeekBar.setProgress((int) Math.min(currentSec, mDuration));
                    mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                } else {
                    // duration 暂不可用，只显示当前时间，seekbar 禁止拖动
                    mBinding.tvTotalTime.setText("--:--");
                    // With no duration the maximum grows to stay ahead of playback: at second 30
                    // with maximum 100 it stays 100, at second 95 it becomes 105, so progress
                    // never pins to the end.
                    int safeMax = Math.max(mBinding.playSeekBar.getMax(), (int) currentSec + 10);
                    if (safeMax <= 0) safeMax = 100;
                    if (mBinding.playSeekBar.getMax() != safeMax) {
                        mBinding.playSeekBar.setMax(safeMax);
                    }
                    setPlaySeekBarEnableSeek(false);
                    mBinding.playSeekBar.setProgress((int) currentSec);
                }
            }
            // Re-posts itself whether or not the player is playing, so paused playback picks up
            // again without a new post.
            postDelayed(this, 1000); // 每秒执行一次
        }
    };

    private final Runnable mPlayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(mPlayTimeoutTask);
            hideLoading();
        }
    };

    /**
     * Builds the strip adapter over mData showing size, time, a downloaded badge and a thumbnail;
     * the highlight border goes to the row whose name matches mCurrentItem ignoring case.
     */
    private BaseQuickAdapter<Allwinner10FileListApi.Bean.ListBean, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<Allwinner10FileListApi.Bean.ListBean, BaseViewHolder>(R.layout.item_flie_video, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Allwinner10FileListApi.Bean.ListBean item) {
                helper.setText(R.id.tv_size, StringUtils.getMemorySizeFromByte(item.getSize()));
                helper.setText(R.id.tv_time, StringUtils.getTime(String.valueOf(item.getTime())));

                boolean downloaded = DeviceUtil.isAllwinner10Downloaded(item);
                helper.setVisible(R.id.tvDownloadStatus, downloaded);
                int backgroundId = R.drawable.rectangle_border_white;
                if (mCurrentItem != null && mCurrentItem.getName().equalsIgnoreCase(item.getName())) {
                    backgroundId = R.drawable.rectangle_border;
                }
                helper.setBackgroundResource(R.id.iv_video, backgroundId);

                // 判断是图片还是视频
                String fileType = DeviceUtil.getAllwinner10FileName(item);
                String displayUrl;
                // A downloaded image is shown from its local file; videos and images not yet
                // downloaded use the thumbnail URL built from the API base URL.
                if (DeviceUtil.isImageFile(fileType) && downloaded) {
                    // 图片且已下载：使用本地路径
                    displayUrl = DeviceUtil.getAllwinner10LocalSaveFilePath(item);
                } else {
                    // 视频或图片未下载：使用网络缩略图/预览图
                    displayUrl = DeviceUtil.getAllwinner10ThumbnailUrl(item, BaseAllwinner10Api.getBaseUrl());
                }

                // 设置图片
                Glide.with(getContext())
                        .load(displayUrl)
                        .placeholder(R.drawable.ic_pic_default)
                        .error(R.drawable.ic_pic_default)
                        .into((ImageView) helper.getView(R.id.iv_video));
            }
        };
    }

    /**
     * Video downloads are handed to the download screen by clearing and refilling the static
     * selection list of Allwinner10RecordFileActivity with the current item; images are queued
     * straight into SerialDownloadManager with a temporary file and a final file in the save
     * folder.
     */
    private void startDownloadWorker(String pFilePath) {
        if (mCurrentItem == null) {
            return;
        }

        if (mIsVideo) {
            // 视频下载：走统一下载页
            Allwinner10RecordFileActivity.sCurrentSelectedRecordList.clear();
            Allwinner10RecordFileActivity.sCurrentSelectedRecordList.add(mCurrentItem);
            startActivity(new Intent(Allwinner10PlaybackActivity.this, Allwinner10DownloadActivity.class));
        } else {
            // 图片下载：直接下载
            String fileName = mCurrentItem.getName();
            // The progress dialog stays until one of success, failure or cancel hides it; the
            // transcoding callbacks do nothing here.
            showDialog();
            File tempFile = new File(CamWrapper.downloadTempPath + File.separator + fileName);
            File targetFile = new File(CamWrapper.saveFileToDevicePath + File.separator + fileName);
            SerialDownloadManager.getInstance().enqueueDownload(pFilePath, tempFile, targetFile, new SerialDownloadManager.DownloadCallback() {
                @Override
                public void onProgress(String filePath, long downloaded, long total) {
                    // 图片比较小，不需要进度展示
                }

                @Override
                public void onSuccess(String filePath, File saveFile) {
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(R.string.success);
                        // 此时图片已下载成功
                        if (mAdapter != null && mSelectIndex >= 0) {
                            mAdapter.notifyItemChanged(mSelectIndex);
                        }
                        if (mImagePreviewAdapter != null && mSelectIndex >= 0) {
                            mImagePreviewAdapter.notifyItemChanged(mSelectIndex);
                        }
                    });
                }

                @Override
                public void onFailure(String filePath, Exception e) {
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(R.string.fail);
                    });
                }

                @Override
                public void onCancelled(String filePath) {
                    // 取消下载
                    runOnUiThread(() -> {
                        hideDialog();
                    });
                }

                @Override
                public void onTranscodingCancel() {
                }

                @Override
                public void onTranscodingError(String error) {
                }

                @Override
                public void onTranscodingProgress(String file, int progress, long progressTime) {
                }

                @Override
                public void onTranscodingSuccess(String file) {
                }
            }, 1);
        }
    }

    @Override
    protected void onRestart() {
        // Returning from another screen refreshes the current rows so new downloads or deletions
        // show, and a video that now has a local copy is replayed from it.
        super.onRestart();
        // 刷新当前选中项与播放状态，确保返回后显示最新下载/删除结果
        if (mAdapter != null && mSelectIndex >= 0) {
            mAdapter.notifyItemChanged(mSelectIndex);
        }
        if (!mIsVideo && mImagePreviewAdapter != null && mSelectIndex >= 0) {
            mImagePreviewAdapter.notifyItemChanged(mSelectIndex);
        }
        if (mIsVideo && mCurrentItem != null && DeviceUtil.isAllwinner10Downloaded(mCurrentItem)) {
            switchPlay(mPlayBackUrl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait sizes the video to the screen width at 16:9, e.g. 1080 px wide gives 607 px
        // high after truncation. Landscape uses the full height and a 16:9 width, e.g. 1080 px
        // high gives 1920 px, hides the title bar and goes fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBinding.titleBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = (int) (widthPixels * 0.5625f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);
            layoutParams.gravity = Gravity.CENTER;
            mBinding.surfaceView.setLayoutParams(layoutParams);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            int widthPixels = (int) (heightPixels * 1.7777778f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            mBinding.surfaceView.setLayoutParams(layoutParams);
            mBinding.titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping always releases the player and marks it for restart, so after returning the
        // play button reopens the file through switchPlay unless onRestart already did so for a
        // downloaded file.
        if (playerManager != null) {
            playerManager.release();
        }
        mIsReplay = true;
        mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
        if (mBinding.ivPlayStatus.getVisibility() != View.VISIBLE) {
            togglePlayControlsVisibility(false);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the back key only returns to portrait; a second press leaves the screen.
        if (isFullscreen) {
            toggleFullscreen(false);
            return;
        }
        // 退出时确保播放器已释放
        if (playerManager != null) {
            playerManager.release();
            // Nulling the player makes the pending switchPlay task, surface callbacks and button
            // handlers do nothing after leaving.
            playerManager = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only the time update task is removed here; the player is released and nulled so later
        // callbacks skip it.
        removeCallbacks(mUpdateTimeTask); // 避免内存泄漏
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

}
