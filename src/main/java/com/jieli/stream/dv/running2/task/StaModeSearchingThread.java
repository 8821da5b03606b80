/*
 * Runs a background loop that, while searching is on, sends a discovery request to every address
 * in a replaceable broadcast list about once per second and forwards each responding device to a
 * weakly held Handler. startSearching() wakes the loop, and pauseSearching() or a discovery error
 * stops further passes. stopRunning() ends the thread, after which the listener is unregistered
 * and the Discovery instance released. Passes send nothing until addIpList() has supplied
 * addresses.
 */
package com.jieli.stream.dv.running2.task;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.mssdp.Discovery;
import com.jieli.stream.dv.running2.bean.DeviceBean;
import com.jieli.stream.dv.running2.util.Dbug;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StaModeSearchingThread extends BaseThread {
    private final List<String> broadcastIpList;
    /**
     * Volatile so that pauseSearching() from another thread reaches the loop without taking the
     * monitor.
     */
    private volatile boolean startSearching;
    private final WeakReference<Handler> weakReference;

    public StaModeSearchingThread(Handler weakHandler) {
        this.startSearching = false;
        this.weakReference = new WeakReference<>(weakHandler);
        this.broadcastIpList = new CopyOnWriteArrayList<>();
    }

    public void run() {
        Dbug.i(tag, "start running...");
        Discovery instance = Discovery.newInstance();
        instance.registerOnDiscoveryListener(mOnDiscoveryListener);
        instance.setRepeatNumber(10);
        while (!isInterrupted()) {
            synchronized (this) {
                try {
                    if (!startSearching) {
                        // Blocks until startSearching() calls notify(). An interrupt here restores
                        // the flag and leaves the loop, so the cleanup after it still runs.
                        wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
                for (String doDiscovery : broadcastIpList) {
                    instance.doDiscovery(3889, doDiscovery, "MSSDP_SEARCH ");
                }
                // The monitor is held during this sleep, so startSearching() can block for up to a
                // second. SystemClock.sleep defers an interrupt rather than throwing, which leaves
                // the flag set for the loop condition.
                SystemClock.sleep(1000);

            }
        }
        instance.unregisterOnDiscoveryListener(mOnDiscoveryListener);
        instance.release();
        Dbug.w(tag, "stop running...");
    }

    public void stopRunning() {
        interrupt();
    }

    public synchronized void startSearching() {
        startSearching = true;
        notify();
    }

    public void pauseSearching() {
        startSearching = false;
    }

    /**
     * A null or empty list is ignored and the previous addresses stay. The copy-on-write list lets
     * the loop iterate a snapshot while this replaces the contents.
     */
    public void addIpList(List<String> list) {
        if (list != null && list.size() > 0) {
            broadcastIpList.clear();
            broadcastIpList.addAll(list);
        }
    }

    private final Discovery.OnDiscoveryListener mOnDiscoveryListener = new Discovery.OnDiscoveryListener() {
        public void onDiscovery(String remoteIP, String data) {
            if (!TextUtils.isEmpty(remoteIP)) {
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.setWifiIP(remoteIP);
                deviceBean.setMode(1);
                deviceBean.setWifiSSID(remoteIP);
                // Because the Handler is weakly referenced, results are dropped once it has been
                // collected. Message 1112 carries the DeviceBean.
                Handler handler = weakReference.get();
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(1112, deviceBean));
                }
            }
        }

        public void onError(int code, String message) {
            Dbug.e(tag, "code : " + code + " , msg : " + message);
            pauseSearching();
        }
    };
}
