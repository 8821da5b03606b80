/*
 * Receives vivo push callbacks: a non-empty registration id is stored through PushParamUtils as
 * this device's push token, and a notification click is only logged with its message id and skip
 * content.
 */
package tortenia.com.geek.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.push.PushParamUtils;

/**
 * vivo通知推送
 */
public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "VivoPushMessageReceiverImpl";
    /**
     * 通知点击的回调
     * @param context    应用上下文。
     * @param upsNotificationMessage  通知的实体类，里边会包含标题，内容等
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // The skip content is read only for the log line; no navigation is done from it here.
        String skipContent = upsNotificationMessage.getSkipContent();
        AppLog.i(LogScene.PUSH, TAG, "通知点击 msgId " + upsNotificationMessage.getMsgId()
                + " ;customContent=" + skipContent);
    }

    /**
     * 获取RegId
     * @param context    应用上下文。
     * @param regId   regId
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        AppLog.i(LogScene.PUSH, TAG, "vivo onReceiveRegId=" + regId);
        // A null or empty regId is logged but never saved.
        if (!TextUtils.isEmpty(regId)) {
            PushParamUtils.savePushToken(regId);
        }
    }
}
