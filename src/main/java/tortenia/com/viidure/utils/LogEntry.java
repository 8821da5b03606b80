package tortenia.com.viidure.utils;

/**
 * One log record's severity, as AppLog and AppLogManager grade their output.
 */
public class LogEntry {

    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }
}
