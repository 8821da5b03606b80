/*
 * Shared base for the other camera screens. On create it applies a white status bar. While
 * started, it listens to camera TCP events and Wi-Fi changes, and it opens MainActivity when Wi-Fi
 * or the network goes down. It owns one lazily created LoadingDialog that showBasicLoading,
 * showMessageLoading and dismissLoading drive on the UI thread. It also supplies helpers for a
 * permission prompt, click debouncing, toasts and timestamp strings.
 */
package tortenia.com.viidure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.utils.LoadingDialog;
import tortenia.com.viidure.utils.WifiStateMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViidureBaseActivity extends AppCompatActivity implements WifiStateMonitor.WifiStateListener,
        CameraManager.TcpListener {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = "czcy-" + getClass().getSimpleName();

    private long mLastClickTime;
    /**
     * Created on the first show and set back to null after a dismiss, so the next show builds a
     * fresh dialog; it is touched only inside runOnUiThread blocks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // This activity is not finished here; CLEAR_TOP with SINGLE_TOP removes everything above
        // an existing MainActivity in the task, which drops this page when it sits above it.
        Intent intent = new Intent(ViidureBaseActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so TCP and Wi-Fi callbacks arrive only while the activity is
        // started.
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
        // Dismiss before super.onDestroy; on the main thread, runOnUiThread runs the block at once
        // instead of posting it.
        dismissLoading();
        super.onDestroy();
    }

    public void showBasicLoading() {
        // runOnUiThread runs at once on the main thread and posts otherwise, so the loading
        // methods can be called from any thread.
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(ViidureBaseActivity.this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void showMessageLoading(String message) {
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(ViidureBaseActivity.this);
            }
            // The message is updated even when the dialog is already showing, so repeated calls
            // only change the text.
            loadingDialog.updateMessage(message);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });

    }

    public void dismissLoading() {
        runOnUiThread(() -> {
            // Only a showing dialog is dismissed and cleared; one that was created but is not
            // showing is kept for reuse.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });

    }

    public boolean isFastClick(Long timeInterval) {
        long currentTime = System.currentTimeMillis();
        long time = currentTime - mLastClickTime;
        // Same debounce rule. With interval 300, a last accepted click 200 ms ago returns true and
        // keeps the old mark, while one 400 ms ago returns false and records now.
        if (0 < time && time < timeInterval) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * @param content    用于显示的内容
     * @param permission 需要申请的权限
     */
    public void showDialogPermission(Context context, String content, String[] permission) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(R.layout.dialog_purview_agree).create();
        // Tapping outside does not close the dialog; the buttons below dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.color_white_16dp);

        // Views are looked up after show(), once the dialog window holds the inflated layout; a
        // layout missing these ids would make the setText or listener calls throw.
        Window window = dialog.getWindow();
        TextView tvContent = window.findViewById(R.id.tvContent);
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        TextView btn_sure = window.findViewById(R.id.btn_sure);
        tvContent.setText(content);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity or the cast throws; the request uses code 0, so the
                // result reaches that activity's onRequestPermissionsResult with code 0.
                ActivityCompat.requestPermissions((Activity) context, permission, 0);
                dialog.dismiss();
            }
        });
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onWifiStateChanged(int wifiApState) {
        switch (wifiApState) {
            case 1: //WifiManager.WIFI_STATE_DISABLED
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "wifi disabled");
                // Stop listening before navigating so later Wi-Fi events do not start MainActivity
                // again; codes other than the two handled are ignored.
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
            // Any non-CONNECTED state counts as lost; a null info would throw at the check above.
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "wifi disconnected");
            WifiStateMonitor.getInstance().removeListener(this);
            goHome();
        }
    }

    public String getDateTime() {
        SimpleDateFormat sdf;
        Date date = new Date();
        Locale locale = Locale.getDefault();
        // The pattern gives 15 characters: eight date digits, an underscore and six time digits,
        // taken from the current time.
        sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", locale);
        return sdf.format(date);
    }

    /**
     * Empty in this base, as are the SD-status and record-lock callbacks; subclasses can override
     * them.
     */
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
