/*
 * Front end for every app log call. The static `d`/`i`/`w`/`e` overloads all pass through to one
 * private `log` method. That method asks `AppLogManager` whether the level and scene may print,
 * runs the message through `LogSanitizer`, and adds a bracketed scene/tag header. It then writes
 * the result through XLog at the matching level. When no application instance exists yet, no
 * manager can be had, and every level prints.
 */
package tortenia.com.geek.log;

import com.elvishew.xlog.XLog;

import tortenia.com.CamApplication;
import tortenia.com.viidure.utils.LogEntry;

public final class AppLog {

    private AppLog() {
    }

    public static void d(LogScene scene, String message) {
        log(LogEntry.Level.DEBUG, scene, null, message, null);
    }

    public static void d(LogScene scene, String tag, String message) {
        log(LogEntry.Level.DEBUG, scene, tag, message, null);
    }

    public static void i(LogScene scene, String message) {
        log(LogEntry.Level.INFO, scene, null, message, null);
    }

    public static void i(LogScene scene, String tag, String message) {
        log(LogEntry.Level.INFO, scene, tag, message, null);
    }

    public static void w(LogScene scene, String message) {
        log(LogEntry.Level.WARN, scene, null, message, null);
    }

    public static void w(LogScene scene, String tag, String message) {
        log(LogEntry.Level.WARN, scene, tag, message, null);
    }

    public static void e(LogScene scene, String message) {
        log(LogEntry.Level.ERROR, scene, null, message, null);
    }

    public static void e(LogScene scene, String tag, String message) {
        log(LogEntry.Level.ERROR, scene, tag, message, null);
    }

    /**
     * This is the only overload that passes a throwable, so only the error branch ever receives
     * one from the public methods.
     */
    public static void e(LogScene scene, String tag, String message, Throwable throwable) {
        log(LogEntry.Level.ERROR, scene, tag, message, throwable);
    }

    private static void log(LogEntry.Level level, LogScene scene, String tag, String message, Throwable throwable) {
        AppLogManager logManager = getManager();
        // A null manager skips the filter entirely, so debug lines logged before the application
        // object exists are always printed.
        if (logManager != null && !logManager.shouldPrint(level, scene)) {
            return;
        }
        String safeMessage = LogSanitizer.sanitizeMessage(message);
        String tagHeader = buildTag(scene, tag);
        try {
            switch (level) {
                case DEBUG:
                    XLog.d(tagHeader + " " + appendThrowable(safeMessage, throwable));
                    break;
                case INFO:
                    XLog.i(tagHeader + " " + appendThrowable(safeMessage, throwable));
                    break;
                case WARN:
                    XLog.w(tagHeader + " " + appendThrowable(safeMessage, throwable));
                    break;
                // The default branch handles ERROR and any level not listed above. With a
                // throwable, its text is appended to the message and the throwable is also given
                // to XLog.
                default:
                    if (throwable != null) {
                        XLog.e(tagHeader + " " + appendThrowable(safeMessage, throwable), throwable);
                    } else {
                        XLog.e(tagHeader + " " + safeMessage);
                    }
                    break;
            }
        } catch (Exception ignored) {
            // 避免日志链路自身导致业务中断
        }
    }

    private static String buildTag(LogScene scene, String tag) {
        // An empty or null tag gives a header of just `[scene]`. A tag of `LingTongDetection`
        // gives `[scene/LingTongDetection]`, where scene is the scene's `value()`.
        if (tag == null || tag.length() == 0) {
            return "[" + scene.value() + "]";
        }
        return "[" + scene.value() + "/" + tag + "]";
    }

    private static AppLogManager getManager() {
        if (CamApplication.getInstance() == null) {
            return null;
        }
        return AppLogManager.getInstance(CamApplication.getInstance());
    }

    private static String appendThrowable(String message, Throwable throwable) {
        if (throwable == null) {
            return message;
        }
        // The throwable is appended through its `toString`, for example ` |
        // throwable=java.io.IOException: msg`, with no stack trace in the text.
        return message + " | throwable=" + throwable;
    }
}
