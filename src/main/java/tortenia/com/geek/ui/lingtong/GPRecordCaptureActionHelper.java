/*
 * Turns a record or snapshot press into calls on an ActionExecutor, adding mode switches and 1200
 * ms waits between steps. Recording is toggled only once in mode 0, and capture(false) runs only
 * once in mode 1, so a switch comes first when needed. The executor does the scheduling, and this
 * class keeps no state.
 */
package tortenia.com.geek.ui.lingtong;

import tortenia.com.viidure.model.DeviceCapabilityModel;

/**
 * 灵通录像/拍照动作决策。
 */
public final class GPRecordCaptureActionHelper {
    public static final long MODE_SWITCH_DELAY_MS = 1200L;

    private GPRecordCaptureActionHelper() {
    }

    public static void handleRecordAction(int currentMode, ActionExecutor executor) {
        if (currentMode == 0) {
            executor.toggleRecord();
        } else {
            executor.switchMode(0);
            executor.postDelayed(executor::toggleRecord, MODE_SWITCH_DELAY_MS);
        }
    }

    public static void handleSnapshotAction(int currentMode, boolean recording, DeviceCapabilityModel deviceCapability, ActionExecutor executor) {
        if (shouldCaptureWithoutModeSwitch(currentMode, deviceCapability)) {
            executor.capture(true);
            return;
        }

        // While recording in mode 0: stop with toggleRecord, switch to mode 1 after 1200 ms, then
        // capture after another 1200 ms, 2400 ms in total.
        if (currentMode == 0 && recording) {
            executor.toggleRecord();
            executor.postDelayed(() -> {
                executor.switchMode(1);
                executor.postDelayed(() -> executor.capture(false), MODE_SWITCH_DELAY_MS);
            }, MODE_SWITCH_DELAY_MS);
        } else if (currentMode != 1) {
            executor.switchMode(1);
            executor.postDelayed(() -> executor.capture(false), MODE_SWITCH_DELAY_MS);
        } else {
            executor.capture(false);
        }
    }

    public static boolean shouldCaptureWithoutModeSwitch(int currentMode, DeviceCapabilityModel deviceCapability) {
        // A capability with captureMode 1 lets mode 0 capture directly without a switch; a null
        // capability always takes the switching path.
        return deviceCapability != null
                && deviceCapability.captureMode == 1
                && currentMode == 0;
    }

    public interface ActionExecutor {
        void switchMode(int mode);

        void toggleRecord();

        void capture(boolean isDirect);

        void postDelayed(Runnable runnable, long delayMillis);
    }
}
