/*
 * Forwards xlog messages to an Android console printer only while a supplied flag reports true, so
 * console output can be switched on or off at run time without rebuilding the logger.
 */
package tortenia.com.geek.log;

import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;

import java.util.function.Supplier;

public class RuntimeConsolePrinter implements Printer {

    private final AndroidPrinter androidPrinter = new AndroidPrinter(true);
    private final Supplier<Boolean> enabledSupplier;

    public RuntimeConsolePrinter(Supplier<Boolean> enabledSupplier) {
        this.enabledSupplier = enabledSupplier;
    }

    @Override
    public void println(int logLevel, String tag, String message) {
        // A null supplier, or one that returns null or false, drops the message, and the supplier
        // is asked again for every message.
        if (enabledSupplier == null || !Boolean.TRUE.equals(enabledSupplier.get())) {
            return;
        }
        androidPrinter.println(logLevel, tag, message);
    }
}
