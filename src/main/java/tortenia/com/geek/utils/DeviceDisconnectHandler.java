/*
 * Sends the user back to MainActivity after a device disconnect, at most once per activity. Both
 * entry points skip MainActivity itself and check a per-activity flag. The dialog path shows a
 * dialog set not cancelable, whose confirm triggers navigateHome; the direct path calls
 * navigateHome at once. navigateHome posts work that runs an optional callback, starts
 * MainActivity and finishes the current activity.
 */
package tortenia.com.geek.utils;

import android.content.Intent;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 设备断连统一导航处理
 */
public final class DeviceDisconnectHandler {

    private static final String TAG = "DeviceDisconnectHandler";

    /**
     * Weak keys let an activity's state drop once the activity is garbage collected; locking the
     * map in getState keeps lookup and insert atomic.
     */
    private static final Map<AppActivity, State> STATE_MAP = Collections.synchronizedMap(new WeakHashMap<>());

    private DeviceDisconnectHandler() {
    }

    public static void handleDisconnectWithDialog(AppActivity activity) {
        handleDisconnectWithDialog(activity, null);
    }

    public static void handleDisconnectWithDialog(AppActivity activity, Runnable beforeNavigateHome) {
        if (activity instanceof MainActivity) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "skip disconnect dialog because current activity is MainActivity");
            return;
        }
        State state = getState(activity);
        if (state.handlingDisconnect || activity.isFinishingDestroyed()) {
            return;
        }
        // The flag is set before posting, so a second call that arrives before the dialog appears
        // returns early; nothing in this class ever clears it.
        state.handlingDisconnect = true;
        // The dialog is built on a posted task, and with cancel and outside touches disabled,
        // confirming is the only way to close it and go home.
        activity.post(() -> new MessageDialog.Builder(activity)
                .setTitle(R.string.device_disconnect_title)
                .setMessage(R.string.device_disconnect_return_home_message)
                .setConfirm(R.string.OK)
                .setCancel(null)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(dialog -> navigateHome(activity, beforeNavigateHome))
                .show());
    }

    public static void navigateHomeDirectly(AppActivity activity) {
        navigateHomeDirectly(activity, null);
    }

    public static void navigateHomeDirectly(AppActivity activity, Runnable beforeNavigateHome) {
        if (activity instanceof MainActivity) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "skip direct home navigation because current activity is MainActivity");
            return;
        }
        State state = getState(activity);
        if (state.handlingDisconnect || activity.isFinishingDestroyed()) {
            return;
        }
        state.handlingDisconnect = true;
        navigateHome(activity, beforeNavigateHome);
    }

    private static void navigateHome(AppActivity activity, Runnable beforeNavigateHome) {
        activity.post(() -> {
            // Checked again because the activity may finish between posting and running.
            if (activity.isFinishingDestroyed()) {
                return;
            }
            if (beforeNavigateHome != null) {
                beforeNavigateHome.run();
            }
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "navigate home after device disconnect");
            Intent intent = new Intent(activity, MainActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
            // forward and the activities above it are removed, instead of a new copy being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        });
    }

    private static State getState(AppActivity activity) {
        synchronized (STATE_MAP) {
            State state = STATE_MAP.get(activity);
            if (state == null) {
                state = new State();
                STATE_MAP.put(activity, state);
            }
            return state;
        }
    }

    private static final class State {

        private boolean handlingDisconnect;
    }
}
