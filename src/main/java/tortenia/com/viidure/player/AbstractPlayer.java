/*
 * Defines the contract a concrete player such as IJKPlayer fulfils: init in live or playback mode,
 * play a URL onto a SurfaceTexture, control and query playback, forward events to a
 * PlayerManager.CameraEvent, and release native resources. In IJKPlayer, times are in
 * milliseconds.
 */
package tortenia.com.viidure.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * 播放器抽象基类
 */
public abstract class AbstractPlayer {
    // 初始化
    public abstract void init(Context context, boolean isLive);

    // 播放控制
    public abstract void play(String url, SurfaceTexture surfaceTexture);

    public abstract void pause();

    public abstract void reset();

    public abstract void resume();

    public abstract void stop();

    public abstract void setEventListener(PlayerManager.CameraEvent event);

    // 状态查询
    public abstract long getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setWindowSize(int width, int height);

    public abstract long getCurrentPosition();

    public abstract void seekTo(long msec);

    public abstract boolean isPlaying();

    // 释放
    public abstract void release();
}
