/*
 * Lists the files on a connected camera, shows the photos in a paged grid, fetches their
 * thumbnails in the background, and deletes or downloads the selected files. After an 800 ms
 * delay, initView switches the camera mode and asks for the full file list. Replies reach
 * ParseGPCamStatus through m_FromWrapperHandler: a count reply creates placeholder records,
 * name-list batches fill them in, and the last entry triggers handleAllDate, which splits the
 * records by type, sorts each list newest first and calls startGetThumbnail. That method schedules
 * a worker thread that requests one thumbnail at a time and a UI runnable that refreshes the
 * changed grid rows. The shared state is the static CommonValueUtils lists, the static flags, and
 * a status code in each record that moves from init to ready, to getting, to got and then to
 * got-end, or to broken.
 */
package tortenia.com.geek.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.syretix.gotrack.R;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.TitleBar;

import tortenia.com.CamApplication;
import tortenia.com.GPCamDemo.databinding.GpRecordFileActivityBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.utils.CommonValueUtils;
import tortenia.com.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * Hosts a single GPRecordPhotoFragment in the ViewPager, so page index 0 is the photo grid that
 * the edit, select and delete code addresses.
 */
public class GPRecordPhotoFileActivity extends AppActivity implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {
    /**
     * Download states stored in m_i32DownlaodStatus. The error branch for a failed thumbnail marks
     * a record broken only while this status is DownloadFlag_Completed.
     */
    public static final int DownloadFlag_Init = 0;
    public static final int DownloadFlag_Downloading = 1;
    public static final int DownloadFlag_Stopping = 2;
    public static final int DownloadFlag_Completed = 3;

    /**
     * Per-record status values kept under MAPKEY_FileStatus. The flow is: init placeholder (160),
     * name info filled (161), thumbnail requested (162), path received (163), finished by the
     * worker (167). A thumbnail failure sets broken (166).
     */
    private static final int FileTag_FileDeviceInit = 160;
    private static final int FileTag_FileBroken = 166;
    private static final int FileTag_FileDeviceReady = 161;
    private static final int FileTag_FileDownload = 164;
    private static final int FileTag_FileGettingThumbnail = 162;
    private static final int FileTag_FileGotThumbnail = 163;
    private static final int FileTag_FileGotThumbnailEnd = 167;

    private static final int FileTag_FilePalying = 165;
    public static int sDevType = -1;
    public static boolean sMoreCamera = false;
    /**
     * File position of the most recent thumbnail request sent by the worker. Reset to -1 when a
     * new file count arrives.
     */
    private static int _i32GettingThumbnailFileIndex = -1;
    private static ProgressDialog m_DownloadDialog;
    /**
     * Starts at Completed, so the thumbnail error branch can mark records broken until a download
     * reply switches it to Downloading.
     */
    private static int m_i32DownlaodStatus = DownloadFlag_Completed;
    /**
     * Set by the handler when a thumbnail path is stored. updateUiRunnable consumes and clears it
     * on the UI thread.
     */
    protected static boolean updateItemTag = false;
    /**
     * Non-null while a worker thread is meant to run. The worker clears it on exit, and
     * updateUiRunnable keeps rescheduling while it is non-null.
     */
    protected static Thread m_UpdateThumbnailThread = null;
    /**
     * When true, it ends the worker loop. Once the thread reference is also null, updateUiRunnable
     * stops rescheduling.
     */
    protected static boolean m_bRunCreateGridViewDone = false;
    private static boolean m_bPendingGetThumbnail = false;
    /**
     * Layout positions of photo records whose thumbnail arrived since the last UI refresh.
     * updateUiRunnable turns them into one range notification and then clears the list.
     */
    private static ArrayList<Integer> photoThumbnailGotList = new ArrayList<>();
    protected static ArrayList<Integer> videoThumbnailGotList = new ArrayList<>();
    protected static ArrayList<Integer> lockThumbnailGotList = new ArrayList<>();
    protected static ArrayList<Integer> parkThumbnailGotList = new ArrayList<>();
    private static boolean m_isSleepGetP = false;

    protected GpRecordFileActivityBinding mBinding;
    protected GPRecordPhotoFragment photoFragment;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    /**
     * Progress counters for the name-list load. mTotalFiles comes from the count reply, and
     * mLoadedFiles only grows as batches fill entries.
     */
    private int mLoadedFiles;
    private int mTotalFiles;
    protected boolean isEditMode = false;
    private String strFilePath;
    /**
     * Command index of the latest reply, passed to GPCamAbort when a thumbnail reply arrives
     * during a stop or when busy errors exceed the limit.
     */
    private int _i32CommandIndex;
    /**
     * Stop signal shared between the UI thread and the worker. The worker leaves its loop when it
     * is true, and the handler aborts thumbnail replies that arrive while it is set.
     */
    protected boolean bIsStopUpdateThumbnail = false;
    /**
     * Index of the last thumbnail handled. The handler sets it from a reply, the worker sets it to
     * the list index it finished, and the failure branch marks the entry after it as broken.
     */
    private int _i32GotThumbnailFileIndex = -1;
    private long startReadFileTime;
    Queue<Pair<Integer, String>> deleteFileQueue = new LinkedList<>();
    private boolean bIsCopingFile = false;
    private boolean bCopyFileFailed = false;
    private int m_iDeleteSDposition = -1;
    private int _i32ErrorCount = 0;
    private boolean m_bScrollStateIDLE = false;
    private int _i32WaitGettingThumbnailCount = 0;//polls spent waiting for the requested thumbnail
    /**
     * Device position of the file whose delete request is outstanding. The delete ack passes it to
     * CommonValueUtils.deleteFileUpdateTotalFilePosition.
     */
    private int selectedDeleteFilePosition = -1;
    /**
     * The list the worker scans. It is assigned the same object as CommonValueUtils.photoList, so
     * status changes made by the worker are visible to the photo grid and to totalRecordList
     * entries.
     */
    protected ArrayList<RecordHashMap> currentTabRecordList = new ArrayList<>();
    protected boolean isSelectAllStatus = false;

    /**
     * Leaving edit mode also clears the select-all state, so the next time edit mode opens it
     * starts with nothing selected. Only the page-0 fragment receives the new flags.
     */
    protected void toggleEditMode() {
        isEditMode = !isEditMode;
        if (!isEditMode) {
            isSelectAllStatus = false;
        }
        setRightTitle(isEditMode ? R.string.cancel : tortenia.com.GPCamDemo.R.string.select);
        mBinding.clBottomTab.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (mBinding.vpRecord.getCurrentItem() == 0) {
            photoFragment.setEditMode(isEditMode, isSelectAllStatus);
        }
    }

