/*
 * Turns the ON_START and ON_STOP events it receives into LIFE-scene info lines and ignores every
 * other event.
 */
package tortenia.com.geek.log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Logs when the whole app goes to the foreground (ON_START) or the background (ON_STOP).
 */
public class ProcessLifecycleLogObserver implements LifecycleEventObserver {

    private static final String TAG = "ProcessLifecycle";

    /**
     * The source is never read; only the event decides what is logged, so the same observer works
     * for whichever owner it is added to.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            AppLog.i(LogScene.LIFE, TAG, "app enter foreground");
        } else if (event == Lifecycle.Event.ON_STOP) {
            AppLog.i(LogScene.LIFE, TAG, "app enter background");
        }
    }
}
