/*
 * Holds one shared PlaybackStream, created on the first getInstance() under a class lock.
 * release() frees it and clears the field, so the next call creates a new stream.
 */
package com.jieli.stream.dv.running2.tool;

import com.jieli.lib.dv.control.player.PlaybackStream;

public class PlaybackManager {
    private String tag = getClass().getSimpleName();
    private static PlaybackStream instance;

    public static PlaybackStream getInstance() {
        if(instance == null){
            synchronized (PlaybackManager.class) {
                if(instance == null) {
                    instance = new PlaybackStream();
                }
            }
        }
        return instance;
    }

    public static void release(){
        if(instance != null){
            instance.release();
            instance = null;
        }
    }
}
