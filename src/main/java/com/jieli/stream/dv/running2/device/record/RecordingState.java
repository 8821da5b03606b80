/*
 * Recording-state behaviour: record sends a stop command, recordOneFile calls tryToSaveCycVideo on
 * the client, updateUI holds a wake lock and blinks the recording indicator, and offline undoes
 * that UI. updateUI and offline work as a pair: the lock and animation started by one are released
 * and cleared by the other.
 */
package com.jieli.stream.dv.running2.device.record;

import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;

/**
 * <p>
 * 录制控制
 */

public class RecordingState implements IRecordController {
    private String tag = getClass().getSimpleName();

    /**
     * Passes false to tryToRecordVideo to stop; this object stays the current state until a caller
     * calls setState.
     */
    @Override
    public void record(Context context) {
        //stop record
        ClientManager.getClient().tryToRecordVideo(false, new SendResponse() {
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
        // Same teardown as NonRecordState.updateUI, so losing the device while recording leaves
        // the controls in the idle look.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        ivRecording.clearAnimation();
        ivRecording.setVisibility(View.GONE);
        ivRecord.setImageResource(R.drawable.drawable_record_control);
    }

    @Override
    public void updateUI(PowerManager.WakeLock wakeLock, ImageView ivRecording, ImageView ivRecord) {
        if (wakeLock != null) {
            // Timed acquire of 216000 ms, which is 3.6 minutes, after which the system drops the
            // lock even if offline is never called.
            wakeLock.acquire(216000L);
        }
        ivRecording.setVisibility(View.VISIBLE);
        ivRecord.setImageResource(R.mipmap.ic_record_selected);
        // Alpha runs from 1 to 0 over 500 ms and then reverses, repeating without end, so the
        // indicator fades out and back in once per second until offline clears it.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        //动画时间
        animation.setDuration(500);
        //设置动画的变化模式
        animation.setInterpolator(new LinearInterpolator());
        //动画的重复次数
        animation.setRepeatCount(Animation.INFINITE);
        //设置循环模式
        animation.setRepeatMode(Animation.REVERSE);
        //开始动画
        ivRecording.startAnimation(animation);
    }

    @Override
    public void recordOneFile(Context context) {
        // Only sends a request while recording; in the idle state the same call shows a tip
        // instead.
        ClientManager.getClient().tryToSaveCycVideo(new SendResponse() {
            @Override
            public void onResponse(Integer integer) {
                if (integer.intValue() != 1) {
                    Dbug.e(tag, "Send failed");
                }
            }
        });
    }
}
