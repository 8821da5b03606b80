package com.fenririo.transcode;

import java.util.ArrayList;

/**
 * The argument list of one ffmpeg run; the program name comes first, then each appended argument.
 */
public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        super();
        add("ffmpeg");
    }

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        // The array copies the list, "ffmpeg" first; later appends do not change an array already
        // built.
        return toArray(new String[0]);
    }
}
