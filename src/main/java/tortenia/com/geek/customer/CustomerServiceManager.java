/*
 * Configures the Jalvoria chat SDK once per process, opens the chat screen, and keeps chat user
 * and conversation ids in shared preferences for feedback. Public entry points check the feature
 * flag, then initIfNeeded configures the SDK with a listener that stores ids as the SDK reports
 * them. Stored ids are read back by getFeedbackCustomerServiceId and passed to the SDK through
 * identify, both when the SDK is ready and each time the screen opens. The static sConfigured flag
 * is the only guard against configuring twice.
 */
package tortenia.com.geek.customer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.jalvoria.chatsdk.JalvoriaChat;
import com.jalvoria.chatsdk.JalvoriaChatConfig;
import com.jalvoria.chatsdk.JalvoriaChatListener;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.utils.SharedPreferenceUtil;

public final class CustomerServiceManager {

    private static final String TAG = "CustomerServiceManager";
    /**
     * With this false, initIfNeeded, openCustomerService, hasChannelId and
     * getFeedbackCustomerServiceId all return at their flag checks.
     */
    private static final boolean ENABLE_CUSTOMER_SERVICE = false;
    private static final String JALVORIA_CHANNEL_ID = "YOUR_JALVORIA_CHANNEL_ID";

    private static boolean sConfigured;

    private CustomerServiceManager() {
    }

    public static boolean hasChannelId(Context context) {
        return isFeatureEnabled()
                && !TextUtils.isEmpty(getChannelId(context));
    }

    public static boolean initIfNeeded(Context context) {
        if (context == null) {
            return false;
        }
        if (!isFeatureEnabled()) {
            AppLog.i(LogScene.HTTP, TAG, "skip configure because customer service is disabled");
            return false;
        }
        // Once configured, later calls return true without touching the SDK or reading the channel
        // id again.
        if (sConfigured) {
            return true;
        }
        String channelId = getChannelId(context);
        if (TextUtils.isEmpty(channelId)) {
            AppLog.w(LogScene.HTTP, TAG, "skip configure because channel id is empty");
            return false;
        }
        JalvoriaChatConfig config = new JalvoriaChatConfig(channelId);
        // Both user id callbacks write the same preference key, so whichever id the SDK reported
        // last is the one stored.
        JalvoriaChat.configure(context.getApplicationContext(), config, new JalvoriaChatListener() {
            @Override
            public void onReady() {
                // The SDK's current id is stored first so that the sync call that follows can find
                // it and pass it to identify.
                cacheCurrentUserId(context.getApplicationContext());
                syncSdkUserIdToProfile(context.getApplicationContext());
            }

            @Override
            public void onIdentified(String userId) {
                cacheJalvoriaUserId(context.getApplicationContext(), userId, "identified");
            }

            @Override
            public void onAnonymousIdChanged(String anonymousId) {
                cacheJalvoriaUserId(context.getApplicationContext(), anonymousId, "anonymous");
            }

            @Override
            public void onConversationStart(String conversationId) {
                cacheConversationId(context.getApplicationContext(), conversationId);
            }
        });
        // Set only after configure returns normally; if configure throws, the exception propagates
        // and the flag stays false, so a later call tries again.
        sConfigured = true;
        AppLog.i(LogScene.HTTP, TAG, "jalvoria chat configured");
        return true;
    }

