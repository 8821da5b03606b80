package tortenia.com.geek.ui.lingtong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.GPDownloadActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.utils.CommonValueUtils;

import java.util.ArrayList;

/**
 * What the GP file pages (GPPhotoListActivity, GPVideoPlaybackActivity) share: the files of one
 * list from the tapped one, the file strip, delete on the camera and download, and the camera's
 * answers to them.
 */
abstract class GPFileStripActivity extends AppActivity {

    static final String EXTRA_INDEX = "extra_index";

    final ArrayList<RecordHashMap> mData = new ArrayList<>();
    GPRecordItemAdapter mAdapter;
    GPImagePreviewAdapter mImagePreviewAdapter;
    int mSelectIndex;

    /**
     * Runs on the main thread. Only what 0 carries a camera answer; other messages are ignored.
     */
    final Handler mWrapperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                parseGPCamStatus(msg.getData());
            }
        }
    };

    /** The list the page shows; a file deleted on the camera leaves it too. */
    abstract ArrayList<RecordHashMap> recordList();

    /** A playback command (CmdMode 3) the camera carried out. */
    abstract void onPlaybackAck(int cmdId);

    /** A command the camera refused for another reason than a lost connection. */
    abstract void onCommandFailed(int cmdMode, int cmdId);

    /** Stops what the page plays before its file is deleted or downloaded. */
    void stopPlay() {
    }

    /** The page's files and the tapped one, read before initView shows them. */
    @Override
    protected void initData() {
        // mData is the page's own list holding the same map objects, so removing from one list
        // does not remove from the other.
        if (recordList() != null) {
            mData.addAll(recordList());
        }
        mSelectIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // A missing or stale index falls back to the first file. With an empty list
        // currentRecord() stays null and the buttons do nothing.
        if (mSelectIndex < 0 || mSelectIndex >= mData.size()) {
            mSelectIndex = 0;
        }
    }

    void initFileStrip(RecyclerView recyclerView) {
        mAdapter = new GPRecordItemAdapter(currentRecord(), mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        recyclerView.scrollToPosition(mSelectIndex);
        updateTitle();
    }

    void initDeleteAndDownload(View delete, View download) {
        delete.setOnClickListener(v -> {
            if (currentRecord() == null) {
                return;
            }
            new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.delete_hint_dialog)
                    .setListener(dialog -> {
                        showDialog();
                        stopPlay();
                        // The position is read when the user confirms, so it is the file shown
                        // then, not when the dialog opened.
                        CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(currentRecord().getFilePosition());
                    })
                    .show();
        });
        download.setOnClickListener(v -> {
            // The record is taken now, so a selection change during the permission prompt cannot
            // change which file is downloaded.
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
                // The shared selection is replaced by this one file before the download page
                // opens.
                CommonValueUtils.currentSelectedRecordList.clear();
                CommonValueUtils.currentSelectedRecordList.add(record);
                startActivity(GPDownloadActivity.class);
            });
        });
    }

    RecordHashMap currentRecord() {
        // Null when the list is empty or the index is out of range.
        return mSelectIndex >= 0 && mSelectIndex < mData.size() ? mData.get(mSelectIndex) : null;
    }

    void updateTitle() {
        RecordHashMap record = currentRecord();
        setTitle(record == null ? "" : record.getFileName());
    }

    private void parseGPCamStatus(Bundle bundle) {
        // Late answers to a closing page are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int cmdType = bundle.getInt("CmdType");
        int cmdMode = bundle.getInt("CmdMode");
        int cmdId = bundle.getInt("CmdID");
        byte[] data = bundle.getByteArray("Data");
        if (cmdType == 3) {
            // CmdType 3 is a refusal, and any refusal ends the wait dialog.
            hideDialog();
            // The error code is the first two bytes, little-endian: 0x05, 0x01 gives 5 + 256 =
            // 261. Missing or short data gives 0.
            int errorCode = data != null && data.length >= 2 ? (data[0] & 0xFF) + ((data[1] & 0xFF) << 8) : 0;
            AppLog.e(LogScene.ALBUM, TAG, "file nak mode=" + cmdMode + ", cmdId=" + cmdId + ", errorCode=" + errorCode);
            if (errorCode == CamWrapper.Error_LostConnection || errorCode == CamWrapper.Error_SocketClosed) {
                DeviceDisconnectHandler.handleDisconnectWithDialog(this);
            } else {
                onCommandFailed(cmdMode, cmdId);
            }
            return;
        }
        // Only acknowledgements (CmdType 2) of playback commands reach the page.
        if (cmdType == 2 && cmdMode == 3) {
            onPlaybackAck(cmdId);
        }
    }

    /**
     * Takes the current file out of the page and its list once the camera deleted it; false when
     * there was none or none is left (the page then closes).
     */
    boolean removeDeletedFile() {
        hideDialog();
        RecordHashMap record = currentRecord();
        if (record == null) {
            return false;
        }
        // This must run while the record still has its old position, since the file is found by
        // it. It also drops the map from the shared lists, so the later remove on recordList() may
        // find nothing.
        CommonValueUtils.deleteFileUpdateTotalFilePosition(record.getFilePosition());
        CommonValueUtils.deleteFileTag = true;
        mData.remove(record);
        if (recordList() != null) {
            recordList().remove(record);
        }
        toast(R.string.success);
        if (mData.isEmpty()) {
            finish();
            return false;
        }
        return true;
    }
}
