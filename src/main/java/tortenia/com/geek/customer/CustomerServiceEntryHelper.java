/*
 * Opens customer service from a screen. It checks that the feature is on and that a channel id
 * exists, shows an unavailable toast if either check fails, and otherwise passes the request to
 * CustomerServiceManager.
 */
package tortenia.com.geek.customer;

import com.blankj.utilcode.util.ToastUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

public final class CustomerServiceEntryHelper {

    private static final String TAG = "CustomerServiceEntry";

    private CustomerServiceEntryHelper() {
    }

    public static void open(AppActivity activity) {
        if (!CustomerServiceManager.isFeatureEnabled()) {
            AppLog.i(LogScene.HTTP, TAG, "skip open because customer service is disabled");
            ToastUtils.showShort(R.string.customer_service_unavailable);
            return;
        }
        // hasChannelId also requires the feature flag, so this check rejects both a disabled
        // feature and an empty channel id.
        if (!CustomerServiceManager.hasChannelId(activity)) {
            ToastUtils.showShort(R.string.customer_service_unavailable);
            return;
        }
        CustomerServiceManager.openCustomerService(activity);
    }

    public static boolean consumeNeedRebindLocalWifi() {
        return false;
    }
}
