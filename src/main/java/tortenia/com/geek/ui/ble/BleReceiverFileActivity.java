/*
 * Receives an image from a BLE device as a series of framed packets, writes it to a temporary
 * file, then moves it, shows a preview and copies it to the album. Notification bytes go to an
 * IO-pool task, which appends them to an inbound buffer under mLock and splits them into AA 55 …
 * 8F 9F frames for dispatch by command. A start request opens a confirm dialog; the user's answer
 * starts the session and replies to the device. Data packets are then written in index order, and
 * chunks that arrive early are held until the gap before them is filled. A main-thread runnable
 * watches the time since the last frame and shows a disconnect dialog after a long silence.
 */
package tortenia.com.geek.ui.ble;

import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityBleReceiverImageBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 产品作用：接收蓝牙端传来的图片并保存到文件夹中
 * 通信协议：
 * 帧格式：AA 55 | cmd | lenH lenL | payload... | 8F 9F
 * - Header：AA 55
 * - Cmd：1 byte
 * - Len：2 bytes（big-endian，payload length）
 * - Payload：Len bytes
 * - Tail：8F 9F
 * Cmd 约定（payload 为大端）：
 * 01 设备请求发送图片 payload=总包数(2B, BE)
 * 02 手机回复是否允许接收 payload=1B(0/1)
 * 03 设备写入数据 payload=包序号(2B, BE) + 二进制图像数据
 * 04 设备写入完毕 payload=无
 * 05 设备发送心跳 payload=无
 * 06 手机同步时间 payload=年(2B,BE) + 月 + 日 + 时 + 分 + 秒（每字段 1B）
 * 07 手机请求图片传输 payload=无
 * 08 手机取消接收 payload=无
 */
public class BleReceiverFileActivity extends AppActivity implements BPBleListener {

    private final static String TAG  = "BleReceiverFile";

    /**
     * Any valid frame resets the silence clock, not only heartbeats. Because the check runs every
     * 1000 ms, the dialog appears between 6.5 s and about 7.5 s after the last frame.
     */
    private static final long HEARTBEAT_RX_TIMEOUT_MS = 6500L;
    private static final long HEARTBEAT_CHECK_INTERVAL_MS = 1000L;

    private static final long RX_STALL_MS = 10_000;

    /**
     * Command codes from the frame table above. 01, 03, 04, 05 and 06 are acted on when received,
     * 02 is sent and only logged when received, and 07 and 08 are only ever built for sending.
     */
    private static final int CMD_START = 0x01;
    private static final int CMD_CTRL = 0x02;
    private static final int CMD_DATA = 0x03;
    private static final int CMD_FINISH = 0x04;
    private static final int CMD_HEARTBEAT = 0x05;
    private static final int CMD_TIME_SYNC = 0x06;
    private static final int CMD_REQUEST_IMAGE = 0x07;
    private static final int CMD_CANCEL = 0x08;


    ActivityBleReceiverImageBinding mBinding;

    /**
     * Guards the inbound buffer, the packet maps, the counters and the output stream, which are
     * shared by IO-pool parse tasks and dialog callbacks on the UI thread.
     */
    private final Object mLock = new Object();

    //接收字节缓存，用于拼成一帧一帧的数据
    private final ByteArrayOutputStream mInboundBuffer = new ByteArrayOutputStream();

    //总包数
    private int mExpectedPackets = -1;
    //已经接收的有效包数
    private int mReceivedPackets = 0;
    //当前期望写入文件的包索引（从0开始）
    private int mNextWriteIndex = 0;

    /**
     * Holds chunks that arrived ahead of mNextWriteIndex, keyed by zero-based index, until the gap
     * before them is filled. mReceivedIndexSet records every accepted index, whether written or
     * pending, so a repeated packet is dropped.
     */
    private final Map<Integer, byte[]> mPendingChunks = new HashMap<>();
    private final Set<Integer> mReceivedIndexSet = new HashSet<>();

    /**
     * Owned by the current session. The stream is null when opening failed or after a write error;
     * later chunks are then still counted but not written.
     */
    private File mOutputFile;
    private FileOutputStream mOutputStream;

    private boolean mIsReceiving = false;
    /**
     * Starts at construction time, so the first checks measure from activity creation rather than
     * from a first frame.
     */
    private long mLastHeartbeatUptimeMs = SystemClock.uptimeMillis();
    /**
     * Keeps the watch runnable from posting a second dialog. It is cleared by any new frame or
     * connection status change.
     */
    private boolean mHeartbeatTimeoutDialogShown = false;

    /**
     * Only one confirm dialog is open at a time. A repeated start request while it is open
     * overwrites mPendingStartExpectedPackets, and the confirm handler prefers that value.
     */
    private boolean mReceiveConfirmDialogShown = false;
    private int mPendingStartExpectedPackets = -1;

