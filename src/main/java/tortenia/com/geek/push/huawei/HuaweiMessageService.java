/*
 * Receives HMS push callbacks, storing each non-empty new token through PushParamUtils and logging
 * incoming messages after calling the base implementation.
 */
package tortenia.com.geek.push.huawei;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.push.PushParamUtils;

public class HuaweiMessageService extends HmsMessageService {
    private static final String TAG = "HuaweiMessageService";
    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        // CP可以自己处理新获取的token
        AppLog.i(LogScene.PUSH, TAG, "huawei onNewToken=" + token);
        // A null or empty token is logged but not stored, so savePushToken is not called for it.
        if(!TextUtils.isEmpty(token)){
            PushParamUtils.savePushToken(token);
        }
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        AppLog.i(LogScene.PUSH, TAG, "hms onMessageReceived=" + message);
    }
}
