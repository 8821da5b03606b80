package tortenia.com.geek.log;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

/**
 * All logs go to one file name; the size backup strategy rolls it over into numbered backups.
 */
public class FixedLogFileNameGenerator implements FileNameGenerator {

    public static final String LOG_FILE_NAME = "app.log";

    @Override
    public boolean isFileNameChangeable() {
        // False, so the printer never asks for a new name; the file only changes when the size
        // backup rolls it over.
        return false;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return LOG_FILE_NAME;
    }
}
