/*
 * Detects an old-protocol JianRong camera: it points the global Config.SERVER_IP at the address,
 * starts MessageCenter and waits up to 5 seconds for its connection-check listener to fire. The
 * listener raises a flag and releases a latch. The finally block removes the listener and stops
 * MessageCenter, however the wait ends. connect() does no network work; it saves the type and
 * opens JianrongStreamPlayActivity.
 */
package tortenia.com.geek.devices;

import android.content.Context;
import android.content.Intent;

import cn.com.syretix.gotrack.config.Config;
import cn.com.syretix.gotrack.features.comm.MessageCenter;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.gotrack.JianrongStreamPlayActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 建荣设备检测策略(旧协议)
 */
public class JianRongOldDetectionStrategy implements DeviceDetectionStrategy {
    private static final String TAG = "JianRongOldDetection";
    private static final int DETECTION_TIMEOUT = 5000; // 5秒超时
    /**
     * Result, latch and flag live in fields rather than locals, so two overlapping detect calls on
     * one instance would share them.
     */
    DetectionResult result;
    private CountDownLatch connectionLatch;
    private boolean connectionSuccess = false;
    @Override
    public DetectionResult detect(String ip, int port) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "start detect JianRong old protocol ip=" + ip);
        result = new DetectionResult();
        result.setDeviceType(getDeviceType());
        // A global setting written before MessageCenter.start(); it still holds this ip after
        // detect returns.
        Config.SERVER_IP = ip;
        // 初始化同步控制器
        connectionLatch = new CountDownLatch(1);
        
        try {
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "start MessageCenter for old protocol detection");
            MessageCenter.getInstance().start();
            
            // 监听设备响应
            MessageCenter.getInstance().setCheckConnectReceiveDataListener(str -> {
                // Any data arriving through this listener counts as a reply; its content is not
                // inspected.
                connectionSuccess = true;
                connectionLatch.countDown(); // 设备确实连上，标志成功
            });
            
            // 等待连接结果或超时
            if (connectionLatch.await(DETECTION_TIMEOUT, TimeUnit.MILLISECONDS)) {
                // 通过 connectionSuccess 布尔值标志判断真正的连接状态
                if (connectionSuccess) {
                    result.setSuccess(true);
                    result.setMessage("建荣老协议设备连接成功");
                    AppLog.i(LogScene.DEVICE_CONNECT, TAG, "JianRong old protocol detection success");
                } else {
                    result.setSuccess(false);
                    result.setMessage("建荣老协议连接失败");
                    AppLog.w(LogScene.DEVICE_CONNECT, TAG, "JianRong old protocol detection failed");
                }
            } else {
                // No reply arrived within DETECTION_TIMEOUT milliseconds.
                result.setSuccess(false);
                result.setMessage("建荣老协议连接超时");
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "JianRong old protocol detection timeout");
            }
            
        } catch (InterruptedException e) {
            // An interrupted wait fails the probe and sets the thread's interrupt flag again for
            // the caller.
            result.setSuccess(false);
            result.setMessage("建荣老协议连接中断: " + e.getMessage());
            Thread.currentThread().interrupt();
        } finally {
            // 清理资源
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "finish old protocol detection and stop MessageCenter");
            // Runs after success, timeout and interruption alike, so each detect call ends with
            // the listener removed and MessageCenter stopped.
            MessageCenter.getInstance().setCheckConnectReceiveDataListener(null);
            MessageCenter.getInstance().stop();
        }
        
        return result;
    }

    /**
     * Relies on detect having already seen a reply; nothing here contacts the device.
     */
    @Override
    public void connect(AppActivity activity, String ip, int port) {
        // 建荣设备连接逻辑
        MMKVManager.setDevType(CamWrapper.DEVICE_NAME, getDeviceType());
        startDeviceActivity(activity);
    }
    private void startDeviceActivity(Context context) {
        Intent intent = new Intent(context, JianrongStreamPlayActivity.class);
        context.startActivity(intent);
    }
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.JIAN_RONG_OLD;
    }
}
