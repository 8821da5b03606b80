/*
 * Wraps SharedPreferences writes: the Context overloads use the file named after the package plus
 * "_preferences", which is the same name Android uses for its default preferences. The fileName
 * overloads open a named file through the application object. Every put commits with apply(), so
 * the in-memory value changes at once and the disk write happens later.
 */
package com.jieli.stream.dv.running2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jieli.stream.dv.running2.ui.MainApplication;

/**
 * 偏好设置读写：默认文件按应用包名，其余按给定文件名
 */
public final class PreferencesHelper {
    private PreferencesHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String fileName) {
        return MainApplication.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putStringValue(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putIntValue(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Goes through the application object, so no Context is needed; an int written here lands in a
     * different file from putIntValue(Context, ...).
     */
    public static void putIntValue(String fileName, String key, int value) {
        getSharedPreferences(fileName).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
