// Stand-in for com.hjq.http.EasyLog (getActivity EasyHttp library): request logging when the config enables it.
package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

/**
 * Logs with Log.d under one fixed tag, and stays silent until into() has run.
 */
public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {
    }

    private static boolean isEnabled() {
        try {
            return EasyConfig.getInstance().isLogEnabled();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void print(HttpRequest<?> httpRequest, String message) {
        if (isEnabled()) {
            Log.d(TAG, (httpRequest != null ? httpRequest.getRequestApi().getApi() + " " : "") + message);
        }
    }

    public static void printJson(HttpRequest<?> httpRequest, String json) {
        print(httpRequest, json);
    }
}