    /**
     * Prevents stacking storage-permission explanation dialogs; every exit path of that dialog
     * clears it.
     */
    private boolean mStoragePermissionDialogShown = false;

    /** 本会话内是否已向设备发送过取消接收帧，避免重复发送 */
    private boolean mCancelSent = false;

    @Override
    public Object setLayout() {
        // setLayout returns the inflated root view.
        mBinding = ActivityBleReceiverImageBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }


    @Override
    public void initView() {

        //设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);;

        // Registers for notifications and connection changes; onDestroy removes the listener
        // again.
        BleHelper.getInstance().addListener(this);

        // The MTU result is ignored. The parser reassembles frames across notifications, so it
        // does not depend on the negotiated size.
        BleHelper.getInstance().requestMtu(512, (status, mtu) -> {
        });

        updateCancelVisibility(false);
        resetPreviewToDefault();
        mBinding.progressBar.setMax(100);
        mBinding.progressBar.setProgress(0);
        mBinding.tvProgress.setText(R.string.wait);
        // Starts the silence-watch loop, which reschedules itself every second until a timeout or
        // until the activity is finishing.
        postDelayed(mHeartbeatTimeoutCheckRunnable, HEARTBEAT_CHECK_INTERVAL_MS);

    }

    @Override
    protected void initListener() {
        // The cancel button resets the session locally and sends a cancel frame only if a transfer
        // is running.
        mBinding.tvCancel.setOnClickListener(v -> cancelReceiveFromUi());
    }

    @Override
    public void onConnectStatusChanged(String mac, int connectStatus) {
        // Status 32 shows the disconnect dialog immediately and sets the flag so the watch
        // runnable does not post a second one.
        if (connectStatus == 32) {
            mHeartbeatTimeoutDialogShown = true;
            showHeartbeatTimeoutDialog();
            return;
        }

        // Status 16 restarts the silence clock. Any other status zeroes it, so the next check sees
        // uptime − 0 > 6500 and shows the dialog.
        if (connectStatus == 16) {
            mLastHeartbeatUptimeMs = SystemClock.uptimeMillis();
            mHeartbeatTimeoutDialogShown = false;
        } else {
            mLastHeartbeatUptimeMs = 0L;
            mHeartbeatTimeoutDialogShown = false;
        }
    }

    @Override
    public void onScanResult(BleSearchResult bleSearchResult) {
    }

    @Override
    public void onNotifyData(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Parsing runs off the callback thread. processIncoming takes mLock, so only one task
        // touches the buffer and session state at a time.
        ThreadUtils.getIoPool().execute(() -> processIncoming(bytes));
    }

    private void processIncoming(byte[] data) {
        synchronized (mLock) {
            try {
                // Bytes accumulate because a frame can span several notifications, or one
                // notification can hold several frames.
                mInboundBuffer.write(data);
            } catch (IOException ignore) {
                return;
            }

            parseFramesLocked();
        }
    }

    /**
     * Works on a snapshot of the buffer. Each pass consumes one valid frame, skips a false header
     * by two bytes, or keeps the unfinished tail and returns. Example: AA 55 03 00 04 s s d d 8F
     * 9F is 11 bytes (7 + 4); it is handled, pos becomes 11, and the buffer is emptied.
     */
    private void parseFramesLocked() {
        byte[] buf = mInboundBuffer.toByteArray();
        int pos = 0;
        while (true) {
            int headIndex = indexOfHeader(buf, pos);
            if (headIndex < 0) {
                // With no header left, a trailing AA is kept because its 55 may arrive in the next
                // notification. Everything else is dropped.
                if (buf.length > 0 && (buf[buf.length - 1] & 0xFF) == 0xAA) {
                    compactBufferLocked(buf, buf.length - 1);
                } else {
                    compactBufferLocked(buf, buf.length);
                }
                return;
            }

            // Seven bytes is the smallest frame (header 2, cmd 1, len 2, tail 2). Fewer cannot
            // even yield the length field, so the bytes from the header onward are kept for later.
            if (buf.length - headIndex < 7) {
                compactBufferLocked(buf, headIndex);
                return;
            }

            int cmd = buf[headIndex + 2] & 0xFF;
            // The length is big-endian, so bytes 01 00 give 256.
            int len = ((buf[headIndex + 3] & 0xFF) << 8) | (buf[headIndex + 4] & 0xFF);
            if (len < 0 || len > 65535) {
                pos = headIndex + 2;
                continue;
            }

            // The total frame size is the payload plus the 7 fixed bytes; for example len 4 gives
            // 11.
            int frameLen = 7 + len;
            // The frame is incomplete. Bytes from the header onward are kept so the next
            // notification can finish it.
            if (buf.length - headIndex < frameLen) {
                compactBufferLocked(buf, headIndex);
                return;
            }

            int tailIndex = headIndex + frameLen - 2;
            int t0 = buf[tailIndex] & 0xFF;
            int t1 = buf[tailIndex + 1] & 0xFF;
            // A bad tail means this AA 55 was payload data or a damaged frame. Scanning resumes
            // two bytes later to resynchronise.
            if (t0 != 0x8F || t1 != 0x9F) {
                pos = headIndex + 2;
                continue;
            }

            byte[] payload = new byte[len];
            if (len > 0) {
                System.arraycopy(buf, headIndex + 5, payload, 0, len);
            }

            AppLog.i(LogScene.BLE, TAG, "recv frame cmd=" + cmd + " len=" + len + " payload=" + payload.length);
            // The frame is handled while mLock is still held, so session state changes stay atomic
            // with parsing.
            handleFrameLocked(cmd, payload);

            pos = headIndex + frameLen;
            // If bytes remain, the loop looks for the next header. When no header is found, the
            // leftovers are discarded except for a trailing AA.
            if (pos >= buf.length) {
                compactBufferLocked(buf, buf.length);
                return;
            }
        }
    }

