/*
 * Shows one Jieli device recording or photo at a time, with a horizontal thumbnail strip for
 * moving between files of the same category. initData copies the matching static list from
 * JieliRecordFileActivity, sorts it newest first and finds the opened file in it; initView and
 * initListener then use mIsVideo and mAdapter, so initData must run first. Videos play through
 * PlayerManager on a TextureView, from the local copy when one exists and otherwise from a device
 * URL; photos are paged with a snapping RecyclerView. The thumbnail strip, pager, buttons,
 * deletion and the player callbacks all read and move the shared trio mSelectIndex,
 * mCurrentFileInfo and mPlayBackUrl, and each path updates all three together. Delete goes through
 * the device client, and download either hands videos to JieliDownloadActivity or fetches photos
 * through SerialDownloadManager.
 */
package tortenia.com.geek.ui.jieli;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.ToastUtil;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityJieliPlaybackBinding;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.JieliThumbnailLoader;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.SerialDownloadManager;
import tortenia.com.viidure.player.PlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JieliPlaybackActivity extends JieliBaseActivity {
    private static final String TAG = "JieliPlaybackActivity";

    private ActivityJieliPlaybackBinding mBinding;
    private BaseQuickAdapter<FileInfo, BaseViewHolder> mAdapter;
    private JieliImagePreviewAdapter mImagePreviewAdapter;
    private PlayerManager playerManager;

    /**
     * Sorted copy of the chosen source list. It backs the thumbnail adapter and is passed to the
     * image pager, and every mSelectIndex value indexes into it.
     */
    private List<FileInfo> mData = new ArrayList<>();
    private String mPlayBackUrl;
    /**
     * True after completion, a player error or the poller reaching the end. While true, the play
     * button restarts the file through switchPlay instead of resuming; the first decoded frame
     * clears it again.
     */
    private boolean mIsReplay = false;
    /**
     * Stays -1 until initData finds the opened file in mData, and also when mData is empty.
     */
    private int mSelectIndex = -1;
    /**
     * Selects the static source list (LOCK, PARK, PHOTO, anything else means the video list). On
     * delete it also decides which JSonManager list loses the entry.
     */
    private String mFileType = "VIDEO";
    /**
     * Automatic replays still allowed after player errors. switchPlay resets it to 5, and each
     * onError that schedules a replay takes one away.
     */
    private int retry = 5;
    /**
     * Built lazily on first use and reused afterwards, so its listener always works on the current
     * mCurrentFileInfo.
     */
    private BaseDialog reDownloadDialog;

    /**
     * Length reported by the player. Any value of 1 or less counts as unknown, and seeking stays
     * disabled until a larger value appears.
     */
    private long mDuration = 0;
    private boolean isFullscreen = false;
    private boolean mIsVideo = true;
    private FileInfo mCurrentFileInfo = null;
    /**
     * Time of the last accepted thumbnail tap, used to drop taps that come too close together.
     */
    private long mLastListClickTs = 0;

    /**
     * Runs after a delay to hide the play controls. Because it only toggles while ivPlayStatus is
     * visible, it can only hide them, never show them. Removing its own callbacks first drops any
     * other pending copy posted by a different button.
     */
    private final Runnable mHidePlayControlStatusTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (mBinding.ivPlayStatus.getVisibility() == View.VISIBLE) {
                togglePlayControlsVisibility();
            }
        }
    };

    /**
     * Once-a-second poller that syncs the time labels and seek bar with the player. Once posted,
     * it reschedules itself on every run until onDestroy removes it.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (playerManager != null && playerManager.isPlaying()) {
                long position = playerManager.getCurrentPosition();
                // 进度条到底后暂停播放
                if (mDuration > 1 && position >= mDuration) {
                    playerManager.pause();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);

                    mBinding.playSeekBar.setProgress((int) mDuration);
                    mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                    mIsReplay = true;
                    togglePlayControlsVisibility();
                    postDelayed(this, 1000);
                    return;
                }

                mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) position));
                // 播放器返回有效 duration 时更新本地记录
                long durationFromPlayer = playerManager.getDuration();
                // Takes a later valid length from the player. A stream that reported no length at
                // the first frame can therefore become seekable once the player learns it.
                if (durationFromPlayer > 1 && durationFromPlayer != mDuration) {
                    mDuration = durationFromPlayer;
                }

                if (mDuration > 1) {
                    if (mBinding.playSeekBar.getMax() != mDuration) {
                        mBinding.playSeekBar.setMax((int) mDuration);
                    }

                    setPlaySeekBarEnableSeek(true);
                    mBinding.playSeekBar.setProgress((int) Math.min(position, mDuration));

                    mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                } else {
                    // 没有可信 duration 时不允许拖动，避免设置总时长为 0
                    mBinding.tvTotalTime.setText("--:--");
                    // With no trusted length, the bar max only grows, keeping at least 10 ahead of
                    // the position. Example: max 100 and position 95 give max(100, 105) = 105;
                    // position 30 keeps 100.
                    int showMax = Math.max(mBinding.playSeekBar.getMax(), (int) position + 10);
                    if (showMax <= 0) {
                        showMax = 100;
                    }
                    if (mBinding.playSeekBar.getMax() != showMax) {
                        mBinding.playSeekBar.setMax(showMax);
                    }
                    setPlaySeekBarEnableSeek(false);
                    mBinding.playSeekBar.setProgress((int) position);
                }
            }
            postDelayed(this, 1000);
        }
    };

    /**
     * Armed by switchPlay with a 10 s delay. It only hides the spinner and leaves the player as it
     * is.
     */
    private final Runnable mPlayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            hideLoading();
        }
    };



    @Override
    public Object setLayout() {
        mBinding = ActivityJieliPlaybackBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 隐藏导航栏
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
    }

    @Override
    protected void initData() {
        // Without file info there is nothing to show, so the activity closes before touching any
        // list.
        mCurrentFileInfo = getIntent().getParcelableExtra("file_info");
        mFileType = getIntent().getStringExtra("file_type");
        if (mCurrentFileInfo == null) {
            finish();
            return;
        }
        mIsVideo = mCurrentFileInfo.isVideo();


        List<FileInfo> source = getSourceListByType(mFileType);
        if (source != null) {
            mData.addAll(source);
            // Newest first by creation time; equal times fall back to name, also descending, so
            // the order is stable for the strip and the pager.
            Collections.sort(mData, (o1, o2) -> {
                int difference = o2.getCreateTime().compareTo(o1.getCreateTime());
                return difference != 0 ? difference : o2.getName().compareTo(o1.getName());
            });
        }

        // 根据当前文件在列表中的位置设置默认选中
        for (int i = 0; i < mData.size(); i++) {
            // Matched by path and not by object, because the intent extra is a different instance
            // from the list entries.
            if (mData.get(i).getPath().equals(mCurrentFileInfo.getPath())) {
                mSelectIndex = i;
                break;
            }
        }
        // 如果没找到，默认选中第一个。
        if (mSelectIndex == -1 && !mData.isEmpty()) {
            mSelectIndex = 0;
            mCurrentFileInfo = mData.get(0);
        }
        updatePlaybackUrl();
        setTitle(mCurrentFileInfo.getName());
    }

    // 根据当前选中文件重算回放地址
    private void updatePlaybackUrl() {
        // Same URL used for streaming and for photo downloads, built from the connected client's
        // address, 8080 and the file's device path. Every place that changes mCurrentFileInfo
        // calls this right after.
        mPlayBackUrl = AppUtils.formatUrl(
                ClientManager.getClient().getAddress(),
                8080,
                mCurrentFileInfo.getPath());
    }

    /**
     * Returns the static lists owned by JieliRecordFileActivity. deleteFile removes entries from
     * them directly, so the list screen sees deletions made here.
     */
    private List<FileInfo> getSourceListByType(String fileType) {
        if ("LOCK".equals(fileType)) {
            return JieliRecordFileActivity.sLockFiles;
        } else if ("PARK".equals(fileType)) {
            return JieliRecordFileActivity.sParkFiles;
        } else if ("PHOTO".equals(fileType)) {
            return JieliRecordFileActivity.sPhotoFiles;
        } else {
            return JieliRecordFileActivity.sVideoFiles;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Keeps the display awake for the whole playback screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Photos never reach firstFrame, so the spinner is hidden here.
        if (!mIsVideo) {
            hideLoading();
        }
        playerManager = new PlayerManager(this);

        mBinding.ivSwitchFull.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvProgressTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.playSeekBar.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.tvTotalTime.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        // Seeking stays blocked until firstFrame or the poller supplies a length above 1.
        if (mIsVideo) {
            mBinding.tvTotalTime.setText("--:--");
            setPlaySeekBarEnableSeek(false);
        }

        mBinding.flVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.rcyImagePager.setVisibility(mIsVideo ? View.GONE : View.VISIBLE);
        mAdapter = initAdapter();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(mAdapter);
        // Brings the opened file's thumbnail into view in the strip.
        if (mSelectIndex >= 0) {
            mBinding.recyclerView.scrollToPosition(mSelectIndex);
        }

        if (mIsVideo) {
            // The spinner stays up until firstFrame, an error with no retries left, or the
            // switchPlay timeout.
            showLoading();
            // 仅视频走 SDK 的播放器
            initPlayer();
        } else {
            // 图片使用 PagerSnapHelper 分页浏览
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
     * Builds the photo pager. PagerSnapHelper snaps one full page per swipe, and the scroll
     * listener keeps the strip and title in step with the page that ends up centred.
     */
    private void loadImage() {
        mImagePreviewAdapter = new JieliImagePreviewAdapter(this);
        mImagePreviewAdapter.setData(mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBinding.rcyImagePager.setLayoutManager(layoutManager);
        mBinding.rcyImagePager.setAdapter(mImagePreviewAdapter);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBinding.rcyImagePager);
        if (mSelectIndex >= 0 && mSelectIndex < mData.size()) {
            mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
        }
        mBinding.rcyImagePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the snapped page only when scrolling has stopped, so the selection changes
                // once per swipe and not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        int position = layoutManager.getPosition(view);
                        mCurrentFileInfo = mData.get(position);
                        updatePlaybackUrl();

                        // Redraws the previously selected and the newly selected thumbnail so only
                        // those two borders change; the old index must be used before mSelectIndex
                        // is overwritten.
                        mAdapter.notifyItemChanged(mSelectIndex);
                        mAdapter.notifyItemChanged(position);
                        mSelectIndex = position;
                        setTitle(mCurrentFileInfo.getName());
                        mBinding.recyclerView.scrollToPosition(mSelectIndex);
                    }
                }
            }
        });

    }

    @Override
    protected void initListener() {
        // The first video playback starts here, once the TextureView has a surface. initView only
        // prepares the player.
        mBinding.surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                if (playerManager != null && mCurrentFileInfo != null) {
                    // A file already saved locally plays from disk instead of streaming from the
                    // device.
                    String playUrl = isDownloaded(mCurrentFileInfo)
                            ? DeviceUtil.getLocalSaveFilePath2Jieli(mCurrentFileInfo)
                            : mPlayBackUrl;
                    playerManager.play(playUrl, surface);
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
                if (playerManager != null) {
                    // Returning true lets TextureView release the SurfaceTexture itself once the
                    // player has been released.
                    playerManager.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });

        // The lambda parameter shadows the field: the bare mSelectIndex is the tapped position,
        // and this.mSelectIndex is the old selection until it is overwritten below.
        mAdapter.setOnItemClickListener((adapter, view, mSelectIndex) -> {
            long now = System.currentTimeMillis();
            // Videos need 1500 ms between taps because each tap restarts the player; photos only
            // 100 ms. Example: video taps at 0 ms and 1200 ms drop the second tap.
            long throttle = mIsVideo ? 1500 : 100;
            if (now - mLastListClickTs < throttle) {
                return;
            }
            mLastListClickTs = now;
            mCurrentFileInfo = mData.get(mSelectIndex);
            updatePlaybackUrl();

            // Old position first, then the new one, so both borders redraw; convert picks the
            // border from mCurrentFileInfo, which is already updated.
            mAdapter.notifyItemChanged(this.mSelectIndex);
            mAdapter.notifyItemChanged(mSelectIndex);
            this.mSelectIndex = mSelectIndex;
            setTitle(mCurrentFileInfo.getName());
            if (mIsVideo) {
                // For photos only the pager moves; the pager's idle listener then repeats the same
                // selection update.
                switchPlay(mPlayBackUrl);
            } else {
                if (mImagePreviewAdapter != null && this.mSelectIndex >= 0 && this.mSelectIndex < mData.size()) {
                    mBinding.rcyImagePager.scrollToPosition(this.mSelectIndex);
                }
            }

        });


        mBinding.ivSwitchFull.setOnClickListener(v -> {
            toggleFullscreen(!isFullscreen);
        });

        mBinding.flVideo.setOnClickListener(v -> {
            if (mIsVideo) {
                togglePlayControlsVisibility();
            }
        });

        mBinding.playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Latest bar value, so the drag-end handler seeks to where the finger let go.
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
                // Pauses while dragging, but only when a real length makes seeking allowed.
                if (playerManager != null && mIsVideo && mDuration > 1 && playerManager.isPlaying()) {
                    playerManager.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The spinner stays up until onSeekComplete, which hides it and resumes playback.
                if (playerManager != null && mIsVideo && mDuration > 1) {
                    showLoading();
                    playerManager.seekTo(lastProgress);
                }
            }
        });

        // 续播
        mBinding.ivPlayStatus.setOnClickListener(v -> {
            if (!mIsVideo || playerManager == null) {
                return;
            }
            if (playerManager.isPlaying()) {
                // 正在播放，暂停
                playerManager.pause();
                mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
            } else {
                // 未播放，继续播放
                if (!mIsReplay) {
                    playerManager.resume();
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_pause);
                    // 在播放状态下，3秒后隐藏续播按钮
                    postDelayed(mHidePlayControlStatusTask, 3000);
                } else {
                    postDelayed(mHidePlayControlStatusTask, 3000);
                    switchPlay(mPlayBackUrl);
                }
            }
        });

        mBinding.ivPlayNext.setOnClickListener(v -> {
            // Disables the button for 1.5 s against rapid taps, since each accepted tap releases
            // and restarts the player.
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1500);
            playNext();
            // Hides the controls 5 s after switching if they are still shown then.
            postDelayed(mHidePlayControlStatusTask, 5000);
        });

        mBinding.ivPlayPre.setOnClickListener(v -> {
            v.setEnabled(false);
            postDelayed(() -> v.setEnabled(true), 1500);
            playPrevious();
            postDelayed(mHidePlayControlStatusTask, 5000);
        });

        mBinding.llDelete.setOnClickListener(v -> deleteFile());

        mBinding.llDownload.setOnClickListener(v ->
                AppPermissionManager.requestStorage(this, (permissions, all) -> {
                    // An existing local copy asks before overwriting instead of downloading again
                    // straight away.
                    if (mCurrentFileInfo != null && isDownloaded(mCurrentFileInfo)) {
                        // 本地文件已存在，询问是否重新下载并覆盖
                        showReDownloadDialog();
                        return;
                    }
                    // Pauses the video so playback does not keep running while the download screen
                    // takes over.
                    if (mIsVideo && playerManager != null) {
                        playerManager.pause();
                        mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                    }
                    // 开始下载
                    startDownloadWorker();
                }));
    }

    /**
     * Asks for confirmation, then deletes the current file on the device. On success it removes
     * the file from every list that holds it and moves to the next valid file, or closes when none
     * remain.
     */
    private void deleteFile() {
        // 删除单个文件
        if (mCurrentFileInfo == null) {
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.delete_hint_dialog)) // 确定要删除选中的视频？
                .setConfirm(getString(R.string.Delete))
                .setCancel(getString(R.string.Cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        List<String> paths = new ArrayList<>();
                        paths.add(mCurrentFileInfo.getPath());
                        // The device replies with 1 for success, as checked below; list and view
                        // updates run on the UI thread.
                        ClientManager.getClient().tryToDeleteFile(paths, integer -> runOnUiThread(() -> {
                            if (integer == 1) {
                                ToastUtil.showToastShort(getString(R.string.success));

                                // The file leaves the shared static list, the local list backing
                                // the adapters, and the JSonManager list for its media kind;
                                // mSelectIndex still points at it when mData.remove runs.
                                getSourceListByType(mFileType).remove(mCurrentFileInfo);
                                mData.remove(mSelectIndex);
                                if ("VIDEO".equals(mFileType)
                                        || "LOCK".equals(mFileType)
                                        || "PARK".equals(mFileType)) {
                                    JSonManager.getInstance().getVideoInfoList().remove(mCurrentFileInfo);
                                } else {
                                    JSonManager.getInstance().getPictureInfoList().remove(mCurrentFileInfo);
                                }

                                mAdapter.notifyDataSetChanged();

                                if (mData.isEmpty()) {
                                    finish();
                                } else {
                                    // Deleting the last entry moves the selection back one.
                                    // Example: index 2 of 3 leaves size 2, so the index becomes 1;
                                    // deleting index 0 keeps 0, which is now the following file.
                                    if (mSelectIndex >= mData.size()) {
                                        mSelectIndex = mData.size() - 1;
                                    }
                                    mCurrentFileInfo = mData.get(mSelectIndex);
                                    updatePlaybackUrl();

                                    setTitle(mCurrentFileInfo.getName());
                                    if (mIsVideo) {
                                        // Videos restart on the new current file; photos refresh
                                        // the pager, since its items have shifted.
                                        switchPlay(mPlayBackUrl);
                                    } else {
                                        mImagePreviewAdapter.notifyDataSetChanged();
                                        mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
                                    }
                                    mBinding.recyclerView.scrollToPosition(mSelectIndex);
                                }
                            } else {
                                ToastUtil.showToastShort(getString(R.string.fail));
                            }
                        }));
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    /**
     * Non-cancelable confirmation. On confirm it pauses any video, deletes the existing local
     * copy, then starts the same download as a first download.
     */
    private void showReDownloadDialog() {
        if (reDownloadDialog == null) {
            reDownloadDialog = new MessageDialog.Builder(this)
                    .setTitle(getString(R.string.tips))
                    .setMessage(R.string.redownload_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        if (mIsVideo && playerManager != null) {
                            playerManager.pause();
                            mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                        }
                        // 删除本地已有文件，然后重新下载
                        String localFile = DeviceUtil.getLocalSaveFilePath2Jieli(mCurrentFileInfo);
                        if (!TextUtils.isEmpty(localFile)) {
                            FileUtils.delete(localFile);
                        }
                        startDownloadWorker();
                    })
                    .create();
        }
        reDownloadDialog.show();
    }

    /**
     * Videos are handed to JieliDownloadActivity as a one-entry selection, and this screen closes.
     * Photos download here through SerialDownloadManager into a temporary file, with the final
     * path passed alongside it.
     */
    private void startDownloadWorker() {
        if (mIsVideo) {
            // 统一使用 JieliDownloadActivity 下载视频文件
            JieliRecordFileActivity.sCurrentSelectedRecordList.clear();
            JieliRecordFileActivity.sCurrentSelectedRecordList.add(mCurrentFileInfo);
            startActivity(JieliDownloadActivity.class);
            finish();
            return;
        }

        // 图片下载：使用 SerialDownloadManager 实现 JieLi 图片下载
        String downloadUrl = mPlayBackUrl;

        showDialog(); // 显示加载中

        // 使用 SerialDownloadManager 进行下载
        SerialDownloadManager downloadManager = SerialDownloadManager.getInstance();
        downloadManager.enqueueDownload(
                downloadUrl,
                new File(DeviceUtil.getTempLocalSaveFilePath2Jieli(mCurrentFileInfo)),
                new File(DeviceUtil.getLocalSaveFilePath2Jieli(mCurrentFileInfo)),
                new SerialDownloadManager.DownloadCallback() {
                    @Override
                    public void onProgress(String id, long downloaded, long total) {
                        // Multiplying before dividing keeps integer precision. Example: 512 of
                        // 2048 bytes gives 51200 / 2048 = 25.
                        int progress = (int) (downloaded * 100 / total);
                        AppLog.d(LogScene.ALBUM, TAG, "download progress: " + progress + "%");
                    }

                    @Override
                    public void onSuccess(String id, File file) {
                        AppLog.i(LogScene.ALBUM, TAG, "download success: " + file.getAbsolutePath());
                        runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(R.string.success);
                            // Redraws the strip item and the pager page so the downloaded marker
                            // appears for the saved photo.
                            mAdapter.notifyItemChanged(mSelectIndex);
                            if (mImagePreviewAdapter != null && mSelectIndex >= 0 && mSelectIndex < mData.size()) {
                                mImagePreviewAdapter.notifyItemChanged(mSelectIndex);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String id, Exception e) {
                        AppLog.e(LogScene.ALBUM, TAG, "download failed: " + id, e);
                        runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(R.string.fail);
                        });
                    }

                    @Override
                    public void onCancelled(String id) {
                        AppLog.w(LogScene.ALBUM, TAG, "download cancelled: " + id);
                        runOnUiThread(() -> hideDialog());
                    }

                    @Override
                    public void onTranscodingProgress(String id, int percent, long timeMillis) {

                    }

                    @Override
                    public void onTranscodingSuccess(String id) {

                    }

                    @Override
                    public void onTranscodingError(String id) {

                    }

                    @Override
                    public void onTranscodingCancel() {

                    }
                }
        );
    }

    // 切换播放控件的显示/隐藏
    private void togglePlayControlsVisibility() {
        int visibility = mBinding.ivPlayStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mBinding.ivPlayStatus.setVisibility(visibility);

        mBinding.ivPlayPre.setVisibility(visibility);
        mBinding.ivPlayNext.setVisibility(visibility);

        // Drops any pending hide so each new show gets a full 5 s before hiding.
        removeCallbacks(mHidePlayControlStatusTask);
        if (visibility == View.VISIBLE) {
            // 显示后5秒自动隐藏
            postDelayed(mHidePlayControlStatusTask, 5000);
        }
    }

    // 播放下一个视频
    private void playNext() {
        if (!mIsVideo) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (mSelectIndex + 1 >= mData.size()) {
            ToastUtils.showShort(R.string.already_the_last_video);
            return;
        }
        // Pauses first so the old stream stops before switchPlay releases the player.
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.pause();
            mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
        }
        mSelectIndex++;
        mCurrentFileInfo = mData.get(mSelectIndex);
        updatePlaybackUrl();

        // Redraws the whole strip because the highlighted border moves between two positions.
        mAdapter.notifyDataSetChanged();
        setTitle(mCurrentFileInfo.getName());
        switchPlay(mPlayBackUrl);
        mBinding.recyclerView.scrollToPosition(mSelectIndex);
    }

    // 播放上一个视频
    private void playPrevious() {
        if (!mIsVideo) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (mSelectIndex == 0) {
            ToastUtils.showShort(R.string.already_the_first_video);
            return;
        }
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.pause();
            mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
        }
        mSelectIndex--;
        mCurrentFileInfo = mData.get(mSelectIndex);
        updatePlaybackUrl();

        mAdapter.notifyDataSetChanged();
        setTitle(mCurrentFileInfo.getName());
        switchPlay(mPlayBackUrl);
        mBinding.recyclerView.scrollToPosition(mSelectIndex);
    }

    /**
     * Configures PlayerManager and its listener. Every callback switches to the UI thread before
     * touching views or shared fields.
     */
    void initPlayer() {
        if (playerManager == null) return;
        playerManager.init(false);
        playerManager.setListener(new PlayerManager.CameraEvent() {
            @Override
            public void firstFrame() {
                runOnUiThread(() -> {
                    hideLoading();
                    mIsReplay = false;
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_pause);
                    postDelayed(mHidePlayControlStatusTask, 3000);
                    // The length is read once at the first frame; the poller may replace it later.
                    mDuration = playerManager.getDuration();

                    if (mDuration > 1) {
                        mBinding.tvTotalTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setMax((int) mDuration);
                        mBinding.playSeekBar.setProgress(0);
                        setPlaySeekBarEnableSeek(true);
                    } else {
                        mBinding.tvTotalTime.setText("--:--");
                        setPlaySeekBarEnableSeek(false);
                        // Unknown length: the bar is at least 100 wide so the progress stays
                        // visible, and touch is blocked.
                        if (mBinding.playSeekBar.getMax() < 100) {
                            mBinding.playSeekBar.setMax(100);
                        }
                        mBinding.playSeekBar.setProgress(0);
                    }
                    // Starts the once-a-second poller that keeps the labels and the bar in sync.
                    post(mUpdateTimeTask);
                });
            }

            @Override
            public void completion() {
                runOnUiThread(() -> {
                    // Marks replay mode and pins the bar to the end, then shows the controls so
                    // the user can restart.
                    mIsReplay = true;
                    if (mDuration > 0) {
                        mBinding.tvProgressTime.setText(StringUtils.secondsForTimeText((int) mDuration));
                        mBinding.playSeekBar.setProgress((int) mDuration);
                    }
                    mBinding.ivPlayStatus.setImageResource(R.mipmap.play_play);
                    togglePlayControlsVisibility();
                });
            }

            @Override
            public void onError(int code) {
                runOnUiThread(() -> {
                    mIsReplay = true;
                    if (retry > 0) {
                        postDelayed(() -> {
                            playerManager.release();
                            playerManager.init(false);
                            SurfaceTexture st = mBinding.surfaceView.getSurfaceTexture();
                            // Replays only when the TextureView still has a usable surface,
                            // preferring the local copy just as the first play does.
                            if (st != null && !st.isReleased()) {
                                String playUrl = isDownloaded(mCurrentFileInfo)
                                        ? DeviceUtil.getLocalSaveFilePath2Jieli(mCurrentFileInfo)
                                        : mPlayBackUrl;
                                playerManager.play(playUrl, st);
                            }
                        }, 1000);
                        retry--;
                    } else {
                        hideLoading();
                        ToastUtils.showShort("Play Error");
                    }
                });
            }

            @Override
            public void onSeekComplete() {
                runOnUiThread(() -> {
                    // seek 完成后隐藏加载动画
                    hideLoading();
                    AppLog.d(LogScene.LIFE, TAG, "seek complete, hide loading and resume playback");

                    // 未在播放则继续播放
                    if (playerManager != null && !playerManager.isPlaying()) {
                        playerManager.resume();
                        mBinding.ivPlayStatus.setImageResource(R.mipmap.play_pause);
                    }
                });
            }

            @Override
            public void onStopped() {

            }
        });
    }

    /**
     * Only requests the orientation. The layout, title bar and fullscreen flag change in
     * onConfigurationChanged when the new orientation arrives.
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullscreen = false;
            mBinding.titleBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Portrait video area is full width at 16:9. Example: a width of 1080 px gives 1080 ×
            // 0.5625 = 607 px high.
            int videoHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    videoHeight
            );
            params.gravity = Gravity.CENTER;
            mBinding.surfaceView.setLayoutParams(params);
        } else {
            isFullscreen = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 强制16:9，左右留黑边
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (getResources().getDisplayMetrics().heightPixels * (16f / 9f)),
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mBinding.surfaceView.setLayoutParams(params);
            mBinding.titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves landscape first; a second back closes the screen.
        if (isFullscreen) {
            toggleFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    // 设置播放进度条是否允许拖动
    private void setPlaySeekBarEnableSeek(boolean enable) {
        if (enable) {
            // 允许拖动 SeekBar
            mBinding.playSeekBar.setOnTouchListener(null);
        } else {
            // 拦截触摸，禁止用户拖动 SeekBar
            mBinding.playSeekBar.setOnTouchListener((v, event) -> true);
        }
    }


    // 切换播放
    private void switchPlay(String url) {
        if (!mIsVideo || playerManager == null || mCurrentFileInfo == null) {
            return;
        }
        // A new file gets the full error-retry budget again.
        retry = 5;
        // Removes an earlier timeout so rapid switches do not hide the spinner too soon.
        removeCallbacks(mPlayTimeoutTask);
        // 异常处理，10秒后如果还没有播放，则隐藏加载动画
        postDelayed(mPlayTimeoutTask, 10000);

        showLoading();
        playerManager.release();
        playerManager.init(false);
        postDelayed(() -> {
            SurfaceTexture st = mBinding.surfaceView.getSurfaceTexture();
            if (st != null && !st.isReleased()) {
                String playUrl = isDownloaded(mCurrentFileInfo)
                        ? DeviceUtil.getLocalSaveFilePath2Jieli(mCurrentFileInfo)
                        : url;
                playerManager.play(playUrl, st);
            } else {
                hideLoading();
            }
        }, 150);


    }

    /**
     * Thumbnail strip bound to mData. The highlighted border follows mCurrentFileInfo by path, and
     * a marker shows files already saved locally.
     */
    private BaseQuickAdapter<FileInfo, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_flie_video, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FileInfo item) {
                helper.setVisible(R.id.tv_size, false);
                helper.setText(R.id.tv_time, StringUtils.getDate(item.getCreateTime()));
                boolean downloaded = isDownloaded(item);
                helper.setVisible(R.id.tvDownloadStatus, downloaded);
                // Compared by path, so the highlight survives list refreshes that create new
                // FileInfo objects.
                int borderDrawableId = (mCurrentFileInfo != null
                        && mCurrentFileInfo.getPath().equals(item.getPath()))
                        ? R.drawable.rectangle_border
                        : R.drawable.rectangle_border_white;
                helper.setBackgroundResource(R.id.iv_video, borderDrawableId);
                JieliThumbnailLoader.getInstance().loadThumbnail(getContext(), helper.getView(R.id.iv_video), item);
            }
        };
    }

    /**
     * Downloaded means a file exists at the local save path for this item; both playback and the
     * strip markers rely on it.
     */
    private boolean isDownloaded(FileInfo item) {
        String path = DeviceUtil.getLocalSaveFilePath2Jieli(item);
        return FileUtils.isFileExists(path);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses thumbnail loading while the screen is hidden; onResume restarts it.
        JieliThumbnailLoader.getInstance().pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JieliThumbnailLoader.getInstance().resume(this);
        if (mAdapter != null) {
            // Redraws the strip so download markers reflect files saved while the screen was away.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and removes the three runnables so none of them fire on views after
        // destruction.
        if (playerManager != null) {
            playerManager.release();
        }
        removeCallbacks(mHidePlayControlStatusTask);
        removeCallbacks(mUpdateTimeTask);
        removeCallbacks(mPlayTimeoutTask);
    }


    @Override
    public void onCommand(CmdInfo info) {
        // Device command notifications go to the shared base handler, which deals with the SD card
        // going offline.
        handleSdOfflineAndReturnPreview(info);
    }

}
