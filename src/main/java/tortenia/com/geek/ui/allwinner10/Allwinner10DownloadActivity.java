/*
 * Downloads the records chosen on the record-file screen one at a time and lists each file's
 * download and transcoding state. initData copies the static selection into items. The delayed
 * scan in onResume calls nextDownloadTask, which picks the first pending item and schedules
 * startDownloadTask, which hands the file to SerialDownloadManager. Success, failure and
 * transcoding-error callbacks set the item's progress code and call nextDownloadTask again, so the
 * queue advances as a chain. The dialog, back handling and callbacks all read the active item
 * through mSelectedRecord and mSelectedPosition.
 */
package tortenia.com.geek.ui.allwinner10;

import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.DownloadFileActivityBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.bean.Allwinner10DownloadFileInfo;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.allwinner10.BaseAllwinner10Api;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.SerialDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Album download screen for the Allwinner firmware profile.
 */
public class Allwinner10DownloadActivity extends AppActivity {

    private static final String TAG = "Allwinner10DownloadActivity";
    /**
     * Read once when the class is initialized, so this base URL stays fixed for the process; it is
     * used for file and thumbnail URLs.
     */
    private static final String HTTP_BASE_URL = BaseAllwinner10Api.getBaseUrl();
    private static final int MIN_UPDATE_INTERVAL = 1000;
    private DownloadFileActivityBinding mBinding;
    private BaseQuickAdapter<Allwinner10DownloadFileInfo, BaseViewHolder> mAdapter;
    private List<Allwinner10DownloadFileInfo> mAdapterList = new ArrayList<>();
    /**
     * -1 means no active item; otherwise the adapter index of mSelectedRecord, set together with
     * it in nextDownloadTask.
     */
    private int mSelectedPosition = -1;
    private Allwinner10DownloadFileInfo mSelectedRecord = null;
    /**
     * Counts files downloaded here and files found already on disk; shown against the list size in
     * the status text.
     */
    private int mDownloadCount = 0;
    private BaseDialog cancelDialog;
    /**
     * Shared by download and transcoding updates, so either kind can hold back the other's
     * refresh.
     */
    private long lastUpdateTime = 0;

