// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi push SDK, not served): registration issues a local regId and hands the result to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    private MiPushClient() {
    }

    /** The regId stays the same for one app id, as the service keeps it. */
    public static void registerPush(Context context, String appId, String appKey) {
        // appKey is ignored here; the real SDK needs it to register.
        SharedPreferences prefs = context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
        String key = "regId_" + appId;
        String regId = prefs.getString(key, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage("register", 0L,
                Collections.singletonList(regId), null);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }
}
