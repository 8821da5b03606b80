/*
 * Drives the live video debug readout: while debugging it counts frames arriving on the stream and
 * shows that count each second as FPS, and runs a LossStatistics test whose results fill two HUD
 * rows. start registers the frame listener, starts the loss test and primes the one-second handler
 * loop; stop undoes each; destroy clears references and detaches the HUD. All HUD updates go
 * through the handler, so they run on the looper of the thread that built this object.
 */
package com.jieli.stream.dv.running2.device.debug;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jieli.lib.dv.control.base.IClient;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.running2.util.Dbug;

import java.lang.ref.WeakReference;

/**
 * 视频调试信息
 */
public final class VideoDebug implements IVideoDebug {
    private String tag = getClass().getSimpleName();
    /**
     * Set last in start and checked by updateDropping, so loss results arriving while stopped are
     * not shown.
     */
    private boolean isDebugging = false;

    private WeakReference<IClient> streamWeakReference;
    //帧率统计
    private int mFrameRateCount = 0;
    //丢包率统计
    private LossStatistics lossStatistics;

    //信息显示
    private IjkVideoView mVideoView;

    private static final int MSG_UPDATE_FRAME_COUNT = 101;

    @Override
    public void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDebugging() {
        return isDebugging;
    }

    @Override
    public void setIjkVideoView(IjkVideoView ijkVideoView) {
        mVideoView = ijkVideoView;
    }

    @Override
    public void setStream(IClient stream) {
        streamWeakReference = new WeakReference<>(stream);
    }

    @Override
    public void start() {
        Dbug.w(tag, "start......");
        // Resets the counter so the first reading covers only frames since start.
        mFrameRateCount = 0;
        //start 丢包率统计
        lossStatistics.start();
        //start帧率统计
        if (streamWeakReference != null && streamWeakReference.get() != null) {
            streamWeakReference.get().registerStreamListener(realtimePlayerListener);
        } else {
            // With no stream the exception is only logged; the loss test and FPS loop still start.
            try {
                throw new IllegalAccessException("No stream for debug!");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Removing pending ticks first keeps a repeated start from running two one-second loops.
        handler.removeMessages(MSG_UPDATE_FRAME_COUNT);
        handler.sendEmptyMessage(MSG_UPDATE_FRAME_COUNT);
        isDebugging = true;
    }

    @Override
    public void stop() {
        Dbug.w(tag, "stop......");
        isDebugging = false;
        //stop 帧率统计
        mFrameRateCount = 0;
        handler.removeMessages(MSG_UPDATE_FRAME_COUNT);
        if (streamWeakReference != null && streamWeakReference.get() != null) {
            streamWeakReference.get().unregisterStreamListener(realtimePlayerListener);
        }
        //stop 丢包率统计
        if (lossStatistics != null) {
            lossStatistics.stop();
        }
    }

    @Override
    public void destroy() {
        if (streamWeakReference != null) {
            streamWeakReference.clear();
        }
        // Drops every queued tick and posted loss update.
        handler.removeCallbacksAndMessages(null);
        lossStatistics = null;
        isDebugging = false;
        if (mVideoView != null) {
            mVideoView.setHudView(null);
        }
    }

    public VideoDebug() {
        lossStatistics = new LossStatistics(onLossListener);
    }

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Shows the frames counted since the last tick, resets the counter and reschedules
            // itself, so 25 frames in a second shows 25; with no HUD attached the count is not
            // reset and keeps growing.
            if (MSG_UPDATE_FRAME_COUNT == msg.what) {
                if (mVideoView != null && mVideoView.getHudView() != null) {
                    mVideoView.getHudView().setRowValue(R.string.fps, "" + mFrameRateCount);
                    mFrameRateCount = 0;
                }
                handler.sendEmptyMessageDelayed(MSG_UPDATE_FRAME_COUNT, 1000);
            }
            return false;
        }
    });

    /**
     * 监听实时流
     */
    private final OnRealTimeListener realtimePlayerListener = new OnRealTimeListener() {
        @Override
        public void onVideo(int resolution, int type, byte[] data, long ts, long tsv) {
            // Each delivered video frame adds one to the count shown at the next tick.
            mFrameRateCount++;
        }
    };

    /**
     * 监听丢包
     */
    private final OnLossListener onLossListener = new OnLossListener() {
        @Override
        public void onResponse(int dropping, int sum) {
            // Called from the receiver thread, so the update is posted to the handler, where
            // Android views may be touched.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateDropping(dropping, sum);
                }
            });
        }

        @Override
        public void onError(String msg) {
            Dbug.w(tag, "Loss statistics: onError=\n" + msg);
        }
    };

    private void updateDropping(int dropping, int sum) {
        if (mVideoView != null && isDebugging()) {
            mVideoView.getHudView().setRowValue(R.string.drop_packet_count, "" + dropping);
            mVideoView.getHudView().setRowValue(R.string.drop_packet_sum, "" + sum);
        }
    }
}
