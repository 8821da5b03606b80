/*
 * Lets the user pick a gallery photo and crop it to 7:4. It scales the crop to 672×384 and
 * compresses it to a baseline JPEG aimed at 150 KB, then streams it over BLE to the connected
 * device. A send is a handshake on one characteristic: a request frame with size metadata, then up
 * to 4 s for the device's result notification. On approval it sends a start frame, then numbered
 * 490-byte image frames paced on the main-thread Handler, then an end frame. The device's success,
 * failure or cancel notification closes the send. mSending and mTransferPhase gate most write
 * callbacks and notifications, so late results after cancel, failure or disconnect are dropped,
 * while a 2 s heartbeat loop sends only when idle and connected.
 */
package tortenia.com.geek.ui.printCamera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.yalantis.ucrop.UCrop;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityPrintCameraSendImageBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.ble.BPBleListener;
import tortenia.com.geek.ui.ble.BleHelper;
import tortenia.com.geek.ui.ble.BleSearchResult;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.geek.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * 打印相机相册图片传输页。
 */
public class PrintCameraSendAlbumImageActivity extends AppActivity implements BPBleListener {
    private static final String TAG = "PrintCameraSend";

    /**
     * Bundle key for the crop output path; written in onSaveInstanceState and read back in
     * onCreate so a crop result delivered after recreation still finds its file.
     */
    private static final String KEY_CROP_OUTPUT_PATH = "crop_output_path";

    /**
     * Service holding the single characteristic that carries both command frames and image frames
     * here.
     */
    private static final String SERVICE_UUID = "0000ae30-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_COMMAND_UUID = "0000ae31-0000-1000-8000-00805f9b34fb";
    // 命令和图片数据写入同一个特征。
    private static final String CHAR_IMAGE_DATA_UUID = CHAR_COMMAND_UUID;

    /**
     * JPEG bytes per image frame; with the 2-byte index and 7 framing bytes a frame is at most 499
     * bytes, below the 512 MTU requested in initView. Example: a 100,000-byte JPEG gives
     * ceil(100000/490) = 205 packets, the last one holding 40 bytes.
     */
    private static final int IMAGE_BYTES_PER_PACKET = 490;
    /**
     * Retry timing for no-response writes that report REQUEST_OVERFLOW: the wait grows by 10 ms
     * per attempt, so six retries wait 20, 30, 40, 50, 60 and 70 ms, 270 ms in total, before the
     * overflow is passed on as a failure.
     */
    private static final long WRITE_OVERFLOW_RETRY_DELAY_MS = 20;
    private static final int WRITE_OVERFLOW_MAX_RETRY = 6;
    /**
     * Window after a successful request-frame write in which the device must send its request
     * result, otherwise onTransferRequestTimeout ends the send.
     */
    private static final long REQUEST_TRANSFER_TIMEOUT_MS = 4000;
    private static final long HEARTBEAT_INTERVAL_MS = 2000;
    /**
     * Speed modes index SEND_DELAY_OPTIONS_MS directly, so they must stay 0..2 in the same order
     * as that array; normalizeSpeedMode maps any other value to NORMAL.
     */
    private static final int SPEED_MODE_FAST = 0;
    private static final int SPEED_MODE_NORMAL = 1;
    private static final int SPEED_MODE_SLOW = 2;

    /**
     * Frame markers written by buildFrame and required by parseFrame; FRAME_CHECK is a fixed byte
     * placed in the check position, not a value computed from the payload.
     */
    private static final byte FRAME_SOF_1 = (byte) 0xAA;
    private static final byte FRAME_SOF_2 = (byte) 0x55;
    private static final byte FRAME_EOF = (byte) 0x9F;
    private static final byte FRAME_CHECK = (byte) 0x8F;

    /**
     * Command bytes sent by the app (request, start, image, end, cancel, heartbeat) and received
     * from the device (request result, success, failure, cancel, heartbeat); the cancel and
     * heartbeat codes appear in both directions.
     */
    private static final int CMD_SEND_IMAGE = 0x10;
    private static final int CMD_APP_REQUEST_TRANSFER = 0x01;
    private static final int CMD_APP_START_TRANSFER = 0x03;
    private static final int CMD_APP_END_TRANSFER = 0xF0;
    private static final int CMD_CANCEL_TRANSFER = 0xF1;
    private static final int CMD_DEVICE_REQUEST_TRANSFER_RESULT = 0x02;
    private static final int CMD_RECEIVE_SUCCESS = 0xF2;
    private static final int CMD_RECEIVE_FAILED = 0xFF;
    private static final int CMD_HEARTBEAT = 0x20;

    /**
     * Write status that makes writeNoRspWithOverflowRetry wait and write again instead of failing
     * the transfer at once.
     */
    private static final int REQUEST_OVERFLOW = -8;
    /**
     * First payload byte of a request-result notification; only ALLOW continues, every other
     * value, listed here or not, stops the send with a message.
     */
    private static final int REQUEST_RESULT_ALLOW = 0x01;
    private static final int REQUEST_RESULT_REJECT = 0x02;
    private static final int REQUEST_RESULT_NO_SD_CARD = 0x03;
    private static final int REQUEST_RESULT_SD_FULL = 0x04;
    private static final int REQUEST_RESULT_SD_ABNORMAL = 0x05;

    /**
     * Pause in ms before each image frame and before the end frame, indexed by speed mode: fast 5,
     * normal 10, slow 15.
     */
    private static final long[] SEND_DELAY_OPTIONS_MS = {5, 10, 15};

