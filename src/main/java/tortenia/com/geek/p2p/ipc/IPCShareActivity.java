/*
 * Shows a screen that shares a camera through a time-limited QR code. initData reads the DID, name
 * and type from the bundle, makes sure the store holds a matching record and reloads it; initView
 * binds the views and the stored access level. onResume raises the screen brightness and either
 * resumes the countdown for a QR code that is still valid or builds a new one. The payload is
 * built on the main thread, encoded to a bitmap on the IO pool and posted back, after which a
 * runnable ticks once a second on the main handler and regenerates the code when it expires.
 */
package tortenia.com.geek.p2p.ipc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;

public class IPCShareActivity extends AppActivity {

    /**
     * Window brightness on the 0 to 1 scale, applied while the screen is visible.
     */
    private static final float QR_SCREEN_BRIGHTNESS = 0.95f;
    /**
     * The two access codes are also stored as the device's share access; any other stored value
     * leaves the view-only default.
     */
    private static final int ACCESS_ALLOW_CONTROL = 1;
    private static final int ACCESS_VIEW_ONLY = 2;
    private static final int QR_SIZE_DP = 280;

    private String mDid = "";
    private String mHostName = "";
    private String mDeviceType = "";

    private IPCDeviceInfo mDeviceInfo;
    private int mSelectedAccess = ACCESS_VIEW_ONLY;
    /**
     * Zero means no code has been built yet, so the first onResume always generates one.
     */
    private long mExpireAt = 0L;
    private boolean mDestroyed = false;
    private boolean mBrightnessAdjusted = false;
    /**
     * -1 is the window default meaning no brightness override.
     */
    private float mOriginalScreenBrightness = -1f;
    private Bitmap mQrBitmap;

