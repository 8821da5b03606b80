/*
 * Writes one log line for each activity lifecycle event, using the life scene and the activity's
 * simple class name as tag. Create, start, save-state, stop and destroy are logged at info level,
 * so they always print. Resume and pause are logged at debug level, so `AppLogManager` prints them
 * only in debuggable builds or when verbose logging is on. The callbacks fire only after an
 * instance is registered with the Application.
 */
package tortenia.com.geek.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleCallbacksLogger implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Logs true when a saved-state bundle is present, which marks a re-creation rather than a
        // first launch.
        AppLog.i(LogScene.LIFE, activity.getClass().getSimpleName(), "onCreate savedInstanceState=" + (bundle != null));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLog.i(LogScene.LIFE, activity.getClass().getSimpleName(), "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLog.d(LogScene.LIFE, activity.getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLog.d(LogScene.LIFE, activity.getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Logging `isChangingConfigurations` tells a stop caused by a configuration change apart
        // from a real departure.
        AppLog.i(LogScene.LIFE, activity.getClass().getSimpleName(), "onStop changingConfigurations=" + activity.isChangingConfigurations());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppLog.i(LogScene.LIFE, activity.getClass().getSimpleName(), "onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // `isFinishing` is false when the system destroys the activity without it finishing, for
        // example during a configuration change.
        AppLog.i(LogScene.LIFE, activity.getClass().getSimpleName(), "onDestroy finishing=" + activity.isFinishing());
    }
}
