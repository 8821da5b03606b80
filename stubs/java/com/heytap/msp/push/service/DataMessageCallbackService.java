// Stand-in for com.heytap.msp.push.service.DataMessageCallbackService (OPPO push SDK, not served): the service that receives pushed data messages.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
