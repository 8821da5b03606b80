package tortenia.com.geek.ui.lingtong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.GPDownloadActivity;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.popup.GPPlaybackHintPopup;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.utils.CommonValueUtils;
import tortenia.com.utils.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * Plays the camera files of CommonValueUtils.currentSelectVideoList (type 1: videos streamed from
 * the camera, or the saved copy once downloaded; other types: shown as pictures), with the file
 * strip, delete on the camera and download.
 */
public class GPVideoPlaybackActivity extends AppActivity {

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_INDEX = "extra_index";
    private static final String KEY_PLAYBACK_HINT_SHOWN = "GP_PLAYBACK_HINT_SHOWN";

    private ActivityGpPlayBackBinding mBinding;
    private final ArrayList<RecordHashMap> mData = new ArrayList<>();
    private GPRecordItemAdapter mAdapter;
    private GPImagePreviewAdapter mImagePreviewAdapter;
    private boolean mIsVideo;
    private int mSelectIndex;
    private boolean mIsPaused = false;

    private final Handler mWrapperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                parseGPCamStatus(msg.getData());
            }
        }
    };

    private final Handler mPlayerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean playing = msg.what == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
            mBinding.loadingView.setVisibility(playing || msg.what == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Paused.ordinal() ? View.GONE : View.VISIBLE);
            mBinding.ivPlayStatus.setImageResource(playing ? R.mipmap.ic_play_pause : R.mipmap.ic_play_play);
        }
    };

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
    protected void initData() {
        mIsVideo = getIntent().getIntExtra(EXTRA_TYPE, 1) == 1;
        mSelectIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (CommonValueUtils.currentSelectVideoList != null) {
            mData.addAll(CommonValueUtils.currentSelectVideoList);
        }
        if (mSelectIndex < 0 || mSelectIndex >= mData.size()) {
            mSelectIndex = 0;
        }
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding.flVideo.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
        mBinding.rcyImagePager.setVisibility(mIsVideo ? View.GONE : View.VISIBLE);
        mBinding.playSeekBar.setEnabled(false);
        mBinding.tvProgressTime.setText("--:--");
        mBinding.tvTotalTime.setText("--:--");
        mBinding.llDelete.setVisibility(GPRecordFileActivity.sCanDeleteSDFile ? View.VISIBLE : View.GONE);
        if (mIsVideo) {
            mBinding.surfaceView.setEGLContextClientVersion(2);
            mBinding.surfaceView.setRenderer(ffmpegWrapper.getInstance());
        } else {
            mBinding.loadingView.setVisibility(View.GONE);
            mImagePreviewAdapter = new GPImagePreviewAdapter(this);
            mImagePreviewAdapter.setData(mData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            mBinding.rcyImagePager.setLayoutManager(layoutManager);
            mBinding.rcyImagePager.setAdapter(mImagePreviewAdapter);
            new PagerSnapHelper().attachToRecyclerView(mBinding.rcyImagePager);
            mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
        }
        mAdapter = new GPRecordItemAdapter(currentRecord(), mData);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.scrollToPosition(mSelectIndex);
        updateTitle();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> select(position));
        mBinding.ivPlayStatus.setOnClickListener(v -> togglePause());
        mBinding.llDelete.setOnClickListener(v -> {
            if (currentRecord() == null) {
                return;
            }
            new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.delete_hint_dialog)
                    .setListener(dialog -> {
                        showDialog();
                        stopPlay();
                        CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(currentRecord().getFilePosition());
                    })
                    .show();
        });
        mBinding.llDownload.setOnClickListener(v -> {
            RecordHashMap record = currentRecord();
            if (record == null) {
                return;
            }
            if (record.isDownloaded()) {
                toast(R.string.fileplay_downok);
                return;
            }
            AppPermissionManager.requestStorage(this, (permissions, doNotAskAgain) -> {
                stopPlay();
                CommonValueUtils.currentSelectedRecordList.clear();
                CommonValueUtils.currentSelectedRecordList.add(record);
                startActivity(GPDownloadActivity.class);
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 2);
        if (mIsVideo) {
            mBinding.surfaceView.onResume();
            ffmpegWrapper.getInstance().SetViewHandler(mPlayerHandler);
            startPlay();
            showPlaybackHintOnce();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsVideo) {
            stopPlay();
            mBinding.surfaceView.onPause();
            ffmpegWrapper.getInstance().SetViewHandler(null);
        }
    }

    private RecordHashMap currentRecord() {
        return mSelectIndex >= 0 && mSelectIndex < mData.size() ? mData.get(mSelectIndex) : null;
    }

    private void select(int position) {
        if (position == mSelectIndex || position < 0 || position >= mData.size()) {
            return;
        }
        mSelectIndex = position;
        mAdapter.setCurrentRecordHashMap(currentRecord());
        mAdapter.notifyDataSetChanged();
        updateTitle();
        if (mIsVideo) {
            stopPlay();
            startPlay();
        } else {
            mBinding.rcyImagePager.scrollToPosition(position);
        }
    }

    private void updateTitle() {
        RecordHashMap record = currentRecord();
        setTitle(record == null ? "" : record.getFileName());
    }

    /** A downloaded file plays from the phone; otherwise the camera is asked to stream it. */
    private void startPlay() {
        RecordHashMap record = currentRecord();
        if (record == null) {
            return;
        }
        mIsPaused = false;
        mBinding.loadingView.setVisibility(View.VISIBLE);
        if (record.isDownloaded()) {
            ffmpegWrapper.naSetStreaming(false);
            ffmpegWrapper.naInitAndPlay(record.getSaveLocalFilePath(), "");
        } else {
            CamWrapper.getComWrapperInstance().GPCamSendStartPlayback(record.getFilePosition());
        }
    }

    private void stopPlay() {
        ffmpegWrapper.naStop();
        RecordHashMap record = currentRecord();
        if (record != null && !record.isDownloaded()) {
            CamWrapper.getComWrapperInstance().GPCamSendStopPlayback();
        }
    }

    private void togglePause() {
        mIsPaused = !mIsPaused;
        RecordHashMap record = currentRecord();
        if (record != null && !record.isDownloaded()) {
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
        new XPopup.Builder(this).asCustom(new GPPlaybackHintPopup(this)).show();
    }

    private void parseGPCamStatus(Bundle bundle) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int cmdType = bundle.getInt("CmdType");
        int cmdMode = bundle.getInt("CmdMode");
        int cmdId = bundle.getInt("CmdID");
        byte[] data = bundle.getByteArray("Data");
        if (cmdType == 3) {
            hideDialog();
            int errorCode = data != null && data.length >= 2 ? (data[0] & 0xFF) + ((data[1] & 0xFF) << 8) : 0;
            AppLog.e(LogScene.ALBUM, TAG, "playback nak mode=" + cmdMode + ", cmdId=" + cmdId + ", errorCode=" + errorCode);
            if (errorCode == 65472 || errorCode == 65473) {
                DeviceDisconnectHandler.handleDisconnectWithDialog(this);
            } else if (cmdMode == 3 && cmdId == 0) {
                mBinding.loadingView.setVisibility(View.GONE);
                toast(R.string.play_failed);
            } else if (cmdMode == 3 && cmdId == 8) {
                toast(R.string.fail);
            }
            return;
        }
        if (cmdType != 2 || cmdMode != 3) {
            return;
        }
        if (cmdId == 0) {
            ffmpegWrapper.naSetStreaming(true);
            ffmpegWrapper.naInitAndPlay(CamWrapper.RTSP_STREAMING_URL, "rtsp_transport=tcp");
        } else if (cmdId == 8) {
            onFileDeleted();
        }
    }

    private void onFileDeleted() {
        hideDialog();
        RecordHashMap record = currentRecord();
        if (record == null) {
            return;
        }
        CommonValueUtils.deleteFileUpdateTotalFilePosition(record.getFilePosition());
        CommonValueUtils.deleteFileTag = true;
        mData.remove(record);
        if (CommonValueUtils.currentSelectVideoList != null) {
            CommonValueUtils.currentSelectVideoList.remove(record);
        }
        toast(R.string.success);
        if (mData.isEmpty()) {
            finish();
            return;
        }
        mSelectIndex = Math.min(mSelectIndex, mData.size() - 1);
        mAdapter.setCurrentRecordHashMap(currentRecord());
        mAdapter.notifyDataSetChanged();
        if (mImagePreviewAdapter != null) {
            mImagePreviewAdapter.setData(mData);
        }
        updateTitle();
        if (mIsVideo) {
            startPlay();
        }
    }
}
