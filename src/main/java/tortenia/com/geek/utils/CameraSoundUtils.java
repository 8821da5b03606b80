/*
 * Plays a shutter sound from a raw resource through one static MediaPlayer that is created on
 * first use and reused afterwards.
 */
package tortenia.com.geek.utils;

import android.content.Context;
import android.media.MediaPlayer;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

public final class CameraSoundUtils {

    private static final String TAG = "CameraSoundUtils";

    private static MediaPlayer sShutterPlayer;

    private CameraSoundUtils() {
    }

    public static void playShutter(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (sShutterPlayer == null) {
                // The application context keeps the static player from holding an activity.
                sShutterPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.camera_shutter);
                if (sShutterPlayer == null) {
                    AppLog.w(LogScene.COMMON, TAG, "create shutter player failed");
                    return;
                }
            }
            // Rewinding first lets each call replay the sound from the start.
            sShutterPlayer.seekTo(0);
            sShutterPlayer.start();
        } catch (Exception e) {
            AppLog.e(LogScene.COMMON, TAG, "play shutter sound failed", e);
            // Dropping the player after a failure makes the next call create a fresh one.
            release();
        }
    }

    private static void release() {
        if (sShutterPlayer != null) {
            sShutterPlayer.release();
            sShutterPlayer = null;
        }
    }
}
