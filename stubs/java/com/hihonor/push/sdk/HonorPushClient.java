// Stand-in for com.hihonor.push.sdk.HonorPushClient (Honor push SDK, not served): supported on Honor phones; init hands a token to the app's HonorMessageService.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public class HonorPushClient {

    public static final String ACTION_MESSAGING_EVENT = "com.hihonor.push.action.MESSAGING_EVENT";
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return Build.BRAND != null && Build.BRAND.toLowerCase().contains("honor");
    }

    /** With autoInit the token goes to the service that the manifest declares for messaging events. */
    public void init(Context context, boolean autoInit) {
        if (!autoInit || !checkSupportHonorPush(context)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("honor_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        for (ResolveInfo info : services) {
            try {
                // Built by reflection rather than started by Android, so the service has no base
                // context inside onNewToken.
                HonorMessageService service = (HonorMessageService) Class.forName(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
                service.onNewToken(token);
            } catch (ReflectiveOperationException | ClassCastException e) {
                // not a messaging service of this SDK
            }
        }
    }
}
