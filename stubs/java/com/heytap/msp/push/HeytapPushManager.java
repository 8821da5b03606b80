// Stand-in for com.heytap.msp.push.HeytapPushManager (OPPO push SDK, not served): supported on OPPO/OnePlus/realme phones; register answers with a registration id.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {

    private static boolean sInitialized;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
        // The debug flag is ignored here, whereas the SDK uses it for logging.
        sInitialized = true;
    }

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return sInitialized && (brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme"));
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String packageName = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!sInitialized || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                callback.onError(-2, "not initialized or no app key", packageName, null);
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE);
            String registerId = prefs.getString(appKey, null);
            if (registerId == null) {
                // A random id is kept per app key, whereas the SDK gets its id from the push
                // service.
                registerId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(appKey, registerId).apply();
            }
            callback.onRegister(0, registerId, packageName, null);
        });
    }
}
