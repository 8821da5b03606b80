// Stand-in for com.vivo.push.PushClient (vivo push SDK, not served): turning push on answers state 0 once initialised with consent; the regId stays the same per app.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {

    private static PushClient sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PushConfig mConfig;
    private boolean mTurnedOn;

    private PushClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context);
        }
        return sInstance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException("privacy statement not agreed");
        }
        mConfig = config;
    }

    /** State 0 is success; 101 means the client was not initialised. */
    public void turnOnPush(IPushActionListener listener) {
        mHandler.post(() -> {
            mTurnedOn = mConfig != null;
            listener.onStateChanged(mTurnedOn ? 0 : 101);
        });
    }

    public void getRegId(IPushQueryActionListener listener) {
        mHandler.post(() -> {
            if (!mTurnedOn) {
                listener.onFail(101);
                return;
            }
            SharedPreferences prefs = mContext.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
            String regId = prefs.getString("regId", null);
            if (regId == null) {
                // The regId is a random local UUID without dashes, kept in SharedPreferences,
                // while the real client gets it from the vivo push service.
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regId", regId).apply();
            }
            listener.onSuccess(regId);
        });
    }
}
