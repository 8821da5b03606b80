/*
 * Captures this process's logcat output into rolling files in a folder. Builder collects the
 * folder, prefix, size limit, level, tag filters and pid, with defaults for each, and build fixes
 * them into a recorder. start launches a logcat child process and a background thread running
 * record. That thread copies each line into the current file and opens a new timestamped file once
 * the current one exceeds the limit. stop clears the running flag and destroys the process, which
 * ends the read loop.
 */
package com.jieli.stream.dv.running2.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日志记录：读取本进程的logcat输出写入日志文件，文件超过大小限制后换新文件
 */
public class LogRecorder {
    private static final String tag = "LogRecorder";
    private final String mFolderPath;
    private final String mFileNamePrefix;
    private final int mFileSizeLimitKb;
    private final int mLogLevel;
    private final List<String> mFilterTags;
    private final int mPid;
    /**
     * Written by start and stop on the caller's thread and read by the record thread, hence
     * volatile.
     */
    private volatile Process mProcess;
    /**
     * The record loop checks this before each line, so clearing it stops recording at the next
     * line.
     */
    private volatile boolean isRunning;

    private LogRecorder(Builder builder) {
        mFolderPath = builder.folderPath;
        mFileNamePrefix = builder.fileNamePrefix;
        mFileSizeLimitKb = builder.fileSizeLimitKb;
        mLogLevel = builder.logLevel;
        mFilterTags = builder.filterTags;
        mPid = builder.pid;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void start() {
        // A start while already running does nothing.
        if (isRunning) {
            return;
        }
        File folder = new File(mFolderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(tag, "Cannot create " + mFolderPath);
            return;
        }
        List<String> command = new ArrayList<>();
        command.add("logcat");
        command.add("-v");
        command.add("time");
        // --pid limits output to the configured process, which by default is this one.
        command.add("--pid=" + mPid);
        String level = levelChar(mLogLevel);
        // Without filter tags, every tag at the chosen level or above is kept. With tags, only
        // those tags pass and *:S silences the rest. For example, tags A and B with level W give
        // A:W B:W *:S.
        if (mFilterTags.isEmpty()) {
            command.add("*:" + level);
        } else {
            for (String filterTag : mFilterTags) {
                command.add(filterTag + ":" + level);
            }
            command.add("*:S");
        }
        try {
            // Stderr is merged into stdout, so logcat's own errors also reach the file and there
            // is no separate error stream left unread.
            mProcess = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            Log.e(tag, "Cannot start logcat: " + e.getMessage());
            return;
        }
        // The flag is set only after the process has started, so a failed launch leaves the
        // recorder stopped and able to start again.
        isRunning = true;
        // The thread reads mProcess itself, and record returns at once if stop has already cleared
        // it.
        new Thread(this::record, tag).start();
    }

    public void stop() {
        // Clearing the flag first lets the loop stop at its next check. Destroying the process
        // closes its output, which ends a pending readLine.
        isRunning = false;
        // Taking and clearing the field prevents a second destroy of the same process, and lets a
        // later start create a fresh one.
        Process process = mProcess;
        mProcess = null;
        if (process != null) {
            process.destroy();
        }
    }

    private void record() {
        Process process = mProcess;
        if (process == null) {
            return;
        }
        Writer writer = null;
        File current = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while (isRunning && (line = reader.readLine()) != null) {
                // Rolls when no file is open yet or the current one has grown past the limit; the
                // long multiply keeps large limits from overflowing int. With the default 1024 KB,
                // a file rolls after it exceeds 1048576 bytes. The check runs before each write,
                // so a file can end slightly over the limit.
                if (current == null || current.length() > mFileSizeLimitKb * 1024L) {
                    if (writer != null) {
                        writer.close();
                    }
                    // Names have second precision. A roll within the same second reopens the same
                    // name in append mode, so lines are added to that file rather than lost.
                    String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    current = new File(mFolderPath, mFileNamePrefix + "_" + time + ".log");
                    writer = new FileWriter(current, true);
                }
                writer.write(line);
                writer.write('\n');
                // Flushing each line keeps the file up to date if the process dies, at the cost of
                // one write per line.
                writer.flush();
            }
        } catch (IOException e) {
            // A read or write failure ends this thread with a warning log.
            Log.w(tag, "record stopped: " + e.getMessage());
        } finally {
            // The writer is closed here on every exit path, while the reader is closed by
            // try-with-resources.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Maps android.util.Log priorities to logcat filter letters. INFO and any unlisted value, such
     * as ASSERT, give I.
     */
    private static String levelChar(int level) {
        switch (level) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            default: return "I";
        }
    }

    /**
     * Defaults are prefix "log", 1024 KB per file, INFO level, no tag filters and the current
     * process id.
     */
    public static class Builder {
        private String folderPath;
        private String fileNamePrefix = "log";
        private int fileSizeLimitKb = 1024;
        private int logLevel = Log.INFO;
        private final List<String> filterTags = new ArrayList<>();
        private int pid = android.os.Process.myPid();

        public Builder(Context context) {
            File dir = context.getExternalFilesDir(null);
            // The default folder is logs under the app's external files directory, or under
            // internal files when external storage is unavailable.
            folderPath = (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/logs";
        }

        public Builder setLogFolderPath(String path) {
            folderPath = path;
            return this;
        }

        public Builder setLogFileNamePrefix(String prefix) {
            fileNamePrefix = prefix;
            return this;
        }

        /**
         * The size is in kilobytes, and record compares file length against this value times 1024
         * bytes.
         */
        public Builder setLogFileSizeLimitation(int sizeKb) {
            fileSizeLimitKb = sizeKb;
            return this;
        }

        public Builder setLogLevel(int level) {
            logLevel = level;
            return this;
        }

        public Builder addLogFilterTag(String filterTag) {
            // Null tags are ignored, and each other tag adds one tag:level filter spec.
            if (filterTag != null) {
                filterTags.add(filterTag);
            }
            return this;
        }

        public Builder setPID(int pid) {
            this.pid = pid;
            return this;
        }

        /**
         * The recorder keeps the builder's own tag list, so tags added after build still apply at
         * the next start.
         */
        public LogRecorder build() {
            return new LogRecorder(this);
        }
    }
}
