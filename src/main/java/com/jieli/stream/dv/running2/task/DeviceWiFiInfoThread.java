/*
 * One-shot thread that switches Wi-Fi through the application, waits ten seconds, and removes the
 * saved network for the given SSID. It then posts a task through HandlerUtil that dismisses the
 * dialog and finishes the activity. All three objects are held weakly, so the long wait does not
 * keep them alive.
 */
package com.jieli.stream.dv.running2.task;

import android.app.Activity;
import android.os.SystemClock;

import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.ui.dialog.NotifyDialog;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.jieli.stream.dv.running2.util.WifiHelper;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 切换Wi-Fi连接
 */

public final class DeviceWiFiInfoThread extends Thread {
    private WeakReference<MainApplication> contextWeakReference;
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<NotifyDialog> dialogWeakReference;
    private String mCurrentSsid;

    public DeviceWiFiInfoThread(MainApplication contextWeakReference, Activity activityWeakReference,
                                NotifyDialog dialogWeakReference, String mCurrentSsid) {
        this.contextWeakReference = new WeakReference<>(contextWeakReference);
        this.activityWeakReference = new WeakReference<>(activityWeakReference);
        this.dialogWeakReference = new WeakReference<>(dialogWeakReference);
        this.mCurrentSsid = mCurrentSsid;
    }

    @Override
    public void run() {
        contextWeakReference.get().switchWifi();
        // 3 s + 7 s = 10 s pause on this thread before the saved network is removed.
        SystemClock.sleep(3 * 1000 + 7 * 1000);
        //移除上次保存的Wi-Fi
        if (null != contextWeakReference.get()) {
            // The reference is read again after the sleep because it may have been cleared during
            // the wait.
            WifiHelper.getInstance(contextWeakReference.get()).removeSavedNetWork(mCurrentSsid);
        }
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // Each weak reference is checked before use, since the dialog or activity may be
                // gone by the time the posted task runs.
                if (dialogWeakReference.get() != null && dialogWeakReference.get().isShowing()) {
                    dialogWeakReference.get().dismiss();
                }
                if (activityWeakReference.get() != null) {
                    activityWeakReference.get().finish();
                }
            }
        });
    }
}
