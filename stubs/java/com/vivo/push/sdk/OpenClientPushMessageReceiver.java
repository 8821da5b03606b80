// Stand-in for com.vivo.push.sdk.OpenClientPushMessageReceiver (vivo push SDK, not served): the app's receiver for regIds and notification clicks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_REG_ID = "vivo_reg_id";
    public static final String EXTRA_MSG_ID = "vivo_msg_id";
    public static final String EXTRA_SKIP_CONTENT = "vivo_skip_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The regId and the click data come from this stub's own extras, while the real receiver
        // gets them from the vivo push service.
        String regId = intent.getStringExtra(EXTRA_REG_ID);
        if (regId != null) {
            onReceiveRegId(context, regId);
        } else if (intent.hasExtra(EXTRA_MSG_ID)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(
                    intent.getLongExtra(EXTRA_MSG_ID, 0L), intent.getStringExtra(EXTRA_SKIP_CONTENT)));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