    /**
     * Main-looper handler that owns every timer on this page; the runnables are kept as fields so
     * removeCallbacks can cancel exactly those tasks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSendNextPacketRunnable = this::sendNextImagePacket;
    private final Runnable mRequestTransferTimeoutRunnable = this::onTransferRequestTimeout;
    /**
     * Reposts itself after each tick, so the loop keeps going until stopHeartbeat in onDestroy
     * removes it.
     */
    private final Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendTransferHeartbeatIfNeeded();
            scheduleHeartbeat();
        }
    };

    private ActivityPrintCameraSendImageBinding mBinding;

    /**
     * Crop destination, created fresh for each crop in startCrop, restored after recreation and
     * deleted once its content has been decoded into memory.
     */
    private File mCropOutputFile;
    /**
     * Scaled 672×384 bitmap shown in the preview; mJpegBytes is compressed from this same bitmap.
     */
    private Bitmap mSelectedBitmap;

    /**
     * JPEG that is actually streamed; null or empty means no image is ready, which both the send
     * button and updateImageContentState check.
     */
    private byte[] mJpegBytes;

    /**
     * True from startSend until success, failure, cancel or disconnect; write callbacks, handler
     * tasks and notify handlers read it to drop results that arrive after the send has ended.
     */
    private boolean mSending;

    /**
     * Index of the next image frame and the frame count fixed in startSend; the stream moves to
     * the end frame once the index reaches the count.
     */
    private int mNextPacketIndex;
    private int mTotalPackets;

    private int mSelectedSpeedMode = SPEED_MODE_FAST;

    private BaseDialog mCancelSendDialog;

    private String mSelectedImageName = "";

    // 用来区分“开始发送”和“重试发送”。
    private boolean mHasSendHistory;

    /**
     * Finer step of a send; onTransferRequestTimeout acts only in REQUESTING, and
     * setSendingState(false) turns only TRANSFERRING back into IDLE, leaving end states as they
     * are.
     */
    private TransferPhase mTransferPhase = TransferPhase.IDLE;


    /**
     * The crop result only signals success; the cropped image is read from mCropOutputFile, not
     * from the returned intent.
     */
    private final ActivityResultLauncher<Intent> mCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) onCropResult();
    });

    /**
     * Forwards the picked content URI; a cancelled pick or missing data does nothing.
     */
    private final ActivityResultLauncher<Intent> mPickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) onImagePicked(result.getData().getData());
    });

    @Override
    public Object setLayout() {
        mBinding = ActivityPrintCameraSendImageBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 横竖屏时虽然 Bitmap 不会自动恢复，但裁剪输出文件路径要能恢复，
        // 这样从旋转前的回调里才能拿到正确的输出文件。
        if (savedInstanceState != null) {
            String cropOutputPath = savedInstanceState.getString(KEY_CROP_OUTPUT_PATH);
            if (!TextUtils.isEmpty(cropOutputPath)) {
                mCropOutputFile = new File(cropOutputPath);
            }
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.print_send_title);
        // Registers for connection and notify callbacks; the listener is removed again in
        // onDestroy.
        BleHelper.getInstance().addListener(this);

        String deviceName = BleHelper.getInstance().getConnectedDeviceName();
        mBinding.tvDeviceName.setText(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        mBinding.progressBar.setMax(100);

        // Restores the saved speed mode through normalizeSpeedMode, so an out-of-range stored
        // value becomes NORMAL and is written back by selectSpeedMode.
        selectSpeedMode(getSavedSpeedMode());
        updateImageContentState();
        updateProgressCard(0, getString(R.string.print_send_default_status));
        updatePrimaryActionText();
        // Starts the heartbeat loop for the page's whole lifetime; each tick decides for itself
        // whether to send.
        scheduleHeartbeat();

        BleHelper.getInstance().requestMtu(512, new BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer mtu) {
                // 这里不影响发送链路，只记录一下协商结果便于排查设备差异。
                AppLog.i(LogScene.BLE, TAG, "requestMtu result=" + code + ", mtu=" + mtu);
            }
        });
    }

    @Override
    protected void initListener() {
        mBinding.btnPickImagePhoto.setOnClickListener(v -> openAlbumPicker());
        mBinding.layoutEmptyState.setOnClickListener(v -> openAlbumPicker());
        mBinding.layoutSelectedContent.setOnClickListener(v -> openAlbumPicker());
        mBinding.btnPickImageAgain.setOnClickListener(v -> openAlbumPicker());
        // One button with four roles: cancel while sending, leave the page when disconnected, pick
        // an image when no JPEG is ready, otherwise start or retry the send.
        mBinding.btnSendRes.setOnClickListener(v -> {
            if (mSending) {
                showCancelSendDialog();
                return;
            }
            if (!BleHelper.getInstance().isConnected()) {
                toast(R.string.bluetooth_is_disconnected);
                onBackPressed();
                return;
            }
            if (mJpegBytes == null || mJpegBytes.length == 0) {
                openAlbumPicker();
                return;
            }
            startSend();
        });
        mBinding.cardSpeedFast.setOnClickListener(v -> selectSpeedMode(SPEED_MODE_FAST));
        mBinding.cardSpeedNormal.setOnClickListener(v -> selectSpeedMode(SPEED_MODE_NORMAL));
        mBinding.cardSpeedSlow.setOnClickListener(v -> selectSpeedMode(SPEED_MODE_SLOW));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCropOutputFile != null) {
            outState.putString(KEY_CROP_OUTPUT_PATH, mCropOutputFile.getAbsolutePath());
        }
    }

    private void openAlbumPicker() {
        // Blocked while sending so onCropResult cannot replace mJpegBytes while its frames are
        // being streamed.
        if (mSending) {
            toast(R.string.print_send_sending);
            return;
        }
        // A failure to launch the picker is only logged; the page stays as it was.
        try {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mPickImageLauncher.launch(pickIntent);
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "openAlbumPicker failed", e);
        }
    }

    /**
     * Normalizes, persists and then redraws, so the stored value and the highlighted card always
     * match the same valid mode.
     */
    private void selectSpeedMode(int mode) {
        mSelectedSpeedMode = normalizeSpeedMode(mode);
        MMKVManager.setPrintSendSpeedMode(mSelectedSpeedMode);
        updateSpeedOptionState();
    }

    private int getSavedSpeedMode() {
        return normalizeSpeedMode(MMKVManager.getPrintSendSpeedMode());
    }

    private void updateSpeedOptionState() {
        updateSpeedCard(mBinding.cardSpeedFast, mBinding.tvSpeedFastTitle, mSelectedSpeedMode == SPEED_MODE_FAST);
        updateSpeedCard(mBinding.cardSpeedNormal, mBinding.tvSpeedNormalTitle, mSelectedSpeedMode == SPEED_MODE_NORMAL);
        updateSpeedCard(mBinding.cardSpeedSlow, mBinding.tvSpeedSlowTitle, mSelectedSpeedMode == SPEED_MODE_SLOW);
        mBinding.tvSpeedSummary.setText(getSpeedSummaryText());
        mBinding.tvSpeedHint.setText(getString(R.string.print_send_speed_tip));
    }

    private void updateSpeedCard(View card, TextView titleView, boolean selected) {
        card.setSelected(selected);
        titleView.setTextColor(getColor(selected ? R.color.color_green : R.color.text_black_3d));
    }

    /**
     * mSelectedSpeedMode only ever changes through normalizeSpeedMode, so the index stays within
     * the three-entry array.
     */
    private long getSelectedSendDelayMs() {
        return SEND_DELAY_OPTIONS_MS[mSelectedSpeedMode];
    }

    private String getSpeedSummaryText() {
        switch (mSelectedSpeedMode) {
            case SPEED_MODE_FAST:
                return getString(R.string.print_send_speed_fast);
            case SPEED_MODE_NORMAL:
                return getString(R.string.print_send_speed_normal);
            case SPEED_MODE_SLOW:
                return getString(R.string.print_send_speed_slow);
            default:
                return getString(R.string.print_send_speed_fast);
        }
    }

    private void updateImageContentState() {
        // An image counts as selected only when both the bitmap and a non-empty JPEG exist;
        // otherwise the preview is cleared and the empty state shown.
        boolean hasImage = mSelectedBitmap != null && mJpegBytes != null && mJpegBytes.length > 0;
        mBinding.layoutEmptyState.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        mBinding.layoutSelectedContent.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (!hasImage) {
            Glide.with(mBinding.ivPreview).clear(mBinding.ivPreview);
            mBinding.ivPreview.setImageDrawable(null);
            return;
        }

        loadPreviewImage(mSelectedBitmap);
        mBinding.tvFileName.setText(TextUtils.isEmpty(mSelectedImageName) ? "" : mSelectedImageName);
        mBinding.tvFileMeta.setText(buildSelectedImageMeta());
    }

    private void loadPreviewImage(Bitmap bitmap) {
        if (bitmap == null) {
            Glide.with(mBinding.ivPreview).clear(mBinding.ivPreview);
            mBinding.ivPreview.setImageDrawable(null);
            return;
        }

        // Converts 10 dp to pixels for the corner radius, e.g. 30 px on a screen with density 3.0.
        int corner = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                getResources().getDisplayMetrics()
        );

        // 这里直接按 Bitmap 加载预览，避免绕一层文件和 Uri，
        // 预览、JPEG 生成、发包链路都基于同一份裁剪后 Bitmap。
        Glide.with(mBinding.ivPreview)
                .load(bitmap)
                .transform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(corner)
                ))
                .into(mBinding.ivPreview);
    }

    private String buildSelectedImageMeta() {
        if (mSelectedBitmap == null || mJpegBytes == null) {
            return "";
        }

        // Size rounds up to whole KB with a floor of 1: 153,600 bytes shows 150 KB, 1,025 bytes
        // shows 2 KB and 10 bytes shows 1 KB.
        int fileSizeKb = Math.max(1, (int) Math.ceil(mJpegBytes.length / 1024f));
        return String.format(
                Locale.getDefault(),
                "%d KB   %d x %d",
                fileSizeKb,
                mSelectedBitmap.getWidth(),
                mSelectedBitmap.getHeight()
        );
    }

    /**
     * Ceiling division by 490: 980 bytes give 2 packets, 981 give 3, null or empty gives 0.
     */
    private int getTotalPacketsForBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }
        return (int) Math.ceil(bytes.length / (double) IMAGE_BYTES_PER_PACKET);
    }

    private void updateProgressCard(int progress, String status) {
        // Progress is clamped to 0..100; an empty status shows the default text, and the
        // transferring string is swapped for the percentage, e.g. progress 37 shows 37%.
        mBinding.progressBar.setProgress(Math.max(0, Math.min(progress, 100)));
        if (TextUtils.isEmpty(status)) {
            mBinding.tvProgress.setText(R.string.print_send_default_status);
            return;
        }
        if (status.equals(getString(R.string.print_send_transferring))) {
            status = progress + "%";
        }
        mBinding.tvProgress.setText(status);
    }

    private void updatePrimaryActionText() {
        if (mSending) {
            mBinding.btnSendRes.setText(R.string.print_send_cancel);
            return;
        }
        mBinding.btnSendRes.setText(mHasSendHistory ? R.string.print_send_retry : R.string.print_send_start);
    }

    /**
     * Central switch for the sending flag; also refreshes the button text between cancel and start
     * or retry.
     */
    private void setSendingState(boolean sending) {
        mSending = sending;
        if (!sending && mTransferPhase == TransferPhase.TRANSFERRING) {
            mTransferPhase = TransferPhase.IDLE;
        }
        updatePrimaryActionText();
    }

    /**
     * Stops the packet and timeout timers before clearing the flag so no queued frame or timeout
     * runs afterwards; the cancel frame goes out only when notifyDevice is true, and the bar keeps
     * its last value.
     */
    private void cancelSending(boolean notifyDevice) {
        stopPacketSchedule();
        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.CANCELED;
        setSendingState(false);
        if (notifyDevice) {
            sendTransferCancelProtocol();
        }
        updateProgressCard(mBinding.progressBar.getProgress(), getString(R.string.print_send_default_status));
    }

    private void stopPacketSchedule() {
        mHandler.removeCallbacks(mSendNextPacketRunnable);
    }

    /**
     * Removing first keeps at most one timeout pending, so a repeated request restarts the 4 s
     * window instead of stacking timers.
     */
    private void scheduleRequestTransferTimeout() {
        mHandler.removeCallbacks(mRequestTransferTimeoutRunnable);
        mHandler.postDelayed(mRequestTransferTimeoutRunnable, REQUEST_TRANSFER_TIMEOUT_MS);
    }

    private void stopRequestTransferTimeout() {
        mHandler.removeCallbacks(mRequestTransferTimeoutRunnable);
    }

    /**
     * Same remove-then-post pattern, so repeated calls from the runnable and initView never run
     * two heartbeat loops.
     */
    private void scheduleHeartbeat() {
        mHandler.removeCallbacks(mHeartbeatRunnable);
        mHandler.postDelayed(mHeartbeatRunnable, HEARTBEAT_INTERVAL_MS);
    }

    private void stopHeartbeat() {
        mHandler.removeCallbacks(mHeartbeatRunnable);
    }

    /**
     * Confirming always closes the page: during a send it shows the loading dialog, sends the
     * cancel frame and finishes after 1.8 s, otherwise it finishes at once.
     */
    private void showCancelSendDialog() {
        dismissCancelSendDialogIfShowing();

        mCancelSendDialog = new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.print_send_cancel_confirm_message)
                .setListener(dialog -> {
                    mCancelSendDialog = null;
                    AppLog.i(LogScene.BLE, TAG, "cancel send dialog confirm, mSending=" + mSending);
                    // mSending is read before cancelSending clears it, so both the delay and the
                    // cancel branch see the state at the moment of confirmation.
                    long finishDelay = mSending ? 1800L : 0L;
                    postDelayed(() -> {
                        hideDialog();
                        finish();
                    }, finishDelay);
                    if (mSending) {
                        showDialog();
                        cancelSending(true);
                    }
                })
                .create();
        mCancelSendDialog.show();
    }

    private void showSendCompletedDialog() {
        dismissCancelSendDialogIfShowing();
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.print_send_complete_message)
                .setCancel(null)
                .show();
    }

    /**
     * Blocking dialog that cannot be dismissed by touch or back; its confirm resets progress and
     * phase through restoreTransferUiState.
     */
    private void showTransferInterruptedDialog(String message) {
        dismissCancelSendDialogIfShowing();
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(message)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCancel(null)
                .setListener(dialog -> {
                    restoreTransferUiState();
                })
                .show();
    }

    /**
     * Always clears the field, even when the dialog was already gone, so a later dismiss never
     * targets a stale dialog.
     */
    private void dismissCancelSendDialogIfShowing() {
        if (mCancelSendDialog != null && mCancelSendDialog.isShowing()) {
            mCancelSendDialog.dismiss();
        }
        mCancelSendDialog = null;
    }

    /**
     * Resets progress, index and phase but keeps the JPEG and mHasSendHistory, so the button
     * offers a retry of the same image.
     */
    private void restoreTransferUiState() {
        mTransferPhase = TransferPhase.IDLE;
        mNextPacketIndex = 0;
        updateProgressCard(0, getString(R.string.print_send_default_status));
        updatePrimaryActionText();
    }

    /**
     * Prefers the provider's display name; if the query throws, finds no row or returns an empty
     * name, the last URI path segment is used, and an empty string if that is missing as well.
     */
    private String queryDisplayName(Uri uri) {
        if (uri == null) {
            return "";
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    String name = cursor.getString(index);
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "queryDisplayName failed", e);
        }

        String fallback = uri.getLastPathSegment();
        return TextUtils.isEmpty(fallback) ? "" : fallback;
    }

    private void onImagePicked(Uri uri) {
        if (uri == null) {
            return;
        }
        mSelectedImageName = queryDisplayName(uri);
        startCrop(uri);
    }

    /**
     * Each crop writes to a new timestamped file in the external cache; the result is forced to
     * 7:4, at most 672×384, JPEG at quality 90, with free-style cropping off.
     */
    private void startCrop(Uri sourceUri) {
        try {
            mCropOutputFile = new File(getExternalCacheDir(), "crop_temp_" + System.currentTimeMillis() + ".jpg");
            if (mCropOutputFile.exists()) {
                mCropOutputFile.delete();
            }
            Uri destinationUri = Uri.fromFile(mCropOutputFile);

            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(90);
            options.setFreeStyleCropEnabled(false);

            UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(7, 4)
                    .withMaxResultSize(672, 384)
                    .withOptions(options)
                    .start(this, mCropLauncher);
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "startCrop failed", e);
        }
    }

    /**
     * Decoding, scaling and compression run on the IO pool behind a waiting dialog; fields and
     * views are only touched inside post, on the main thread.
     */
    private void onCropResult() {
        if (mCropOutputFile == null || !mCropOutputFile.exists()) {
            toast(R.string.fail);
            return;
        }

        showDialog(getString(R.string.wait), true);
        ThreadUtils.getIoPool().execute(() -> {
            try {
                Bitmap cropBitmap = BitmapFactory.decodeFile(mCropOutputFile.getAbsolutePath());
                if (cropBitmap == null) {
                    post(() -> {
                        hideDialog();
                        toast(R.string.fail);
                    });
                    return;
                }

                // Forces exactly 672×384 even when the crop came back smaller; the source is
                // recycled only when a new bitmap was made, because createScaledBitmap can return
                // the source itself.
                Bitmap targetBitmap = Bitmap.createScaledBitmap(cropBitmap, 672, 384, true);
                if (targetBitmap != cropBitmap) {
                    cropBitmap.recycle();
                }

                // Aims for 150 KB, i.e. 153,600 bytes.
                byte[] jpegBytes = compressBitmap(targetBitmap, 150 * 1024);

                AppLog.i(LogScene.ALBUM, TAG, "jpeg width=" + targetBitmap.getWidth() + ", height=" + targetBitmap.getHeight());
                AppLog.i(LogScene.ALBUM, TAG, "jpeg size=" + (jpegBytes == null ? 0 : jpegBytes.length) + " bytes");

                post(() -> {
                    hideDialog();
                    if (jpegBytes == null || jpegBytes.length == 0) {
                        toast(R.string.fail);
                        return;
                    }

                    // A new image resets mHasSendHistory, so the button reads start rather than
                    // retry.
                    mJpegBytes = jpegBytes;
                    mSelectedBitmap = targetBitmap;
                    mHasSendHistory = false;
                    updateImageContentState();
                    updateProgressCard(0, getString(R.string.print_send_default_status));
                    updatePrimaryActionText();

                    // 新产物已经落到 Bitmap/bytes 里，原始裁剪文件可以直接清掉。
                    if (mCropOutputFile.exists()) {
                        mCropOutputFile.delete();
                    }
                });
            } catch (Exception e) {
                AppLog.e(LogScene.ALBUM, TAG, "onCropResult failed", e);
                post(() -> {
                    hideDialog();
                    toast(R.string.fail);
                });
            }
        });
    }

    /**
     * Starts at quality 100 and steps down by 5 until the output fits limitBytes or quality
     * reaches 10, so 10 is the floor and the result may still exceed the limit. Example: if 100
     * and 95 are too large but 90 fits, 90 is kept. A progressive result is decoded and re-encoded
     * at that final quality to obtain a baseline file.
     */
    private byte[] compressBitmap(Bitmap bitmap, int limitBytes) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.toByteArray().length > limitBytes && quality > 10) {
            output.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }

        byte[] bytes = output.toByteArray();
        if (isProgressiveJpeg(bytes)) {
            Bitmap reloaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (reloaded != null) {
                ByteArrayOutputStream baseline = new ByteArrayOutputStream();
                reloaded.compress(Bitmap.CompressFormat.JPEG, quality, baseline);
                reloaded.recycle();
                bytes = baseline.toByteArray();
            }
        }
        return bytes;
    }

    /**
     * 粗检是否为渐进式 JPEG：扫描段标记，先遇到 {@code FF C2}（SOF2）视为渐进式，
     * 先遇到 {@code FF C0}（SOF0）或 {@code FF DA}（SOS）视为 baseline。
     */
    private boolean isProgressiveJpeg(byte[] jpeg) {
        if (jpeg == null || jpeg.length < 2) return false;
        // JPEG SOI
        if ((jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) return false;

        // Scanning starts right after the two SOI bytes.
        int i = 2;
        while (i < jpeg.length - 1) {
            if ((jpeg[i] & 0xFF) == 0xFF) {
                int marker = jpeg[i + 1] & 0xFF;

                if (marker == 0xC2) { // SOF2 — progressive
                    return true;
                }
                if (marker == 0xC0 || marker == 0xDA) { // SOF0 baseline / SOS
                    return false;
                }

                // 其他段：跳过长度字段
                if (marker != 0x00 && marker != 0xFF && i + 3 < jpeg.length) {
                    // Segment length is big-endian and counts its own two bytes, so i + len + 2
                    // lands on the next marker: at i = 2 with length 16 the next marker is at 20.
                    int len = ((jpeg[i + 2] & 0xFF) << 8) | (jpeg[i + 3] & 0xFF);
                    i += len + 2;
                    continue;
                }
            }
            // Non-marker bytes, FF 00 and FF FF pairs, and markers too close to the end to hold a
            // length advance by one byte.
            i++;
        }
        // Running out of data without meeting SOF2, SOF0 or SOS counts as not progressive.
        return false;
    }

    /**
     * State is set before any write so the request callback passes its mSending check; the packet
     * count is fixed here from the current JPEG and reused by the metadata and every later frame.
     */
    private void startSend() {
        setSendingState(true);
        mTransferPhase = TransferPhase.REQUESTING;
        mHasSendHistory = true;
        mTotalPackets = getTotalPacketsForBytes(mJpegBytes);
        mNextPacketIndex = 0;
        updateSpeedOptionState();
        updateProgressCard(0, getString(R.string.print_send_transferring));
        requestTransferPermission(mJpegBytes);
    }

    /**
     * The 4 s timeout is armed only after the request write succeeds; the device's answer arrives
     * through onNotifyData as a request-result frame, and the loading dialog shown here is hidden
     * by the result or timeout handling.
     */
    private void requestTransferPermission(byte[] jpegBytes) {
        TransferMetadata metadata = buildTransferMetadata(jpegBytes);
        byte[] requestFrame = buildRequestTransferFrame(metadata);
        AppLog.i(LogScene.BLE, TAG, "request transfer frame: " + StringUtils.printByteArrayHex(requestFrame));
        updateProgressCard(0, "等待");
        showDialog();
        sendCommandFrame(requestFrame, true, status -> {
            if (!mSending) {
                return;
            }
            if (status != 0) {
                onTransferFailed();
                return;
            }
            scheduleRequestTransferTimeout();
        });
    }

    /**
     * Clears the pending timeout before moving to TRANSFERRING, so a timeout can no longer end an
     * approved send.
     */
    private void onTransferPermissionGranted(byte[] jpegBytes) {
        if (!mSending) {
            return;
        }
        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.TRANSFERRING;
        sendStartImageTransfer(jpegBytes);
    }

    /**
     * Reuses the same metadata as the request; the first image frame is queued only after the
     * start-frame write reports success.
     */
    private void sendStartImageTransfer(byte[] jpegBytes) {
        TransferMetadata metadata = buildTransferMetadata(jpegBytes);
        byte[] startTransferFrame = buildStartTransferFrame(metadata);
        AppLog.i(LogScene.BLE, TAG, metadata.toLogString());
        AppLog.i(LogScene.BLE, TAG, "start transfer frame: " + StringUtils.printByteArrayHex(startTransferFrame));
        sendCommandFrame(startTransferFrame, true, status -> {
            if (!mSending) {
                return;
            }
            if (status != 0) {
                onTransferFailed();
                return;
            }
            scheduleNextPacket();
        });
    }

    /**
     * Removes any pending packet task first so only one frame write is ever queued.
     */
    private void scheduleNextPacket() {
        stopPacketSchedule();
        mHandler.postDelayed(mSendNextPacketRunnable, getSelectedSendDelayMs());
    }

    /**
     * Writes one frame and, on success, advances the index, updates progress and schedules the
     * next one after the speed delay; the end frame follows the last. Example: with 205 packets,
     * after frame 102 succeeds the index is 103 and progress is round(10300/205) = 50%.
     */
    private void sendNextImagePacket() {
        if (!mSending || mJpegBytes == null || mJpegBytes.length == 0) {
            return;
        }

        // Handles a packet count of zero; normally the end is reached from the write callback
        // below.
        if (mNextPacketIndex >= mTotalPackets) {
            sendEndImageTransfer();
            return;
        }

        // Captured so the callback advances from the frame actually written rather than from the
        // field at callback time.
        final int packetIndex = mNextPacketIndex;
        byte[] packetData = buildImageFrame(packetIndex, mJpegBytes);
        writeNoRspWithOverflowRetry(packetData, true, status -> {
            if (!mSending) {
                return;
            }
            if (status != 0) {
                onTransferFailed();
                return;
            }

            mNextPacketIndex = packetIndex + 1;
            int progress = Math.min(100, Math.round((mNextPacketIndex * 100f) / Math.max(1, mTotalPackets)));
            updateProgressCard(progress, getString(R.string.print_send_transferring));
            if (mNextPacketIndex >= mTotalPackets) {
                sendEndImageTransfer();
            } else {
                scheduleNextPacket();
            }
        });
    }

    /**
     * Marks ENDING and writes the end frame after one more speed delay. Its callback is not gated
     * by mSending; success only shows the saving status and leaves mSending true until the device
     * reports success or failure, while a failed write ends the send.
     */
    private void sendEndImageTransfer() {
        stopPacketSchedule();
        mTransferPhase = TransferPhase.ENDING;
        byte[] endTransferFrame = buildEndTransferFrame();
        AppLog.i(LogScene.BLE, TAG, "end transfer frame: " + StringUtils.printByteArrayHex(endTransferFrame));
        mHandler.postDelayed(() -> {
            sendCommandFrame(endTransferFrame, false, status -> {
                if (status == 0) {
                    updateProgressCard(100, "保存中");
                } else {
                    mTransferPhase = TransferPhase.FAILED;
                    updateProgressCard(mBinding.progressBar.getProgress(), getString(R.string.fail));
                    setSendingState(false);
                }
            });
        }, getSelectedSendDelayMs());
    }

    /**
     * Stops both timers, marks FAILED and keeps the bar at its last value with the failure text.
     */
    private void onTransferFailed() {
        hideDialog();
        stopPacketSchedule();
        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.FAILED;
        setSendingState(false);
        toast(R.string.fail);
        updateProgressCard(mBinding.progressBar.getProgress(), getString(R.string.fail));
    }

    /**
     * Normal write for command frames; with ignoreWhenNotSending true the result is dropped once
     * the send has ended.
     */
    private void sendCommandFrame(byte[] frameData, boolean ignoreWhenNotSending,
                                  IntCallback callback) {
        BleHelper.getInstance().writeData(
                SERVICE_UUID,
                CHAR_COMMAND_UUID,
                frameData,
                status -> {
                    if (ignoreWhenNotSending && !mSending) {
                        return;
                    }
                    callback.onResult(status);
                }
        );
    }

    private void writeNoRspWithOverflowRetry(byte[] data, boolean ignoreWhenNotSending,
                                             IntCallback callback) {
        writeNoRspWithOverflowRetry(data, 0, ignoreWhenNotSending, callback);
    }

    /**
     * Only the overflow status is retried, up to WRITE_OVERFLOW_MAX_RETRY times with growing
     * delays; any other non-zero status, or an overflow after the last retry, goes straight to the
     * callback.
     */
    private void writeNoRspWithOverflowRetry(byte[] data, int retryCount, boolean ignoreWhenNotSending,
                                             IntCallback callback) {
        BleHelper.getInstance().writeNoRspData(
                SERVICE_UUID,
                CHAR_IMAGE_DATA_UUID,
                data,
                status -> {
                    if (ignoreWhenNotSending && !mSending) {
                        return;
                    }
                    if (status == 0) {
                        callback.onResult(status);
                        return;
                    }
                    if (status == REQUEST_OVERFLOW && retryCount < WRITE_OVERFLOW_MAX_RETRY) {
                        long delay = WRITE_OVERFLOW_RETRY_DELAY_MS + retryCount * 10L;
                        mHandler.postDelayed(() -> writeNoRspWithOverflowRetry(data, retryCount + 1, ignoreWhenNotSending, callback), delay);
                        return;
                    }
                    callback.onResult(status);
                }
        );
    }

    /**
     * Payload is a big-endian 2-byte index followed by up to 490 JPEG bytes from offset index*490.
     * Example: index 3 covers bytes 1470..1959 and starts with 00 03; an index past the data
     * yields a frame holding only the index.
     */
    private byte[] buildImageFrame(int packetIndex, byte[] jpegBytes) {
        int from = packetIndex * IMAGE_BYTES_PER_PACKET;
        int packetLength = Math.min(IMAGE_BYTES_PER_PACKET, Math.max(0, jpegBytes.length - from));
        byte[] payload = new byte[2 + packetLength];
        payload[0] = (byte) ((packetIndex >> 8) & 0xFF);
        payload[1] = (byte) (packetIndex & 0xFF);
        if (packetLength > 0) {
            System.arraycopy(jpegBytes, from, payload, 2, packetLength);
        }
        return buildFrame(CMD_SEND_IMAGE, payload);
    }

    /**
     * Packet count comes from mTotalPackets set in startSend, not from the passed array, and is at
     * least 1.
     */
    private TransferMetadata buildTransferMetadata(byte[] jpegBytes) {
        int totalBytes = jpegBytes == null ? 0 : jpegBytes.length;
        return new TransferMetadata(totalBytes, IMAGE_BYTES_PER_PACKET, Math.max(1, mTotalPackets));
    }

    /**
     * 8-byte big-endian payload: total bytes as a 4-byte int, then packet size and packet count as
     * 2-byte shorts. Example: 100,000 bytes, 490 and 205 give 00 01 86 A0 01 EA 00 CD.
     */
    private byte[] buildTransferMetadataPayload(TransferMetadata metadata) {
        ByteBuffer metadataBuffer = ByteBuffer.allocate(8);
        metadataBuffer.order(ByteOrder.BIG_ENDIAN);
        metadataBuffer.putInt(metadata.totalBytes);
        metadataBuffer.putShort((short) metadata.packetSize);
        metadataBuffer.putShort((short) metadata.totalPackets);
        return metadataBuffer.array();
    }

    private byte[] buildRequestTransferFrame(TransferMetadata metadata) {
        return buildFrame(CMD_APP_REQUEST_TRANSFER, buildTransferMetadataPayload(metadata));
    }

    private byte[] buildStartTransferFrame(TransferMetadata metadata) {
        return buildFrame(CMD_APP_START_TRANSFER, buildTransferMetadataPayload(metadata));
    }

    /**
     * End, heartbeat and cancel frames carry no payload, so each is the bare 7-byte header and
     * trailer.
     */
    private byte[] buildEndTransferFrame() {
        return buildFrame(CMD_APP_END_TRANSFER, null);
    }

    private byte[] buildHeartbeatFrame() {
        return buildFrame(CMD_HEARTBEAT, null);
    }

    private byte[] buildCancelTransferFrame() {
        return buildFrame(CMD_CANCEL_TRANSFER, null);
    }

    /**
     * Payload byte 0 is the result code. On ALLOW the loading dialog stays up for another second
     * while the start frame goes out; any other code ends the send with a matching message and a
     * blocking dialog. Empty payloads and results arriving when not sending are ignored.
     */
    private void handleTransferRequestResult(byte[] payload) {
        if (!mSending || payload == null || payload.length == 0) {
            return;
        }

        stopRequestTransferTimeout();
        int result = payload[0] & 0xFF;
        if (result == REQUEST_RESULT_ALLOW) {
            postDelayed(this::hideDialog, 1000);
            onTransferPermissionGranted(mJpegBytes);
            return;
        }

        hideDialog();
        mTransferPhase = TransferPhase.FAILED;
        setSendingState(false);
        String message = getTransferRequestResultMessage(result);
        updateProgressCard(mBinding.progressBar.getProgress(), message);
        showTransferInterruptedDialog(message);
    }

    /**
     * Unlisted codes fall back to the reject text.
     */
    private String getTransferRequestResultMessage(int result) {
        switch (result) {
            case REQUEST_RESULT_REJECT:
                return "设备拒绝接收";
            case REQUEST_RESULT_NO_SD_CARD:
                return "设备未插入 SD 卡";
            case REQUEST_RESULT_SD_FULL:
                return "设备 SD 卡已满";
            case REQUEST_RESULT_SD_ABNORMAL:
                return "设备 SD 卡异常";
            default:
                return "设备拒绝接收";
        }
    }

    /**
     * Completion counts only while sending; the dialog is posted so it appears after the state and
     * progress updates.
     */
    private void handleTransferCompleted() {
        if (!mSending) {
            AppLog.d(LogScene.BLE, TAG, "ignore completed notify while not sending");
            return;
        }

        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.COMPLETED;
        updateProgressCard(100, getString(R.string.print_send_finished));
        setSendingState(false);
        post(this::showSendCompletedDialog);
    }

    /**
     * A device-side cancel during a send stops both timers, keeps the current progress and shows a
     * blocking dialog that resets the page on confirm.
     */
    private void handleTransferCanceledByDevice() {
        if (!mSending) {
            AppLog.d(LogScene.BLE, TAG, "ignore cancel notify while not sending");
            return;
        }
        stopPacketSchedule();
        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.CANCELED;
        updateProgressCard(mBinding.progressBar.getProgress(), "传输已取消!");
        setSendingState(false);
        showTransferInterruptedDialog("传输已取消!");
    }

    /**
     * Same handling as a device cancel, but marks FAILED and shows the save-failure message.
     */
    private void handleTransferFailedByDevice() {
        if (!mSending) {
            AppLog.d(LogScene.BLE, TAG, "ignore failed notify while not sending");
            return;
        }
        stopPacketSchedule();
        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.FAILED;
        updateProgressCard(mBinding.progressBar.getProgress(), "打印相机保存失败!");
        setSendingState(false);
        showTransferInterruptedDialog("打印相机保存失败!");
    }

    /**
     * Acts only while the device still has not answered; once a result has arrived the phase has
     * left REQUESTING, so a stale timeout does nothing.
     */
    private void onTransferRequestTimeout() {
        if (!mSending || mTransferPhase != TransferPhase.REQUESTING) {
            return;
        }
        dismissCancelSendDialogIfShowing();
        hideDialog();
        stopPacketSchedule();
        stopRequestTransferTimeout();
        mTransferPhase = TransferPhase.FAILED;
        setSendingState(false);
        updateProgressCard(mBinding.progressBar.getProgress(), getString(R.string.fail));
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.print_send_status_fail)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setCancel(null)
                .show();
    }

    /**
     * A frame is 7 bytes plus the payload, with the length as a big-endian short. Example: the
     * heartbeat frame is AA 55 20 00 00 8F 9F.
     */
    private byte[] buildFrame(int command, byte[] payload) {
        int payloadLength = payload == null ? 0 : payload.length;
        ByteBuffer buffer = ByteBuffer.allocate(7 + payloadLength);
        buffer.order(ByteOrder.BIG_ENDIAN);
        // 帧结构：SOF(2) + 命令(1) + 长度(2) + 负载 + 校验(1) + EOF(1)
        buffer.put(FRAME_SOF_1);
        buffer.put(FRAME_SOF_2);
        buffer.put((byte) command);
        buffer.putShort((short) payloadLength);
        if (payloadLength > 0) {
            buffer.put(payload);
        }
        buffer.put(FRAME_CHECK);
        buffer.put(FRAME_EOF);
        return buffer.array();
    }

    /**
     * Accepts only one whole frame: at least 7 bytes, correct start and end markers, a declared
     * length matching the array length exactly and the check byte in place. So a frame split
     * across notifications, or two frames in one, is rejected.
     */
    private ParsedFrame parseFrame(byte[] data) {
        if (data == null || data.length < 7) {
            return null;
        }
        if (data[0] != FRAME_SOF_1 || data[1] != FRAME_SOF_2) {
            return null;
        }
        if (data[data.length - 1] != FRAME_EOF) {
            return null;
        }

        int command = data[2] & 0xFF;
        // Example: length bytes 00 01 give 1, so a request-result frame must be exactly 8 bytes
        // long.
        int payloadLength = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
        if (data.length != 7 + payloadLength) {
            return null;
        }
        if (data[5 + payloadLength] != FRAME_CHECK) {
            return null;
        }

        byte[] payload = new byte[payloadLength];
        if (payloadLength > 0) {
            System.arraycopy(data, 5, payload, 0, payloadLength);
        }
        return new ParsedFrame(command, payload);
    }

    /**
     * 向设备发送“取消传输”指令。
     */
    private void sendTransferCancelProtocol() {
        byte[] cancelTransferFrame = buildCancelTransferFrame();
        AppLog.i(LogScene.BLE, TAG, "cancel transfer frame: " + StringUtils.printByteArrayHex(cancelTransferFrame));
        // Result is only logged; false lets it through even though cancelSending has already
        // cleared mSending.
        sendCommandFrame(cancelTransferFrame, false,
                status -> AppLog.d(LogScene.BLE, TAG, "cancel transfer sent, code=" + status + ", phase=" + mTransferPhase));
    }

    /**
     * 发送流程里的关闭协议就是“取消传输”。
     */
    @SuppressWarnings("unused")
    private void sendTransferCloseProtocol() {
        sendTransferCancelProtocol();
    }

    /**
     * Skipped during a send so heartbeat frames never interleave with the image stream, and
     * skipped while disconnected; the loop itself keeps rescheduling.
     */
    private void sendTransferHeartbeatIfNeeded() {
        if (mSending) {
            AppLog.d(LogScene.BLE, TAG, "skip heartbeat while sending, phase=" + mTransferPhase);
            return;
        }
        if (!BleHelper.getInstance().isConnected()) {
            AppLog.d(LogScene.BLE, TAG, "skip heartbeat while disconnected");
            return;
        }
        byte[] heartbeatFrame = buildHeartbeatFrame();
        AppLog.d(LogScene.BLE, TAG, "heartbeat frame: " + StringUtils.printByteArrayHex(heartbeatFrame));
        sendCommandFrame(heartbeatFrame, false,
                status -> AppLog.d(LogScene.BLE, TAG, "heartbeat sent, code=" + status + ", phase=" + mTransferPhase));
    }

    /**
     * Runs on the main thread via onNotifyData; unknown commands and heartbeat replies change no
     * state.
     */
    private void handleNotifyFrame(ParsedFrame frame) {
        if (frame == null) {
            return;
        }

        AppLog.d(LogScene.BLE, TAG, "notify frame received, cmd=0x" + Integer.toHexString(frame.command) + ", payloadLen=" + frame.payload.length);
        switch (frame.command) {
            case CMD_DEVICE_REQUEST_TRANSFER_RESULT:
                handleTransferRequestResult(frame.payload);
                break;
            case CMD_RECEIVE_SUCCESS:
                handleTransferCompleted();
                break;
            case CMD_CANCEL_TRANSFER:
                handleTransferCanceledByDevice();
                break;
            case CMD_RECEIVE_FAILED:
                handleTransferFailedByDevice();
                break;
            case CMD_HEARTBEAT:
                AppLog.d(LogScene.BLE, TAG, "heartbeat notify received");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a request-result frame and feeds it through onNotifyData, so result handling can be
     * exercised without a device.
     */
    @SuppressWarnings("unused")
    private void simulateRequestResult(int result, String resultName) {
        byte[] payload = new byte[]{(byte) result};
        simulateDeviceNotify(CMD_DEVICE_REQUEST_TRANSFER_RESULT, payload, resultName);
    }

    @SuppressWarnings("unused")
    private void simulateDeviceNotify(int command, byte[] payload, String debugLabel) {
        byte[] frameData = buildFrame(command, payload);
        AppLog.i(LogScene.BLE, TAG, "simulate notify - " + debugLabel + ": " + StringUtils.printByteArrayHex(frameData));
        onNotifyData(frameData);
    }

    @Override
    public void onScanResult(BleSearchResult result) {

    }

    @Override
    public void onConnectStatusChanged(String macAddress, int connectStatus) {
        // 32：设备已断开
        if (connectStatus == 32) {
            // Stops both timers and ends sending on the main thread, then shows a blocking dialog
            // that closes the page; the heartbeat loop keeps running but skips while disconnected.
            post(() -> {
                stopPacketSchedule();
                stopRequestTransferTimeout();
                setSendingState(false);
                updateProgressCard(mBinding.progressBar.getProgress(), getString(R.string.ble_device_disconnect));
                new MessageDialog.Builder(this)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.ble_device_disconnect)
                        .setCancel(null)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setListener(dialog -> finish())
                        .show();
            });
        }
    }

    /**
     * Parsing happens on the calling thread; only valid frames are posted to the main thread, and
     * invalid non-empty data is just logged.
     */
    @Override
    public void onNotifyData(byte[] data) {
        ParsedFrame frame = parseFrame(data);
        if (frame == null) {
            if (data != null && data.length > 0) {
                AppLog.w(LogScene.BLE, TAG, "notify raw data ignored, len=" + data.length);
            }
            return;
        }
        post(() -> handleNotifyFrame(frame));
    }

    @Override
    public void onBackPressed() {
        // During a send back opens the cancel confirmation instead of leaving.
        if (mSending) {
            showCancelSendDialog();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Removes every handler task and the BLE listener so no timer runs and no further listener
     * callback arrives after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCancelSendDialogIfShowing();
        stopPacketSchedule();
        stopRequestTransferTimeout();
        stopHeartbeat();
        BleHelper.getInstance().removeListener(this);
        setSendingState(false);
    }

    /**
     * Keeps the three valid modes and maps any other value, such as a bad stored preference, to
     * NORMAL.
     */
    private int normalizeSpeedMode(int mode) {
        switch (mode) {
            case SPEED_MODE_FAST:
            case SPEED_MODE_NORMAL:
            case SPEED_MODE_SLOW:
                return mode;
            default:
                return SPEED_MODE_NORMAL;
        }
    }

    /**
     * Steps of one send: REQUESTING until the device answers, TRANSFERRING while frames stream,
     * ENDING after the end frame, then COMPLETED, FAILED or CANCELED; IDLE before a send and after
     * restoreTransferUiState.
     */
    private enum TransferPhase {
        IDLE,
        REQUESTING,
        TRANSFERRING,
        ENDING,
        COMPLETED,
        FAILED,
        CANCELED,
    }

    /**
     * Command and payload of a validated notify frame; the payload is a new array, never null and
     * empty when the length is zero.
     */
    private static final class ParsedFrame {
        private final int command;
        private final byte[] payload;

        private ParsedFrame(int command, byte[] payload) {
            this.command = command;
            this.payload = payload;
        }
    }

    /**
     * Size values sent in both the request and start frames; toLogString shows the size in whole
     * KB rounded down, e.g. 100,000 bytes as 97 KB.
     */
    private static final class TransferMetadata {
        private final int totalBytes;
        private final int packetSize;
        private final int totalPackets;

        private TransferMetadata(int totalBytes, int packetSize, int totalPackets) {
            this.totalBytes = totalBytes;
            this.packetSize = packetSize;
            this.totalPackets = totalPackets;
        }

        String toLogString() {
            return String.format(
                    Locale.CHINA,
                    "文件: %s;  分包: %d;  总包数: %d",
                    (totalBytes / 1024) + " KB",
                    packetSize,
                    totalPackets
            );
        }
    }

    /**
     * Receives a BLE write status; every check here treats 0 as success and any other value as
     * failure or overflow.
     */
    private interface IntCallback {
        void onResult(int status);
    }
}