    private TextView mDeviceNameView;
    private View mAllowControlLayout;
    private View mViewOnlyLayout;
    private ImageView mAllowControlCheckView;
    private ImageView mViewOnlyCheckView;
    private ImageView mQrCodeView;
    private TextView mCountdownView;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each tick recomputes the time left; e.g. 1500 ms left shows ceil(1.5) = 2 seconds, and one
     * second later 500 ms shows 1. At zero it calls refreshQrCode, which restarts the countdown
     * itself, so no repost happens here.
     */
    private final Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDestroyed) {
                return;
            }
            long remain = mExpireAt - System.currentTimeMillis();
            if (remain <= 0) {
                refreshQrCode(false);
                return;
            }
            int seconds = (int) Math.ceil(remain / 1000.0);
            mCountdownView.setText(getString(R.string.ipc_share_countdown_format, seconds));
            mMainHandler.postDelayed(this, 1000L);
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.activity_ipc_share;
    }

    @Override
    protected void initData() {
        if (getBundle() != null) {
            // Missing extras become empty strings, and an empty DID closes the screen.
            mDid = getBundle().getString("_did", "");
            mHostName = getBundle().getString("hostName", "");
            mDeviceType = getBundle().getString("dev_type", "");
        }
        if (TextUtils.isEmpty(mDid)) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
            return;
        }
        IPCDeviceInfo existing = IPCDeviceStore.getDevice(mDid);
        if (existing == null) {
            // A new record gets null user and password, devType 0 and type "03" when none is
            // given; being new, it also triggers push binding.
            IPCDeviceStore.addOrUpdateDevice(mDid, mHostName, null, null, 0, TextUtils.isEmpty(mDeviceType) ? "03" : mDeviceType);
        } else {
            // Stored name and type are replaced only by non-empty extras.
            if (!TextUtils.isEmpty(mHostName)) {
                existing.setName(mHostName);
            }
            if (!TextUtils.isEmpty(mDeviceType)) {
                existing.setDeviceType(mDeviceType);
            }
            IPCDeviceStore.saveDevice(existing);
        }
        // Re-read because addOrUpdateDevice returns nothing, giving the stored state whichever
        // branch ran.
        mDeviceInfo = IPCDeviceStore.getDevice(mDid);
        if (mDeviceInfo == null) {
            toast(com.galnovan.ipc.R.string.init_fail);
            finish();
        }
    }

    @Override
    public void initView() {
        setTitle(com.galnovan.ipc.R.string.share_device);
        mDeviceNameView = findViewById(R.id.tv_device_name_value);
        mAllowControlLayout = findViewById(R.id.layout_share_access_allow_control);
        mViewOnlyLayout = findViewById(R.id.layout_share_access_view_only);
        mAllowControlCheckView = findViewById(R.id.iv_share_access_allow_control_check);
        mViewOnlyCheckView = findViewById(R.id.iv_share_access_view_only_check);
        mQrCodeView = findViewById(R.id.iv_qr_code);
        mCountdownView = findViewById(R.id.tv_countdown);

        mAllowControlLayout.setOnClickListener(v -> selectAccess(ACCESS_ALLOW_CONTROL));
        mViewOnlyLayout.setOnClickListener(v -> selectAccess(ACCESS_VIEW_ONLY));

        bindDeviceInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyShareBrightness();
        // A bitmap is reused only before its expiry; e.g. returning after 16 minutes builds a new
        // code.
        if (mQrBitmap != null && System.currentTimeMillis() < mExpireAt) {
            startCountdown();
        } else {
            refreshQrCode(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the ticks and restores brightness, and onResume applies both again.
        stopCountdown();
        restoreScreenBrightness();
    }

    @Override
    protected void onDestroy() {
        // The flag lets a tick that still runs after destruction return without touching views.
        mDestroyed = true;
        stopCountdown();
        restoreScreenBrightness();
        recycleQrBitmap();
        super.onDestroy();
    }

    private void bindDeviceInfo() {
        if (mDeviceInfo == null) {
            return;
        }
        String deviceName = TextUtils.isEmpty(mDeviceInfo.getName()) ? IPCDeviceStore.DEFAULT_IPC_NAME : mDeviceInfo.getName();
        mDeviceNameView.setText(deviceName);
        // A stored access of 1 or 2 preselects that option; anything else keeps view-only.
        if (mDeviceInfo.getShareAccess() == ACCESS_ALLOW_CONTROL || mDeviceInfo.getShareAccess() == ACCESS_VIEW_ONLY) {
            mSelectedAccess = mDeviceInfo.getShareAccess();
        }
        updateAccessUi();
    }

    private void refreshQrCode(boolean userTriggered) {
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.getDid())) {
            toast(com.galnovan.ipc.R.string.init_fail);
            return;
        }
        long createdAt = System.currentTimeMillis();
        // createdAt is passed into the payload and is also the base for the expiry, so the
        // countdown matches the time the code carries.
        String payload = IPCSharePayloadHelper.buildPayload(mDeviceInfo, createdAt, mSelectedAccess);
        if (TextUtils.isEmpty(payload)) {
            toast(R.string.failed);
            return;
        }
        showDialog(getString(R.string.wait), true);
        // Ticks stop while encoding so an expired tick cannot start a second refresh.
        stopCountdown();
        ThreadUtils.getIoPool().execute(() -> {
            // The hints go into the encoder's shared static map before each encode: medium error
            // correction and a margin of 2 modules.
            configureQrEncodeHints();
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(payload, BGAQRCodeUtil.dp2px(this, QR_SIZE_DP), Color.BLACK);
            post(() -> {
                hideDialog();
                // If isFinishingDestroyed reports true, the new bitmap is recycled instead of
                // shown.
                if (isFinishingDestroyed()) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return;
                }
                if (bitmap == null) {
                    toast(R.string.failed);
                    return;
                }
                // The old bitmap is recycled before the new one replaces it in the view.
                recycleQrBitmap();
                mQrBitmap = bitmap;
                mQrCodeView.setImageBitmap(bitmap);
                // QR code stays valid for 15 minutes
                mExpireAt = createdAt + 900000L;
                startCountdown();
                if (userTriggered) {
                    toast(R.string.ipc_share_refresh_success);
                }
            });
        });
    }

    private void configureQrEncodeHints() {
        QRCodeEncoder.HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        QRCodeEncoder.HINTS.put(EncodeHintType.MARGIN, 2);
    }

    /**
     * Removing pending callbacks first keeps a single tick chain, and the direct run updates the
     * text at once.
     */
    private void startCountdown() {
        stopCountdown();
        mCountdownRunnable.run();
    }

    private void stopCountdown() {
        mMainHandler.removeCallbacks(mCountdownRunnable);
    }

    private void recycleQrBitmap() {
        if (mQrBitmap != null && !mQrBitmap.isRecycled()) {
            mQrBitmap.recycle();
        }
        mQrBitmap = null;
    }

    private void applyShareBrightness() {
        // The guard records the original brightness only once before overriding it, so a second
        // resume cannot save 0.95 as the original.
        if (mBrightnessAdjusted || getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        mOriginalScreenBrightness = lp.screenBrightness;
        lp.screenBrightness = QR_SCREEN_BRIGHTNESS;
        getWindow().setAttributes(lp);
        mBrightnessAdjusted = true;
    }

    private void restoreScreenBrightness() {
        // Restores only after an override, resetting the flag so the next resume applies it again.
        if (!mBrightnessAdjusted || getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = mOriginalScreenBrightness;
        getWindow().setAttributes(lp);
        mBrightnessAdjusted = false;
    }

    private void updateAccessUi() {
        // Exactly one option is shown as selected, with its check mark visible.
        boolean allowControl = mSelectedAccess == ACCESS_ALLOW_CONTROL;
        mAllowControlLayout.setSelected(allowControl);
        mViewOnlyLayout.setSelected(!allowControl);
        mAllowControlCheckView.setVisibility(allowControl ? View.VISIBLE : View.INVISIBLE);
        mViewOnlyCheckView.setVisibility(allowControl ? View.INVISIBLE : View.VISIBLE);
    }

    private void selectAccess(int access) {
        // Tapping the option that is already selected neither saves nor regenerates.
        if (mSelectedAccess == access) {
            return;
        }
        mSelectedAccess = access;
        if (mDeviceInfo != null) {
            // Persisting the choice lets bindDeviceInfo preselect it the next time the screen
            // opens.
            mDeviceInfo.setShareAccess(access);
            IPCDeviceStore.saveDevice(mDeviceInfo);
        }
        updateAccessUi();
        refreshQrCode(true);
    }
}
