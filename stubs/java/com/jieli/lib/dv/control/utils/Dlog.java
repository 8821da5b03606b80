// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): SDK logging to logcat.
package com.jieli.lib.dv.control.utils;

import android.util.Log;

public final class Dlog {
    private Dlog() {
    }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