    /**
     * Rebuilds the buffer from keepFrom onward. A keepFrom equal to the length empties it.
     */
    private void compactBufferLocked(byte[] buf, int keepFrom) {
        mInboundBuffer.reset();
        if (keepFrom < buf.length) {
            mInboundBuffer.write(buf, keepFrom, buf.length - keepFrom);
        }
    }

    /**
     * Finds the first AA 55 pair at or after start. The loop stops at length − 2 so that i + 1
     * stays in range.
     */
    private int indexOfHeader(byte[] buf, int start) {
        if (buf == null || buf.length < 2) {
            return -1;
        }
        int s = Math.max(0, start);
        for (int i = s; i <= buf.length - 2; i++) {
            int b0 = buf[i] & 0xFF;
            int b1 = buf[i + 1] & 0xFF;
            if (b0 == 0xAA && b1 == 0x55) {
                return i;
            }
        }
        return -1;
    }

    private void handleFrameLocked(int cmd, byte[] payload) {
        // Any complete frame counts as a sign of life and clears the timeout flag.
        mLastHeartbeatUptimeMs = SystemClock.uptimeMillis();
        if (mHeartbeatTimeoutDialogShown) {
            mHeartbeatTimeoutDialogShown = false;
        }

        // An empty or one-byte payload gives −1 from parseUint16. The dialog is posted because
        // this runs on an IO thread.
        if (cmd == CMD_START) {
            int expected = parseUint16(payload);
            AppLog.i(LogScene.BLE, TAG, "cmd=01 start request expectedPackets=" + expected);
            mPendingStartExpectedPackets = expected;
            if (!mReceiveConfirmDialogShown) {
                mReceiveConfirmDialogShown = true;
                post(() -> showReceiveConfirmDialog(expected));
            }
            return;
        }

        if (cmd == CMD_CTRL) {
            AppLog.i(LogScene.BLE, TAG, "cmd=02 device ack payloadLen=" + (payload != null ? payload.length : 0));
            return;
        }

        // Data is ignored until the user confirms. The first two payload bytes are the sequence
        // number and the rest is image data.
        if (cmd == CMD_DATA) {
            if (!mIsReceiving) {
                AppLog.w(LogScene.BLE, TAG, "cmd=03 ignored (not receiving) payloadLen=" + (payload != null ? payload.length : 0));
                return;
            }

            if (payload == null || payload.length < 2) {
                AppLog.w(LogScene.BLE, TAG, "cmd=03 invalid payloadLen=" + (payload != null ? payload.length : 0));
                return;
            }

            int seq = parseUint16(payload);
            ensureSeqBaseLocked(seq);

            // Sequence numbers outside the expected range resolve to −1 and are dropped without
            // being counted.
            int idx = resolvePacketIndex(seq);
            if (idx < 0) {
                return;
            }

            if (mReceivedIndexSet.contains(idx)) {
                return;
            }

            // A payload holding only the sequence number yields null, so that packet is neither
            // marked received nor counted.
            byte[] chunk = extractChunkBytes(payload);
            if (chunk == null || chunk.length == 0) {
                return;
            }

            mReceivedIndexSet.add(idx);
            mReceivedPackets++;

            // Writes in index order and then drains any held chunks that have become contiguous.
            // Example: indices 0, 2, 1 arrive. 0 is written (next = 1), 2 is held, then 1 is
            // written (next = 2) and the drain writes 2 (next = 3).
            if (idx == mNextWriteIndex) {
                appendToFileLocked(chunk);
                mNextWriteIndex++;

                while (true) {
                    byte[] pending = mPendingChunks.remove(mNextWriteIndex);
                    if (pending == null) {
                        break;
                    }
                    appendToFileLocked(pending);
                    mNextWriteIndex++;
                }
            } else {
                mPendingChunks.put(idx, chunk);
            }

            updateProgressUi();

            // Auto-finishes once every expected index has been received and written. It cannot
            // trigger when the count is unknown (≤ 0); then only CMD_FINISH ends the session.
            if (mExpectedPackets > 0 && mReceivedIndexSet.size() >= mExpectedPackets && mNextWriteIndex >= mExpectedPackets) {
                finishReceiveLocked(true);
            }
            return;
        }

        // The device's finish command ends the session even if it is incomplete;
        // finishReceiveLocked then decides from the counts whether the image is whole.
        if (cmd == CMD_FINISH) {
            if (mIsReceiving) {
                finishReceiveLocked(false);
            }
            return;
        }

        // A heartbeat is echoed back, and a time-sync request is answered with the phone's current
        // local time.
        if (cmd == CMD_HEARTBEAT) {
            sendHeartbeat();
            return;
        }

        if (cmd == CMD_TIME_SYNC) {
            sendSyncTime();
            return;
        }

    }

