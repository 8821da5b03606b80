// Stand-in for com.huawei.hms.aaid.HmsInstanceId (Huawei HMS push, not served): issues a push token that stays the same for one app id.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {

    private final SharedPreferences mPreferences;

    private HmsInstanceId(Context context) {
        mPreferences = context.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope)) {
            throw new ApiException("appId and scope are required");
        }
        String key = scope + "_" + appId;
        String token = mPreferences.getString(key, null);
        if (token == null) {
            // A random token is made and stored on the device here, unlike HMS, whose push service
            // issues the token.
            token = UUID.randomUUID().toString().replace("-", "");
            mPreferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
