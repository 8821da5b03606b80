/*
 * Queues outgoing messages from any thread and forwards them one at a time, in arrival order, to
 * the transmission's onSendCommand on this worker thread. Stopping interrupts the blocked take and
 * discards anything still queued.
 */
package com.jieli.lib.dv.control.command.task;

import android.os.Message;

import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.utils.Dlog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送指令任务
 *
 */
public class SendCmdTask extends BaseThread {
    private final CommandTransmissionImpl transmission;
    private final LinkedBlockingQueue queue;

    public SendCmdTask(CommandTransmissionImpl transmission) {
        this.transmission = transmission;
        // Unbounded, so putCommand does not wait for the worker.
        this.queue = new LinkedBlockingQueue();
    }

    public void putCommand(Message message) {
        try {
            queue.put(message);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        Message message;
        while (!isInterrupted()) {
            try {
                message = (Message) queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching InterruptedException clears the flag, so it is set again here for the
                // loop test to see and end the thread.
                Thread.currentThread().interrupt();
                message = null;
            }
            if (message == null) {
                continue;
            }
            if (null != transmission) {
                transmission.onSendCommand(message);
            }else {
                Dlog.e(tag, "listener is null");
            }
        }
        queue.clear();
        Dlog.i(tag, "stop now");
    }

    @Override
    public void stopRunning() {
        interrupt();
    }
}
