/*
 * Keep-alive loop thread: each pass counts one beat, sends a keep-alive through the shared client
 * and sleeps for the period. The count drops back only through resetTimeoutCount; once it reaches
 * the limit the client is closed and the loop ends. stopRunning ends the loop early by clearing
 * the flag and interrupting the sleep, without closing the client.
 */
package com.jieli.stream.dv.running2.task;

import android.content.Context;

import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;

/**
 * 心跳任务：每个周期向设备发送一次保活，连续超时次数达到上限则断开连接
 */
public class HeartbeatTask extends Thread {
    private static final String tag = "HeartbeatTask";
    private final Context mContext;
    private volatile int mPeriod = 2000;
    /**
     * With the 2000 ms default period, 8 beats with no reset close the client after about 8 × 2000
     * = 16 s.
     */
    private volatile int mTimeout = 8;
    private volatile int mTimeoutCount;
    private volatile boolean isRunning = true;

    public HeartbeatTask(Context context) {
        super(tag);
        mContext = context;
    }

    public void setPeriodAndTimeout(int period, int timeout) {
        mPeriod = period;
        mTimeout = timeout;
    }

    public void resetTimeoutCount() {
        mTimeoutCount = 0;
    }

    public void stopRunning() {
        isRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        while (isRunning) {
            if (mTimeoutCount >= mTimeout) {
                Dbug.e(tag, "Heartbeat timeout, disconnect " + mContext.getPackageName());
                isRunning = false;
                ClientManager.getClient().close();
                break;
            }
            // Counted before sending, so the value is the number of beats sent since the last
            // reset.
            mTimeoutCount++;
            ClientManager.getClient().tryToKeepAlive(null);
            try {
                // Floors the sleep at 100 ms so a zero or negative period cannot make the loop
                // spin.
                Thread.sleep(Math.max(mPeriod, 100));
            } catch (InterruptedException e) {
                // An interrupt from stopRunning leaves the loop here, and the client stays open.
                break;
            }
        }
    }
}
