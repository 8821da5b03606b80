// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode library): a camera preview that looks for a code in each frame.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_AVERAGE_LUMA = 60;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();
    private final TextureView mPreview;
    private Camera mCamera;
    private Delegate mDelegate;
    private volatile boolean mSpotting;
    private volatile boolean mDecoding;
    private Boolean mLastDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new TextureView(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one preview frame (NV21, width x height); null when it holds no code. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            SurfaceTexture texture = mPreview.getSurfaceTexture();
            if (texture != null) {
                mCamera.setPreviewTexture(texture);
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (RuntimeException | IOException e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpot() {
        mSpotting = true;
        startCamera();
    }

    /** Starts spotting; no scan frame is drawn over the preview. */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void openFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // a camera without flash keeps its mode
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
        mDecodeExecutor.shutdownNow();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotting || mDecoding || data == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        reportBrightness(data, width * height);
        mDecoding = true;
        mDecodeExecutor.execute(() -> {
            String result = processData(data, width, height);
            mMainHandler.post(() -> {
                mDecoding = false;
                if (result != null && mSpotting && mDelegate != null) {
                    mSpotting = false;
                    mDelegate.onScanQRCodeSuccess(result);
                }
            });
        });
    }

    private void reportBrightness(byte[] data, int lumaSize) {
        if (mDelegate == null || lumaSize <= 0 || data.length < lumaSize) {
            return;
        }
        long sum = 0;
        int step = Math.max(1, lumaSize / 1000);
        int count = 0;
        for (int i = 0; i < lumaSize; i += step) {
            sum += data[i] & 0xff;
            count++;
        }
        boolean dark = sum / count < DARK_AVERAGE_LUMA;
        if (mLastDark == null || mLastDark != dark) {
            mLastDark = dark;
            mDelegate.onCameraAmbientBrightnessChanged(dark);
        }
    }
}
