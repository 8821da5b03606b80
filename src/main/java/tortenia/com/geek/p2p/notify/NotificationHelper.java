/*
 * Registers a high-importance call channel that uses lights, vibration and the doorbell sound,
 * then posts an incoming-call notification whose full-screen and tap intent opens
 * P2PStreamPlayActivity for the given did. When the app's notifications are disabled,
 * showCallNotification instead starts P2PCallActivity directly and posts nothing.
 * showCallNotification registers the channel again before every post, so callers need no separate
 * setup call. Every notification uses CALL_NOTIFICATION_ID, so a new call replaces the previous
 * one and cancelCallNotification removes it.
 */
package tortenia.com.geek.p2p.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dallario.eye.p2p.P2PStreamPlayActivity;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.search.P2PCallActivity;

/**
 * 通知辅助类，负责统一创建通知渠道和处理通话提醒
 */
public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    // Channel ID
    public static final String PUSH_CHANNEL_ID_VIDEO_CALL = "151372";
    /**
     * Alias of the same ID string, so notifications built with CALL_CHANNEL_ID land in the channel
     * registered below.
     */
    public static final String CALL_CHANNEL_ID = PUSH_CHANNEL_ID_VIDEO_CALL;

    // 通知 ID
    public static final int CALL_NOTIFICATION_ID = 1001;

    /**
     * 创建并注册通知渠道。
     */
    public static void createNotificationChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no manager the method returns without registering any channel.
        if (notificationManager == null) return;

        CharSequence name = "音视频通话邀请通知";
        String description = "音视频通话邀请的通知类别";
        // High importance is what lets the channel play its sound and show as a heads-up alert.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CALL_CHANNEL_ID, name, importance);
        channel.setDescription(description);
        
        // 确保通道开启灯光和震动
        channel.enableLights(true);
        channel.enableVibration(true);
        
        // 设置通话铃声 (doorbell)
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.doorbell);
        // On Android a channel's sound, importance and attributes are fixed once it first exists,
        // so changing them here does not affect an already-created channel unless the channel ID
        // changes.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build();
        channel.setSound(soundUri, audioAttributes);

        // Re-creating an existing channel ID only updates its name and description, so the
        // repeated call from showCallNotification does not reset the user's settings.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 展示全屏来电通知
     */
    public static void showCallNotification(Context context, String did) {
        createNotificationChannels(context);

        // 检查通知权限
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // In this path the did goes to the call waiting screen instead of the player.
            P2PConnectionManager.log(TAG, "Notification permission is not granted, trying to launch activity directly as fallback.");

            Intent intent = new Intent(context, P2PCallActivity.class);
            intent.putExtra("did", did);
            // NEW_TASK is required because the context may not be an Activity; CLEAR_TOP reuses an
            // existing instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        // 构建跳转的 Intent (通向 P2PStreamPlayActivity)
        Intent fullScreenIntent = new Intent(context, P2PStreamPlayActivity.class);
        fullScreenIntent.putExtra("did", did);
        // The PendingIntent built next always uses request code 0 with FLAG_UPDATE_CURRENT, so a
        // newer call overwrites the did extra of an older pending intent.
        fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // PendingIntent 用于 FullScreenIntent 和 点击操作
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
                context,
                0, // requestCode
                fullScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // 设置响铃声音 URI
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.doorbell);

        // 构建通知
        Notification notification = new NotificationCompat.Builder(context, CALL_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle("设备来电")
                .setContentText("您的设备发来对讲呼叫，点击接听")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                // 设置全屏 Intent
                .setFullScreenIntent(fullScreenPendingIntent, true)
                // 设置自定义铃声
                .setSound(soundUri)
                .setAutoCancel(true)  // 点击后移除
                .setOngoing(true)     // 设为常驻通知
                .build();

        // On API 26 and above the channel's sound is used, and the builder's setSound only matters
        // on older releases.
        notificationManager.notify(CALL_NOTIFICATION_ID, notification);
    }

    /**
     * 取消通知
     */
    public static void cancelCallNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes only the notification posted under the shared call ID.
            notificationManager.cancel(CALL_NOTIFICATION_ID);
        }
    }
}
