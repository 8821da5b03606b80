/*
 * Static logger whose info, warning and error calls each forward unchanged to the matching Dbug
 * method.
 */
package com.jieli.stream.dv.running2.util;

/**
 * 日志：与 Dbug 相同的开关和输出
 */
public final class Jlog {
    private Jlog() {
    }

    public static void i(String tag, String msg) {
        Dbug.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Dbug.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Dbug.e(tag, msg);
    }
}
