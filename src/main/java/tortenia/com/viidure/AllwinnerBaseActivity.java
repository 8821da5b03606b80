/*
 * Shared base for Allwinner camera screens. It sets a white status bar in initView and listens to
 * camera TCP events and Wi-Fi changes between onStart and onStop. It sends any Wi-Fi or network
 * loss through goHome to DeviceDisconnectHandler. Folder pages leave through
 * exitFolderPageAndBackToPreview, which claims a process-wide flag and asks CameraManager to exit
 * the folder page. On every callback outcome it posts a step that hides the dialog and returns to
 * AllwinnerStreamPlayActivity. Both guard flags stay set after that until resetFolderPageExitGuard
 * runs.
 */
package tortenia.com.viidure;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.allwinner.AllwinnerStreamPlayActivity;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.utils.WifiStateMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base activity for Allwinner camera pages.
 * Kept independent from ViidureBaseActivity.
 */
public abstract class AllwinnerBaseActivity extends AppActivity implements WifiStateMonitor.WifiStateListener,
        CameraManager.TcpListener {

    // Global guard: only allow one folder-page exit flow per app process at a time.
    private static final AtomicBoolean sFolderPageExitInProgress = new AtomicBoolean(false);

    /**
     * Built per instance from the runtime class, so each subclass logs under "czcy-" plus its own
     * simple class name.
     */
    protected final String TAG = "czcy-" + getClass().getSimpleName();
    /**
     * Time in ms of the last click that isFastClick accepted; it starts at 0, so the first call
     * sees a huge gap and is accepted.
     */
    private long mLastClickTime;
    /**
     * Per-instance half of the exit guard; it rejects a second Back on this same page before the
     * static flag is even checked.
     */
    private boolean mIsExitingFolderPage;

    @Override
    public void initView() {
        fullLightWhite(this);
    }

    /**
     * startActivity() && finish()
     */
    public void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    public void fullLightWhite(Activity activity) {
        ImmersionBar.with(activity).statusBarColor(R.color.white)
                .fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    public void fullLightMain(Activity activity) {
        ImmersionBar.with(activity).statusBarColor(R.color.color_main)
                .fitsSystemWindows(true).statusBarDarkFont(false).init();
    }

    public void noFullLight(Activity activity) {
        ImmersionBar.with(activity).transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(false).init();
    }

    public void goHome() {
        // Single, unified path for device-disconnect handling across camera pages.
        handleDeviceDisconnectAndGoHome();
    }

    /**
     * Global handler for camera/device disconnect.
     * Delegates to DeviceDisconnectHandler, which handles the disconnect with a dialog.
     */
    protected void handleDeviceDisconnectAndGoHome() {
        DeviceDisconnectHandler.handleDisconnectWithDialog(this);
    }

    /**
     * Shared Back exit logic for folder pages:
     * - first exit folder page and wait for the callback
     * - only then return to preview page
     * - guard against duplicate Back clicks
     */
    protected void exitFolderPageAndBackToPreview() {
        exitFolderPageAndBackToPreview(null);
    }

    /**
     * Same as {@link #exitFolderPageAndBackToPreview()} but allows a callback
     * before exit flow is started.
     */
    protected void exitFolderPageAndBackToPreview(Runnable beforeExitFlowStart) {
        // Drop repeat Back presses on this page and any press while the activity is already
        // finishing.
        if (mIsExitingFolderPage || isFinishing()) {
            return;
        }
        // compareAndSet flips false to true atomically, so only one caller across all activities
        // wins and the rest return with no side effects.
        if (!sFolderPageExitInProgress.compareAndSet(false, true)) {
            // Another folder-page exit flow is already running in this process.
            return;
        }
        // Both flags are set before the optional callback and the camera request, so a re-entrant
        // call from beforeExitFlowStart is rejected.
        mIsExitingFolderPage = true;
        if (beforeExitFlowStart != null) {
            beforeExitFlowStart.run();
        }
        showDialog();
        // Success, zero and failure all lead to the same finish step, so the page returns to
        // preview whatever the camera answers; each outcome goes through post rather than running
        // inline.
        CameraManager.exitFolderPage(new CameraManager.CameraCallback() {
            @Override
            public void successed(int value) {
                post(AllwinnerBaseActivity.this::finishFolderPageExitFlow);
            }

            @Override
            public void succeedButZero(int value) {
                post(AllwinnerBaseActivity.this::finishFolderPageExitFlow);
            }

            @Override
            public void failed(String msg) {
                post(AllwinnerBaseActivity.this::finishFolderPageExitFlow);
            }
        });
    }

    /**
     * Hides the dialog opened when the flow started and brings up the stream page. CLEAR_TOP with
     * SINGLE_TOP reuses an existing instance in the task and removes the activities above it
     * instead of stacking a new copy. The guard flags are not cleared here.
     */
    private void finishFolderPageExitFlow() {
        hideDialog();
        Intent intent = new Intent(AllwinnerBaseActivity.this, AllwinnerStreamPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Clears both guard flags; until this runs, every later exitFolderPageAndBackToPreview call in
     * the process returns early.
     */
    protected void resetFolderPageExitGuard() {
        mIsExitingFolderPage = false;
        sFolderPageExitInProgress.set(false);
    }

    /**
     * Shared SD-status policy for folder pages.
     * Returns true for the statuses that should exit the folder page.
     */
    protected boolean shouldExitFolderPageForSdStatus(int status) {
        // Only statuses 2 and 3 exit. For example, status 4 returns false, so the page stays,
        // while getSdStatusToastRes still maps 4 to the card-full message.
        return status == 2 ||
                status == 3;
    }

    /**
     * Maps 2 and 4 to specific messages and every other value, including 3 and 0, to the generic
     * card-abnormality text.
     */
    protected int getSdStatusToastRes(int status) {
        if (status == 2) {
            return R.string.please_insert_the_memory_card;
        }
        if (status == 4) {
            return R.string.tcp_info_camera_tf_card_full_remind;
        }
        return R.string.memory_card_abnormality;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so TCP and Wi-Fi callbacks reach only started
        // activities.
        CameraManager.registerTcp(this);
        WifiStateMonitor.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CameraManager.unregisterTcp(this);
        WifiStateMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showBasicLoading() {
        post(this::showDialog);
    }

    public boolean isFastClick(Long timeInterval) {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - mLastClickTime;
        // Fast means strictly between 0 and the interval. With interval 500 and a last accepted
        // click at 1000, a click at 1300 gives 300 and returns true without moving the mark. A
        // click at 1600 gives 600, returns false and stores 1600. A zero or negative gap counts as
        // not fast, and a null interval throws on unboxing.
        if (0 < time && time < timeInterval) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onWifiStateChanged(int wifiApState) {
        switch (wifiApState) {
            case 1: //WifiManager.WIFI_STATE_DISABLED
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "wifi disabled");
                // Unsubscribe first so further Wi-Fi events during disconnect handling do not call
                // goHome again; other state codes are ignored.
                WifiStateMonitor.getInstance().removeListener(this);
                goHome();
                break;
            case 3: //WifiManager.WIFI_STATE_ENABLED
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "wifi enabled");
                break;
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo info) {
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "wifi connected");
        } else {
            // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, is treated as
            // loss of the link; a null info would throw above.
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "wifi disconnected");
            WifiStateMonitor.getInstance().removeListener(this);
            goHome();
        }
    }

    public String getDateTime() {
        SimpleDateFormat sdf;
        Date date = new Date();
        Locale locale = Locale.getDefault();
        // Builds a new formatter on each call; the pattern gives 15 characters: eight date digits,
        // an underscore and six time digits.
        sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", locale);
        return sdf.format(date);
    }

    @Override
    public void onCameraTFCardBeenPlug() {

    }

    @Override
    public void onCameraTFCardBeenUnPlug() {
        showToast(getString(R.string.tcp_info_camera_tf_card_unplug_remind));
    }

    @Override
    public void onCameraTFCardFull() {
        showToast(getString(R.string.tcp_info_camera_tf_card_full_remind));
    }

    /**
     * Empty in this base, like the card-insert and record-lock callbacks; subclasses can override
     * them.
     */
    @Override
    public void onSdStatusChanged(int sdStatus) {

    }

    @Override
    public void onRecordLockChanged(boolean isLock) {

    }

    @Override
    public void onConnectionStatusChanged(boolean connected) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "camera connection changed connected=" + connected);
    }

    @Override
    public void onError(String message) {
        AppLog.e(LogScene.DEVICE_CONNECT, TAG, "camera status error=" + message);
    }


}
