/*
 * Contract for recording control: recording, or recording one file, with a context, and refreshing
 * the recording icons and a wake lock for offline or normal state.
 */
package com.jieli.stream.dv.running2.device.record;

import android.content.Context;
import android.os.PowerManager;
import android.widget.ImageView;

public interface IRecordController {
    void record(Context context);

    void recordOneFile(Context context);

    void offline(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord);

    void updateUI(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord);
}
