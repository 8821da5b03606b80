// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (bilibili ijkplayer, native decoder): decodes nothing; takes the source, keeps the player's states and calls the listeners in a real player's order on the main thread.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_YV12 = 0x32315659;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mOptions = new HashMap<>();

    private int mState = STATE_IDLE;
    private String mDataSource;
    private Surface mSurface;
    private long mDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    private long mPositionMs;
    private long mStartedAtUptime;
    private boolean mRenderingStarted;
    private boolean mLogEnabled;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mCompletion = this::complete;

    public IjkMediaPlayer() {
    }

    /**
     * Loads no native library and never calls libLoader, unlike the library, which loads its
     * native player libraries once through the given loader or the system.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * Does nothing here; in the library this sets the log level of the native player.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    /**
     * Only records the option in a map keyed by category and name, which this stub reads back for
     * start-on-prepared alone; the library hands every option to its native player.
     */
    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    /** A value set with setOption, or null. */
    public String getOption(int category, String name) {
        return mOptions.get(category + ":" + name);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
        log("setDataSource " + path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // Ignores the context and treats the URI's text as a path, so a content URI is never
        // opened as such here, unlike the library.
        setDataSource(uri.toString());
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        mHandler.post(this::finishPrepare);
    }

    /**
     * Nothing is decoded: a local path that is not a file fails with an I/O error, any other
     * source prepares with no check, and duration and size come from the platform retriever only
     * for local files, so other sources report 0 for both.
     */
    private void finishPrepare() {
        if (mState != STATE_PREPARING) {
            return;
        }
        File file = localFile(mDataSource);
        if (file != null && !file.isFile()) {
            fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            return;
        }
        if (file != null) {
            readMetadata(file);
        }
        mPositionMs = 0;
        mState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
        if (mState == STATE_PREPARED && "1".equals(getOption(OPT_CATEGORY_PLAYER, "start-on-prepared"))) {
            start();
        }
    }

    /** Reads duration and size of a local file where the platform can (0 when it can't). */
    private void readMetadata(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mVideoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            mDuration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file://")) {
            return new File(Uri.parse(source).getPath());
        }
        return source.startsWith("/") ? new File(source) : null;
    }

    private void fail(int what, int extra) {
        mState = STATE_ERROR;
        mHandler.removeCallbacks(mCompletion);
        boolean handled = mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
        if (!handled && mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (mState == STATE_STARTED) {
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
            throw new IllegalStateException("start in state " + mState);
        }
        if (mState == STATE_COMPLETED) {
            mPositionMs = 0;
        }
        mState = STATE_STARTED;
        mStartedAtUptime = SystemClock.uptimeMillis();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            mHandler.post(() -> {
                if (mState != STATE_STARTED) {
                    return;
                }
                if (mVideoWidth > 0 && mVideoHeight > 0 && mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(this, mVideoWidth, mVideoHeight, 1, 1);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
        scheduleCompletion();
    }

    /**
     * Completion is a timer set for the time left to the duration, not the end of decoded media;
     * with a duration of 0, as for any non-local source, playback never completes in this stub.
     */
    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletion, Math.max(0, mDuration - mPositionMs));
        }
    }

    private void complete() {
        if (mState != STATE_STARTED) {
            return;
        }
        mPositionMs = mDuration;
        mState = STATE_COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_STARTED) {
            mPositionMs = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    @Override
    public void stop() {
        if (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PREPARED
                || mState == STATE_COMPLETED || mState == STATE_PREPARING) {
            mPositionMs = getCurrentPosition();
            mState = STATE_STOPPED;
        }
        mHandler.removeCallbacks(mCompletion);
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
        mDataSource = null;
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPositionMs = 0;
        mRenderingStarted = false;
    }

    @Override
    public void release() {
        reset();
        mSurface = null;
        mState = STATE_END;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * Only logged; no audio plays, so the volume has no effect here.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        log("setVolume " + leftVolume + "/" + rightVolume);
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public void seekTo(long msec) {
        if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
            throw new IllegalStateException("seekTo in state " + mState);
        }
        long target = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mPositionMs = target;
        mStartedAtUptime = SystemClock.uptimeMillis();
        if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        if (mState == STATE_STARTED) {
            scheduleCompletion();
        }
        mHandler.post(() -> {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    /**
     * Position is clock time since the last start or seek, added to the stored position and capped
     * at the duration, not a timestamp from decoded media.
     */
    @Override
    public long getCurrentPosition() {
        if (mState != STATE_STARTED) {
            return mPositionMs;
        }
        long position = mPositionMs + SystemClock.uptimeMillis() - mStartedAtUptime;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void log(String message) {
        if (mLogEnabled) {
            Log.d(TAG, message);
        }
    }
}
