// Stand-in for com.antonkarpenko.ffmpegkit.FFmpegKit (ffmpeg-kit, native ffmpeg): runs no codec; the "-i" input is copied to the last argument.
package com.antonkarpenko.ffmpegkit;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FFmpegKit {

    private FFmpegKit() {
    }

    /** Runs the command on the calling thread; returns 0 on success, 1 on failure. */
    public static int execute(String command) {
        // Splits on blanks alone; ffmpeg-kit keeps quoted arguments whole.
        String[] arguments = command.trim().split("\\s+");
        String input = null;
        for (int i = 0; i < arguments.length - 1; i++) {
            if ("-i".equals(arguments[i])) {
                input = arguments[i + 1];
            }
        }
        if (input == null || arguments.length < 2) {
            return 1;
        }
        try (InputStream in = new FileInputStream(input);
             OutputStream out = new FileOutputStream(arguments[arguments.length - 1])) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
