/*
 * Keeps at most one ProgressDialog per activity, replacing any dialog already shown and dismissing
 * it in onDestroy. Toasts are posted to the UI thread, so worker threads can call showToast.
 */
package tortenia.com.GPCamDemo.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tortenia.com.geek.utils.WifiUtils;

/**
 * Base of the old GPCamDemo screens: a loading dialog, toasts and the current Wi-Fi name.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mLoadingDialog;

    @SuppressWarnings("deprecation")
    public void showLoadingDialog(Context context, String message) {
        // Closes any earlier dialog first, so repeated calls never stack dialogs.
        dismissLoadingDialog();
        mLoadingDialog = new ProgressDialog(context);
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, for example after the user cancelled
        // it.
        mLoadingDialog = null;
    }

    public void showToast(String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public String getWifiSSID() {
        String ssid = WifiUtils.getWifiName(this);
        // A null from WifiUtils becomes an empty string, so callers can compare without a null
        // check.
        return ssid == null ? "" : ssid;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
