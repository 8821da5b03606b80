/*
 * Shows short or long toasts by posting them through HandlerUtil rather than showing them on the
 * caller's thread. The application context is used, so no Activity is held by the toast.
 */
package com.jieli.stream.dv.running2.util;

import android.widget.Toast;

import com.jieli.stream.dv.running2.ui.MainApplication;

/**
 * 在主线程显示提示
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToastShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        HandlerUtil.post(() -> Toast.makeText(MainApplication.getApplication(), message, duration).show());
    }
}
