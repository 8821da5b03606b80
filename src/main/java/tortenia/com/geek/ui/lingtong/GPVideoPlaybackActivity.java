/*
 * Plays or shows one file at a time from the list chosen in the file screen. The list, selected
 * index, adapters and camera reply handler come from GPFileStripActivity. A video not yet
 * downloaded plays in two steps: startPlay asks the camera to start playback, then onPlaybackAck
 * opens the camera's RTSP stream when the ACK for command 0 arrives. A downloaded video plays
 * straight from its local path. Each change of file stops the current one first, and a delete ACK
 * removes the file and moves to a neighbour.
 */
package tortenia.com.geek.ui.lingtong;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.tortenia.ffmpegLib.ffmpegWrapper;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityGpPlayBackBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.geek.ui.popup.GPPlaybackHintPopup;
import tortenia.com.utils.CommonValueUtils;
import tortenia.com.utils.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * Plays the camera files of CommonValueUtils.currentSelectVideoList (type 1: videos streamed from
 * the camera, or the saved copy once downloaded; other types: shown as pictures), with the file
 * strip, delete on the camera and download.
 */
public class GPVideoPlaybackActivity extends GPFileStripActivity {

    /**
     * Intent extra holding the file type; 1 means video.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String KEY_PLAYBACK_HINT_SHOWN = "GP_PLAYBACK_HINT_SHOWN";

    private ActivityGpPlayBackBinding mBinding;
    private boolean mIsVideo;
    /**
     * Local pause state: togglePause flips it and startPlay clears it.
     */
    private boolean mIsPaused = false;

