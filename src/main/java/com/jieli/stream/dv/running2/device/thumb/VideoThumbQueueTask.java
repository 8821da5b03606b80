/*
 * Worker thread that takes thumbnail requests one at a time from an unbounded blocking queue and
 * hands each to the callback. When the callback returns true, the worker blocks on its own monitor
 * until wake is called, so the next request is not taken before the previous one signals
 * completion. Producers call add from any thread. stopRunning clears the flag, enqueues a request
 * with a null list to end the loop, and notifies a waiting worker.
 */
package com.jieli.stream.dv.running2.device.thumb;

import com.jieli.stream.dv.running2.util.Dbug;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 * 视频缩略图下载任务
 */

public final class VideoThumbQueueTask extends Thread {
    private final String tag = getClass().getSimpleName();
    /**
     * Volatile because the loop reads it while stopRunning writes it from another thread.
     */
    private volatile boolean isRunning = false;
    private final BlockingQueue<ThumbRequest> queue;
    /**
     * Written only by the worker while it holds the monitor; wake and stopRunning read it under
     * the same lock to decide whether a notify is needed.
     */
    private boolean isWaiting = false;
    private final RequestCallback<ThumbRequest> requestCallback;

    public VideoThumbQueueTask(RequestCallback<ThumbRequest> requestCallback) {
        this.queue = new LinkedBlockingQueue<>();
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        isRunning = true;
        Dbug.i(tag, "Start running..." + queue.size());
        while (isRunning) {
            ThumbRequest request = null;
            try {
                Dbug.i(tag, ">>>Wait take element=" + queue.size());
                // Blocks until an element arrives; if interrupted, request stays null and the loop
                // leaves through the null branch below.
                request = queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A null request or a null list, as sent by stopRunning, ends the loop.
            if (request != null && request.list != null) {
                synchronized (this) {
                    if (requestCallback != null) {
                        // True means the callback started work that will call wake when it is
                        // done; false moves straight on to the next request.
                        if (requestCallback.onRequest(request)) {
                            Dbug.i(tag, "Wait notify>>" + queue.size());
                            try {
                                isWaiting = true;
                                // wait releases the monitor until notified; an interrupt here is
                                // logged and the loop goes on to the next take.
                                wait();
                                isWaiting = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                Dbug.e(tag, "request or list is null");
                break;
            }
        }
        Dbug.i(tag, "stopped");
        // Requests still queued after the loop ends are dropped.
        queue.clear();
    }

    public void wake() {
        Dbug.w(tag, "try to wake>>waiting=" + isWaiting + ", q size=" + queue.size());
        // isWaiting is read under the lock, which the worker holds from onRequest until wait()
        // releases it, so a wake sent before wait() starts still reaches the worker.
        synchronized (this) {
            if (!isWaiting) {
                Dbug.w(tag, "No need to notify");
                return;
            }
            notify();
        }
        Dbug.w(tag, "try to wake>>end");
    }

    /**
     * put never blocks on an unbounded LinkedBlockingQueue. request must be non-null, and a
     * non-null list must hold at least one element because its first path is logged.
     */
    public void add(ThumbRequest request) {
        Dbug.i(tag, "add>>" + queue.size() + ", isWaiting="+isWaiting);
        try {
            queue.put(request);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Dbug.w(tag, "add>>" + queue.size() + ", isWaiting="+isWaiting);
        if (request.list != null) {
            Dbug.w(tag,"list="+ request.list.size() +", request:"+ request.list.get(0).getPath());
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopRunning() {
        // The flag is cleared before the end-marker request is queued, so a worker blocked in take
        // wakes up and exits. A worker waiting for wake is released by notifyAll and then sees the
        // cleared flag.
        isRunning = false;
        add(new ThumbRequest(null, null));
        synchronized (this) {
            if (!isWaiting) {
                Dbug.w(tag, "No need to notifyAll");
                return;
            }
            notifyAll();
        }
    }
}