    /**
     * Reads the first two bytes as a big-endian unsigned value in the range 0–65535. Returns −1
     * when fewer than two bytes are present.
     */
    private int parseUint16(byte[] payload) {
        if (payload == null || payload.length < 2) {
            return -1;
        }
        int b0 = payload[0] & 0xFF;
        int b1 = payload[1] & 0xFF;
        return (b0 << 8) | b1;
    }

    /**
     * −1 means undecided; 1 means the device counts packets from 1, and 0 means it counts from 0.
     */
    private int mSeqBase = -1;

    /**
     * Acts only while the base is −1. A first sequence of 0 or 1 fixes the base directly.
     * Otherwise a first sequence equal to the expected count implies 1-based, one less than the
     * count implies 0-based, and anything else defaults to 0-based.
     */
    private void ensureSeqBaseLocked(int seq) {
        if (mSeqBase != -1) {
            return;
        }
        if (seq == 0) {
            mSeqBase = 0;
            AppLog.i(LogScene.BLE, TAG, "seq base decided: 0-based");
        } else if (seq == 1) {
            mSeqBase = 1;
            AppLog.i(LogScene.BLE, TAG, "seq base decided: 1-based");
        } else {
            if (mExpectedPackets > 0 && seq == mExpectedPackets) {
                mSeqBase = 1;
                AppLog.i(LogScene.BLE, TAG, "seq base inferred: 1-based (seq==expected)");
            } else if (mExpectedPackets > 0 && seq == mExpectedPackets - 1) {
                mSeqBase = 0;
                AppLog.i(LogScene.BLE, TAG, "seq base inferred: 0-based (seq==expected-1)");
            } else {
                mSeqBase = 0;
                AppLog.i(LogScene.BLE, TAG, "seq base defaulted: 0-based (seq=" + seq + ")");
            }
        }
    }

    /**
     * Maps a sequence number to a zero-based index. With 10 expected and base 1, sequence 10 maps
     * to 9, while 0 or 11 give −1. With base 0, 0–9 are accepted. With no known count, the
     * sequence is used as the index unchecked.
     */
    private int resolvePacketIndex(int seq) {
        if (seq < 0) {
            return -1;
        }
        if (mExpectedPackets <= 0) {
            return seq;
        }

        if (mSeqBase == 1) {
            int idx = seq - 1;
            return (seq >= 1 && seq <= mExpectedPackets) ? idx : -1;
        }
        if (mSeqBase == 0) {
            return (seq >= 0 && seq < mExpectedPackets) ? seq : -1;
        }
        return seq;
    }

    /**
     * Strips the two sequence bytes and returns null when nothing follows them.
     */
    private byte[] extractChunkBytes(byte[] payload) {
        if (payload == null || payload.length <= 2) {
            return null;
        }
        byte[] s = new byte[payload.length - 2];
        System.arraycopy(payload, 2, s, 0, s.length);
        return s;
    }

    /**
     * Closes any earlier stream, resets the counters and the index maps, and fixes the base at 0.
     * It then opens a new file in the temp directory, named from local time to the second. Append
     * is false, so a file already at that name is truncated.
     */
    private void startReceiveLocked(int expectedPackets) {
        closeOutputLocked();

        mExpectedPackets = expectedPackets;
        mReceivedPackets = 0;
        mNextWriteIndex = 0;
        mSeqBase = 0;
        mPendingChunks.clear();
        mReceivedIndexSet.clear();
        mIsReceiving = true;

        String timeTag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());

