/*
 * Downloads a shared list of selected camera records one at a time and shows per-file progress in
 * a list. initData copies the shared selection into mAdapterList, which the adapter also renders.
 * nextDownloadTask picks the first entry not yet downloaded, cancelled or failed, and after a
 * delay startDownloadTask asks the camera for that file's raw data. Camera replies arrive on
 * mGPHandler and are parsed in parseGPCamStatus. It updates the selected entry's progress, moves
 * photos straight to storage, transcodes other files first, and then calls nextDownloadTask again.
 * mSelectedRecordHashMap and mSelectedPosition are the state these steps share, and a null
 * selection means no task is active.
 */
package tortenia.com.geek.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.DownloadFileActivityBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.bean.GPDownloadFileInfo;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.CommonValueUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GPDownloadActivity extends AppActivity {

    /**
     * Minimum gap in milliseconds between row refreshes in updateProgress; a progress of 100
     * bypasses it.
     */
    private static final int MIN_UPDATE_INTERVAL = 800;

    DownloadFileActivityBinding mBinding;
    BaseQuickAdapter<GPDownloadFileInfo, BaseViewHolder> mAdapter;
    /**
     * Backing list for mAdapter (the same object is passed to its constructor), so progress set on
     * an entry here shows once notifyItemChanged is called for its position.
     */
    List<GPDownloadFileInfo> mAdapterList = new ArrayList<>();
    private BaseDialog cancelDialog;
    /**
     * Index in mAdapterList of the entry being processed, or -1 when nextDownloadTask found none.
     */
    int mSelectedPosition = -1;
    /**
     * Entry being processed; null means no active task, which onResume and onBackPressed test. Its
     * download progress uses -1 for waiting, -2 for cancelled by the user, -3 for failed, and 0 to
     * 100 for the percentage.
     */
    GPDownloadFileInfo mSelectedRecordHashMap = null;
    /**
     * Number of finished files, shown as the first figure in tvDownloadNum; it starts from the
     * records already marked downloaded.
     */
    int mDownloadCount = 0;
    /**
     * Time of the last refresh let through by updateProgress; starting at zero lets the first call
     * through.
     */
    private long lastUpdateTime = 0;

    /**
     * Receives camera status messages once onResume registers it with CamWrapper; messages with
     * what 0 carry a Bundle that goes to parseGPCamStatus, and other codes are ignored.
     */
    private Handler mGPHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    Bundle StatusBundle = msg.getData();
                    parseGPCamStatus(StatusBundle);
                }
                break;
            }
        }
    };


    @Override
    public Object setLayout() {
        // The inflated binding is kept for later view access, and its root is returned as the
        // layout.
        mBinding = DownloadFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Reset so the count reflects only this pass over the shared selection.
        mDownloadCount = 0;
        // Each shared record becomes a GPDownloadFileInfo in the same order, so an adapter
        // position matches the index in both lists.
        for (int i = 0; i < CommonValueUtils.currentSelectedRecordList.size(); i++) {
            RecordHashMap map = CommonValueUtils.currentSelectedRecordList.get(i);

            GPDownloadFileInfo info = new GPDownloadFileInfo();
            info.setFileIndex(map.getFilePosition());
            info.setFileTime(map.getFileTime());
            info.setFileName(map.getFileName());
            info.setFileSize(map.getFileSize());

            // Records already downloaded count toward the done total shown in tvDownloadNum.
            if (map.isDownloaded()) {
                mDownloadCount++;
            }

            mAdapterList.add(info);
        }
    }

    @Override
    public void initView() {
        // prevent screen time off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<GPDownloadFileInfo, BaseViewHolder> adapter = initAdapter();
        mBinding.recyclerView.setAdapter(adapter);
        // Change animations are turned off so the frequent notifyItemChanged calls for progress
        // redraw rows in place rather than cross-fading them.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mBinding.recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        // Shows the success label with done and total counts; for example, with 2 of 5 selected
        // records already downloaded it reads the label followed by (2/5).
        mBinding.tvDownloadNum.setText(String.format(Locale.getDefault(),
                "%s(%d/%d)",
                getString(R.string.download_success),
                mDownloadCount,
                mAdapter.getData().size()));

        // Only a tap on the row currently being downloaded, with progress from 0 to 99, offers to
        // cancel; taps on any other row do nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mSelectedPosition == position) {
                    if (mSelectedRecordHashMap.getDownloadProgress() >= 0 && mSelectedRecordHashMap.getDownloadProgress() < 100) {
                        showCancelDialog();
                    }
                }
            }
        });

    }

    private void showCancelDialog() {
        // The dialog is built once and reused on later taps.
        if (cancelDialog == null) {

            cancelDialog = new MessageDialog.Builder(this)
                    .setMessage(R.string.cancel_download_hint)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        // Cancel order: abort the camera transfer, mark the entry -2 so
                        // nextDownloadTask skips it, redraw its row, then move on.
                        // stopDownloadTask sets -1, so the -2 must be written after it.
                        stopDownloadTask();
                        mSelectedRecordHashMap.setDownloadProgress(-2);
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
        CamWrapper.getComWrapperInstance().SetViewHandler(mGPHandler, 2);
        // A resume with no active task schedules a new scan after one second; the handler is
        // registered first so status replies reach this screen.
        if (mSelectedRecordHashMap == null) {
            postDelayed(() -> nextDownloadTask(), 1000);
        }
    }

    private void nextDownloadTask() {
        // Reset before the scan so that -1 after the loop means no candidate was found.
        mSelectedPosition = -1;
        // find the next candidate to download
        for (int i = 0; i < mAdapterList.size(); i++) {
            GPDownloadFileInfo map = mAdapterList.get(i);
            // Files already downloaded, ones the user cancelled (-2) and failed ones (-3) are
            // skipped, so such a file is not tried again.
            if (map.isDownloaded() || map.getDownloadProgress() == -2 || map.getDownloadProgress() == -3) {
                continue;
            }
            // start monitoring progress
            mSelectedRecordHashMap = map;
            mSelectedPosition = i;
            AppLog.i(LogScene.ALBUM, TAG, "schedule next download position=" + mSelectedPosition + ", file=" + map.getFileName());
            // Photos start after 500 ms and other files after 2000 ms; the break means only the
            // first candidate is scheduled.
            postDelayed(this::startDownloadTask, map.isPhoto() ? 500 : 2000);
            break;
        }

        // all tasks have finished
        if (mSelectedPosition == -1) {
            // Clearing the selection lets onBackPressed leave without a prompt and lets the next
            // onResume scan again; the cancel button then reads Done.
            mSelectedRecordHashMap = null;
            AppLog.i(LogScene.ALBUM, TAG, "all download tasks finished");
            mBinding.tvCancelDownload.setText(R.string.Done);
        }
    }


    private void startDownloadTask() {
        // The delayed call can fire after the selection was cleared, and in that case it does
        // nothing.
        if (mSelectedRecordHashMap == null) {
            return;
        }
        AppLog.i(LogScene.ALBUM, TAG, "start download fileIndex=" + mSelectedRecordHashMap.getFileIndex() + ", file=" + mSelectedRecordHashMap.getFileName());
        // Sends the mode switch and clears queued commands before requesting the file by its
        // index.
        CamWrapper.getComWrapperInstance().GPCamSendSetMode(2);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        CamWrapper.getComWrapperInstance().GPCamSendGetFileRawdata(mSelectedRecordHashMap.getFileIndex());
    }

    /**
     * stop download task
     */
    private void stopDownloadTask() {

        if (mSelectedRecordHashMap == null) {
            return;
        }
        AppLog.w(LogScene.ALBUM, TAG, "stop download fileIndex=" + mSelectedRecordHashMap.getFileIndex() + ", file=" + mSelectedRecordHashMap.getFileName());
        // Clears queued commands, aborts the transfer for this file index, then asks the camera
        // for a status reply.
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        CamWrapper.getComWrapperInstance().GPCamAbort(mSelectedRecordHashMap.getFileIndex());
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();

        // reset to the waiting state
        mSelectedRecordHashMap.setDownloadProgress(-1);
    }


    @Override
    protected void initListener() {
        mBinding.tvCancelDownload.setOnClickListener(view -> {
            onBackPressed();
        });

    }

    /**
     * Throttles row refreshes to one per MIN_UPDATE_INTERVAL, except that 100 always refreshes so
     * the final state is drawn. For example, with the last refresh at 1000 ms, a call at 1500 ms
     * is dropped (500 < 800) and a call at 1800 ms refreshes. The refresh goes through
     * runOnUiThread, so the background pool and the transcoding callbacks can call this.
     */
    private void updateProgress(int mSelectedPosition, int progress) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime >= MIN_UPDATE_INTERVAL || progress == 100) {
            lastUpdateTime = currentTime;
            runOnUiThread(() -> mAdapter.notifyItemChanged(mSelectedPosition));
        }
    }

    public void parseGPCamStatus(Bundle StatusBundle) {

        // Reads the reply fields from the Bundle; a missing int key reads as 0.
        int cmdIndex = StatusBundle.getInt("CmdIndex");
        int cmdType = StatusBundle.getInt("CmdType");
        int cmdMode = StatusBundle.getInt("CmdMode");
        int cmdId = StatusBundle.getInt("CmdID");
        int dataSize = StatusBundle.getInt("DataSize");
        byte[] imgdata = StatusBundle.getByteArray("Data");

        AppLog.d(LogScene.ALBUM, TAG, "download status cmdIndex=" + cmdIndex + ", cmdType=" + cmdType + ", mode=" + cmdMode + ", cmdId=" + cmdId + ", dataSize=" + dataSize);

        // Only replies with type 2, mode 3 and ID 5 drive the download; type 3 carries an error
        // code, and all other replies are only logged.
        if (cmdType == 2) {
            if (cmdMode == 3) {
                if (cmdId == 5) {
                    // The first data byte is the transfer state; an empty or missing payload is
                    // ignored.
                    if (imgdata == null || imgdata.length == 0) {
                        return;
                    }
                    int state = imgdata[0] & 0xFF;
                    if (state == 0) {//update download state
                        if (imgdata.length < 2) {
                            return;
                        }
                        // The second byte is the percentage; a value equal to the stored one is
                        // dropped before any refresh.
                        int progress = imgdata[1] & 0xFF;
                        AppLog.d(LogScene.ALBUM, TAG, "download progress=" + progress);
                        if (mSelectedRecordHashMap != null) {
                            if (mSelectedRecordHashMap.getDownloadProgress() != progress) {
                                mSelectedRecordHashMap.setDownloadProgress(progress);
                                updateProgress(mSelectedPosition, progress);
                            }
                        }
                    } else if (state == 1) {//download is done, keep download the next one
                        // A finished reply needs five header bytes: the state, two bytes read into
                        // ratio and type, then the path length as two bytes, low byte first. For
                        // example, bytes 0x20 and 0x01 give 32 + 256 = 288, and that length must
                        // fit in the bytes after the header.
                        if (imgdata.length < 5) {
                            return;
                        }
                        int ratio = imgdata[1] & 0x0FF;
                        int type = imgdata[2] & 0x0FF;
                        int pathLength = (imgdata[3] & 0x0FF) + ((imgdata[4] & 0x0FF) << 8);
                        if (pathLength == 0 || pathLength > imgdata.length - 5) {
                            AppLog.e(LogScene.ALBUM, TAG, "invalid path length=" + pathLength + ", dataLength=" + imgdata.length);
                            return;
                        }
                        // Each path byte becomes one char, so the path is read as single-byte
                        // characters.
                        char[] Str = new char[pathLength];
                        Str[0] = 0;
                        for (int i = 0; i < pathLength; i++) {
                            Str[i] = (char) (imgdata[i + 5] & 0x0FF);
                        }
                        String strFilePath = String.valueOf(Str);
                        AppLog.i(LogScene.ALBUM, TAG, "download raw file finished path=" + strFilePath);
                        if (mSelectedRecordHashMap != null) {
                            // The target name is read on the calling thread before the work moves
                            // to the single-thread pool.
                            final String newFileName = mSelectedRecordHashMap.getSaveNewFileName();
                            // Moving and transcoding run on a background pool, while label updates
                            // and the next scan are posted back.
                            ThreadUtils.getSinglePool().execute(() -> {
                                if (mSelectedRecordHashMap.isPhoto()) {
                                    // photo file does not need to be transcoded
                                    mSelectedRecordHashMap.setDownloadProgress(100);
                                    // Photos skip transcoding: progress is set to 100, which
                                    // always passes the throttle, before the file is moved to the
                                    // save directory under the new name.
                                    updateProgress(mSelectedPosition, 100);
                                    AppStorageHelper.moveFileToLocalSaveDirPath(new File(strFilePath), newFileName);

                                    mDownloadCount++;
                                    // The label and nextDownloadTask run through post rather than
                                    // on the pool thread.
                                    post(() -> {
                                        mBinding.tvDownloadNum.setText(String.format(Locale.getDefault(),
                                                "%s(%d/%d)",
                                                getString(R.string.download_success),
                                                mDownloadCount,
                                                mAdapter.getData().size()));
                                        // download next file
                                        nextDownloadTask();
                                    });
                                } else {
                                    // transcode video file
                                    AppStorageHelper.transVideoFile(strFilePath, DeviceUtil.convertToMp4FileName(newFileName), new RxFFmpegInvoke.IFFmpegListener() {
                                        // After transcoding, the row is marked 100 once, the
                                        // remaining file is moved, and the count and next scan
                                        // follow as they do for photos.
                                        @Override
                                        public void onFinish() {
                                            AppLog.i(LogScene.ALBUM, TAG, "transcode success file=" + newFileName);
                                            if (mSelectedRecordHashMap != null) {
                                                if (mSelectedRecordHashMap.getTranscodingProgress() != 100) {
                                                    mSelectedRecordHashMap.setTranscodingProgress(100);
                                                    updateProgress(mSelectedPosition, 100);
                                                }
                                            }

                                            // delete the source file when a different output file was produced
                                            String result = AppStorageHelper.getVideoSaveSourcePath(strFilePath, newFileName);
                                            if (!result.equals(strFilePath)) {
                                                // transcode to mp4 success
                                                FileUtils.delete(strFilePath);
                                            }

                                            // Whichever file getVideoSaveSourcePath returned, the
                                            // transcoded result or the untouched source, is the
                                            // one moved under newFileName.
                                            AppStorageHelper.moveFileToLocalSaveDirPath(new File(result), newFileName);

                                            mDownloadCount++;
                                            post(() -> {
                                                mBinding.tvDownloadNum.setText(String.format(Locale.getDefault(),
                                                        "%s(%d/%d)",
                                                        getString(R.string.download_success),
                                                        mDownloadCount,
                                                        mAdapter.getData().size()));

                                                // download next file
                                                nextDownloadTask();
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, long progressTime) {
                                            AppLog.d(LogScene.ALBUM, TAG, "transcode progress=" + progress + ", time=" + progressTime);

                                            if (mSelectedRecordHashMap != null) {
                                                // Values above 100 are clamped so the row never
                                                // shows more than 100%.
                                                if (progress > 100) {
                                                    progress = 100;
                                                }
                                                if (mSelectedRecordHashMap.getTranscodingProgress() != progress) {
                                                    mSelectedRecordHashMap.setTranscodingProgress(progress);
                                                    updateProgress(mSelectedPosition, progress);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Only logs; no progress or selection state changes
                                            // here.
                                            AppLog.w(LogScene.ALBUM, TAG, "transcode cancelled file=" + newFileName);

                                        }

                                        @Override
                                        public void onError(String message) {
                                            AppLog.e(LogScene.ALBUM, TAG, "transcode failed file=" + newFileName + ", error=" + message);
                                            // On failure the entry is marked -3 before moving on;
                                            // nextDownloadTask skips it and the status text turns
                                            // red.
                                            post(() -> {
                                                if (mSelectedRecordHashMap != null) {
                                                    mSelectedRecordHashMap.setDownloadProgress(-3);
                                                    mAdapter.notifyItemChanged(mSelectedPosition);
                                                    nextDownloadTask();
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }

                    }
                }
            }
        } else if (cmdType == 3) {
            DeviceUtil.logToFile(TAG, "下载文件 CamWrapper.GP_SOCK_TYPE_NAK ...");
            // The error code is two bytes, low byte first; for example, bytes 0xF3 and 0xFF give
            // 243 + 65280 = 65523, which takes the no-file branch.
            if (imgdata == null || imgdata.length < 2) {
                return;
            }
            int errorCode = (imgdata[0] & 0xFF) + ((imgdata[1] & 0xFF) << 8);
            // Most codes are only logged; only the lost-connection and socket-closed cases leave
            // through navigateHome, and no case here advances to the next file.
            switch (errorCode) {
                case 65523:
                    AppLog.e(LogScene.ALBUM, TAG, "error no file");
                    break;
                case 65527:
                    AppLog.e(LogScene.ALBUM, TAG, "error full storage");
                    break;
                case CamWrapper.Error_LostConnection:
                    AppLog.e(LogScene.ALBUM, TAG, "error lost connection");
                    navigateHome();
                    break;

                case CamWrapper.Error_ServerIsBusy:
                    AppLog.e(LogScene.ALBUM, TAG, "error server busy");
                    break;
                case 65534:
                    AppLog.e(LogScene.ALBUM, TAG, "error invalid command");
                    break;
                case CamWrapper.Error_RequestTimeOut:
                    AppLog.e(LogScene.ALBUM, TAG, "error request timeout");
                    break;
                case 65532:
                    AppLog.e(LogScene.ALBUM, TAG, "error mode error");
                    break;
                case 65531:
                    AppLog.e(LogScene.ALBUM, TAG, "error no storage");
                    break;
                case 65530:
                    AppLog.e(LogScene.ALBUM, TAG, "error write fail");
                    break;
                case CamWrapper.Error_SocketClosed:
                    AppLog.e(LogScene.ALBUM, TAG, "error socket closed");
                    navigateHome();
                    break;


            }
        }
    }

    private void navigateHome() {
        // Hands the disconnect to DeviceDisconnectHandler, with this activity as the context for
        // its dialog.
        DeviceDisconnectHandler.handleDisconnectWithDialog(this);
    }

    @Override
    public void onBackPressed() {
        // no download in progress
        if (mSelectedRecordHashMap == null) {
            // leave download page directly
            AppLog.i(LogScene.ALBUM, TAG, "leave download page with no active task");
            super.onBackPressed();
            return;
        }

        // download in progress, a prompt box pops up
        AppLog.i(LogScene.ALBUM, TAG, "request leave download page while task active");
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(getResources().getString(R.string.cancel_download_hint))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    // The camera transfer is aborted before transcoding is cancelled.
                    stopDownloadTask();

                    // cancel transcoding
                    AppStorageHelper.cancelTranscoding();

                    // reset the state of the downloaded data
                    for (RecordHashMap map : CommonValueUtils.currentSelectedRecordList) {
                        // The shared records, not the copies in mAdapterList, are reset, so every
                        // shared record ends up waiting and unselected.
                        map.setDownloadProgress(-1);
                        map.setSelected(false);
                    }
                    // Calls the inherited back handling directly, skipping this override so the
                    // dialog does not open again.
                    GPDownloadActivity.super.onBackPressed();
                })
                .show();
    }


    /**
     * Creates the list adapter.
     */
    private BaseQuickAdapter<GPDownloadFileInfo, BaseViewHolder> initAdapter() {
        // The adapter draws from mAdapterList and is stored in mAdapter before initView reads its
        // data size.
        mAdapter = new BaseQuickAdapter<GPDownloadFileInfo, BaseViewHolder>(R.layout.item_record_download, mAdapterList) {
            @Override
            protected void convert(BaseViewHolder helper, GPDownloadFileInfo item) {
                // Photos show the date and size line and hide both progress lines; other files
                // hide the date line, add the size after the name and show both progress lines.
                boolean isPhoto = DeviceUtil.isImageFile(item.getFileName());
                helper.setText(R.id.tvName, item.getFileName() + (!isPhoto ? "     " + StringUtils.getMemorySize(item.getFileSize()) : ""));
                helper.setText(R.id.tvDownloadProgress, String.format(Locale.getDefault(),
                        "%s: %s",
                        getString(R.string.download_progress),
                        item.getDownloadProgress() < 0 ? "--" : item.getDownloadProgress() + "%"));

                helper.setText(R.id.tvTranscodingProgress, String.format(Locale.getDefault(),
                        "%s: %s",
                        getString(R.string.transcoding_progress),
                        item.getTranscodingProgress() >= 0 ? item.getTranscodingProgress() + "%" : "--"));


                helper.setGone(R.id.tvDateSize, !isPhoto);
                helper.setGone(R.id.tvDownloadProgress, isPhoto);
                helper.setGone(R.id.tvTranscodingProgress, isPhoto);
                // The status text comes from getDownloadProgressText unless the item is flagged
                // downloaded.
                helper.setText(R.id.tvStatus,
                        item.isDownloaded() ?
                                getString(R.string.fileplay_downok) :
                                getDownloadProgressText(item));
                // Codes -2 and -3 turn the status red; -1 and 0 to 100 use the confirm color.
                helper.setTextColorRes(R.id.tvStatus, item.getDownloadProgress() >= -1 ? R.color.common_confirm_text_color : R.color.red);
                helper.setText(R.id.tvDateSize, StringUtils.getDate(item.getFileTime()) + "     " + StringUtils.getMemorySize(item.getFileSize()));
                // The thumbnail path is built from the file time and name, and the default picture
                // covers both loading and failure.
                Glide.with(getContext())
                        .load(DeviceUtil.buildLingtongThumbnailPath(item.getFileTime(), item.getFileName()))
                        .placeholder(R.drawable.ic_pic_default)
                        .error(R.drawable.ic_pic_default)
                        .into((ImageView) helper.getView(R.id.ivPic));
            }
        };
        return mAdapter;
    }

    /**
     * get download progress description
     */
    private String getDownloadProgressText(GPDownloadFileInfo item) {
        // Maps the progress code to text: 0 to 99 as a percentage, 100 depending on type and
        // transcoding, -2 as cancel, -3 as fail, and anything else, including -1, as waiting. For
        // example, a video at 100 with transcoding at 40 shows 40%, and one whose transcoding
        // value is still below 0 shows 0%.
        int progress = item.getDownloadProgress();
        if (progress >= 0 && progress < 100) {
            return progress + "%";
        } else if (progress == 100) {
            // A photo at 100 is done, since photos have no transcoding step.
            if (item.isPhoto()) {
                return getString(R.string.fileplay_downok);
            }
            if (item.getTranscodingProgress() < 0) {
                return "0%";
            }
            if (item.getTranscodingProgress() < 100) {
                return item.getTranscodingProgress() + "%";
            }
            return getString(R.string.fileplay_downok);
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
        // allow the screen to turn off again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
