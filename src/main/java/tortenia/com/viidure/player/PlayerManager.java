/*
 * Facade that owns one IJKPlayer for its whole life and forwards each call, converting between the
 * player's milliseconds and the seconds its callers use. init must run before play for anything to
 * happen, and after release another init builds a fresh native player inside the same wrapper.
 */
package tortenia.com.viidure.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class PlayerManager {

    private final Context context;
    private final IJKPlayer player;

    public PlayerManager(Context context) {
        this.context = context;
        this.player = new IJKPlayer();
    }


    public void init(boolean isLive) {
        player.init(context, isLive);
    }

    public void play(String url, SurfaceTexture surfaceTexture) {
        player.play(url, surfaceTexture);
    }

    // 第三个参数当前未使用
    public void play(String url, SurfaceTexture surfaceTexture, boolean isExoPlayer) {
        player.play(url, surfaceTexture);
    }


    public void pause() {
        player.pause();
    }

    public void reset() {
        player.reset();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.stop();
    }


    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setWindowSize(int width, int height) {
        player.setWindowSize(width, height);
    }

    // 单位：秒
    public long getDuration() {
        // Integer division truncates: 125900 ms becomes 125 s, and 0 is returned when no native
        // player exists.
        return player.getDuration() / 1000;
    }

    // 单位：秒
    public long getCurrentPosition() {
        return player.getCurrentPosition() / 1000;
    }

    // 参数单位为秒
    public void seekTo(long msec) {
        // The value is multiplied by 1000 before reaching IJKPlayer, so 30 seeks to 30000 ms.
        player.seekTo(msec * 1000);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void release() {
        player.release();
    }

    public void setListener(CameraEvent event) {
        player.setEventListener(event);
    }

    /**
     * Callbacks raised from IJKPlayer's native listeners: onError with the error code, firstFrame
     * on the first rendered frame, completion at end of stream, and onSeekComplete after a seek.
     */
    public interface CameraEvent {

        void onError(int what);

        void firstFrame();

        void completion();

        void onSeekComplete();

        void onStopped();
    }

}
