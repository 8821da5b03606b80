// Stand-in for com.heytap.msp.push.service.CompatibleDataMessageCallbackService (OPPO push SDK, not served): the service that receives pushed data messages.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CompatibleDataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
