/*
 * Holds the single current recording state and forwards every record, save-clip, offline and
 * UI-refresh call to it, so behaviour depends on which IRecordController was last passed to
 * setState. It starts in NonRecordState, and none of the forwarding methods change the state, so
 * callers must switch it themselves.
 */
package com.jieli.stream.dv.running2.device.record;

import android.content.Context;
import android.os.PowerManager;
import android.widget.ImageView;

/**
 * <p>
 * 设备录像状态切换管理类
 * 单例
 */

public enum DeviceRecording {
    INSTANCE;
    private IRecordController state;

    DeviceRecording() {
        state = new NonRecordState();
    }

    public void setState(IRecordController state) {
        this.state = state;
    }

    public IRecordController getState() {
        return this.state;
    }

    public void startRecording(Context context) {
        state.record(context);
    }

    public void recordOneFile(Context context) {
        state.recordOneFile(context);
    }

    public void offline(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord) {
        state.offline(wakeLock, ivRecording, ivRecord);
    }

    public void updateUiState(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord) {
        state.updateUI(wakeLock, ivRecording, ivRecord);
    }

    /**
     * True only while the held state is a RecordingState or a subclass of it; any other
     * implementation counts as not recording.
     */
    public boolean isRecording() {
        return this.state instanceof RecordingState;
    }
}
