package tortenia.com.viidure.utils;

/**
 * A log line's attributes; the app logger uses its levels.
 */
public class LogEntry {

    /**
     * Levels are declared from least to most severe, and ordinal() follows that order.
     */
    public enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }
}
