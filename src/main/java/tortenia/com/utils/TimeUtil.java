package tortenia.com.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * A duration in seconds as HH:MM:SS, e.g. 3725 gives "01:02:05".
     */
    public static String getTimeDesc(int seconds) {
        // Hours are not capped at 24: 90000 gives "25:00:00".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }
}
