/*
 * Scans a device QR code from the camera or from an album image, registers the decoded device,
 * then returns to MainActivity. Camera results arrive through the QRCodeView.Delegate callbacks.
 * Album images are copied to a cache file on the IO pool, decoded at several sample sizes and crop
 * windows, then fed back through onScanQRCodeSuccess on the main thread. onScanQRCodeResult parses
 * the text as a share payload or extracts a P2P id, stores it in the IPC or P2P device store, and
 * records the selected device mode. Each rejection path shows a toast and restarts the camera
 * after a short delay.
 */
package tortenia.com.geek.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ScanViewActivityBinding;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.p2p.P2PDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;
import tortenia.com.geek.p2p.ipc.IPCSharePayloadHelper;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppScannerActivity extends AppActivity
        implements QRCodeView.Delegate {

    /**
     * Matches letters, a dash, digits, a dash, then letters, e.g. ab-12-IOTC inside a longer text;
     * extractP2PId returns the first such match.
     */
    private static final Pattern P2P_ID_PATTERN =
            Pattern.compile("[A-Za-z]+-\\d+-[A-Za-z]+");

    private ScanViewActivityBinding mBinding;


    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. A cancelled pick or a result without an Intent is ignored, and
     * the scanner keeps its current state.
     */
    private final ActivityResultLauncher<Intent> mGetContent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() != RESULT_OK) {
                    return;
                }
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                onImagePicked(data.getData());
            }
    );


    @Override
    public Object setLayout() {
        mBinding = ScanViewActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }


    /**
     * 对返回的结果进行处理
     */
    public void onScanQRCodeResult(boolean isSuccess,String result){
        // A camera open failure arrives here with isSuccess false; the fail toast is followed by a
        // delayed camera restart.
        if (!isSuccess){
            ToastUtils.showLong(R.string.fail);
            restartScan();
            return;
        }

        // ABCDES:dasad-1111-IOTXX
        IPCSharePayloadHelper.Payload payload = IPCSharePayloadHelper.parsePayload(result);
        // An expired share payload is rejected before any device is stored.
        if (IPCSharePayloadHelper.isExpired(payload, System.currentTimeMillis())) {
            ToastUtils.showLong(com.galnovan.ipc.R.string.device_qrcode_expired);
            restartScan();
            return;
        }
        // A parsed payload supplies the did directly; when parsing gives null, the raw text is
        // searched for a P2P id instead.
        String p2pId = payload != null ? payload.did : extractP2PId(result);
        AppLog.i(LogScene.COMMON, TAG, "onScanQRCodeResult: rawResult=" + result + ", did=" + p2pId);
        // Ids without the substring IOT are rejected, so a pattern match such as ab-12-XYZ still
        // fails here.
        if (TextUtils.isEmpty(p2pId) || !p2pId.contains("IOT")) {
            ToastUtils.showLong(R.string.invalid_qr_code);
            restartScan();
            return;
        } else {
            // IPC handling is chosen by the payload's own flag or by the launching Intent's
            // device_scene extra. alreadyAdded is read before the store update so the toast can
            // tell a new device from a repeat scan.
            boolean ipc = (payload != null && payload.isIpcShare()) || isIpcScene();
            boolean alreadyAdded = ipc ? IPCDeviceStore.isAdded(p2pId) : P2PDeviceStore.isAdded(p2pId);
            if (ipc) {
                // Missing payload fields fall back to the name IPCAM, no password and device type
                // 03.
                String shareName = payload != null && !TextUtils.isEmpty(payload.name) ? payload.name : "IPCAM";
                String sharePassword = payload != null && !TextUtils.isEmpty(payload.password) ? payload.password : null;
                String shareDeviceType = payload != null && !TextUtils.isEmpty(payload.deviceType) ? payload.deviceType : "03";
                IPCDeviceStore.addOrUpdateDevice(p2pId, shareName, null, sharePassword, 0, shareDeviceType);
                IPCDeviceInfo shareDevice = IPCDeviceStore.getDevice(p2pId);
                // Share details are applied to the stored record after addOrUpdateDevice, with
                // access defaulting to 2 when the payload gives zero or less. The record is then
                // saved again and mirrored into the legacy host bean.
                if (shareDevice != null && payload != null && payload.shareDevice) {
                    shareDevice.setShareDevice(true);
                    shareDevice.setShareAccess(payload.access > 0 ? payload.access : 2);
                    if (!TextUtils.isEmpty(payload.password)) {
                        shareDevice.setPwd(payload.password);
                    }
                    IPCDeviceStore.saveDevice(shareDevice);
                    IPCLegacyHostBridge.ensureHostBean(shareDevice);
                }
                // Mode 5 is stored for IPC devices here and mode 4 for P2P devices below.
                MMKVManager.setSelectedDeviceMode(5);
            } else {
                P2PDeviceStore.addOrUpdateDevice(p2pId, getString(R.string.ai_alarm_clock), null, null, 0);
                MMKVManager.setSelectedDeviceMode(4);
            }
            ToastUtils.showLong(alreadyAdded ? R.string.added : R.string.success);
            // MainActivity starts one second after the toast appears, and this activity finishes
            // so back does not return to the scanner.
            postDelayed(() -> {
                startActivity(MainActivity.class);
                finish();
            }, 1000);
        }
    }

    @Override
    public void initView() {
        mBinding.zxingView.setDelegate(this);
        // The toggle relies on the mOpenLight flag rather than asking the view whether the
        // flashlight is on.
        mBinding.ivScanLight.setOnClickListener(v -> {
            if (mOpenLight) {
                mOpenLight = false;
                mBinding.zxingView.closeFlashlight();
            }else{
                mOpenLight = true;
                mBinding.zxingView.openFlashlight();
            }
        });

        // Opens the system image picker, with the result handled by mGetContent; any launch
        // exception is swallowed so the scanner stays open.
        mBinding.ivScanPhoto.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                mGetContent.launch(intent);

            } catch (Exception e) {
            }

        });
    }
    /**
     * Starts false, so the first tap turns the flashlight on.
     */
    private boolean mOpenLight = false;
    @Override
    public void onResume() {
        super.onResume();
        // The camera starts 200 ms after resume, the same delay that restartScan uses.
        postDelayed(() -> {
            // 开始摄像头采集预览
            mBinding.zxingView.startCamera();
            mBinding.zxingView.startSpotAndShowRect(); // 开始识别
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 关闭摄像头预览，并且隐藏扫描框
        mBinding.zxingView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before super.onDestroy runs.
        mBinding.zxingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /** 轻微震动 */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms on every decoded result, empty ones included.
        vibrator.vibrate(200);
    }

    /**
     * 二维码解析结果
     *
     * @param result
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        AppLog.i(LogScene.COMMON, TAG, "onScanQRCodeSuccess: " + result);
        vibrate();
        // An empty decode leaves the camera running and only resumes spotting. A non-empty one
        // stops the camera before handling, and restartScan brings it back if handling rejects the
        // code.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showLong(R.string.invalid_qr_code);
            mBinding.zxingView.startSpot();
            return;
        }
        mBinding.zxingView.stopCamera();
        onScanQRCodeResult(true,result);
    }

    /**
     * 处理环境光变化
     *
     * @param isDark 是否是暗光
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Reported as a failure with empty text, which shows the fail toast and schedules a camera
        // restart.
        onScanQRCodeResult(false,"");
    }

    /**
     * A null Uri from the picker is ignored without a toast.
     */
    private void onImagePicked(Uri uri) {
        if (uri == null) {
            return;
        }

        // The wait dialog is shown on the main thread while copying and decoding run on the IO
        // pool. The outcome is posted back so that toasts and view calls happen on the main
        // thread.
        showDialog(getString(R.string.wait), true);
        ThreadUtils.getIoPool().execute(() -> {
            String path = copyUriToCacheFile(uri);
            // Decoding is skipped when the copy failed, so result is null in that case.
            String result = TextUtils.isEmpty(path) ? null : decodeQrCodeFromAlbum(path);
            post(() -> {
                hideDialog();
                // A failed copy and an undecodable image show different toasts, and both restart
                // the camera.
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showLong(R.string.fail);
                    restartScan();
                    return;
                }
                AppLog.i(LogScene.ALBUM, TAG, "onImagePicked: decode path=" + path);
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showLong(R.string.invalid_qr_code);
                    restartScan();
                    return;
                }
                // A decoded album result goes through the camera success path, vibration included.
                onScanQRCodeSuccess(result);
            });
        });
    }

    private String decodeQrCodeFromAlbum(String path) {
        // Sample size 1 decodes at full resolution, while larger sizes shrink the bitmap; e.g. 4
        // reads a 4000x3000 photo as about 1000x750. Each bitmap is recycled before the next
        // attempt, and the first non-empty result wins.
        int[] sampleSizes = new int[]{1, 2, 3, 4};
        for (int sampleSize : sampleSizes) {
            Bitmap bitmap = decodeBitmap(path, sampleSize);
            String result = decodeBitmapQr(bitmap);
            recycleBitmap(bitmap);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return null;
    }

    private Bitmap decodeBitmap(String path, int sampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder never receives a sample size below 1; ARGB_8888 keeps full colour for
            // the QR decoder.
            options.inSampleSize = Math.max(1, sampleSize);
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeFile returns null for a file it cannot decode. Thrown errors, OutOfMemoryError
            // included, are caught here and also become null.
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            AppLog.e(LogScene.ALBUM, TAG, "decodeBitmap failed, sampleSize=" + sampleSize, e);
            return null;
        }
    }

    private String decodeBitmapQr(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The whole bitmap is tried first; the square crops below run only when that fails.
        String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // edge is the shorter side, so each crop is the largest square that fits inside the
        // bitmap.
        int edge = Math.min(width, height);
        // A bitmap with a zero side cannot be cropped.
        if (edge <= 0) {
            return null;
        }
        // 依次尝试居中、底部和上三分之一处的正方形裁剪区域
        int[][] offsets = new int[][]{
                {(width - edge) / 2, (height - edge) / 2},
                {(width - edge) / 2, Math.max(0, height - edge)},
                {(width - edge) / 2, Math.max(0, height / 3)}
        };
        for (int[] offset : offsets) {
            Bitmap cropped = null;
            try {
                // clamp keeps each window inside the bitmap. For a 750x1000 portrait image, edge
                // is 750 and the windows start at y 125, 250, and 333 clamped to 250. A 1000x750
                // landscape image gives the window at (125, 0) three times.
                cropped = Bitmap.createBitmap(bitmap, clamp(offset[0], 0, Math.max(0, width - edge)),
                        clamp(offset[1], 0, Math.max(0, height - edge)), edge, edge);
                result = QRCodeDecoder.syncDecodeQRCode(cropped);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Throwable e) {
                AppLog.e(LogScene.ALBUM, TAG, "decodeBitmapQr crop decode failed", e);
            } finally {
                // Each crop is recycled in finally, whether decoding succeeded, failed or threw;
                // the source bitmap is recycled by the caller.
                recycleBitmap(cropped);
            }
        }
        return null;
    }

    /**
     * Limits value to [min, max]; min wins if max is below it.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Skips null or already recycled bitmaps, so callers can pass decode results without
        // checking them.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private String copyUriToCacheFile(Uri uri) {
        // A timestamped name gives each pick its own file in the app cache directory.
        File file = new File(getCacheDir(), "scan_" + System.currentTimeMillis() + ".jpg");
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            // A null stream from the resolver returns null, which onImagePicked treats as a failed
            // copy.
            if (inputStream == null) {
                return null;
            }
            // Copies in 100 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[100 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "copyUriToCacheFile failed", e);
            // On any failure the partial file is deleted, so no truncated image stays in the
            // cache.
            if (file.exists()) {
                file.delete();
            }
            return null;
        }
    }

    private String extractP2PId(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Surrounding whitespace is trimmed first. The result is the first substring matching
        // P2P_ID_PATTERN, or an empty string, which the caller rejects.
        String normalized = text.trim();
        Matcher matcher = P2P_ID_PATTERN.matcher(normalized);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    private void restartScan() {
        // The restart is skipped once the activity is finishing or destroyed, because the delayed
        // task can run after the screen is closed.
        postDelayed(() -> {
            if (isFinishingDestroyed()) {
                return;
            }
            mBinding.zxingView.startCamera();
            mBinding.zxingView.startSpotAndShowRect();
        }, 200);
    }

    private boolean isIpcScene() {
        // A device_scene of 1 selects IPC handling for codes whose payload does not mark them as
        // IPC; a missing extra defaults to 0.
        return getIntent() != null && getIntent().getIntExtra("device_scene", 0) == 1;
    }
}