        String fileName = "ble_" + timeTag + ".jpg";
        mOutputFile = new File(AppStorageHelper.getAppDownloadTempPath(), fileName);
        try {
            // If the open fails, the session still runs and counts packets, but appendToFileLocked
            // writes nothing.
            mOutputStream = new FileOutputStream(mOutputFile, false);
        } catch (Exception e) {
            mOutputStream = null;
        }

        AppLog.i(LogScene.BLE, TAG, "start receive expected=" + mExpectedPackets + " seqBase=0-based output=" + (mOutputFile == null ? "null" : mOutputFile.getAbsolutePath()));

        // The progress bar's maximum is set to the packet count when it is known, and to 100
        // otherwise.
        post(() -> {
            resetPreviewToDefault();
            updateCancelVisibility(true);
            if (mExpectedPackets > 0) {
                mBinding.progressBar.setMax(mExpectedPackets);
                mBinding.progressBar.setProgress(0);
                mBinding.tvProgress.setText("0%");
            } else {
                mBinding.progressBar.setMax(100);
                mBinding.progressBar.setProgress(0);
                mBinding.tvProgress.setText("0%");
            }
        });
    }

    /**
     * Flushes after each chunk so the file length logged at finish matches what was written. On an
     * IOException the stream is closed and nulled, so later chunks are skipped.
     */
    private void appendToFileLocked(byte[] chunk) {
        if (mOutputStream == null) {
            return;
        }
        try {
            mOutputStream.write(chunk);
            mOutputStream.flush();
        } catch (IOException e) {
            AppLog.e(LogScene.BLE, TAG, "write file failed: " + e.getMessage());
            closeOutputLocked();
        }
    }

    /**
     * Takes a snapshot of the counters under the lock, then moves the file and updates the UI on
     * other threads. The file reference is detached so a later session cannot touch it.
     */
    private void finishReceiveLocked(boolean gotAllExpected) {
        closeOutputLocked();

        mIsReceiving = false;
        File file = mOutputFile;
        mOutputFile = null;

        int expected = mExpectedPackets;
        int receivedCnt = mReceivedIndexSet.size();
        int nextWrite = mNextWriteIndex;
        int pending = mPendingChunks.size();
        // Uses the same condition as the auto-finish and is true only when the count is known. It
        // alone decides whether the file is moved and copied to the album.
        boolean allReceived = expected > 0 && receivedCnt >= expected && nextWrite >= expected;

        AppLog.i(LogScene.BLE, TAG, "finish receive expected=" + expected
                + " received=" + receivedCnt
                + " nextWrite=" + nextWrite
                + " pending=" + pending
                + " expectedComplete=" + gotAllExpected 
                + " file=" + (file == null ? "null" : file.getAbsolutePath())
                + " fileSize=" + (file == null ? -1 : file.length()));

        // Logs which indices never arrived, to help diagnose incomplete transfers.
        if (expected > 0 && (receivedCnt < expected || nextWrite < expected)) {
            AppLog.w(LogScene.BLE, TAG, "missing packets: " + buildMissingIndexSummary(expected, mReceivedIndexSet));
        }

        // Logs the last 16 bytes in hex, which shows whether the file ends where the image data
        // should end.
        if (file != null && file.exists()) {
            byte[] tail = readFileTail(file, 16);
            if (tail != null) {
                AppLog.i(LogScene.BLE, TAG, "file tail(16): " + bytesToHex(tail));
            }
        }

        boolean saveToSystemAlbum = allReceived;

        // The move runs on the IO pool, outside the lock. Incomplete transfers are not moved and
        // remain in the temp directory.
        ThreadUtils.getIoPool().execute(() -> {
            File practicalFile = file;
            if (saveToSystemAlbum) {
                if (file != null && file.exists()) {
                    practicalFile = moveToLocalRecordDir(file);
                }
            }
            File finalFile = practicalFile;
            post(() -> {
                updateCancelVisibility(false);
                // Success is shown when the transfer is complete, or when the count was unknown
                // and nothing is left pending.
                if (saveToSystemAlbum || (expected <= 0 && pending == 0)) {
                    mBinding.progressBar.setProgress(mBinding.progressBar.getMax());
                    mBinding.tvProgress.setText(R.string.success);
                }
                // The preview loads even a partial file, so the user sees whatever was received.
                if (finalFile != null && finalFile.exists()) {
                    AppLog.i(LogScene.BLE, TAG, "load preview by Glide file=" + finalFile.getAbsolutePath());
                    Glide.with(this).load(finalFile).into(mBinding.ivPreview);
                }

                if (saveToSystemAlbum && finalFile != null && finalFile.exists()) {
                    ensureSavedToSystemAlbum(finalFile);
                }
            });
        });

    }

    /**
     * Replaces any file of the same name in the local save directory. On any failure it returns
     * the source, so the caller still previews the temp file.
     */
    private File moveToLocalRecordDir(File src) {
        try {
            File dirFilePath = new File(AppStorageHelper.getAppLocalFileSaveDirPath(), src.getName());
            Files.move(src.toPath(), dirFilePath.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return dirFilePath;
        } catch (Exception e) {
            return src;
        }
    }

    /**
     * With storage permission, copies to DCIM on the IO pool and toasts on success. Without it,
     * shows one explanation dialog whose confirm requests permission and copies only if every
     * permission was granted.
     */
    private void ensureSavedToSystemAlbum(File filePath) {
        if (AppPermissionManager.hasStoragePermission(this)) {
            ThreadUtils.getIoPool().execute(() -> {
                boolean rs = AppStorageHelper.saveVideoImageFileToDCIM(filePath, filePath.getName());
                post(() -> {
                    if (rs) {
                        toast(R.string.file_save_path);
                    }
                });
            });
            return;
        }
        // Skips the dialog if one is already open or if the activity is going away.
        if (mStoragePermissionDialogShown || isFinishingDestroyed()) {
            return;
        }
        mStoragePermissionDialogShown = true;
        new MessageDialog.Builder(this)
                .setTitle(R.string.permission_storage_title)
                .setMessage(R.string.permission_storage_album_sync_hint)
                .setConfirm(getString(R.string.Confirm))
                .setCancel(getString(R.string.Cancel))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        AppPermissionManager.requestStorage(BleReceiverFileActivity.this, new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<IPermission> permissionList, boolean allGranted) {
                                mStoragePermissionDialogShown = false;
                                if (!allGranted) {
                                    return;
                                }
                                ThreadUtils.getIoPool().execute(() -> {
                                    boolean rs = AppStorageHelper.saveVideoImageFileToDCIM(filePath, filePath.getName());
                                    post(() -> {
                                        if (rs) {
                                            toast(R.string.file_save_path);
                                        }
                                    });
                                });
                            }

                            @Override
                            public void onDenied(List<IPermission> permissionList, boolean doNotAskAgain) {
                                mStoragePermissionDialogShown = false;
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        mStoragePermissionDialogShown = false;
                    }
                })
                .show();
    }

    /**
     * Closes and nulls the stream. The null check makes repeated calls no-ops.
     */
    private void closeOutputLocked() {
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException ignore) {
            }
            mOutputStream = null;
        }
    }

    /**
     * The counters are copied before posting because IO tasks may change them before the UI runs.
     * Example: 3 expected and 2 received gives 66%. With an unknown count, the raw packet count is
     * shown as a percentage capped at 100.
     */
    private void updateProgressUi() {
        int expected = mExpectedPackets;
        int received = mReceivedPackets;
        post(() -> {
            if (expected > 0) {
                int progress = Math.min(received, expected);
                mBinding.progressBar.setMax(expected);
                mBinding.progressBar.setProgress(progress);
                int percent = progress >= expected ? 100 : (int) (progress * 100f / expected);
                mBinding.tvProgress.setText(percent + "%");
            } else {
                mBinding.progressBar.setMax(100);
                int p = Math.min(100, received);
                mBinding.progressBar.setProgress(p);
                mBinding.tvProgress.setText(p + "%");
            }

        });

    }

    /**
     * The reply payload is 1 for allow and 0 for refuse. It goes through writeData, while every
     * other outgoing frame uses writeNoRspData.
     */
    private void sendAllowReceive(boolean allow) {
        byte[] payload = new byte[]{(byte) (allow ? 1 : 0)};
        byte[] frame = buildPacket(CMD_CTRL, payload);
        BleHelper.getInstance().writeData(frame, code -> {
        });
    }

    private void sendHeartbeat() {
        byte[] frame = buildPacket(CMD_HEARTBEAT, new byte[]{});
        BleHelper.getInstance().writeNoRspData(frame, code -> {
            AppLog.i(LogScene.BLE, TAG, "tx heartbeat code=" + code);
        });
    }


    /**
     * The year takes two big-endian bytes; month, day, hour, minute and second take one byte each,
     * for a 7-byte payload.
     */
    private void sendSyncTime() {
        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH) + 1; // 注意月份从0开始，需要加1
        int day = cd.get(Calendar.DAY_OF_MONTH);
        int hour = cd.get(Calendar.HOUR_OF_DAY); // 使用HOUR_OF_DAY获取24小时制的小时
        int minute = cd.get(Calendar.MINUTE);
        int second = cd.get(Calendar.SECOND);

        byte[] payload = new byte[7];
        payload[0] = (byte) ((year >> 8) & 0xFF); // 高字节
        payload[1] = (byte) (year & 0xFF);        // 低字节
        payload[2] = (byte) (month & 0xFF);
        payload[3] = (byte) (day & 0xFF);
        payload[4] = (byte) (hour & 0xFF);
        payload[5] = (byte) (minute & 0xFF);
        payload[6] = (byte) (second & 0xFF);

        byte[] frame = buildPacket(CMD_TIME_SYNC, payload);
        BleHelper.getInstance().writeNoRspData(frame, code -> {
            AppLog.i(LogScene.BLE, TAG, "tx time sync code=" + code + " y=" + year + " m=" + month + " d=" + day + " hh=" + hour + " mm=" + minute + " ss=" + second);
        });
    }

    private void sendRequestImageTransfer() {
        byte[] frame = buildPacket(CMD_REQUEST_IMAGE, new byte[]{});
        BleHelper.getInstance().writeNoRspData(frame, code -> {
            AppLog.i(LogScene.BLE, TAG, "tx request image code=" + code);
        });
    }

    private void sendCancelReceive() {
        byte[] frame = buildPacket(CMD_CANCEL, new byte[]{});
        BleHelper.getInstance().writeNoRspData(frame, code -> {
            AppLog.i(LogScene.BLE, TAG, "tx cancel receive code=" + code);
        });
    }

    /**
     * Builds AA 55, cmd, a big-endian length, the payload and 8F 9F. An empty payload gives the 7
     * bytes AA 55 cmd 00 00 8F 9F. The length field has 16 bits, so payloads must stay at 65535
     * bytes or fewer.
     */
    private byte[] buildPacket(int cmd, byte[] payload) {
        int len = payload == null ? 0 : payload.length;
        byte[] frame = new byte[7 + len];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) (cmd & 0xFF);
        frame[3] = (byte) ((len >> 8) & 0xFF);
        frame[4] = (byte) (len & 0xFF);
        if (len > 0) {
            System.arraycopy(payload, 0, frame, 5, len);
        }
        frame[5 + len] = (byte) 0x8F;
        frame[6 + len] = (byte) 0x9F;
        return frame;
    }

    /**
     * 用户在接收中点取消：发 CMD_CANCEL、清理会话（不弹心跳超时弹窗，不 finishReceive）。
     */
    private void cancelReceiveFromUi() {
        // The cancel frame is sent only while receiving. The state is then reset under the lock,
        // and the partial file is deleted after the lock is released.
        File fileToDelete;
        synchronized (mLock) {
            if (mIsReceiving) {
                sendCancelReceive();
            }
            mIsReceiving = false;
            closeOutputLocked();
            fileToDelete = mOutputFile;
            mOutputFile = null;
            mInboundBuffer.reset();
            mExpectedPackets = -1;
            mReceivedPackets = 0;
            mNextWriteIndex = 0;
            mPendingChunks.clear();
            mReceivedIndexSet.clear();
        }
        // 删除已写入的缓存文件
        if (fileToDelete != null && fileToDelete.exists()) {
            //noinspection ResultOfMethodCallIgnored
            fileToDelete.delete();
        }
        // The UI reset is posted because this method also runs inside a click handler that should
        // not touch the view mid-reset.
        post(() -> {
            updateCancelVisibility(false);
            resetPreviewToDefault();
            mBinding.progressBar.setMax(100);
            mBinding.progressBar.setProgress(0);
            mBinding.tvProgress.setText(R.string.wait);
        });
    }

    /**
     * The dialog cannot be dismissed and offers only a confirm action, whose listener disconnects
     * BLE and closes the activity.
     */
    private void showHeartbeatTimeoutDialog() {
        if (isFinishingDestroyed()) {
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.bluetooth_is_disconnected)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCancel(null)
                .setListener(dialog -> {
                    BleHelper.getInstance().disconnect();
                    finish();
                })
                .show();
    }

    /**
     * On confirm, the most recent pending count wins over the one this dialog was created with; if
     * that count is ≤ 0, the dialog's own count is used. Cancel replies 0 to the device.
     */
    private void showReceiveConfirmDialog(int expectedPackets) {
        if (isFinishingDestroyed()) {
            return;
        }
        new MessageDialog.Builder(this)
                .setTitle(R.string.receive_pictures)
                .setMessage(R.string.receive_image_hint)
                .setConfirm(getString(R.string.Confirm))
                .setCancel(getString(R.string.Cancel))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        synchronized (mLock) {
                            mReceiveConfirmDialogShown = false;
                            int expected = mPendingStartExpectedPackets;
                            mPendingStartExpectedPackets = -1;

                            // Starting the session before replying means data packets that follow
                            // the reply already find mIsReceiving set.
                            startReceiveLocked(expected > 0 ? expected : expectedPackets);
                            sendAllowReceive(true);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        synchronized (mLock) {
                            mReceiveConfirmDialogShown = false;
                            mPendingStartExpectedPackets = -1;
                            sendAllowReceive(false);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // While receiving, sends at most one cancel and gives the write 500 ms before the default
        // back action runs.
        if (mIsReceiving) {
            sendCancelIfNeeded();
            postDelayed(() -> BleReceiverFileActivity.super.onBackPressed(), 500);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the silence watch so it cannot show a dialog on a destroyed activity.
        removeCallbacks(mHeartbeatTimeoutCheckRunnable);

        // Closes the stream and clears the session. A partial file is left in the temp directory.
        synchronized (mLock) {
            closeOutputLocked();
            mIsReceiving = false;
            mPendingChunks.clear();
            mReceivedIndexSet.clear();
            mNextWriteIndex = 0;
            mSeqBase = 0;
        }

        BleHelper.getInstance().removeListener(this);

        //清除常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * mCancelSent is never cleared in this class, so this path sends the cancel at most once per
     * activity instance. cancelReceiveFromUi sends directly and bypasses this guard.
     */
    private void sendCancelIfNeeded() {
        if (mIsReceiving && !mCancelSent) {
            mCancelSent = true;
            sendCancelReceive();
        }
    }

    /**
     * @param receiving 是否为接收图片阶段；为 true 时才显示「取消」按钮并可点击
     */
    private void updateCancelVisibility(boolean receiving) {
        if (mBinding == null) {
            return;
        }
        // 开始接收 VISIBLE，否则 INVISIBLE（保留占位）
        mBinding.tvCancel.setVisibility(receiving ? View.VISIBLE : View.INVISIBLE);
    }

    /** 清除预览图并恢复默认占位资源 */
    private void resetPreviewToDefault() {
        if (mBinding == null) {
            return;
        }
        Glide.with(this).clear(mBinding.ivPreview);
        mBinding.ivPreview.setImageResource(R.mipmap.connect_ble_default);
    }

    /**
     * Runs on the main thread and reschedules itself only while within the timeout. Once it posts
     * the dialog it stops, so no further checks run after that. Example: last frame at 10000 ms
     * and a check at 16600 ms give 6600 > 6500, so the dialog is shown.
     */
    private final Runnable mHeartbeatTimeoutCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishingDestroyed()) {
                return;
            }
            long lastFrame = mLastHeartbeatUptimeMs;
            if (SystemClock.uptimeMillis() - lastFrame > HEARTBEAT_RX_TIMEOUT_MS) {
                if (!mHeartbeatTimeoutDialogShown) {
                    mHeartbeatTimeoutDialogShown = true;
                    post(BleReceiverFileActivity.this::showHeartbeatTimeoutDialog);
                }
                return;
            }

            postDelayed(this, HEARTBEAT_CHECK_INTERVAL_MS);
        }
    };

    /** 读取文件末尾最多 maxBytes 字节。 */
    private byte[] readFileTail(File file, int maxBytes) {
        // Example: for a 100-byte file with maxBytes 16, it seeks to 84 and reads 16 bytes. A file
        // shorter than maxBytes is read whole. Returns null on empty, missing or unreadable files.
        if (file == null || !file.exists() || maxBytes <= 0) {
            return null;
        }
        long len = file.length();
        if (len <= 0) {
            return null;
        }
        int toRead = (int) Math.min(len, maxBytes);
        byte[] out = new byte[toRead];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long start = len - toRead;
            raf.seek(start);
            raf.readFully(out);
        } catch (Exception e) {
            AppLog.e(LogScene.BLE, TAG, "readFileTail failed: " + e.getMessage());
            return null;
        }
        return out;
    }

    /**
     * Renders uppercase two-digit hex separated by single spaces, such as "AA 55". Capacity is
     * three characters per byte.
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i]));
            if (i < bytes.length - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Lists the first 20 missing zero-based indices, then "..." and the total. Example: 5 expected
     * with {0, 2} received gives "[1, 3, 4] missingCount=3". An empty set is shown as the whole
     * range [0..expected−1].
     */
    private String buildMissingIndexSummary(int expected, Set<Integer> received) {
        if (expected <= 0) {
            return "expected<=0";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("expected=").append(expected)
                .append(", received=").append(received == null ? 0 : received.size())
                .append(", missingIndices=");

        if (received == null || received.isEmpty()) {
            sb.append("[0..").append(expected - 1).append("]");
            return sb.toString();
        }

        sb.append('[');
        int missingCount = 0;
        int printed = 0;
        int max = 20; // 最多列出的缺失索引数
        for (int i = 0; i < expected; i++) {
            if (!received.contains(i)) {
                missingCount++;
                if (printed < max) {
                    if (printed > 0) {
                        sb.append(", ");
                    }
                    sb.append(i);
                    printed++;
                }
            }
        }
        if (missingCount > max) {
            sb.append(", ...");
        }
        sb.append("] missingCount=").append(missingCount);
        return sb.toString();
    }
}
