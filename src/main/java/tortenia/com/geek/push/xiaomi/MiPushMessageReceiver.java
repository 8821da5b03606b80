/*
 * Receives Mi Push broadcasts: pass-through, arrived and clicked messages are only logged, while
 * command results update the receiver's own fields. onReceiveRegisterResult is the only path that
 * stores a token, saving the registration id through PushParamUtils when registration succeeds.
 * onCommandResult records register, alias, account, topic and accept-time results in instance
 * fields, each only when the result code is 0.
 */
package tortenia.com.geek.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.push.PushParamUtils;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static String TAG = "MiPushMessageReceiver";
    /**
     * These fields hold the last successful command arguments; they start null and are set only by
     * the two command callbacks below.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;

    /**
     * 接收服务器推送的透传消息
     * @param context    应用上下文。
     * @param message  云平台推送的消息内容
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        AppLog.i(LogScene.PUSH, TAG, "onReceivePassThroughMessage: " + message + "---content:" + message.getContent());
    }

    /**
     * 点击通知栏上的通知消息
     * @param context    应用上下文。
     * @param message  通知消息内容
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        AppLog.i(LogScene.PUSH, TAG, "onNotificationMessageClicked: " + message + "---content:" + message.getContent());
    }

    /**
     * 接收服务器推送的通知消息
     * @param context    应用上下文。
     * @param message  云平台推送的消息内容
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        AppLog.i(LogScene.PUSH, TAG, "onNotificationMessageArrived: " + message + "---content:" + message.getContent());
    }

    /**
     * 接收服务器反馈（注册、注销别名、注销账号等执行后反馈）
     * @param context    应用上下文。
     * @param message  命令反馈信息
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AppLog.i(LogScene.PUSH, TAG, "onCommandResult: " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short, so each index is checked first; for example, a
        // register result with one argument gives cmdArg1 that value and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 updates the field; any other code leaves its previous value.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // Set and unset commands write to the same field, so after unset-alias succeeds,
            // mAlias holds the alias just removed, not null.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // Only accept-time reads the second argument, storing the first and second arguments
            // as the start and end time.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * 接收注册结果
     * @param context    应用上下文。
     * @param message  注册反馈信息
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        AppLog.i(LogScene.PUSH, TAG, "onReceiveRegisterResult: " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Other commands that reach this callback are ignored apart from the log line above.
        if ("register".equals(command)) {
            // On success the id becomes the push token; on failure only the reason is logged and
            // no token is saved.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AppLog.i(LogScene.PUSH, TAG, "mRegId="+mRegId);
                PushParamUtils.savePushToken(mRegId);
            } else {
                AppLog.w(LogScene.PUSH, TAG, "get token failed: "+message.getReason());
            }
        }
    }
}