    @Override
    public Object setLayout() {
        mBinding = DownloadFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // The selection comes from the static list on Allwinner10RecordFileActivity, which must be
        // filled before this screen starts; no download begins here.
        mDownloadCount = 0;
        for (Allwinner10FileListApi.Bean.ListBean item : Allwinner10RecordFileActivity.sCurrentSelectedRecordList) {
            mAdapterList.add(new Allwinner10DownloadFileInfo(item));
        }
    }

    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Setting the adapter builds mAdapter, which updateDownloadStatusText needs. Change
        // animations are then disabled so that frequent notifyItemChanged refreshes redraw rows in
        // place.
        mBinding.recyclerView.setAdapter(initAdapter());
        ((SimpleItemAnimator) mBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        updateDownloadStatusText();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the active row with progress 0 to 99 offers cancel; waiting, finished or failed
            // rows ignore taps.
            if (mSelectedPosition == position && mSelectedRecord != null
                    && mSelectedRecord.getDownloadProgress() >= 0
                    && mSelectedRecord.getDownloadProgress() < 100) {
                showCancelDialog();
            }
        });
    }

    private void updateDownloadStatusText() {
        // E.g. 2 of 5 finished gives the success label followed by (2/5).
        String text = String.format(Locale.getDefault(), "%s(%d/%d)",
                getString(R.string.download_success),
                mDownloadCount,
                mAdapter.getData().size());
        mBinding.tvDownloadNum.setText(text);
    }

    private void showCancelDialog() {
        // Built once and reused; neither an outside touch nor the back key dismisses it.
        if (cancelDialog == null) {
            cancelDialog = new MessageDialog.Builder(this)
                    .setMessage(R.string.cancel_download_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        // stopDownloadTask resets the item to -1 and cancels the transfer; -2 then
                        // overwrites that, so nextDownloadTask skips this item.
                        stopDownloadTask();
                        if (mSelectedRecord != null) {
                            mSelectedRecord.setDownloadProgress(-2);
                            mAdapter.notifyItemChanged(mSelectedPosition);
                        }
                        nextDownloadTask();
                    })
                    .create();
        }
        cancelDialog.show();
    }

    // Progress codes: -1 waiting, -2 cancelled, -3 failed, 100 done
    private String getDownloadProgressText(Allwinner10DownloadFileInfo file) {
        int progress = file.getDownloadProgress();
        // A progress of 0 falls through to the waiting text, as do -1 and unlisted values; 42
        // shows 42%.
        if (progress > 0 && progress < 100) {
            return progress + "%";
        }
        if (progress == 100) {
            if (!file.isVideo()) {
                return getString(R.string.fileplay_downok);
            }
            // A finished video shows its transcoding stage instead: negative shows 0%, 1 to 99
            // show the percentage, 100 shows done.
            int transcodingProgress = file.getTranscodingProgress();
            if (transcodingProgress < 0) {
                return "0%";
            }
            if (transcodingProgress < 100) {
                return transcodingProgress + "%";
            }
            return getString(R.string.fileplay_downok);
        }
        if (progress == -2) {
            return getString(cn.com.syretix.gotrack.R.string.cancel);
        }
        if (progress == -3) {
            return getString(R.string.fail);
        }
        return getString(R.string.wait);
    }

    private void updateProgress(int position, int progress) {
        long currentTime = System.currentTimeMillis();
        // With refreshes at 0 ms and 400 ms the second is dropped, and one at 1000 ms passes. The
        // value is already stored on the item, so a dropped refresh only delays what the row
        // shows.
        if (currentTime - lastUpdateTime < MIN_UPDATE_INTERVAL && progress != 100) {
            return;
        }
        lastUpdateTime = currentTime;
        runOnUiThread(() -> mAdapter.notifyItemChanged(position));
    }

    private void nextDownloadTask() {
        // Reset first so that -1 after the loop means nothing pending was found.
        mSelectedPosition = -1;
        // Scans from the top: the first item that is not on disk and not cancelled, failed or done
        // starts after 1 s. On-disk items passed on the way are marked done and counted once,
        // guarded by the 100 check. Items after the chosen one are reconciled only on a later
        // scan.
        for (int i = 0; i < mAdapterList.size(); i++) {
            Allwinner10DownloadFileInfo item = mAdapterList.get(i);
            if (!isDownloaded(item)
                    && item.getDownloadProgress() != -2
                    && item.getDownloadProgress() != -3
                    && item.getDownloadProgress() != 100) {
                mSelectedRecord = item;
                mSelectedPosition = i;
                postDelayed(this::startDownloadTask, 1000L);
                break;
            }
            if (isDownloaded(item) && item.getDownloadProgress() != 100) {
                item.setDownloadProgress(100);
                item.setTranscodingProgress(100);
                mDownloadCount++;
                mAdapter.notifyItemChanged(i);
            }
        }
        if (mSelectedPosition == -1) {
            mSelectedRecord = null;
            // The button still calls onBackPressed, which now closes the screen.
            mBinding.tvCancelDownload.setText(R.string.Done);
        }
    }

    private void startDownloadTask() {
        // Guards the delayed call in case no item is active by the time it runs.
        if (mSelectedRecord == null) {
            return;
        }
        Allwinner10FileListApi.Bean.ListBean fileInfo = mSelectedRecord.getFileInfo();
        String url = HTTP_BASE_URL + fileInfo.getFpath();
        File tempFile = new File(CamWrapper.downloadTempPath, fileInfo.getName());
        File saveFile = new File(CamWrapper.saveFileToDevicePath, fileInfo.getName());
        // Both paths must resolve inside their folders; a name such as ../x resolves outside, so
        // it is logged, marked -3 and skipped, and the scan moves on.
        if (!isInsideFolder(new File(CamWrapper.downloadTempPath, ""), tempFile)
                || !isInsideFolder(new File(CamWrapper.saveFileToDevicePath, ""), saveFile)) {
            AppLog.w(LogScene.ALBUM, TAG, "invalid file name: " + fileInfo.getName());
            mSelectedRecord.setDownloadProgress(-3);
            mAdapter.notifyItemChanged(mSelectedPosition);
            nextDownloadTask();
            return;
        }
        SerialDownloadManager.getInstance().enqueueDownload(url, tempFile, saveFile,
                new SerialDownloadManager.DownloadCallback() {
                    @Override
                    public void onProgress(String url, long downloadedBytes, long totalBytes) {
                        // Integer percent, e.g. 5,000,000 of 20,000,000 bytes gives 25; the item
                        // is changed only inside post.
                        int progress = (int) (downloadedBytes * 100 / totalBytes);
                        post(() -> {
                            if (mSelectedRecord != null
                                    && mSelectedRecord.getDownloadProgress() != progress) {
                                mSelectedRecord.setDownloadProgress(progress);
                                updateProgress(mSelectedPosition, progress);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String url, File file) {
                        AppLog.i(LogScene.ALBUM, TAG, "download success: " + file.getAbsolutePath());
                        post(() -> {
                            // Both stages are marked complete, so video rows show done as well;
                            // then the count is refreshed and the chain advances.
                            mDownloadCount++;
                            if (mSelectedRecord != null) {
                                mSelectedRecord.setDownloadProgress(100);
                                mSelectedRecord.setTranscodingProgress(100);
                            }
                            mAdapter.notifyItemChanged(mSelectedPosition);
                            updateDownloadStatusText();
                            nextDownloadTask();
                        });
                    }

                    @Override
                    public void onFailure(String url, Exception exception) {
                        AppLog.e(LogScene.ALBUM, TAG, "download failure: " + url, exception);
                        post(() -> {
                            if (mSelectedRecord != null) {
                                // nextDownloadTask skips -3, so a failed file is not retried on
                                // later scans.
                                mSelectedRecord.setDownloadProgress(-3);
                            }
                            mAdapter.notifyItemChanged(mSelectedPosition);
                            nextDownloadTask();
                        });
                    }

                    @Override
                    public void onCancelled(String url) {
                        // Only logs; a user cancel already sets -2 and advances in the dialog
                        // listener.
                        AppLog.w(LogScene.ALBUM, TAG, "download cancelled: " + url);
                    }

                    @Override
                    public void onTranscodingProgress(String path, int progress, long modifyTime) {
                        // Unlike the other callbacks this one is not posted: the item is updated
                        // directly, and the row refresh relies on runOnUiThread in updateProgress.
                        // Values above 100 are clamped.
                        if (mSelectedRecord != null) {
                            int progressValue = Math.min(progress, 100);
                            if (mSelectedRecord.getTranscodingProgress() != progressValue) {
                                mSelectedRecord.setTranscodingProgress(progressValue);
                                updateProgress(mSelectedPosition, progressValue);
                            }
                        }
                    }

                    @Override
                    public void onTranscodingSuccess(String path) {
                    }

                    @Override
                    public void onTranscodingCancel() {
                    }

                    @Override
                    public void onTranscodingError(String error) {
                        post(() -> {
                            if (mSelectedRecord == null) {
                                return;
                            }
                            // A transcoding error fails the whole item with -3 and moves on.
                            mSelectedRecord.setDownloadProgress(-3);
                            mAdapter.notifyItemChanged(mSelectedPosition);
                            nextDownloadTask();
                        });
                    }
                }, 3);
    }

    /**
     * Compares canonical paths, which resolve .. segments. The added separator keeps a sibling
     * such as /d/dl2/x from matching folder /d/dl, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void stopDownloadTask() {
        if (mSelectedRecord == null) {
            return;
        }
        // Resets to waiting before cancelling; the dialog listener then overwrites it with -2.
        mSelectedRecord.setDownloadProgress(-1);
        SerialDownloadManager.getInstance().cancelCurrent();
    }

    @Override
    protected void initListener() {
        // While a transfer runs, the button asks to cancel; otherwise it leaves the screen.
        mBinding.tvCancelDownload.setOnClickListener(view -> onBackPressed());
    }

    private boolean isDownloaded(Allwinner10DownloadFileInfo item) {
        // Decided by DeviceUtil from the file info, not from the item's progress, so a row can
        // show done before a scan marks it.
        return DeviceUtil.isAllwinner10Downloaded(item.getFileInfo());
    }

    private BaseQuickAdapter<Allwinner10DownloadFileInfo, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<Allwinner10DownloadFileInfo, BaseViewHolder>(R.layout.item_record_download, mAdapterList) {
            @Override
            protected void convert(BaseViewHolder holder, Allwinner10DownloadFileInfo item) {
                // Pictures show the date-size line; videos append their size to the name, hide
                // that line and show progress rows, with transcoding hidden for MP4 names.
                boolean isVideo = item.isVideo();
                boolean isPicture = !isVideo;
                String name = item.getName();
                String sizeText = isPicture ? "" : "     " + StringUtils.getMemorySizeFromByte(item.getSize());
                holder.setText(R.id.tvName, name + sizeText);
                boolean downloaded = isDownloaded(item);
                holder.setText(R.id.tvStatus, downloaded ? getString(R.string.fileplay_downok) : getDownloadProgressText(item));
                // -1 and above use the normal colour; -2 and -3 are red.
                holder.setTextColorRes(R.id.tvStatus, item.getDownloadProgress() >= -1 ? R.color.common_confirm_text_color : R.color.red);
                holder.setText(R.id.tvDateSize, StringUtils.getTime(String.valueOf(item.getTime())) + "     "
                        + StringUtils.getMemorySizeFromByte(item.getSize()));
                holder.setGone(R.id.tvDateSize, isVideo);
                holder.setGone(R.id.tvDownloadProgress, isPicture);
                holder.setGone(R.id.tvTranscodingProgress, isPicture || DeviceUtil.isMP4VideoFile(item.getName()));
                // Negative values in either progress row display as -- instead of a percentage.
                holder.setText(R.id.tvDownloadProgress, String.format(Locale.getDefault(), "%s:  %s",
                        getString(R.string.download_progress),
                        item.getDownloadProgress() < 0 ? "--" : item.getDownloadProgress() + "%"));
                holder.setText(R.id.tvTranscodingProgress, String.format(Locale.getDefault(), "%s:  %s",
                        getString(R.string.transcoding_progress),
                        item.getTranscodingProgress() >= 0 ? item.getTranscodingProgress() + "%" : "--"));
                String thumbnailUrl = DeviceUtil.getAllwinner10ThumbnailUrl(item.getFileInfo(), HTTP_BASE_URL);
                Glide.with(getContext())
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.ic_pic_default)
                        .error(R.drawable.ic_pic_default)
                        .into((ImageView) holder.getView(R.id.ivPic));
            }
        };
        return mAdapter;
    }

    @Override
    public void onBackPressed() {
        // Same test as the row click: back asks to cancel instead of leaving while the active item
        // is at 0 to 99.
        if (mSelectedRecord != null && mSelectedRecord.getDownloadProgress() >= 0
                && mSelectedRecord.getDownloadProgress() < 100) {
            showCancelDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a scan after 1 s, which runs only when no item is selected. This
        // both starts the first download and reconciles files that are already on disk.
        postDelayed(() -> {
            if (mSelectedRecord == null) {
                nextDownloadTask();
            }
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keep-screen-on flag set in initView.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
