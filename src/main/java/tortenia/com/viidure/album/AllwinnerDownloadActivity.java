/*
 * Downloads the files chosen on the record list screen one at a time through SerialDownloadManager
 * and shows each file's download and transcoding progress. initData turns the shared selection
 * into adapter rows, and the first onResume starts nextDownloadTask. That method picks the next
 * pending row and, a second later, startDownloadTask enqueues it. The success, failure and
 * transcoding-error callbacks each mark the row and call nextDownloadTask again, so the chain runs
 * until no row is left and the button reads Done. mSelectedRecord and mSelectedPosition form the
 * shared cursor, and every exit path resets progress and selection on the shared list.
 */
package tortenia.com.viidure.album;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.DownloadFileActivityBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.bean.AllwinnerDownloadFileInfo;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.SerialDownloadManager;
import tortenia.com.viidure.AllwinnerBaseActivity;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllwinnerDownloadActivity extends AllwinnerBaseActivity {

    /**
     * Minimum gap in milliseconds between throttled row refreshes in updateProgress.
     */
    private static final int MIN_UPDATE_INTERVAL = 1000;

    DownloadFileActivityBinding mBinding;
    BaseQuickAdapter<AllwinnerDownloadFileInfo, BaseViewHolder> mAdapter;
    List<AllwinnerDownloadFileInfo> mAdapterList = new ArrayList<>();
    /**
     * Adapter position of the row being worked on, or -1 when none is.
     */
    int mSelectedPosition = -1;
    /**
     * Row being worked on; null means nothing is running, which lets onBackPressed leave without
     * asking.
     */
    AllwinnerDownloadFileInfo mSelectedRecord = null;
    /**
     * Counts files already downloaded on entry as well as those finished here, so the header can
     * read e.g. "(3/5)".
     */
    int mDownloadCount = 0;
    private BaseDialog cancelDialog;
    private long lastUpdateTime = 0;
    /**
     * Guards onResume so a return from the background does not start a second download chain.
     */
    private boolean mScanScheduled = false;

    @Override
    public Object setLayout() {
        mBinding = DownloadFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        mDownloadCount = 0;
        FileUtils.createOrExistsDir(CamWrapper.downloadTempPath);
        // The rows come from the static selection of the record list screen. An empty selection
        // leaves the list empty, so the first scan finds nothing and shows Done.
        for (CameraFileModel record : AllwinnerRecordFileActivity.sCurrentSelectedRecordList) {
            mAdapterList.add(new AllwinnerDownloadFileInfo(record));
            if (record.isDownloaded()) {
                mDownloadCount++;
            }
        }
    }

    @Override
    public void initView() {
        // 保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(initAdapter());
        ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mBinding.tvDownloadNum.setText(String.format(Locale.getDefault(),
                "%s(%d/%d)", getString(R.string.download_success), mDownloadCount, mAdapter.getData().size()));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only a tap on the row currently downloading, with progress from 0 to 99, offers
            // cancelling. Taps on other rows, or during transcoding once progress is 100, do
            // nothing.
            if (mSelectedPosition == position && mSelectedRecord.getDownloadProgress() >= 0 && mSelectedRecord.getDownloadProgress() < 100) {
                showCancelDialog();
            }
        });
    }

    private void showCancelDialog() {
        if (cancelDialog == null) {
            // The dialog is built once and reused. On confirm, -2 is written after
            // stopDownloadTask has set -1, so the row counts as cancelled and the next scan skips
            // it.
            cancelDialog = new MessageDialog.Builder(this)
                    // 标题可以不用填写
                    .setMessage(R.string.cancel_download_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        stopDownloadTask();
                        mSelectedRecord.setDownloadProgress(-2);
                        mAdapter.notifyItemChanged(mSelectedPosition);
                        nextDownloadTask();
                    })
                    .create();
        }
        cancelDialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume schedules a scan; later scans are driven by download callbacks.
        // startDownloadTask reads the current mSelectedRecord when it runs, not the one it was
        // scheduled for.
        if (!mScanScheduled) {
            mScanScheduled = true;
            postDelayed(this::nextDownloadTask, 1000);
        }
    }

    /**
     * Scans from the first row each time and stops at the first row that is neither downloaded nor
     * marked cancelled or failed; rows at -1, including stopped ones, stay eligible. The download
     * starts one second later, and if nothing qualifies the cursor is cleared.
     */
    private void nextDownloadTask() {
        mSelectedPosition = -1;
        for (int i = 0; i < mAdapterList.size(); i++) {
            AllwinnerDownloadFileInfo record = mAdapterList.get(i);
            // -2: 已取消, -3: 失败
            if (!record.isDownloaded() &&
                    record.getDownloadProgress() != -2 &&
                    record.getDownloadProgress() != -3) {
                mSelectedRecord = record;
                mSelectedPosition = i;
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
        // 检查下载记录是否存在
        if (mSelectedRecord == null) {
            return;
        }

        String remoteFileName = mSelectedRecord.getFileName();

        // Remote path, temporary file and final file with the name converted by
        // convertToMp4FileName are passed in that order.
        SerialDownloadManager.getInstance().enqueueDownload(
                CameraManager.getFilePath(mSelectedRecord.name),
                new File(CamWrapper.downloadTempPath + File.separator + remoteFileName),
                new File(CamWrapper.saveFileToDevicePath + File.separator + DeviceUtil.convertToMp4FileName(remoteFileName)),
                new SerialDownloadManager.DownloadCallback() {
                    @Override
                    public void onProgress(String fileUrl, long downloadedBytes, long totalBytes) {
                        // Computed in long arithmetic before the cast, e.g. 512000 of 2048000
                        // bytes gives 25; an unknown total of 0 gives 0.
                        int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                        // The row state is changed on the main thread, and identical percentages
                        // are ignored.
                        post(() -> {
                            if (mSelectedRecord == null) {
                                return;
                            }
                            if (mSelectedRecord.downloadProgress == progress) {
                                return;
                            }
                            // A recorded size of 3 or less is replaced from the reported total,
                            // e.g. 2048000 bytes becomes 2048.
                            if (mSelectedRecord.size <= 3) {
                                mSelectedRecord.size = (int) (totalBytes / 1000.0);
                            }
                            mSelectedRecord.downloadProgress = progress;
                            updateProgress(mSelectedPosition, progress);
                        });
                    }

                    @Override
                    public void onSuccess(String fileUrl, File savedFile) {
                        AppLog.i(LogScene.ALBUM, TAG, "download success url=" + fileUrl + ", path=" + savedFile.getAbsolutePath());
                        post(() -> {
                            // Transcoding is marked complete together with the download, then the
                            // header count is refreshed and the next file is chosen.
                            mDownloadCount++;
                            mSelectedRecord.downloadProgress = 100;
                            mSelectedRecord.setTranscodingProgress(100);
                            mAdapter.notifyItemChanged(mSelectedPosition);
                            mBinding.tvDownloadNum.setText(String.format(Locale.getDefault(),
                                    "%s(%d/%d)", getString(R.string.download_success),
                                    mDownloadCount,
                                    mAdapter.getData().size()));
                            nextDownloadTask();
                        });
                    }

                    @Override
                    public void onFailure(String fileUrl, Exception e) {
                        AppLog.e(LogScene.ALBUM, TAG, "download failed url=" + fileUrl, e);
                        post(() -> {
                            // -3 marks the row as failed, so later scans skip it instead of
                            // retrying it.
                            mSelectedRecord.downloadProgress = -3;
                            mAdapter.notifyItemChanged(mSelectedPosition);
                            nextDownloadTask();
                        });
                    }

                    @Override
                    public void onCancelled(String fileUrl) {
                        // Only logged; the row state is already set by whoever called
                        // stopDownloadTask.
                        AppLog.w(LogScene.ALBUM, TAG, "download cancelled url=" + fileUrl);
                    }

                    @Override
                    public void onTranscodingProgress(String fileName, int progress, long timeMillis) {
                        AppLog.d(LogScene.ALBUM, TAG, "transcoding progress file=" + fileName + ", progress=" + progress + ", time=" + timeMillis);
                        // Unlike the callbacks around it, this one is not wrapped in post; only
                        // the row refresh reaches the UI, through runOnUiThread in updateProgress.
                        // Values above 100 are clamped to 100.
                        if (mSelectedRecord == null) {
                            return;
                        }
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (mSelectedRecord.getTranscodingProgress() == progress) {
                            return;
                        }
                        mSelectedRecord.setTranscodingProgress(progress);
                        updateProgress(mSelectedPosition, progress);
                    }

                    @Override
                    public void onTranscodingSuccess(String fileName) {

                    }

                    @Override
                    public void onTranscodingError(String fileName) {
                        post(() -> {
                            if (mSelectedRecord == null) {
                                return;
                            }
                            // A transcoding error is shown like a download failure and the chain
                            // moves on.
                            mSelectedRecord.downloadProgress = -3;
                            mAdapter.notifyItemChanged(mSelectedPosition);
                            nextDownloadTask();
                        });
                    }

                    @Override
                    public void onTranscodingCancel() {

                    }
                },
                3
        );
    }

    /**
     * Refreshes at most once per MIN_UPDATE_INTERVAL, except that 100 always passes; with the last
     * refresh at 10000 ms, a call at 10400 is dropped and one at 11000 goes through. Download and
     * transcoding updates share lastUpdateTime.
     */
    private void updateProgress(int position, int progress) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime >= MIN_UPDATE_INTERVAL || progress == 100) {
            lastUpdateTime = now;
            runOnUiThread(() -> mAdapter.notifyItemChanged(position));
        }
    }

    /**
     * Puts the row back to -1, which displays as waiting, and cancels the manager's current
     * download.
     */
    private void stopDownloadTask() {
        // 检查下载记录是否存在
        if (mSelectedRecord == null) {
            return;
        }

        // 取消当前下载任务
        mSelectedRecord.setDownloadProgress(-1);
        SerialDownloadManager.getInstance().cancelCurrent();
    }

    @Override
    protected void initListener() {
        // Cancel routes through onBackPressed, so it exits directly once the chain is done and
        // asks for confirmation while a file is pending.
        mBinding.tvCancelDownload.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onSdStatusChanged(int sdStatus) {
        if (!shouldExitFolderPageForSdStatus(sdStatus)) {
            return;
        }

        toast(getSdStatusToastRes(sdStatus));
        exitFolderPageAndBackToPreview(() -> {
            stopDownloadTask();
            for (CameraFileModel model : AllwinnerRecordFileActivity.sCurrentSelectedRecordList) {
                model.setDownloadProgress(-1);
                model.setSelected(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mSelectedRecord == null) {
            for (CameraFileModel model : AllwinnerRecordFileActivity.sCurrentSelectedRecordList) {
                model.setDownloadProgress(-1);
                model.setSelected(false);
            }
            super.onBackPressed();
            return;
        }
        // 如果还有文件没有下载完成，则弹框取消下载
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(getResources().getString(R.string.cancel_download_hint))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    stopDownloadTask();
                    for (CameraFileModel model : AllwinnerRecordFileActivity.sCurrentSelectedRecordList) {
                        model.setDownloadProgress(-1);
                        model.setSelected(false);
                    }
                    super.onBackPressed();
                })
                .show();
    }

    private BaseQuickAdapter<AllwinnerDownloadFileInfo, BaseViewHolder> initAdapter() {
        // Status text turns red only for progress below -1, that is, cancelled or failed. The
        // date-and-size line shows only for images, download progress only for other files, and
        // transcoding progress is hidden for images and for MP4 files whose transcoding progress
        // is below 0.
        mAdapter = new BaseQuickAdapter<AllwinnerDownloadFileInfo, BaseViewHolder>(R.layout.item_record_download, mAdapterList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AllwinnerDownloadFileInfo item) {
                boolean isImageFile = DeviceUtil.isImageFile(item.getFileName());
                helper.setText(R.id.tvName, item.getFileName() + (isImageFile ? "" : ("     " + StringUtils.getMemorySize(item.size))));
                helper.setText(R.id.tvStatus, item.isDownloaded() ? getString(R.string.fileplay_downok) : getDownloadProgressText(item));
                helper.setTextColorRes(R.id.tvStatus, item.downloadProgress >= -1 ? R.color.common_confirm_text_color : R.color.red);
                helper.setText(R.id.tvDateSize, StringUtils.getDateTimeFormat(item.getCreateTimeStr()) + "     " + StringUtils.getMemorySize(item.size));
                helper.setGone(R.id.tvDateSize, !isImageFile);
                helper.setGone(R.id.tvDownloadProgress, isImageFile);
                helper.setGone(R.id.tvTranscodingProgress, isImageFile || DeviceUtil.isMP4VideoFile(item.getFileName()) && item.getTranscodingProgress() < 0);
                helper.setText(R.id.tvDownloadProgress, String.format(Locale.getDefault(), "%s:  %s", getString(R.string.download_progress), item.getDownloadProgress() < 0 ? "--" : (item.getDownloadProgress() + "%")));
                helper.setText(R.id.tvTranscodingProgress, String.format(Locale.getDefault(), "%s:  %s", getString(R.string.transcoding_progress), item.getTranscodingProgress() < 0 ? "--" : (item.getTranscodingProgress() + "%")));
                String thumbnailPath = CameraManager.getThumbnailPath(item.name);
                String pic;
                // For image files on the camera type checked by DeviceUtil, the full file is
                // loaded instead of its thumbnail.
                if (DeviceUtil.isGalnoVanCamera() && isImageFile) {
                    pic = CameraManager.getFilePath(item.name);
                } else {
                    pic = thumbnailPath;
                }
                Glide.with(getContext())
                        .load(pic)
                        .placeholder(R.drawable.ic_pic_default)
                        .error(R.drawable.ic_pic_default)
                        .into((ImageView) helper.getView(R.id.ivPic));
            }
        };
        return mAdapter;
    }

    /**
     * Maps the progress codes to text: 0 to 99 is shown as a percentage, and 100 means done for
     * images. For other files at 100 the transcoding progress is shown, so -1 gives "0%", 40 gives
     * "40%" and 100 gives done. -2 means cancelled, -3 failed, and any other value waiting.
     */
    private String getDownloadProgressText(AllwinnerDownloadFileInfo item) {
        int progress = item.getDownloadProgress();
        if (progress >= 0 && progress < 100) {
            return progress + "%";
        } else if (progress == 100) {
            if (DeviceUtil.isImageFile(item.name)) {
                return getString(R.string.fileplay_downok);
            }
            if (item.getTranscodingProgress() < 0) {
                return "0%";
            } else if (item.getTranscodingProgress() < 100) {
                return item.getTranscodingProgress() + "%";
            } else {
                return getString(R.string.fileplay_downok);
            }

        } else if (progress == -2) {
            return getString(cn.com.syretix.gotrack.R.string.cancel);
        } else if (progress == -3) {
            return getString(R.string.fail);
        } else {
            return getString(R.string.wait);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
