/*
 * Wraps android.util.Log so that each level, from verbose to error, writes only while one static
 * flag is on. The flag starts true, and openOrCloseDebug switches it for every caller at once.
 */
package com.jieli.stream.dv.running2.util;

import android.util.Log;

public class Dbug {
    private static boolean IS_DEBUG = true;

    public static void openOrCloseDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static void v(String tag, String msg) {
        if (IS_DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, msg);
        }
    }
}