    public static boolean openCustomerService(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!isFeatureEnabled()) {
            AppLog.i(LogScene.HTTP, TAG, "skip open because customer service is disabled");
            ToastUtils.showShort(R.string.customer_service_unavailable);
            return false;
        }
        if (!initIfNeeded(activity)) {
            ToastUtils.showShort(R.string.customer_service_unavailable);
            return false;
        }
        try {
            // Refreshing and resyncing the id on every open keeps the SDK identity matched to the
            // cached id; an Exception here or in starting the activity becomes a toast and a false
            // result.
            cacheCurrentUserId(activity.getApplicationContext());
            syncSdkUserIdToProfile(activity.getApplicationContext());
            CustomerServiceActivity.start(activity);
            AppLog.i(LogScene.HTTP, TAG, "open customer service success");
            return true;
        } catch (Exception e) {
            AppLog.e(LogScene.HTTP, TAG, "open customer service failed: " + e.getMessage(), e);
            ToastUtils.showShort(R.string.customer_service_unavailable);
            return false;
        }
    }

    public static String getFeedbackCustomerServiceId(Context context) {
        // Lookup order is the stored user id, then the SDK's current id after caching it, then the
        // stored conversation id, then an empty string. For example, if nothing is stored and the
        // SDK's current id is " u7 ", the second read returns "u7".
        if (context == null || !isFeatureEnabled()) {
            return "";
        }
        String jalvoriaUserId = SharedPreferenceUtil.getStringValue(context, "JALVORIA_USER_ID");
        if (!TextUtils.isEmpty(jalvoriaUserId)) {
            return jalvoriaUserId.trim();
        }
        cacheCurrentUserId(context.getApplicationContext());
        jalvoriaUserId = SharedPreferenceUtil.getStringValue(context, "JALVORIA_USER_ID");
        if (!TextUtils.isEmpty(jalvoriaUserId)) {
            return jalvoriaUserId.trim();
        }
        String conversationId = SharedPreferenceUtil.getStringValue(context, "JALVORIA_CONVERSATION_ID");
        return TextUtils.isEmpty(conversationId) ? "" : conversationId.trim();
    }

    private static String getChannelId(Context context) {
        // The context parameter is not used; each call returns the same constant channel id.
        return JALVORIA_CHANNEL_ID;
    }

    public static JalvoriaChatConfig createChatConfig(Context context) {
        return new JalvoriaChatConfig(getChannelId(context));
    }

    private static void cacheCurrentUserId(Context context) {
        // Reading the SDK id may throw; a failure is logged as a warning and leaves the stored id
        // unchanged.
        try {
            cacheJalvoriaUserId(
                    context,
                    JalvoriaChat.INSTANCE.getCurrentUserId$jalvoria_chatsdk_release(),
                    "current"
            );
        } catch (Exception e) {
            AppLog.w(LogScene.HTTP, TAG, "read jalvoria current user id failed: " + e.getMessage());
        }
    }

    private static void cacheJalvoriaUserId(Context context, String userId, String source) {
        // Null, empty and whitespace-only ids are ignored, so an earlier good id is never
        // overwritten with a blank one; " a1 " is stored as "a1".
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        String trimmedUserId = userId.trim();
        if (TextUtils.isEmpty(trimmedUserId)) {
            return;
        }
        SharedPreferenceUtil.saveString(context, "JALVORIA_USER_ID", trimmedUserId);
        AppLog.i(LogScene.HTTP, TAG, "cache jalvoria user id source=" + source + ", userId=" + trimmedUserId);
    }

    private static void cacheConversationId(Context context, String conversationId) {
        if (context == null || TextUtils.isEmpty(conversationId)) {
            return;
        }
        String trimmedConversationId = conversationId.trim();
        if (TextUtils.isEmpty(trimmedConversationId)) {
            return;
        }
        SharedPreferenceUtil.saveString(context, "JALVORIA_CONVERSATION_ID", trimmedConversationId);
        AppLog.i(LogScene.HTTP, TAG, "cache jalvoria conversation id=" + trimmedConversationId);
    }

    private static void syncSdkUserIdToProfile(Context context) {
        String customerServiceId = getFeedbackCustomerServiceId(context);
        // getFeedbackCustomerServiceId already returns an empty string for a null context, so an
        // empty id is what normally stops this method.
        if (context == null || TextUtils.isEmpty(customerServiceId)) {
            return;
        }
        try {
            JalvoriaChat.identify(customerServiceId);
            AppLog.i(
                    LogScene.HTTP,
                    TAG,
                    "sync jalvoria sdk user id only=" + customerServiceId
            );
        } catch (Exception e) {
            AppLog.w(LogScene.HTTP, TAG, "sync jalvoria sdk user id failed: " + e.getMessage());
        }
    }

    public static boolean isFeatureEnabled() {
        return ENABLE_CUSTOMER_SERVICE;
    }
}
