/*
 * Tries each device strategy in turn on one background thread until one recognises the device at
 * the given address, then hands off to that strategy's connect(). detectAndConnect builds a
 * priority order from the device type last saved for CamWrapper.DEVICE_NAME and from known camera
 * IPs, then takes a snapshot of it. It queues one detection pass on a single-thread executor, so
 * passes from repeated calls run one after another. All callbacks fire on that worker thread:
 * onSuccess before connect, onError for each throwing strategy, and onAllFailed when none
 * succeeds.
 */
package tortenia.com.geek.devices;

import android.os.SystemClock;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.utils.MMKVManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 设备检测管理器
 * 用于异步执行各设备检测策略
 */
public class DeviceDetectionManager {
    private static final String TAG = "DeviceDetectionManager";
    private static final int DETECTION_TIMEOUT = 15000; // 15秒超时
    /**
     * With a single worker, strategies run strictly in sequence, and a new detectAndConnect pass
     * waits until the previous one ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * These four instances are the ones detectAndConnect reuses on every call. The JianRong and
     * Jieli strategies keep per-call state in fields, and the one worker thread keeps those detect
     * calls from overlapping.
     */
    private final AllWinnerDetectionStrategy mAllWinnerDetectionStrategy;
    private final LingTongDetectionStrategy mLingTongDetectionStrategy;
    private final JianRongOldDetectionStrategy mJianRongOldDetectionStrategy;
    private final JieliDetectionStrategy mJieliDetectionStrategy;


    // 检测策略列表
    private final List<DeviceDetectionStrategy> strategies;
    private final String ALLWINNER_IP = "192.168.169.1";
    private final String JIAN_RONG_OLD_IP = "192.168.59.1";
    private final String LING_TONG_IP = "192.168.100.1";
    private final String JIELI_IP = "192.168.1.1";

    public interface DetectionCallback {
        void onSuccess(DeviceType deviceType);

        void onError(DeviceType deviceType, String message);

        void onAllFailed();
    }

    public DeviceDetectionManager() {
        mAllWinnerDetectionStrategy = new AllWinnerDetectionStrategy();
        mLingTongDetectionStrategy = new LingTongDetectionStrategy();
        mJianRongOldDetectionStrategy = new JianRongOldDetectionStrategy();
        mJieliDetectionStrategy = new JieliDetectionStrategy();
        strategies = new ArrayList<>(); 
        // 注册各种检测策略
        strategies.add(new AllWinnerDetectionStrategy());
        strategies.add(new LingTongDetectionStrategy());
        strategies.add(new JianRongOldDetectionStrategy());
        strategies.add(new JieliDetectionStrategy());
    }

    public void addStrategy(DeviceDetectionStrategy strategy) {
        strategies.add(strategy);
    }

    public void detectAndConnect(AppActivity activity, String ip, int port, DetectionCallback callback) {
        // 清空旧策略，添加新策略
        strategies.clear();
        DeviceType lastDevType = MMKVManager.getDevType(CamWrapper.DEVICE_NAME);
        if (lastDevType == DeviceType.JIAN_RONG_OLD || JIAN_RONG_OLD_IP.equalsIgnoreCase(ip)) {
            strategies.add(mJianRongOldDetectionStrategy);
            strategies.add(mAllWinnerDetectionStrategy);
            strategies.add(mLingTongDetectionStrategy);
            strategies.add(mJieliDetectionStrategy);
        } else if (lastDevType == DeviceType.LING_TONG_JIAN_RONG || LING_TONG_IP.equalsIgnoreCase(ip)) {
            strategies.add(mLingTongDetectionStrategy);
            strategies.add(mAllWinnerDetectionStrategy);
            strategies.add(mJianRongOldDetectionStrategy);
            strategies.add(mJieliDetectionStrategy);
        }else if(lastDevType == DeviceType.JIELI || JIELI_IP.equalsIgnoreCase(ip)){
            strategies.add(mJieliDetectionStrategy);
            strategies.add(mAllWinnerDetectionStrategy);
            strategies.add(mLingTongDetectionStrategy);
            strategies.add(mJianRongOldDetectionStrategy);
        } else{
            // Neither a saved type nor a known IP matched, which includes a saved ALLWINNER type,
            // so AllWinner is tried first.
            strategies.add(mAllWinnerDetectionStrategy);
            strategies.add(mLingTongDetectionStrategy);
            strategies.add(mJianRongOldDetectionStrategy);
            strategies.add(mJieliDetectionStrategy);
        }

        // The executor reads a copy of the list, so a second call that clears the shared list while
        // this loop runs does not change what this loop sees.
        final List<DeviceDetectionStrategy> order = new ArrayList<>(strategies);
        executor.execute(() -> {
            for (DeviceDetectionStrategy strategy : order) {
                try {
                    DeviceDetectionStrategy.DetectionResult result = strategy.detect(ip, port);
                    // A detect that fails without throwing reports nothing to the callback; the
                    // loop simply moves on.
                    if (result.isSuccess()) {
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "detect device success type=" + result.getDeviceType());
                        if (callback != null) {
                            callback.onSuccess(result.getDeviceType());
                        }
                        // connect runs on this worker thread after onSuccess, and the return skips
                        // the remaining strategies and onAllFailed.
                        strategy.connect(activity, ip, port);
                        return;
                    }
                } catch (Exception e) {
                    // An exception from one strategy is reported through onError and does not end
                    // the pass.
                    AppLog.e(LogScene.DEVICE_CONNECT, TAG, "detect device exception type=" + strategy.getDeviceType() + ", error=" + e.getMessage());
                    if (callback != null) {
                        callback.onError(strategy.getDeviceType(), "检测异常: " + e.getMessage());
                    }
                }

                // A short pause between probes; it also runs after the last strategy, just before
                // onAllFailed.
                SystemClock.sleep(100);
            }

            if (callback != null) {
                callback.onAllFailed();
            }
        });

    }

    /**
     * Lets a running pass finish for up to 3 seconds, then interrupts it. If the wait itself is
     * interrupted, the executor is still forced down and the caller's interrupt flag is set again.
     */
    public void shutdown() {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(3, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
