// Stand-in for com.antonkarpenko.ffmpegkit.FFmpegKitConfig (ffmpeg-kit, native): pipes are plain files in the cache folder.
package com.antonkarpenko.ffmpegkit;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class FFmpegKitConfig {

    private static final AtomicInteger PIPE_INDEX = new AtomicInteger();

    private FFmpegKitConfig() {
    }

    /** Creates a new pipe file and returns its path, or null when it can't be made. */
    public static String registerNewFFmpegPipe(Context context) {
        File dir = new File(context.getCacheDir(), "pipes");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File pipe = new File(dir, "fk_pipe_" + PIPE_INDEX.incrementAndGet());
        try {
            if (pipe.exists()) {
                pipe.delete();
            }
            // Unlike ffmpeg-kit's FIFO, this plain file never makes a writer wait.
            return pipe.createNewFile() ? pipe.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void closeFFmpegPipe(String pipePath) {
        if (pipePath != null) {
            new File(pipePath).delete();
        }
    }
}