    @Override
    protected void initListener() {
        // Page index 2 is refused with a toast. An empty selection stops before the confirmation
        // dialog is shown.
        mBinding.ivDelete.setOnClickListener(v -> {
            if (mBinding.vpRecord.getCurrentItem() == 2) {
                ToastUtils.showLong(tortenia.com.GPCamDemo.R.string.file_not_delete);
                return;
            }
            // getSelectedRecordList also refills CommonValueUtils.currentSelectedRecordList, the
            // shared list that requestDeleteRecord later drains one entry at a time.
            if (getSelectedRecordList().isEmpty()) {
                ToastUtils.showLong(tortenia.com.GPCamDemo.R.string.Select_file);
                return;
            }
            handleDeleteRecords();
        });

        // Opens GPDownloadActivity from the storage permission callback. The selection stays in
        // the shared list that getSelectedRecordList has just filled.
        mBinding.ivDownload.setOnClickListener(v -> {
            if (getSelectedRecordList().isEmpty()) {
                ToastUtils.showLong(tortenia.com.GPCamDemo.R.string.Select_file);
                return;
            }
            AppPermissionManager.requestStorage(this, (permissions, doNotAskAgain) -> {
                startActivity(GPDownloadActivity.class);
            });
        });

        // Flips select-all and passes both flags to the photo fragment. The fragment works out
        // which rows are selected.
        mBinding.ivSelectAll.setOnClickListener(v -> {
            isSelectAllStatus = !isSelectAllStatus;
            if (mBinding.vpRecord.getCurrentItem() == 0) {
                photoFragment.setEditMode(isEditMode, isSelectAllStatus);
            }
        });
    }

