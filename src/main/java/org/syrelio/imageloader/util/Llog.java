/*
 * Thin Log wrappers; String.valueOf turns a null message into the text "null" before it reaches
 * Log.
 */
package org.syrelio.imageloader.util;

import android.util.Log;

public final class Llog {
    private Llog() {
    }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