    private final Handler mPlayerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean playing = msg.what == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
            // The loading view also stays hidden while paused, so pausing does not bring the
            // spinner back.
            mBinding.loadingView.setVisibility(playing || msg.what == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Paused.ordinal() ? View.GONE : View.VISIBLE);
            // The button shows the pause icon while playing and the play icon in every other
            // state.
            mBinding.ivPlayStatus.setImageResource(playing ? R.mipmap.ic_play_pause : R.mipmap.ic_play_play);
        }
    };

    /**
     * A type of 1 opens the video player and any other value opens the picture pager; index is the
     * starting file.
     */
    public static void start(Activity activity, int type, int index) {
        Intent intent = new Intent(activity, GPVideoPlaybackActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        mBinding = ActivityGpPlayBackBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    ArrayList<RecordHashMap> recordList() {
        return CommonValueUtils.currentSelectVideoList;
    }

    @Override
    protected void initData() {
        // Without the extra, the type defaults to 1, a video.
        mIsVideo = getIntent().getIntExtra(EXTRA_TYPE, 1) == 1;
        super.initData();
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding.flVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.rcyImagePager.setVisibility(mIsVideo ? View.GONE : View.VISIBLE);
        // Seeking is off and the times show placeholders; no position or duration is read on this
        // screen.
        mBinding.playSeekBar.setEnabled(false);
        mBinding.tvProgressTime.setText("--:--");
        mBinding.tvTotalTime.setText("--:--");
        // The delete button follows the flag that GPRecordFileActivity keeps for whether SD files
        // may be deleted.
        mBinding.llDelete.setVisibility(GPRecordFileActivity.sCanDeleteSDFile ? View.VISIBLE : View.GONE);
        if (mIsVideo) {
            mBinding.surfaceView.setEGLContextClientVersion(2);
            mBinding.surfaceView.setRenderer(ffmpegWrapper.getInstance());
        } else {
            mBinding.loadingView.setVisibility(View.GONE);
            // Pictures use a horizontal list with a PagerSnapHelper, so each swipe settles on one
            // picture.
            mImagePreviewAdapter = new GPImagePreviewAdapter(this);
            mImagePreviewAdapter.setData(mData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            mBinding.rcyImagePager.setLayoutManager(layoutManager);
            mBinding.rcyImagePager.setAdapter(mImagePreviewAdapter);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mBinding.rcyImagePager);
            mBinding.rcyImagePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When a swipe settles, the snapped picture becomes the selection, which also
                    // updates the file strip and the title.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View snapView = snapHelper.findSnapView(layoutManager);
                        if (snapView != null) {
                            select(layoutManager.getPosition(snapView));
                        }
                    }
                }
            });
            // Opens on the picture chosen before this screen started.
            mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
        }
        initFileStrip(mBinding.recyclerView);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> select(position));
        mBinding.ivPlayStatus.setOnClickListener(v -> togglePause());
        initDeleteAndDownload(mBinding.llDelete, mBinding.llDownload);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 2);
        if (mIsVideo) {
            mBinding.surfaceView.onResume();
            ffmpegWrapper.getInstance().SetViewHandler(mPlayerHandler);
            // Playback restarts on every resume because onPause stops it.
            startPlay();
            showPlaybackHintOnce();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsVideo) {
            // Stops the player and, for a camera file, the camera playback, before the surface
            // pauses.
            stopPlay();
            mBinding.surfaceView.onPause();
            ffmpegWrapper.getInstance().SetViewHandler(null);
        }
    }

    private void select(int position) {
        // Re-selecting the current file, or an index outside the list, does nothing, so a settling
        // pager does not restart playback.
        if (position == mSelectIndex || position < 0 || position >= mData.size()) {
            return;
        }
        if (mIsVideo) {
            // Must run before mSelectIndex changes, because stopPlay looks at currentRecord to
            // decide whether to stop playback on the camera.
            stopPlay();
        }
        mSelectIndex = position;
        mAdapter.setCurrentRecordHashMap(currentRecord());
        mAdapter.notifyDataSetChanged();
        updateTitle();
        if (mIsVideo) {
            startPlay();
        } else {
            // Keeps the pager in step when the choice came from the file strip.
            mBinding.rcyImagePager.scrollToPosition(position);
        }
    }

    /** A downloaded file plays from the phone; otherwise the camera is asked to stream it. */
    private void startPlay() {
        RecordHashMap record = currentRecord();
        if (record == null) {
            return;
        }
        // A new file always starts unpaused.
        mIsPaused = false;
        mBinding.loadingView.setVisibility(View.VISIBLE);
        if (record.isDownloaded()) {
            ffmpegWrapper.naSetStreaming(false);
            ffmpegWrapper.naInitAndPlay(record.getSaveLocalFilePath(), "");
        } else {
            // No stream opens here; onPlaybackAck opens it when the camera acknowledges command 0.
            CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(record.getFilePosition());
        }
    }

    @Override
    void stopPlay() {
        ffmpegWrapper.naStop();
        RecordHashMap record = currentRecord();
        if (record != null && !record.isDownloaded()) {
            // Only camera files were started on the camera, so only they are stopped there.
            CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        }
    }

    private void togglePause() {
        mIsPaused = !mIsPaused;
        RecordHashMap record = currentRecord();
        if (record != null && !record.isDownloaded()) {
            // The camera gets the same command for both pause and resume, while the local player
            // is paused or resumed to match.
            CamWrapper.getComWrapperInstance().GPCamSendPausePlayback();
        }
        if (mIsPaused) {
            ffmpegWrapper.naPause();
        } else {
            ffmpegWrapper.naResume();
        }
    }

    private void showPlaybackHintOnce() {
        if (SharedPreferenceUtil.getBooleanValue(this, KEY_PLAYBACK_HINT_SHOWN, false)) {
            return;
        }
        SharedPreferenceUtil.saveBoolean(this, KEY_PLAYBACK_HINT_SHOWN, true);
        new XPopup.Builder(this).atView(mBinding.surfaceView).asCustom(new GPPlaybackHintPopup(this)).show();
    }

    @Override
    void onCommandFailed(int cmdMode, int cmdId) {
        // Mode 3 is playback. A refused start (0) clears the spinner and reports the failure. A
        // refused command 8, which onPlaybackAck treats as a delete, only toasts.
        if (cmdMode == 3 && cmdId == 0) {
            mBinding.loadingView.setVisibility(View.GONE);
            toast(R.string.play_failed);
        } else if (cmdMode == 3 && cmdId == 8) {
            toast(R.string.fail);
        }
    }

    @Override
    void onPlaybackAck(int cmdId) {
        if (cmdId == 0) {
            ffmpegWrapper.naSetStreaming(true);
            // Once the camera acknowledges playback, the file is served on the same RTSP address
            // as the live view.
            ffmpegWrapper.naInitAndPlay(CamWrapper.RTSP_STREAMING_URL, "rtsp_transport=tcp");
        } else if (cmdId == 8 && removeDeletedFile()) {
            // Keeps the index in range after removal: deleting the last of 5 files, at index 4,
            // leaves size 4 and index 3.
            mSelectIndex = Math.min(mSelectIndex, mData.size() - 1);
            mAdapter.setCurrentRecordHashMap(currentRecord());
            mAdapter.notifyDataSetChanged();
            if (mImagePreviewAdapter != null) {
                mImagePreviewAdapter.setData(mData);
            }
            updateTitle();
            if (mIsVideo) {
                // Moves playback on to the file now at the selected index.
                startPlay();
            }
        }
    }
}
