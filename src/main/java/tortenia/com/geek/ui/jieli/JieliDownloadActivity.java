/*
 * Downloads the device files chosen on the record screen one at a time, showing each file's
 * download progress and, for videos, its transcoding progress. initData builds the list, and
 * onResume starts the queue through nextDownloadTask, which picks the next eligible file and
 * schedules startDownloadTask. Each success, failure or user cancel calls nextDownloadTask again,
 * so the chain runs until no file is left. mSelectedRecord and mSelectedPosition hold the active
 * file and are null and -1 when idle, and onResume and onBackPressed read them. Each item stores a
 * progress code: 0–99 downloading, 100 done, -1 stopped, -2 cancelled, -3 failed, and any other
 * value reads as waiting.
 */
package tortenia.com.geek.ui.jieli;

import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.DownloadFileActivityBinding;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.bean.JieliDownloadFileInfo;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.JieliThumbnailLoader;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.SerialDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JieliDownloadActivity extends JieliBaseActivity {
    private static final String TAG = "JieliDownloadActivity";
    /**
     * Minimum gap in milliseconds between two row redraws from updateProgress; a 100% update
     * ignores it.
     */
    private static final int MIN_UPDATE_INTERVAL = 1000;
    BaseQuickAdapter<JieliDownloadFileInfo, BaseViewHolder> mAdapter;
    List<JieliDownloadFileInfo> mAdapterList = new ArrayList<>();
    DownloadFileActivityBinding mBinding;
    /**
     * Index in mAdapterList of the file being downloaded, or -1 when none is active;
     * nextDownloadTask sets it together with mSelectedRecord.
     */
    int mSelectedPosition = -1;
    JieliDownloadFileInfo mSelectedRecord = null;
    /**
     * Number of finished files, shown as the first number of the "(done/total)" header text.
     */
    int mDownloadCount = 0;
    private long lastUpdateTime = 0;
    private BaseDialog cancelDialog;

    private static final int DEFAULT_HTTP_PORT = 8080;

    @Override
    public Object setLayout() {
        mBinding = DownloadFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Files already present locally are counted as finished and set to 100 for both stages, so
        // nextDownloadTask skips them; with two of five already downloaded, the header starts at
        // 2/5.
        mDownloadCount = 0;
        for (FileInfo record : JieliRecordFileActivity.sCurrentSelectedRecordList) {
            JieliDownloadFileInfo downloadFileInfo = new JieliDownloadFileInfo(record);
            if (downloadFileInfo.isDownloaded()) {
                downloadFileInfo.setDownloadProgress(100);
                downloadFileInfo.setTranscodingProgress(100);
                ++mDownloadCount;
            }
            mAdapterList.add(downloadFileInfo);
        }
    }

    @Override
    public void initView() {
        // The screen stays on while downloads run, and onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(initAdapter());
        ((SimpleItemAnimator)mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        updateDownloadStatusText();

        // Cancellation is offered only for a tap on the row currently downloading while it is
        // between 0 and 99 percent; taps on other rows do nothing.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mSelectedPosition == position && mSelectedRecord != null) {
                if (mSelectedRecord.getDownloadProgress() >= 0 && mSelectedRecord.getDownloadProgress() < 100) {
                    // 显示取消下载对话框
                    showCancelDialog();
                }
            }
        });
    }

    private void updateDownloadStatusText() {
        mBinding.tvDownloadNum.setText(String.format(Locale.getDefault(), "%s(%d/%d)",
                getString(R.string.download_success), mDownloadCount, mAdapter.getData().size()));
    }

    private void showCancelDialog() {
        // The dialog is built once and reused on later taps.
        if (cancelDialog == null) {
            cancelDialog = new MessageDialog.Builder(this)
                    .setMessage(R.string.cancel_download_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        // Order matters here: stopDownloadTask sets the record to -1, which
                        // nextDownloadTask treats as eligible and would restart, so the record is
                        // overwritten with -2 before the next file is chosen.
                        stopDownloadTask();
                        if (mSelectedRecord != null) {
                            mSelectedRecord.setDownloadProgress(-2);
                            mAdapter.notifyItemChanged(mSelectedPosition);
                        }
                        nextDownloadTask();
                    }).create();
        }
        cancelDialog.show();
    }

    /**
     * Builds the status label. While downloading it shows the percentage. For a finished video it
     * shows the transcoding percentage until that reaches 100, so download 100 with transcoding 40
     * gives "40%", and with transcoding -1 gives "0%".
     */
    private String getDownloadProgressText(JieliDownloadFileInfo fileInfo) {
        int downloadProgress = fileInfo.getDownloadProgress();
        if (downloadProgress >= 0 && downloadProgress < 100) {
            return downloadProgress + "%";
        } else if (downloadProgress == 100) {
            // 如果文件已下载完成
            if (!fileInfo.getFileInfo().isVideo()) {
                return getString(R.string.fileplay_downok);
            } else {
                // 如果是视频文件，显示转码进度
                if (fileInfo.getTranscodingProgress() < 0) {
                    return "0%";
                } else if (fileInfo.getTranscodingProgress() < 100) {
                    return fileInfo.getTranscodingProgress() + "%";
                } else {
                    return getString(R.string.fileplay_downok);
                }
            }
        } else if (downloadProgress == -2) {
            return getString(cn.com.syretix.gotrack.R.string.cancel);
        } else if (downloadProgress == -3) {
            return getString(R.string.fail);
        } else {
            return getString(R.string.wait);
        }
    }

    /**
     * Scans from the top for the first file that is not downloaded and is neither cancelled (-2)
     * nor failed (-3); a file stopped at -1 qualifies again. The start is delayed by one second.
     * If no file qualifies, the active fields are cleared and the bottom button reads Done.
     */
    private void nextDownloadTask() {
        mSelectedPosition = -1;
        for (int index = 0; index < mAdapterList.size(); index++) {
            JieliDownloadFileInfo tmp = mAdapterList.get(index);
            if (!tmp.isDownloaded() && tmp.getDownloadProgress() != -2
                    && tmp.getDownloadProgress() != -3 ) {
                mSelectedRecord = tmp;
                mSelectedPosition = index;
                postDelayed(this::startDownloadTask, 1000);
                break;
            }
        }
        if (mSelectedPosition == -1) {
            mSelectedRecord = null;
            mBinding.tvCancelDownload.setText(R.string.Done);
        }
    }

    private void startDownloadTask() {
        // Guards the delayed start in case the active file was cleared in the meantime.
        if (mSelectedRecord == null) return;
        
        FileInfo fileInfo = mSelectedRecord.getFileInfo();
        // The file is fetched over HTTP from the connected device's address on port 8080 at the
        // file's path, and the manager gets both a temporary and a final local path from
        // DeviceUtil.
        String url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), DEFAULT_HTTP_PORT, fileInfo.getPath());


        // 使用串行下载管理器
        SerialDownloadManager.getInstance().enqueueDownload(
            url,
           new File(DeviceUtil.getTempLocalSaveFilePath2Jieli(fileInfo)),
            new File(DeviceUtil.getLocalSaveFilePath2Jieli(fileInfo)),
            new SerialDownloadManager.DownloadCallback() {
                @Override
                public void onProgress(String url, long downloaded, long total) {
                    // The product is computed as a long before the cast, so large sizes don't
                    // overflow int; 512 of 2048 bytes gives 51200 / 2048 = 25.
                    int progress = (int) (downloaded * 100 / total);
                    post(() -> {
                        // Equal values are dropped, so several byte callbacks within one percent
                        // cause no redraw.
                        if (mSelectedRecord != null && mSelectedRecord.getDownloadProgress() != progress) {
                            mSelectedRecord.setDownloadProgress(progress);
                            updateProgress(mSelectedPosition, progress);
                        }
                    });
                }

                @Override
                public void onSuccess(String url, File file) {
                    AppLog.i(LogScene.ALBUM, TAG,"download success: " + file.getAbsolutePath());
                    post(() -> {
                        // A success counts the file, marks both stages complete, refreshes the
                        // header and moves the queue on.
                        mDownloadCount++;
                        mSelectedRecord.setDownloadProgress(100);
                        mSelectedRecord.setTranscodingProgress(100);
                        mAdapter.notifyItemChanged(mSelectedPosition);
                        updateDownloadStatusText();
                        nextDownloadTask();
                    });
                }

                @Override
                public void onFailure(String url, Exception e) {
                    AppLog.e(LogScene.ALBUM,TAG,"download failure: " + url, e);
                    post(() -> {
                        // A failure is marked -3, which shows in red and is excluded by
                        // nextDownloadTask, so the queue moves on to the next file without a
                        // retry.
                        mSelectedRecord.setDownloadProgress(-3);
                        mAdapter.notifyItemChanged(mSelectedPosition);
                        nextDownloadTask();
                    });
                }

                @Override
                public void onCancelled(String url) {
                    // This callback changes no state and does not advance the queue; the cancel
                    // dialog does both itself.
                    AppLog.w(LogScene.ALBUM,TAG,"download cancelled: " + url);
                }
                @Override
                public void onTranscodingProgress(String input, int progress, long totalDuration ) {
                    if(mSelectedRecord == null) return;
                    // Values above 100 are clamped so the label never shows more than 100%.
                    if ( progress > 100 ) progress = 100;
                    if (mSelectedRecord.getTranscodingProgress() != progress) {
                        mSelectedRecord.setTranscodingProgress(progress);
                        updateProgress(mSelectedPosition, progress);
                    }
                }
                @Override
                public void onTranscodingSuccess(String output) {
                }

                @Override
                public void onTranscodingCancel() {

                }

                @Override
                public void onTranscodingError(String error) {
                    post(() -> {
                        // A transcoding error is handled like a download failure: the file is
                        // marked -3 and skipped.
                        mSelectedRecord.setDownloadProgress(-3);
                        mAdapter.notifyItemChanged(mSelectedPosition);
                        nextDownloadTask();
                    });
                }
            },
            3
        );
    }

    /**
     * Throttles row redraws. With the one-second interval, updates at 0 ms and 1000 ms redraw,
     * while one at 400 ms only keeps its value in the record for the next redraw to show. A value
     * of 100 always redraws so completion is not lost.
     */
    private void updateProgress(int position, int progress) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime >= MIN_UPDATE_INTERVAL || progress == 100) {
            lastUpdateTime = currentTime;
            runOnUiThread(() -> {
                mAdapter.notifyItemChanged(position);
            });
        }
    }

    private void stopDownloadTask() {
        if (mSelectedRecord == null) return;
        // -1 keeps the status text in the normal colour rather than red and leaves the file
        // eligible for nextDownloadTask.
        mSelectedRecord.setDownloadProgress(-1);
         SerialDownloadManager.getInstance().cancelCurrent();
    }

    @Override
    protected void initListener() {
        mBinding.tvCancelDownload.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // With no active file the screen closes at once; otherwise the user must confirm, and the
        // current download is stopped before closing.
        if (mSelectedRecord == null) {
            super.onBackPressed();
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(getResources().getString(R.string.cancel_download_hint))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    stopDownloadTask();
                    super.onBackPressed();
                }).show();
    }

    private BaseQuickAdapter<JieliDownloadFileInfo, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<JieliDownloadFileInfo, BaseViewHolder>(R.layout.item_record_download, mAdapterList) {
            @Override
            protected void convert(BaseViewHolder holder, JieliDownloadFileInfo fileInfo) {
                // Videos show their size after the name and hide the date/size line. Non-videos
                // hide both progress rows, and MP4 names also hide the transcoding row. The status
                // turns red only below -1, meaning cancelled or failed, and negative progress
                // values show "--".
                boolean notVideo = !fileInfo.getFileInfo().isVideo();
                boolean downloaded = fileInfo.isDownloaded();
                holder.setText(R.id.tvName, fileInfo.getName() + (notVideo ? "" : ("     " + StringUtils.getMemorySizeFromByte(fileInfo.getSize()))))
                        .setText(R.id.tvStatus, downloaded ? getString(R.string.fileplay_downok) : getDownloadProgressText(fileInfo))
                        .setTextColorRes(R.id.tvStatus, fileInfo.getDownloadProgress() >= -1 ? R.color.common_confirm_text_color : R.color.red)
                        .setText(R.id.tvDateSize, fileInfo.getCreateTime() + "     " + StringUtils.getMemorySizeFromByte(fileInfo.getSize()))
                        .setText(R.id.tvDateSize, StringUtils.getDateTimeFormat(fileInfo.getCreateTime()) + "     " +
                                StringUtils.getMemorySizeFromByte(fileInfo.getSize()))
                        .setGone(R.id.tvDateSize, fileInfo.getFileInfo().isVideo())
                        .setGone(R.id.tvDownloadProgress, notVideo)
                        // MP4 文件隐藏转码进度
                        .setGone(R.id.tvTranscodingProgress, notVideo || DeviceUtil.isMP4VideoFile(fileInfo.getName()))
                        .setText(R.id.tvDownloadProgress, String.format(Locale.getDefault(), "%s:  %s",
                                getString(R.string.download_progress), (fileInfo.getDownloadProgress() < 0) ? "--" : (fileInfo.getDownloadProgress() + "%") ))
                        .setText(R.id.tvTranscodingProgress, String.format(Locale.getDefault(), "%s:  %s",
                                getString(R.string.transcoding_progress), (fileInfo.getTranscodingProgress() >= 0) ? (fileInfo.getTranscodingProgress() + "%") : "--"));
                
                JieliThumbnailLoader.getInstance().loadThumbnail(getContext(), (ImageView) holder.getView(R.id.ivPic), fileInfo.getFileInfo());
            }
        };
        return mAdapter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Thumbnail loading pauses while the screen is not visible, and onResume resumes it.
        JieliThumbnailLoader.getInstance().pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JieliThumbnailLoader.getInstance().resume(this);
        // A resume with no active file restarts the queue; a file mid-download keeps going.
        if (mSelectedRecord == null) {
            postDelayed(this::nextDownloadTask, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        // The SD status check stops downloading only when this screen is on top, while
        // handleSdOfflineAndReturnPreview runs for every command, including a null one.
        if (ActivityUtils.getTopActivity() == this && cmdInfo != null) {
            if ("SD_STATUS".equals(cmdInfo.getTopic())) {
                // An "online" parameter of "0" stops the active download and leaves it at -1.
                if (cmdInfo.getParams() != null && "0".equals(cmdInfo.getParams().get("online"))) {
                    stopDownloadTask();
                }
            }
        }
        handleSdOfflineAndReturnPreview(cmdInfo);
    }
}
