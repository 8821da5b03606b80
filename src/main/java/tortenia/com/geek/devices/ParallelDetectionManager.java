/*
 * Runs every device detection strategy at the same time on a thread pool, then checks their
 * results in list order. The strategy list is fixed when the manager is built, and the pool has
 * one thread per strategy. The first result that succeeds, taken in list order rather than
 * finishing order, triggers `callback.onSuccess` and then that strategy's `connect`. If none
 * succeeds, or each one fails, times out or throws, `callback.onAllFailed` is called instead.
 */
package tortenia.com.geek.devices;

import tortenia.com.geek.app.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 并行检测管理器
 */
public class ParallelDetectionManager {

    private final ExecutorService executor;
    private final List<DeviceDetectionStrategy> strategies;

    public ParallelDetectionManager() {
        this.strategies = new ArrayList<>();
        strategies.add(new AllWinnerDetectionStrategy());
        strategies.add(new JianRongOldDetectionStrategy());
        strategies.add(new LingTongDetectionStrategy());
        // One thread per strategy, here three, lets every detection start at once instead of
        // queuing.
        this.executor = Executors.newFixedThreadPool(strategies.size());
    }

    public void detectAndConnect(AppActivity activity, String targetIp, int port,
            DeviceDetectionManager.DetectionCallback callback) {
        List<Future<DeviceDetectionStrategy.DetectionResult>> futures = new ArrayList<>();

        for (DeviceDetectionStrategy strategy : strategies) {
            Future<DeviceDetectionStrategy.DetectionResult> future =
                    executor.submit(() -> strategy.detect(targetIp, port));
            futures.add(future);
        }

        // Results are read in list order. A strategy earlier in the list wins over a later one
        // that also succeeded, even if the later one finished first.
        for (int i = 0; i < futures.size(); i++) {
            try {
                Future<DeviceDetectionStrategy.DetectionResult> future = futures.get(i);
                // Each wait is at most 5 s, counted from when that get call starts. Later futures
                // have already been running while earlier ones were awaited.
                DeviceDetectionStrategy.DetectionResult result = future.get(5L, TimeUnit.SECONDS);
                if (result.isSuccess()) {
                    DeviceDetectionStrategy strategy = strategies.get(i);
                    // The callback hears of success before `connect` starts the device activity.
                    callback.onSuccess(result.getDeviceType());
                    strategy.connect(activity, targetIp, port);
                    return;
                }
            } catch (Exception e) {
            }
        }
        callback.onAllFailed();
    }
}
