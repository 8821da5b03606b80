/*
 * Idle-state behaviour: asking to record sends a start command to the device, saving a clip only
 * shows a tip, and both offline and UI refresh put the controls back to the idle look.
 */
package com.jieli.stream.dv.running2.device.record;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.ToastUtil;

/**
 * <p>
 * 未录制
 */
public final class NonRecordState implements IRecordController {
    private String tag = getClass().getSimpleName();

    /**
     * Passes true to tryToRecordVideo to start recording; this does not switch DeviceRecording to
     * another state, and a response other than 1 is only logged.
     */
    @Override
    public void record(Context context) {
        //start record
        ClientManager.getClient().tryToRecordVideo(true, new SendResponse() {
            @Override
            public void onResponse(Integer integer) {
                if (integer.intValue() != 1) {
                    Dbug.e(tag, "Send failed");
                }
            }
        });
    }

    @Override
    public void offline(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord) {
        updateUI(wakeLock, ivRecording, ivRecord);
    }

    /**
     * Releases the wake lock only if it is held, because releasing an unheld lock throws; then
     * stops the blinking indicator, hides it and restores the idle record icon. Both image views
     * must be non-null.
     */
    @Override
    public void updateUI(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        ivRecording.clearAnimation();
        ivRecording.setVisibility(View.GONE);
        ivRecord.setImageResource(R.drawable.drawable_record_control);
    }

    @Override
    public void recordOneFile(Context context) {
        // The context is used only to look up the tip text, so no request reaches the device while
        // idle.
        ToastUtil.showToastShort(context.getString(R.string.no_video_tip));
    }
}