    /**
     * Asks for confirmation before deleting. On confirm it stops the thumbnail worker and clears
     * the wrapper's command queue, so the delete request does not wait behind pending thumbnail
     * requests. It then shows progress and starts the delete chain.
     */
    private void handleDeleteRecords() {
        new MessageDialog.Builder(this)
                .setTitle(tortenia.com.GPCamDemo.R.string.tips)
                .setMessage(tortenia.com.GPCamDemo.R.string.delete_hint_dialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    if (!bIsStopUpdateThumbnail) {
                        stopGetThumbnail();
                    }
                    CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
                    showDialog();
                    requestDeleteRecord();
                })
                .show();
    }

    /**
     * Sends one delete request per call. The chain continues from the handler: the delete ack
     * (cmdID 8) and an error reply to that command both call back here, until the shared selection
     * list is empty.
     */
    private void requestDeleteRecord() {
        if (CommonValueUtils.currentSelectedRecordList.isEmpty()) {
            AppLog.i(LogScene.ALBUM, TAG, "delete queue empty, all selected files deleted");
            // Completion runs on the UI thread. The adapter drops the selected rows, edit mode is
            // flipped back off, and thumbnail fetching restarts for the remaining files.
            post(() -> {
                hideDialog();
                ToastUtils.showShort(tortenia.com.GPCamDemo.R.string.success);
                if (getSelectedFragmentAdapter() != null) {
                    getSelectedFragmentAdapter().deleteSelectedItems();
                }
                toggleEditMode();
                startGetThumbnail();
            });

            return;
        }
        // Takes the first remaining selection. Its device position is saved before sending, so the
        // ack can update positions for exactly this file.
        RecordHashMap fileInfo = CommonValueUtils.currentSelectedRecordList.remove(0);
        if (fileInfo != null) {
            selectedDeleteFilePosition = fileInfo.getFilePosition();
            // The camera-side name is looked up only for the log line.
            String cameraFileName = CamWrapper.getComWrapperInstance().GPCamGetFileName(selectedDeleteFilePosition);
            AppLog.i(LogScene.ALBUM, TAG, "request delete file position=" + fileInfo.getFilePosition() + ", fileName=" + fileInfo.getFileName() + ", cameraFileName=" + cameraFileName);
            CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(fileInfo.getFilePosition());
            try {
                // Removes the cached thumbnail file, Thumbnail_ followed by the base name. Any
                // failure is ignored, so a missing cache file does not stop the delete.
                FileUtils.delete(CamWrapper.CamDefaultFolderNameThumbnail + "/Thumbnail_" + baseName(fileInfo.getFileName()));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only page 0 rebuilds the shared selection from the adapter. On any other page the list keeps
     * its earlier contents.
     */
    protected List<RecordHashMap> getSelectedRecordList() {
        if (mBinding.vpRecord.getCurrentItem() == 0) {
            CommonValueUtils.currentSelectedRecordList.clear();
            CommonValueUtils.currentSelectedRecordList.addAll(photoFragment.getGpRecordAdapter().getSelectedItems());
        }
        return CommonValueUtils.currentSelectedRecordList;
    }

    /**
     * Returns null off page 0. Callers check for null before using it.
     */
    protected GPRecordAdapter getSelectedFragmentAdapter() {
        if (mBinding.vpRecord.getCurrentItem() == 0) {
            return photoFragment.getGpRecordAdapter();
        }
        return null;
    }

    @Override
    public Object setLayout() {
        mBinding = GpRecordFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    /**
     * Creates the shared lists if they are missing and empties them, so records from an earlier
     * visit are not mixed with the new listing. It also resets the thumbnail bookkeeping.
     */
    @Override
    protected void initData() {
        if (CommonValueUtils.photoList == null) {
            CommonValueUtils.photoList = new ArrayList<>();
        }
        if (CommonValueUtils.videoList == null) {
            CommonValueUtils.videoList = new ArrayList<>();
        }
        if (CommonValueUtils.lockList == null) {
            CommonValueUtils.lockList = new ArrayList<>();
        }
        if (CommonValueUtils.parkList == null) {
            CommonValueUtils.parkList = new ArrayList<>();
        }
        if (CommonValueUtils.totalRecordList == null) {
            CommonValueUtils.totalRecordList = new ArrayList<>();
        }
        CommonValueUtils.photoList.clear();
        CommonValueUtils.videoList.clear();
        CommonValueUtils.lockList.clear();
        CommonValueUtils.parkList.clear();
        CommonValueUtils.totalRecordList.clear();

        updateItemTag = false;
        videoThumbnailGotList.clear();
        photoThumbnailGotList.clear();
        lockThumbnailGotList.clear();
        parkThumbnailGotList.clear();
        // Makes the worker's list the same object as photoList, which handleAllDate fills later.
        currentTabRecordList = CommonValueUtils.photoList;
        // Cleared here and recomputed from file names in handleAllDate.
        GPRecordFileActivity.sMoreCamera = false;

    }

    @Override
    public void initView() {
        // Keeps the screen on during long list and thumbnail transfers. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitle(tortenia.com.GPCamDemo.R.string.main_file_photo);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        photoFragment = GPRecordPhotoFragment.newInstance();
        mPagerAdapter.addFragment(photoFragment);
        mBinding.vpRecord.setAdapter(mPagerAdapter);
        mBinding.vpRecord.addOnPageChangeListener(this);
        mBinding.vpRecord.addOnPageChangeListener(this);

        //hide tab bar
        mBinding.rvTab.setVisibility(View.GONE);

        // Shows the delete button according to a static flag owned by GPRecordFileActivity.
        mBinding.ivDelete.setVisibility(GPRecordFileActivity.sCanDeleteSDFile ? View.VISIBLE : View.GONE);

        // After 800 ms it sends the mode change and then the full-list request. The replies go to
        // the handler that onResume registers with the wrapper.
        postDelayed(() -> {
            CamWrapper.getComWrapperInstance().GPCamSendSetMode(2);
            CamWrapper.getComWrapperInstance().GPCamSendGetFullFileList();
        }, 800);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the handler on every resume, so wrapper replies reach this screen again
        // after another screen has been shown.
        CamWrapper.getComWrapperInstance().SetViewHandler(m_FromWrapperHandler, 2);
    }

    /**
     * Restarts thumbnail fetching when returning from another screen. In edit mode it only leaves
     * edit mode. Otherwise it rebuilds the grid if CommonValueUtils.deleteFileTag reports a
     * deletion elsewhere, or just refreshes the adapter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startGetThumbnail();
        if (getSelectedFragmentAdapter() != null) {
            if (isEditMode) {
                toggleEditMode();
            } else {
                if (CommonValueUtils.deleteFileTag) {
                    CommonValueUtils.deleteFileTag = false;
                    notifySelectedFragmentData();
                } else {
                    getSelectedFragmentAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the worker and its UI refresh while the screen is not visible. onRestart starts
        // them again.
        stopGetThumbnail();
    }

    protected void notifySelectedFragmentData() {
        if (photoFragment != null) {
            photoFragment.date2View();
        }
    }

    /**
     * Does nothing before any records exist. Records left in the getting state go back to init so
     * the new worker requests them again. The worker starts after 1000 ms and the UI refresh after
     * 1500 ms.
     */
    public void startGetThumbnail() {
        if (CommonValueUtils.totalRecordList.isEmpty()) {
            AppLog.w(LogScene.ALBUM, TAG, "startGetThumbnail skipped, totalRecordList is empty");
            return;
        }
        for (RecordHashMap recordMap : CommonValueUtils.totalRecordList) {
            if (recordMap.getFileStatus() == FileTag_FileGettingThumbnail) {
                recordMap.setFileStatus(FileTag_FileDeviceInit);
            }
        }
        // Signals an existing worker to stop through the shared flag and drops the reference.
        // startThumbnailRunnable then creates a new thread.
        if (m_UpdateThumbnailThread != null) {
            bIsStopUpdateThumbnail = true;
            m_UpdateThumbnailThread = null;
        }
        postDelayed(startThumbnailRunnable, 1000);
        postDelayed(updateUiRunnable, 1500);
    }

    /**
     * Cancels any pending start and UI refresh. A running worker exits at its next loop check, and
     * the handler aborts thumbnail replies while the flag is set.
     */
    public void stopGetThumbnail() {
        removeCallbacks(startThumbnailRunnable);
        bIsStopUpdateThumbnail = true;
        removeCallbacks(updateUiRunnable);
    }

    /**
     * Sorts descending by plain string comparison. This gives newest first because every time
     * string is six zero-padded two-digit fields. Placeholders with an empty time sort last.
     */
    public void sortArrayListByTimeDesc(ArrayList<RecordHashMap> array) {
        array.sort((o1, o2) -> {
            String t1 = o1.getFileTime();
            String t2 = o2.getFileTime();
            return t2.compareTo(t1);
        });
    }

    /**
     * Returns an empty string for null or for fewer than 12 characters, and reads only the first
     * 12. Example: "AABBCCDDEEFF" becomes "20AABBCC_DDEEFF".
     */
    public String getDateTime(String strTime) {
        if (TextUtils.isEmpty(strTime) || strTime.length() < 12) {
            return "";
        }
        return "20" + strTime.substring(0, 2)
                + strTime.substring(2, 4)
                + strTime.substring(4, 6)
                + "_"
                + strTime.substring(6, 8)
                + strTime.substring(8, 10)
                + strTime.substring(10, 12);
    }

    /**
     * Reads one wrapper reply from the bundle. CmdType 2 is an acknowledgement, dispatched on mode
     * and cmdID, and CmdType 3 is an error carrying a code in Data. The finishing check keeps late
     * replies from touching views after teardown.
     */
    private void ParseGPCamStatus(Bundle StatusBundle) {
        if (isFinishing() || isDestroyed()) return;

        int CmdIndex = StatusBundle.getInt("CmdIndex");
        int CmdType = StatusBundle.getInt("CmdType");
        int mode = StatusBundle.getInt("CmdMode");
        int cmdID = StatusBundle.getInt("CmdID");
        int DataSize = StatusBundle.getInt("DataSize");
        byte[] Data = StatusBundle.getByteArray("Data");

        AppLog.i(LogScene.ALBUM, TAG, "parse file status cmdIndex=" + CmdIndex + ", cmdType=" + CmdType + ", mode=" + mode + ", cmdId=" + cmdID + ", dataSize=" + DataSize + ", data=" + StringUtils.byteArrayToHexSummary(Data));

        switch (CmdType) {
            case 2: {
                switch (mode) {
                    case 3: {
                        AppLog.d(LogScene.ALBUM, TAG, "playback ack cmdId=" + cmdID);
                        switch (cmdID) {
                            case 2: {
                                AppLog.i(LogScene.ALBUM, TAG, "read file count");
                                // File count as a little-endian 16-bit value. Example:
                                // Data[0]=0x2C and Data[1]=0x01 give 0x012C, which is 300.
                                int count = ((Data[1] & 0xFF) << 8) | (Data[0] & 0xFF);
                                AppLog.i(LogScene.ALBUM, TAG, "file count=" + count);
                                mTotalFiles = count;
                                mLoadedFiles = 0;
                                if (count > 0) {
                                    post(() -> {
                                        // The progress text is shown only for more than 50 files.
                                        // The percent uses floating-point division, so 30 of 300
                                        // shows 10%.
                                        mBinding.tvLoadProgress.setVisibility(mTotalFiles > 50 ? View.VISIBLE : View.GONE);
                                        int percent = mTotalFiles == 0 ? 0 : (int) (mLoadedFiles * 100.0 / mTotalFiles);
                                        mBinding.tvLoadProgress.setText(String.format(Locale.getDefault(), "%d%% (%d/%d)", percent, mLoadedFiles, mTotalFiles));
                                    });
                                }
                                // With no files the lists are cleared and loading ends.
                                // handleAllDate is not reached, so no thumbnail work starts.
                                if (count == 0) {
                                    CommonValueUtils.totalRecordList.clear();
                                    CommonValueUtils.photoList.clear();
                                    CommonValueUtils.videoList.clear();
                                    CommonValueUtils.lockList.clear();
                                    CommonValueUtils.parkList.clear();
                                    hideLoadingAnim();
                                } else {
                                    // Resets the thumbnail indices and download state, then
                                    // creates one placeholder per file. Placeholder i gets file
                                    // position i, and later replies index totalRecordList by that
                                    // position.
                                    _i32GettingThumbnailFileIndex = -1;
                                    _i32GotThumbnailFileIndex = -1;
                                    if (CommonValueUtils.totalRecordList != null) {
                                        CommonValueUtils.totalRecordList.clear();
                                    }
                                    m_bRunCreateGridViewDone = false;
                                    m_i32DownlaodStatus = DownloadFlag_Completed;

                                    AppLog.i(LogScene.ALBUM, TAG, "initialize placeholder records count=" + count);
                                    for (int i = 0; i < count; i++) {
                                        RecordHashMap recordHashMap = new RecordHashMap();
                                        recordHashMap
                                                .setFileName("")
                                                .setFileTime("")
                                                .setThumbnailFilePath(tortenia.com.GPCamDemo.R.drawable.ic_pic_default)
                                                .setFileStatus(FileTag_FileDeviceInit)
                                                .setFileSize(0L)
                                                .setFilePosition(i);
                                        CommonValueUtils.totalRecordList.add(recordHashMap);
                                    }
                                    AppLog.i(LogScene.ALBUM, TAG, "placeholder record list size=" + CommonValueUtils.totalRecordList.size());
                                }
                                break;
                            }
                            case 3: {
                                // Name-list batch: Data[0..1] is the start index and Data[2] the
                                // batch size. The name, size and time themselves are read from the
                                // wrapper by index, not from Data.
                                AppLog.i(LogScene.ALBUM, TAG, "get name list data=" + tortenia.com.geek.utils.StringUtils.printByteArrayHexSummary(Data));
                                if (CommonValueUtils.totalRecordList.isEmpty()) {
                                    m_bRunCreateGridViewDone = true;
                                    AppLog.w(LogScene.ALBUM, TAG, "skip get name list, totalRecordList is empty");
                                    break;
                                }

                                if (Data == null || Data.length == 0) {
                                    break;
                                }
                                _i32CommandIndex = CmdIndex;

                                int FileIndex = ((Data[1] & 0xFF) << 8) | (Data[0] & 0xFF);
                                int count = (Data[2] & 0xFF);
                                // A batch starting at index 0 marks the start of the full read,
                                // used for the cost logged at the end.
                                if (FileIndex == 0) {
                                    startReadFileTime = System.currentTimeMillis();
                                }
                                // Clamps the batch to the list. Example: 300 records, start 290,
                                // count 20 becomes count 10, so indices 290 to 299 are filled.
                                if (FileIndex + count > CommonValueUtils.totalRecordList.size()) {
                                    count = CommonValueUtils.totalRecordList.size() - FileIndex;
                                }
                                // Holds the totalRecordList lock while rewriting entries, the same
                                // lock the thumbnail reply and error branches take.
                                synchronized (CommonValueUtils.totalRecordList) {
                                    AppLog.i(LogScene.ALBUM, TAG, "fill name list startIndex=" + FileIndex + ", batchCount=" + count + ", total=" + CommonValueUtils.totalRecordList.size());
                                    for (int i = FileIndex; i < FileIndex + count; i++) {
                                        int FileSize;
                                        byte[] FileTime = new byte[6];
                                        String FileName;
                                        FileName = CamWrapper.getComWrapperInstance().GPCamGetFileName(i);
                                        if (FileName == null) FileName = "";
                                        RecordHashMap hashMap = CommonValueUtils.totalRecordList.get(i);
                                        hashMap.put(MAPKEY_FileName, FileName);
                                        FileSize = CamWrapper.getComWrapperInstance().GPCamGetFileSize(i);
                                        // Treats the int size as unsigned. Example: -1 becomes
                                        // 4294967295.
                                        long fileSize = FileSize & 0xFFFFFFFFL;
                                        hashMap.put(MAPKEY_FileSize, fileSize);
                                        CamWrapper.getComWrapperInstance().GPCamGetFileTime(i, FileTime);
                                        StringBuilder strTime = new StringBuilder();
                                        // Six time bytes, each formatted as two digits, give the
                                        // 12-character string that getDateTime and the sort
                                        // expect.
                                        for (int m = 0; m < 6; m++) {
                                            strTime.append(String.format("%02d", FileTime[m]));
                                        }
                                        hashMap.put(MAPKEY_FileTime, strTime.toString());
                                        // Only an init record moves to ready, so a record further
                                        // along keeps its status if its batch arrives again.
                                        if ((int) hashMap.get(MAPKEY_FileStatus) == FileTag_FileDeviceInit) {
                                            hashMap.put(MAPKEY_FileStatus, FileTag_FileDeviceReady);
                                        }
                                        hashMap.put(MAPKEY_ThumbnailFilePath, tortenia.com.GPCamDemo.R.drawable.loading);
                                        CommonValueUtils.totalRecordList.set(i, hashMap);
                                        // Math.max keeps progress from moving backwards when a
                                        // batch repeats earlier indices. The percent is computed
                                        // here and captured by the posted text update.
                                        int nextLoadedFiles = Math.max(mLoadedFiles, i + 1);
                                        if (nextLoadedFiles != mLoadedFiles) {
                                            mLoadedFiles = nextLoadedFiles;
                                            int percent = mTotalFiles == 0 ? 0 : (int) (mLoadedFiles * 100.0 / mTotalFiles);
                                            post(() -> mBinding.tvLoadProgress.setText(String.format(Locale.getDefault(), "%d%% (%d/%d)", percent, mLoadedFiles, mTotalFiles)));
                                        }
                                        AppLog.i(LogScene.ALBUM, TAG, "file item index=" + i + "/" + CommonValueUtils.totalRecordList.size() + ", name=" + FileName + ", time=" + strTime + ", size=" + fileSize);
                                        // Filling the last index triggers the split and sort in
                                        // handleAllDate, which also starts thumbnail fetching.
                                        if (i + 1 == CommonValueUtils.totalRecordList.size()) {
                                            AppLog.i(LogScene.ALBUM, TAG, "file list read complete, costMs=" + (System.currentTimeMillis() - startReadFileTime));
                                            handleAllDate();
                                        }
                                    }
                                }
                                m_bRunCreateGridViewDone = false;
                                break;
                            }
                            // Thumbnail reply. Data[0..1] is the file index, Data[2..3] the path
                            // length, and the path bytes follow from Data[4], each byte widened to
                            // one char. Example: length 32 reads Data[4] through Data[35].
                            case 4: {
                                if (CommonValueUtils.totalRecordList.isEmpty()) {
                                    m_bRunCreateGridViewDone = true;
                                } else {
                                    int fileIndex = ((Data[1] & 0xFF) << 8) | (Data[0] & 0xFF);
                                    int length = ((Data[3] & 0xFF) << 8) | (Data[2] & 0xFF);
                                    char[] filePathByte = new char[length];
                                    AppLog.i(LogScene.ALBUM, TAG, "get thumbnail index=" + fileIndex + ", len=" + length);
                                    if (length > 0) {
                                        filePathByte[0] = 0;
                                    }
                                    for (int i = 0; i < length; i++) {
                                        filePathByte[i] = (char) (Data[i + 4] & 0xFF);
                                    }
                                    _i32GotThumbnailFileIndex = fileIndex;
                                    _i32CommandIndex = CmdIndex;
                                    // While stopping, the reply is not stored. The command is
                                    // aborted and a status request is sent instead.
                                    if (bIsStopUpdateThumbnail) {
                                        CamWrapper.getComWrapperInstance().GPCamAbort(_i32CommandIndex);
                                        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
                                    } else {
                                        synchronized (CommonValueUtils.totalRecordList) {
                                            if (_i32GotThumbnailFileIndex < CommonValueUtils.totalRecordList.size()) {
                                                RecordHashMap hashMap = CommonValueUtils.totalRecordList.get(_i32GotThumbnailFileIndex);
                                                // The path is accepted only if the record is still
                                                // in the getting state, so a late reply for a record
                                                // that startGetThumbnail reset to init is dropped.
                                                if (hashMap.getFileStatus() == FileTag_FileGettingThumbnail) {
                                                    hashMap.setThumbnailFilePath(String.valueOf(filePathByte));
                                                    hashMap.setFileStatus(FileTag_FileGotThumbnail);
                                                    hashMap.setThumbnailFilePath(String.valueOf(filePathByte));
                                                    AppLog.i(LogScene.ALBUM, TAG, "thumbnail ready index=" + fileIndex + ", name=" + hashMap.getFileName() + ", layoutPosition=" + hashMap.getLayoutPosition() + ", len=" + length + ", path=" + String.valueOf(filePathByte));
                                                    // Records the layout position by record type and
                                                    // raises updateItemTag, so updateUiRunnable
                                                    // refreshes those rows.
                                                    updateItemTag = true;
                                                    if (hashMap.isPhoto()) {
                                                        photoThumbnailGotList.add(hashMap.getLayoutPosition());
                                                    } else if (hashMap.isNormalVideo()) {
                                                        videoThumbnailGotList.add(hashMap.getLayoutPosition());
                                                    } else if (hashMap.isLockVideo()) {
                                                        lockThumbnailGotList.add(hashMap.getLayoutPosition());
                                                    } else if (hashMap.isParkingVideo()) {
                                                        parkThumbnailGotList.add(hashMap.getLayoutPosition());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            // Download data reply. Data[0] is 1 when the device has written the
                            // file; otherwise Data[1] carries the progress value for the dialog.
                            case 5: {
                                _i32CommandIndex = CmdIndex;
                                AppLog.i(LogScene.ALBUM, TAG, "get raw data finishFlag=" + (Data[0] & 0xFF) + ", fileIndexLow=" + (Data[1] & 0xFF));
                                int finishFlag = Data[0] & 0xFF;
                                if (finishFlag == 1) {
                                    // Index in Data[1..2] and name length in Data[3..4], both
                                    // little-endian. The local file path follows from Data[5].
                                    int fileIndex = (Data[1] & 0xFF) + ((Data[2] & 0xFF) << 8);
                                    int fileNameLength = (Data[3] & 0xFF) + ((Data[4] & 0xFF) << 8);
                                    char[] fileName = new char[fileNameLength];
                                    if (fileNameLength > 0) {
                                        fileName[0] = 0;
                                    }
                                    for (int i = 0; i < fileNameLength; i++) {
                                        fileName[i] = (char) (Data[i + 5] & 0xFF);
                                    }
                                    strFilePath = String.valueOf(fileName);
                                    if (m_DownloadDialog != null) {
                                        m_DownloadDialog.setMessage(getResources().getString(tortenia.com.GPCamDemo.R.string.Copy_file));
                                    }
                                    AppLog.i(LogScene.ALBUM, TAG, "copy file, please wait");
                                    bIsCopingFile = true;

                                    // The gallery name is the base name with each "." replaced by
                                    // "_", then getDateTime of the file time, then ".". Example:
                                    // "A.JPG" with time "AABBCCDDEEFF" becomes
                                    // "A_20AABBCC_DDEEFF.JPG".
                                    if (fileIndex < CommonValueUtils.totalRecordList.size()) {
                                        RecordHashMap recordHashMap = CommonValueUtils.totalRecordList.get(fileIndex);
                                        String fileName1 = baseName((String) recordHashMap.get(MAPKEY_FileName));
                                        String fileTime = (String) recordHashMap.get(MAPKEY_FileTime);

                                        if (strFilePath.isEmpty()) {
                                            return;
                                        }

                                        // The copy runs off the UI thread. bCopyFileFailed is read
                                        // on that same thread after the copy returns. The UI step
                                        // then deletes the received file only on success, shows
                                        // the saved toast, dismisses the dialog and marks the
                                        // download complete.
                                        new Thread(() -> {
                                            AppLog.i(LogScene.ALBUM, TAG, "copy file from=" + strFilePath + ", to=" + CamApplication.getSDFilePath() + "/DCIM/Camera/" + fileName1.replace(".", "_" + getDateTime(fileTime) + "."));
                                            copyToGalleryAndCamFolder(strFilePath, CamApplication.getSDFilePath() + "/DCIM/Camera/" + fileName1.replace(".", "_" + getDateTime(fileTime) + "."), fileName1.replace(".", "_" + getDateTime(fileTime) + "."));
                                            final boolean copied = !bCopyFileFailed;
                                            runOnUiThread(() -> {
                                                if (copied && new File(strFilePath).exists()) {
                                                    new File(strFilePath).delete();
                                                }
                                                if (copied) {
                                                    ToastUtils.showLong(getString(tortenia.com.GPCamDemo.R.string.file_save_path));
                                                }
                                                if (m_DownloadDialog != null && m_DownloadDialog.isShowing()) {
                                                    m_DownloadDialog.dismiss();
                                                    m_DownloadDialog = null;
                                                }
                                                m_i32DownlaodStatus = DownloadFlag_Completed;
                                                m_bPendingGetThumbnail = false;
                                            });
                                        }).start();
                                    }
                                } else {
                                    // A progress reply clears the copying flag, updates the dialog
                                    // with Data[1] and marks the status as downloading.
                                    bIsCopingFile = false;
                                    float nProgress1 = Data[1] & 0xFF;
                                    if (m_DownloadDialog != null) {
                                        m_DownloadDialog.setMessage(getResources().getString(tortenia.com.GPCamDemo.R.string.Downloading));
                                        m_DownloadDialog.setProgress((int) nProgress1);
                                    }
                                    m_i32DownlaodStatus = DownloadFlag_Downloading;

                                }
                                break;
                            }
                            // Delete acknowledged. The shared position bookkeeping is updated for
                            // the deleted position, then the next selected file is requested.
                            case 8: {
                                AppLog.i(LogScene.ALBUM, TAG, "delete file success");
                                CommonValueUtils.deleteFileUpdateTotalFilePosition(selectedDeleteFilePosition);
                                requestDeleteRecord();
                                break;
                            }
                        }
                        break;
                    }
                    case 4: {
                        AppLog.i(LogScene.ALBUM, TAG, "menu mode ack");
                        break;
                    }
                    case 255: {
                        AppLog.i(LogScene.ALBUM, TAG, "vendor mode ack");
                        break;
                    }
                }
                break;
            }
            // Error reply. A failure of the delete command still advances the chain, so one failed
            // file does not stall the remaining deletions.
            case 3: {
                hideLoadingAnim();
                if (mode == 3 && cmdID == 8) {
                    m_bPendingGetThumbnail = false;
                    AppLog.e(LogScene.ALBUM, TAG, "delete file failed");
                    requestDeleteRecord();
                }
                // The error code is little-endian 16-bit. Example: Data[0]=0xF8 and Data[1]=0xFF
                // give 65528, which the next case logs as a thumbnail failure.
                int ErrCode = (Data[0] & 0xFF) + ((Data[1] & 0xFF) << 8);
                switch (ErrCode) {
                    case 65528: {
                        AppLog.e(LogScene.ALBUM, TAG, "error get thumbnail fail");
                        synchronized (CommonValueUtils.totalRecordList) {
                            // Marks the entry after the last handled index as broken, but only
                            // when no download is in progress. The worker then shows the broken
                            // icon and moves past it.
                            if (_i32GotThumbnailFileIndex + 1 < CommonValueUtils.totalRecordList.size()) {
                                if (m_i32DownlaodStatus == DownloadFlag_Completed) {
                                    RecordHashMap hashMap = CommonValueUtils.totalRecordList.get(_i32GotThumbnailFileIndex + 1);
                                    hashMap.setFileStatus(FileTag_FileBroken);
                                }
                            }
                        }
                        break;
                    }
                    // Counts busy errors. On the 21st since the last reset it clears the counter,
                    // aborts the latest command, requests status and shows a thumbnail-failure
                    // toast.
                    case CamWrapper.Error_ServerIsBusy: {
                        AppLog.e(LogScene.ALBUM, TAG, "error server busy");
                        _i32ErrorCount++;
                        if (_i32ErrorCount > 20) {
                            _i32ErrorCount = 0;
                            m_i32DownlaodStatus = DownloadFlag_Completed;
                            CamWrapper.getComWrapperInstance().GPCamAbort(_i32CommandIndex);
                            CamWrapper.getComWrapperInstance().GPCamSendGetStatus();

                            Toast.makeText(GPRecordPhotoFileActivity.this, getResources().getString(tortenia.com.GPCamDemo.R.string.Get_Thumbnail_Failed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Clears the total, video and photo lists on the UI thread. The no-file toast
                    // is skipped for one specific CamWrapper.COMMAND_URL value.
                    case 65523: {
                        AppLog.e(LogScene.ALBUM, TAG, "error no file");
                        runOnUiThread(() -> {
                            CommonValueUtils.totalRecordList.clear();
                            CommonValueUtils.videoList.clear();
                            CommonValueUtils.photoList.clear();
                            if (!CamWrapper.COMMAND_URL.equals("192.168.10.1")) {
                                Toast.makeText(GPRecordPhotoFileActivity.this, getResources().getString(tortenia.com.GPCamDemo.R.string.No_File), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    case 65532: {
                        AppLog.e(LogScene.ALBUM, TAG, "error mode error");
                        break;
                    }
                    case 65529: {
                        AppLog.e(LogScene.ALBUM, TAG, "error get file list fail");
                        break;
                    }
                    case 65527: {
                        AppLog.e(LogScene.ALBUM, TAG, "error full storage");
                        break;
                    }
                    // Socket closed and lost connection both go to the shared disconnect dialog.
                    case CamWrapper.Error_SocketClosed: {
                        AppLog.e(LogScene.ALBUM, TAG, "error socket closed");
                        navigateHome();
                        break;
                    }
                    case CamWrapper.Error_LostConnection: {
                        AppLog.e(LogScene.ALBUM, TAG, "error lost connection");

                        navigateHome();
                        break;
                    }
                    // These codes only reset the download status, which re-enables the
                    // broken-marking in the thumbnail failure branch.
                    case CamWrapper.Error_RequestTimeOut: {
                        AppLog.e(LogScene.ALBUM, TAG, "error request timeout");
                        m_i32DownlaodStatus = DownloadFlag_Completed;
                        break;
                    }
                    case 65534: {
                        AppLog.e(LogScene.ALBUM, TAG, "error invalid command");
                        m_i32DownlaodStatus = DownloadFlag_Completed;
                        break;
                    }
                    case 65531: {
                        AppLog.e(LogScene.ALBUM, TAG, "error no storage");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonValueUtils.totalRecordList.clear();
                                CommonValueUtils.videoList.clear();
                                CommonValueUtils.photoList.clear();
                                ToastUtils.showShort(GPRecordPhotoFileActivity.this.getString(tortenia.com.GPCamDemo.R.string.No_File));
                            }
                        });
                        m_i32DownlaodStatus = DownloadFlag_Completed;
                        break;
                    }
                    case 65530: {
                        AppLog.e(LogScene.ALBUM, TAG, "error write fail");
                        m_i32DownlaodStatus = DownloadFlag_Completed;
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows the tab row and the pager, and hides the loading animation and the progress text.
     */
    private void hideLoadingAnim() {
        mBinding.rvTab.setVisibility(View.VISIBLE);
        mBinding.vpRecord.setVisibility(View.VISIBLE);
        mBinding.lavLoading.setVisibility(View.GONE);
        mBinding.lavLoading.cancelAnimation();
        mBinding.tvLoadProgress.setVisibility(View.GONE);
    }

    /**
     * Recomputes sMoreCamera until a file name matches a case-insensitive prefix followed by a
     * digit from 1 to 5, for example "movi2x.mp4". Once true it stays true. Photos need a size
     * above 0 and the video types a size above 99. Other records stay only in totalRecordList.
     */
    protected void handleAllDate() {
        AppLog.i(LogScene.ALBUM, TAG, "handleAllDate totalRecordListSize=" + CommonValueUtils.totalRecordList.size());
        for (RecordHashMap recordMap : CommonValueUtils.totalRecordList) {
            if (!GPRecordFileActivity.sMoreCamera) {
                GPRecordFileActivity.sMoreCamera = !TextUtils.isEmpty(recordMap.getFileName()) && recordMap.getFileName().matches("(?i)^(PICT|MOVI|MOV|PARK)[12345].*");
            }
            if (recordMap.isPhoto() && recordMap.getFileSize() > 0) {
                CommonValueUtils.photoList.add(recordMap);
            } else if (recordMap.isNormalVideo() && recordMap.getFileSize() > 99) {
                CommonValueUtils.videoList.add(recordMap);
            } else if (recordMap.isLockVideo() && recordMap.getFileSize() > 99) {
                CommonValueUtils.lockList.add(recordMap);
            } else if (recordMap.isParkingVideo() && recordMap.getFileSize() > 99) {
                CommonValueUtils.parkList.add(recordMap);
            }
        }
        sortArrayListByTimeDesc(CommonValueUtils.photoList);
        sortArrayListByTimeDesc(CommonValueUtils.videoList);
        sortArrayListByTimeDesc(CommonValueUtils.lockList);
        sortArrayListByTimeDesc(CommonValueUtils.parkList);
        // The grid rebuild runs on the UI thread after all four lists are sorted.
        post(() -> {
            hideLoadingAnim();
            if (photoFragment != null) {
                photoFragment.date2View();
            }
        });

        // Starts thumbnail work; it only proceeds because totalRecordList is non-empty at this
        // point.
        startGetThumbnail();
    }

    private void navigateHome() {
        DeviceDisconnectHandler.handleDisconnectWithDialog(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Tab taps switch the page and restart thumbnail fetching for it.
     */
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        mBinding.vpRecord.setCurrentItem(position);
        startGetThumbnail();
        return true;
    }

    /**
     * Raw keys used with put and get on RecordHashMap in the name-list reply.
     */
    private final String MAPKEY_ThumbnailFilePath = "ThumbnailFilePath";
    private final String MAPKEY_FileName = "FileName";
    private final String MAPKEY_FileSize = "FileSize";
    private final String MAPKEY_FileTime = "FileTime";
    private final String MAPKEY_FileStatus = "FileStatus";


    /**
     * Stops thumbnail work, aborts command indexes 3 and 4, clears the queue and requests status.
     * finish is delayed 500 ms after these requests.
     */
    private void exit() {
        stopGetThumbnail();
        CamWrapper.getComWrapperInstance().GPCamAbort(3);
        CamWrapper.getComWrapperInstance().GPCamAbort(4);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        postDelayed(this::finish, 500);
    }


    /**
     * Runs on the UI thread. It refreshes one contiguous range from the first to the last recorded
     * photo position: positions 4, 5 and 6 give start 4 and count 6-4+1=3. It reschedules every
     * 1200 ms while a worker exists or loading is not done.
     */
    protected Runnable updateUiRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.d(LogScene.ALBUM, TAG, "updateUiRunnable stopThumbnail=" + bIsStopUpdateThumbnail + " --> updateItemTag: " + updateItemTag
                    + " --> videoThumbnailGotList: " + videoThumbnailGotList
                    + " --> photoThumbnailGotList: " + photoThumbnailGotList
                    + " -->  pager: " + mBinding.vpRecord.getCurrentItem());
            if (updateItemTag) {
                updateItemTag = false;
                if (!photoThumbnailGotList.isEmpty() && photoFragment != null) {
                    int start = photoThumbnailGotList.get(0);
                    int count = photoThumbnailGotList.get(photoThumbnailGotList.size() - 1) - start + 1;
                    photoFragment.notifyItemRangeChanged(start, count);
                    photoThumbnailGotList.clear();
                }
            }
            if (m_UpdateThumbnailThread != null || !m_bRunCreateGridViewDone) {
                postDelayed(updateUiRunnable, 1200);
            }
        }
    };

    /**
     * Worker loop. Each pass sleeps 50 ms while holding the lock on currentTabRecordList, then
     * scans from the start. It sends at most one thumbnail request per pass and stops scanning at
     * the first entry still waiting.
     */
    class UpdateThumbnailRunnable implements Runnable {

        @Override
        public void run() {
            AppLog.d(LogScene.ALBUM, TAG, "update thumbnail thread run, createGridDone=" + m_bRunCreateGridViewDone + ", stopThumbnail=" + bIsStopUpdateThumbnail);
            while (!m_bRunCreateGridViewDone && !bIsStopUpdateThumbnail) {
                synchronized (currentTabRecordList) {
                    SystemClock.sleep(50);

                    m_bRunCreateGridViewDone = false;
                    boolean bIsReadyForView = true;
                    for (int i = 0; i < currentTabRecordList.size(); i++) {
                        RecordHashMap hashMap = currentTabRecordList.get(i);
                        if (hashMap == null) {
                            continue;
                        }
                        // bIsReadyForView stays true only if every entry was already got-end when
                        // checked. Entries this pass changes to got-end are counted on the next
                        // pass.
                        if (hashMap.getFileStatus() != FileTag_FileGotThumbnailEnd) {
                            AppLog.d(LogScene.ALBUM, TAG, "thumbnail status file=" + hashMap.getFileName() + ", status=" + hashMap.getFileStatus() + ", layoutPosition=" + hashMap.getLayoutPosition() + ", waitCount=" + _i32WaitGettingThumbnailCount);
                            bIsReadyForView = false;
                        }
                        if (hashMap.getFileStatus() != FileTag_FileDeviceReady && hashMap.getFileStatus() != FileTag_FileDeviceInit) {
                            // Counts passes spent waiting on one entry. At 70 passes, at least 3.5
                            // s of sleeps, the entry goes back to ready so the next pass requests
                            // it again. At 120 passes, at least 6 s, the worker gives up and marks
                            // it finished.
                            if (hashMap.getFileStatus() == FileTag_FileGettingThumbnail) {
                                _i32WaitGettingThumbnailCount++;
                                if (_i32WaitGettingThumbnailCount >= 70) {
                                    if (_i32WaitGettingThumbnailCount >= 120) {
                                        AppLog.w(LogScene.ALBUM, TAG, "thumbnail wait exceeded 120, mark done file=" + hashMap.getFileName() + ", status=" + hashMap.getFileStatus() + ", layoutPosition=" + hashMap.getLayoutPosition());
                                        _i32WaitGettingThumbnailCount = 0;
                                        hashMap.setFileStatus(FileTag_FileGotThumbnailEnd);
                                        break;
                                    } else if (_i32WaitGettingThumbnailCount == 70) {
                                        hashMap.setFileStatus(FileTag_FileDeviceReady);
                                        AppLog.w(LogScene.ALBUM, TAG, "thumbnail wait reached 70, reset to ready file=" + hashMap.getFileName() + ", status=" + hashMap.getFileStatus() + ", layoutPosition=" + hashMap.getLayoutPosition());
                                    }
                                }
                                // Ends the pass at the pending entry, so entries after it wait
                                // until it finishes.
                                break;
                            } else if (hashMap.getFileStatus() == FileTag_FileGotThumbnail) {
                                _i32WaitGettingThumbnailCount = 0;
                                hashMap.setFileStatus(FileTag_FileGotThumbnailEnd);
                                _i32GotThumbnailFileIndex = i;
                                m_bRunCreateGridViewDone = i == (currentTabRecordList.size() - 1);
                            } else if (hashMap.getFileStatus() == FileTag_FileBroken) {
                                hashMap.setThumbnailFilePath(tortenia.com.GPCamDemo.R.drawable.broken);
                                hashMap.setFileStatus(FileTag_FileGotThumbnailEnd);
                                _i32GotThumbnailFileIndex = i;
                                m_bRunCreateGridViewDone = i == (currentTabRecordList.size() - 1);
                            }
                        } else {

                            // If the wrapper has no index for this entry, it is asked to load the
                            // list from here and given 2 s before the check is repeated.
                            if (CamWrapper.getComWrapperInstance().getIsNewFile()) {
                                if (-1 == CamWrapper.getComWrapperInstance().GPCamGetFileIndex(i)) {
                                    AppLog.w(LogScene.ALBUM, TAG, "file index missing, set next playback file list index=" + i);
                                    CamWrapper.getComWrapperInstance().GPCamSetNextPlaybackFileListIndex(i);
                                    SystemClock.sleep(2000);
                                }
                            }

                            // Still missing: short pause, end the pass, and try again on the next
                            // one.
                            if (-1 == CamWrapper.getComWrapperInstance().GPCamGetFileIndex(i)) {
                                AppLog.w(LogScene.ALBUM, TAG, "file index still missing after retry, sleep and break");
                                SystemClock.sleep(200);
                                break;
                            }

                            String fileName = hashMap.getFileName();
                            // Entries whose name has not arrived, or reads "Unknown", are retried
                            // on a later pass.
                            if (TextUtils.isEmpty(fileName) || "Unknown".equals(fileName)) {
                                AppLog.d(LogScene.ALBUM, TAG, "wait thumbnail file info not ready index=" + i);
                                break;
                            }

                            if (TextUtils.isEmpty(fileName)) {
                                AppLog.d(LogScene.ALBUM, TAG, "wait thumbnail empty file name index=" + i);
                                break;
                            }

                            // 先判断app沙盒内有没有该文件
                            String filePath = CamWrapper.CamDefaultFolderNameThumbnail + "/" + "Thumbnail_" + baseName(fileName);
                            AppLog.d(LogScene.ALBUM, TAG, "thumbnail cache path=" + filePath);
                            // With no cached file, or an empty one, it requests the thumbnail by
                            // device file position and marks the entry as getting. A cached file
                            // is marked finished without a request.
                            if (!FileUtils.isFileExists(filePath) || FileUtils.getLength(filePath) <= 0) {
                                m_isSleepGetP = true;
                                AppLog.i(LogScene.ALBUM, TAG, "thumbnail cache missing, request from device file=" + fileName + ", time=" + hashMap.getFileTime() + ", filePosition=" + hashMap.getFilePosition());
                                CamWrapper.getComWrapperInstance().GPCamSendGetFileThumbnail(hashMap.getFilePosition());
                                _i32GettingThumbnailFileIndex = hashMap.getFilePosition();
                                hashMap.setFileStatus(FileTag_FileGettingThumbnail);
                                break;
                            } else {
                                hashMap.setFileStatus(FileTag_FileGotThumbnailEnd);
                                AppLog.d(LogScene.ALBUM, TAG, "thumbnail cache exists file=" + fileName + ", time=" + hashMap.getFileTime());
                            }
                            // Reaching the last entry through the cache path ends the loop.
                            if (i == currentTabRecordList.size() - 1) {
                                bIsStopUpdateThumbnail = true;
                                m_bRunCreateGridViewDone = true;
                            }
                        }

                        // When set, the flag ends this pass once and is cleared.
                        if (m_bScrollStateIDLE) {
                            m_bScrollStateIDLE = false;
                            break;
                        }
                    }
                    if (bIsReadyForView) {
                        AppLog.i(LogScene.ALBUM, TAG, "all thumbnails loaded");
                        m_bRunCreateGridViewDone = true;
                    }
                }
            }

            AppLog.i(LogScene.ALBUM, TAG, "update thumbnail thread finished");
            // Dropping the reference lets updateUiRunnable stop rescheduling once loading is done.
            m_UpdateThumbnailThread = null;
        }
    }

    /**
     * Clears the stop and done flags, points the worker at the photo list and starts a fresh
     * thread.
     */
    public Runnable startThumbnailRunnable = () -> {
        bIsStopUpdateThumbnail = false;
        m_bRunCreateGridViewDone = false;
        currentTabRecordList = CommonValueUtils.photoList;
        m_UpdateThumbnailThread = new Thread(new UpdateThumbnailRunnable());
        m_UpdateThumbnailThread.start();
    };

    /**
     * Created on the UI thread, so ParseGPCamStatus runs there. Only what == 0 carries a reply
     * bundle; other messages are ignored.
     */
    private Handler m_FromWrapperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                ParseGPCamStatus(bundle);
            }
        }
    };

    /**
     * Last path segment. Example: "a/b/c.jpg" gives "c.jpg". null is passed through.
     */
    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Copies the source into the gallery path and into CamDefaultFolderName in one read loop with
     * a 1 KB buffer. Any exception sets bCopyFileFailed, which the calling thread reads
     * afterwards. The media scan broadcast is sent only after both copies close.
     */
    private void copyToGalleryAndCamFolder(String srcFile, String dstFile, String _sFileName) {
        bCopyFileFailed = false;
        try {
            int byteread = 0;
            final File galleryFile;
            galleryFile = new File(dstFile);
            final File camFolderFile;
            camFolderFile = new File(CamWrapper.CamDefaultFolderName + "/" + _sFileName);

            // Existing destination files are deleted first only when no download dialog exists.
            if (m_DownloadDialog == null) {
                galleryFile.delete();
                camFolderFile.delete();
            }
            InputStream inputStream = new FileInputStream(srcFile);
            OutputStream outputStream = new FileOutputStream(dstFile);
            OutputStream camFolderOutput = new FileOutputStream(camFolderFile.getAbsoluteFile());
            byte[] buffer = new byte[1024];
            while ((byteread = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteread);
                camFolderOutput.write(buffer, 0, byteread);
            }
            inputStream.close();
            outputStream.flush();
            camFolderOutput.flush();
            outputStream.close();
            camFolderOutput.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + galleryFile.getAbsolutePath())));
        } catch (FileNotFoundException e) {
            bCopyFileFailed = true;
            AppLog.e(LogScene.ALBUM, TAG, "copyToGalleryAndCamFolder file not found: " + e.getMessage());
        } catch (Exception e) {
            bCopyFileFailed = true;
            AppLog.e(LogScene.ALBUM, TAG, "copyToGalleryAndCamFolder exception: " + e.getMessage());
        }
    }

    /**
     * The title bar's right button toggles edit mode; its label reads cancel or select.
     */
    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);
        toggleEditMode();
    }

    /**
     * Back leaves edit mode first; a second back runs exit.
     */
    @Override
    public void onBackPressed() {
        AppLog.i(LogScene.ALBUM, TAG, "onBackPressed");
        if (isEditMode) {
            toggleEditMode();
        } else {
            exit();
        }
    }

    /**
     * Clears the keep-screen-on flag, drops queued wrapper messages and releases the handler
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        m_FromWrapperHandler.removeCallbacksAndMessages(null);
        m_FromWrapperHandler = null;
    }
}
