// Stand-in for com.tencent.bugly.crashreport.CrashReport (served, but its native library can't load on the JVM): no crash upload, only a log line.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in, appId=" + appId + ", debug=" + isDebug);
    }
}
