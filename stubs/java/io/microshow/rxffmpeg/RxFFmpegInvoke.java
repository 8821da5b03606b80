// Stand-in for io.microshow.rxffmpeg.RxFFmpegInvoke (RxFFmpeg, native ffmpeg): runs no codec; a command's input file is copied to its output file.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean mCancelled;

    public interface IFFmpegListener {

        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command on the calling thread: the file after "-i" is copied to the last argument,
     * reporting progress, then onFinish; onCancel when exit() stops it, onError when it fails.
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        mCancelled = false;
        String input = null;
        // When the command has several -i arguments, only the last one is copied, whereas ffmpeg
        // reads every input.
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        String output = command.length > 0 ? command[command.length - 1] : null;
        if (input == null || output == null || output.equals(input)) {
            if (listener != null) {
                listener.onError("invalid command");
            }
            return 1;
        }
        File inputFile = new File(input);
        File outputFile = new File(output);
        boolean overwrite = false;
        for (String argument : command) {
            overwrite |= "-y".equals(argument);
        }
        if (outputFile.exists() && !overwrite) {
            if (listener != null) {
                listener.onError("File '" + output + "' already exists");
            }
            return 1;
        }
        long total = inputFile.length();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = new FileInputStream(inputFile); OutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (mCancelled) {
                    break;
                }
                out.write(buffer, 0, read);
                done += read;
                int progress = total > 0 ? (int) (done * 100 / total) : 100;
                if (progress != lastProgress && listener != null) {
                    lastProgress = progress;
                    // The second argument is the count of bytes copied so far, not the media time
                    // that RxFFmpeg reports while ffmpeg runs.
                    listener.onProgress(progress, done);
                }
            }
        } catch (IOException e) {
            outputFile.delete();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            return 1;
        }
        if (mCancelled) {
            outputFile.delete();
            if (listener != null) {
                listener.onCancel();
            }
            return 255;
        }
        if (listener != null) {
            listener.onFinish();
        }
        return 0;
    }

    /** Stops the command that is running. */
    public void exit() {
        mCancelled = true;
    }
}
