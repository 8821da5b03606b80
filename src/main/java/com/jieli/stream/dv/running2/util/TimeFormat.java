/*
 * Formats a count of seconds as mm:ss, or as HH:mm:ss once it reaches an hour. For example, 3725
 * gives 01:02:05 and 125 gives 02:05, while negative input is clamped to 00:00.
 */
package com.jieli.stream.dv.running2.util;

import java.util.Locale;

/**
 * 时长格式：秒数转 mm:ss，超过一小时为 HH:mm:ss
 */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static String getTimeFormatValue(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
