/*
 * Forwards OkHttp logging-interceptor lines to Dbug under tag okHttp, only while the static flag
 * from setLog is true.
 */
package com.jieli.stream.dv.running2.util;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private static boolean isLog = false;

    public static void setLog(boolean log) {
        isLog = log;
    }

    @Override
    public void log(String message) {
        if (isLog) Dbug.i("okHttp", message);
    }
}
