/*
 * Wraps one IjkMediaPlayer instance at a time and manages its lifecycle and render Surface. init
 * discards any previous instance, builds a new one with live or playback options, and re-attaches
 * the stored CameraEvent listener. play then wraps a SurfaceTexture in a Surface, adds local or
 * network options in playback mode, and prepares asynchronously; the prepared callback starts
 * playback. While no instance exists, each control method does nothing and each query returns 0 or
 * false, so calls before init or after release are tolerated. The mode flag also picks the log
 * scene.
 */
package tortenia.com.viidure.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKPlayer extends AbstractPlayer {
    private static final String TAG = "IJKPlayer";

    /**
     * Null before init and after release; every public method checks it before touching the native
     * player.
     */
    private IjkMediaPlayer player;
    /**
     * Kept across init calls so the same listeners can be bound to each new instance.
     */
    private PlayerManager.CameraEvent eventListener;

    // 视频宽高缓存，播放器返回 0 时使用
    private int videoWidth = 0;
    /**
     * Neither init nor release resets these, so the last reported size stays the fallback until a
     * new size callback arrives.
     */
    private int videoHeight = 0;

    // 跟踪当前 Surface，用于资源释放
    private Surface currentSurface;

    // 标记是否为实时流模式
    private boolean isLiveMode = false;

    @Override
    public void init(Context context, boolean isLive) {
        // Frees any existing instance and Surface first, so repeated init calls leave only one
        // native player alive.
        release();

        player = new IjkMediaPlayer();
        AppLog.d(currentScene(), TAG, "player instance created hash=" + player.hashCode());

        // Stored before options are chosen because play and currentScene read it later.
        isLiveMode = isLive;
        if (isLive) {
            // 实时流：使用低延迟配置
            IJKPlayerUtil.setupIjkPlayerOptionsLive(player);
        } else {
            // 回放模式配置
            IJKPlayerUtil.setupIjkPlayerOptionsPlayback(player);
        }

        player.setLogEnabled(true);
        IjkMediaPlayer.native_setLogLevel(4);

        // Starts playback as soon as asynchronous preparation finishes; play itself only calls
        // prepareAsync.
        player.setOnPreparedListener(IMediaPlayer::start);

        // 添加视频尺寸变化监听，缓存正确的宽高
        player.setOnVideoSizeChangedListener(this::onVideoSizeChanged);

        // Rebinds the error, info, completion and seek listeners to the new instance when
        // setEventListener was called earlier, including before the first init.
        if (eventListener != null) setEventListener(eventListener);
    }

    // 视频尺寸变化回调
    private void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        AppLog.d(currentScene(), TAG, "video size changed=" + width + "x" + height);
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void play(String url, SurfaceTexture surfaceTexture) {
        // Returns without notifying the CameraEvent when init was never called or the URL is null
        // or empty.
        if (player == null || url == null || url.isEmpty()) {
            AppLog.e(currentScene(), TAG, "player or url is null");
            return;
        }
        if (surfaceTexture == null || surfaceTexture.isReleased()) {
            AppLog.e(currentScene(), TAG, "surfaceTexture is invalid or released");
            return;
        }
        // 释放旧的 Surface（如果有）
        releaseSurface();

        try {
            // Kept in currentSurface so stop, reset and release can free it; releaseSurface above
            // has already dropped any earlier one.
            currentSurface = new Surface(surfaceTexture);
            player.setSurface(currentSurface);
            // Live options were fully set in init; only playback mode adds a source-specific set
            // here, and because it runs after init's options, keys present in both take the values
            // written here.
            if (!isLiveMode) {
                if (isLocalUrl(url)) {
                    AppLog.d(currentScene(), TAG, "apply local playback options");
                    IJKPlayerUtil.setupIjkPlayerOptionsPlaybackLocal(player);
                } else {
                    AppLog.d(currentScene(), TAG, "apply network playback options");
                    IJKPlayerUtil.setupIjkPlayerOptionsPlaybackNetwork(player, url);
                }
            }
            player.setDataSource(url);
            // Preparation runs asynchronously, so failures from this point arrive through the
            // error listener rather than the catch below.
            player.prepareAsync();

            AppLog.i(currentScene(), TAG, "start playback url=" + url);
        } catch (Exception e) {
            AppLog.e(currentScene(), TAG, "play error", e);
            // On a failed setup the new Surface is detached and freed so it is not left bound to
            // the player.
            releaseSurface();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
            AppLog.i(currentScene(), TAG, "playback paused");
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            // IjkMediaPlayer has no separate resume call; start continues from the paused
            // position.
            player.start();
            AppLog.i(currentScene(), TAG, "playback resumed");
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            // The Surface is freed too, so play must be called again with a SurfaceTexture before
            // anything renders.
            player.reset();
            releaseSurface();
            AppLog.i(currentScene(), TAG, "player reset");
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            releaseSurface();
            AppLog.i(currentScene(), TAG, "playback stopped");
        }
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        // Falls back to the size cached by onVideoSizeChanged when the player reports 0, e.g.
        // player 0 with cached 1280 returns 1280; a nonzero player value always wins.
        if (player == null) return 0;
        // 如果从 player 获取的宽度为 0，使用缓存值
        return player.getVideoWidth() == 0 ? videoWidth : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (player == null) return 0;
        // 如果从 player 获取的高度为 0，使用缓存值
        return player.getVideoHeight() == 0 ? videoHeight : player.getVideoHeight();
    }

    @Override
    public void setWindowSize(int width, int height) {
        // 仅记录窗口尺寸，不做处理
        AppLog.d(currentScene(), TAG, "window size set=" + width + "x" + height);
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (player != null) {
            try {
                // Exceptions from the native seek are logged and swallowed; the caller gets no
                // return value to check.
                player.seekTo(msec);
                AppLog.d(currentScene(), TAG, "seek to=" + msec + "ms");
            } catch (Exception e) {
                AppLog.e(currentScene(), TAG, "seek failed: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void release() {
        // Listeners are cleared in their own try so a failure there still lets stop and release
        // run; the finally nulls player even if release throws, so a second call does nothing.
        if (player != null) {
            try {
                // 清除监听器，防止回调残留
                try {
                    player.setOnErrorListener(null);
                    player.setOnInfoListener(null);
                    player.setOnCompletionListener(null);
                    player.setOnPreparedListener(null);
                    player.setOnVideoSizeChangedListener(null);
                } catch (Exception e) {
                    AppLog.e(currentScene(), TAG, "listener unbind error", e);
                }
                player.stop();
                player.release();
                AppLog.i(currentScene(), TAG, "player released hash=" + player.hashCode());
            } catch (Exception e) {
                AppLog.e(currentScene(), TAG, "release player error", e);
            } finally {
                player = null;
            }
        }
        // Runs after player is null, so releaseSurface skips setSurface(null) and only frees the
        // Surface.
        releaseSurface();
    }

    @Override
    public void setEventListener(PlayerManager.CameraEvent event) {
        // Stored even when no instance exists yet; init applies it to the next instance.
        eventListener = event;
        if (player != null) {
            player.setOnErrorListener((mp, what, extra) -> {
                AppLog.e(currentScene(), TAG, "playback error what=" + what + ", extra=" + extra);
                if (event != null) event.onError(what);
                // Returns false so the error is not marked as handled by this listener.
                return false;
            });

            player.setOnInfoListener((mp, what, extra) -> {
                AppLog.d(currentScene(), TAG, "playback info what=" + what + ", extra=" + extra);
                // Only the first-rendered-frame info code is consumed and returns true; every
                // other code is just logged.
                if (event != null && what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    event.firstFrame();
                    return true;
                }
                return false;
            });

            player.setOnCompletionListener(mp -> {
                AppLog.i(currentScene(), TAG, "playback completed");
                if (event != null) event.completion();
            });

            player.setOnSeekCompleteListener(mp -> {
                AppLog.i(currentScene(), TAG, "Playback completed");
                if (event != null) event.onSeekComplete();
            });
        }
    }

    /**
     * 必要时释放 Surface
     */
    private void releaseSurface() {
        // Detaches the Surface from the player before freeing it; the finally clears the field so
        // a second call does nothing.
        if (currentSurface != null) {
            try {
                if (player != null) {
                    player.setSurface(null); // 释放前先移除绑定
                }
                currentSurface.release();
                AppLog.d(currentScene(), TAG, "surface released");
            } catch (Exception e) {
                AppLog.e(currentScene(), TAG, "surface release error", e);
            } finally {
                currentSurface = null;
            }
        }
    }

    private LogScene currentScene() {
        // Live mode logs under P2P and everything else under ALBUM; after release the last mode
        // still applies.
        return isLiveMode ? LogScene.P2P : LogScene.ALBUM;
    }

    private boolean isLocalUrl(String url) {
        if (url == null) return false;
        String normalized = url.toLowerCase();
        return normalized.startsWith("file://")
                || normalized.startsWith("content://")
                || normalized.startsWith("/");
    }
}
