/*
 * Receives Honor push callbacks: a new token is logged and stored through PushParamUtils, and an
 * incoming data message is only logged.
 */
package tortenia.com.geek.push.honor;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.push.PushParamUtils;

public class HonorPushMsgService extends HonorMessageService {

    @Override
    public void onNewToken(String token) {
        AppLog.d(LogScene.PUSH, "HonorPushMsgService", "honor onNewToken=" + token);
        // The token is passed on as delivered, with no empty check before storing.
        PushParamUtils.savePushToken(token);
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        AppLog.d(LogScene.PUSH, "HonorPushMsgService", "honor onMessageReceived=" + message);
        message.getType();
    }
}
