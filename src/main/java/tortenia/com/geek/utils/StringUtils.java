package tortenia.com.geek.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of device file times, sizes, play times and byte dumps.
 * File times come as "yyyyMMddHHmmss" (14 digits), "yyMMddHHmmss" (12 digits, GP devices),
 * epoch seconds (10 digits) or epoch milliseconds (13 digits); anything else gives "".
 */
public class StringUtils {

    private static Date parseFileTime(String time) {
        // Signs, separators and spaces are rejected, so "-1" or "2024-01-05" give null.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return null;
        }
        try {
            switch (time.length()) {
                case 14:
                    // Not lenient: a month of 13 fails instead of rolling into the next year.
                    return pattern("yyyyMMddHHmmss").parse(time);
                case 12:
                    // Two-digit years fall in the window SimpleDateFormat keeps around now, e.g.
                    // "240105123000" is 2024-01-05 12:30:00.
                    return pattern("yyMMddHHmmss").parse(time);
                case 10:
                    // 10 digits are epoch seconds, e.g. 1700000000 becomes 1700000000000 ms.
                    return new Date(Long.parseLong(time) * 1000L);
                case 13:
                    return new Date(Long.parseLong(time));
                default:
                    return null;
            }
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    private static SimpleDateFormat pattern(String pattern) {
        // A new formatter per call because SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    private static String format(String time, String pattern) {
        Date date = parseFileTime(time);
        // Output is in the device's time zone, so epoch inputs show local time.
        return date == null ? "" : pattern(pattern).format(date);
    }

    /** yyyy-MM-dd */
    public static String getDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** HH:mm:ss */
    public static String getTime(String time) {
        return format(time, "HH:mm:ss");
    }

    /** yyyyMMddHHmmss, for file names */
    public static String getDateTime(String time) {
        return format(time, "yyyyMMddHHmmss");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDateTimeFormat(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** Whether a yyyy-MM-dd date is today. */
    public static boolean checkTodayDate(String date) {
        // Plain string match, so the date must be zero-padded yyyy-MM-dd.
        return !TextUtils.isEmpty(date) && date.equals(pattern("yyyy-MM-dd").format(new Date()));
    }

    /** A size given in KB, e.g. 2048 gives "2.00MB". */
    public static String getMemorySize(double sizeKb) {
        // Fractions of a byte are cut off: 2048 KB is 2097152 bytes, "2.00MB".
        return getMemorySizeFromByte((long) (sizeKb * 1024));
    }

    public static String getMemorySizeFromByte(long bytes) {
        // Sizes below 1 KB, negatives included, print with no decimals, e.g. "1023B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Stops at TB, so larger sizes show as thousands of TB; 1536 bytes gives "1.50KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /** mm:ss, or HH:mm:ss from one hour; negatives count as 0. */
    public static String secondsForTimeText(int seconds) {
        int total = Math.max(seconds, 0);
        int hours = total / 3600;
        // 3725 gives 1 h, 2 min, 5 s: "01:02:05"; 125 gives "02:05".
        int minutes = total % 3600 / 60;
        int secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * The camera a file was recorded by, from the last letter of its name before the extension:
     * F/A front, R/B rear, otherwise "".
     */
    public static String checkFileLocation(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot whole.
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        if (base.isEmpty()) {
            return "";
        }
        // e.g. "0105_123000_F.MP4" ends in F before ".MP4", so "Front".
        char last = Character.toUpperCase(base.charAt(base.length() - 1));
        if (last == 'F' || last == 'A') {
            return "Front";
        }
        if (last == 'R' || last == 'B') {
            return "Rear";
        }
        return "";
    }

    /** The Allwinner10 file list's camera type: 0 front, 1 rear, otherwise "". */
    public static String checkFileLocationByAllwinner10Type(int type) {
        return type == 0 ? "Front" : type == 1 ? "Rear" : "";
    }

    public static String checkFileLocationByAllwinner10Type(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        return TextUtils.isDigitsOnly(type) ? checkFileLocationByAllwinner10Type(Integer.parseInt(type)) : "";
    }

    /** "AA 55 01" */
    public static String printByteArrayHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            // Masked so a negative byte prints two digits: -1 is "FF".
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    private static final int SUMMARY_BYTES = 16;

    /** The first and last 16 bytes and the length, for long frames in logs. */
    public static String byteArrayToHexSummary(byte[] data) {
        if (data == null) {
            return "null";
        }
        // Up to 32 bytes print in full; 33 bytes show 16, " ... ", 16, hiding one byte.
        if (data.length <= SUMMARY_BYTES * 2) {
            return printByteArrayHex(data) + " (len=" + data.length + ")";
        }
        byte[] head = java.util.Arrays.copyOfRange(data, 0, SUMMARY_BYTES);
        byte[] tail = java.util.Arrays.copyOfRange(data, data.length - SUMMARY_BYTES, data.length);
        return printByteArrayHex(head) + " ... " + printByteArrayHex(tail) + " (len=" + data.length + ")";
    }

    public static String printByteArrayHexSummary(byte[] data) {
        return byteArrayToHexSummary(data);
    }
}
