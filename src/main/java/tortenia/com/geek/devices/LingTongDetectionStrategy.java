/*
 * Picks out the camera over a fixed control port and opens its live view. `detect` waits for any
 * earlier disconnect to finish, asks the shared `CamWrapper` instance to connect, then polls its
 * status until it reports success or the retry budget runs out. `connect` must run only after a
 * successful `detect`. It first sets the shared static folder paths on `CamWrapper`, then passes
 * the download folder to the wrapper, and only then starts the stream activity. Both methods work
 * through static `CamWrapper` state, so detections and connects from other callers see the same
 * connection.
 */
package tortenia.com.geek.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.blankj.utilcode.util.FileUtils;

import tortenia.com.CamApplication;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.lingtong.GPStreamPlayActivity;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.geek.utils.WifiUtils;
import tortenia.com.utils.SharedPreferenceUtil;

/**
 * 凌通/建荣设备检测策略
 */
public class LingTongDetectionStrategy implements DeviceDetectionStrategy {

    private static final String TAG = "LingTongDetection";
    /**
     * Polls are 600 ms apart. With 12 polls, a device that never reports status 2 gives a timeout
     * result after at least 12 × 600 = 7200 ms, plus any time spent waiting for an earlier
     * disconnect.
     */
    private static final int RETRY_DELAY = 600;
    private static final int MAX_RETRIES = 12;

    @Override
    public DetectionResult detect(String targetIp, int port) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "start detect LingTong ip=" + targetIp);
        // The device type is set before any outcome is known, so even failed and timed-out results
        // name this strategy's type.
        DetectionResult result = new DetectionResult();
        result.setDeviceType(DeviceType.LING_TONG_JIAN_RONG);

        try {
            // Spins in 200 ms steps, logging each one, for as long as the shared flag stays true;
            // there is no upper bound on this wait.
            while (CamWrapper.isDisconnecting) {
                SystemClock.sleep(200);
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "wait previous disconnect complete");
            }

            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "LingTong connect device target=" + targetIp + ":8081");
            // Connects on the fixed port 8081; the port argument is not used for the connection.
            CamWrapper.getComWrapperInstance().GPCamConnectToDevice(targetIp, 8081);

            // 连接失败及未连接成功的状态均计入重试次数
            for (int i = 0; i < MAX_RETRIES; ) {
                SystemClock.sleep(RETRY_DELAY);
                // Each poll reads the wrapper's current status after the delay, so the first read
                // happens 600 ms after the connect request.
                int status = CamWrapper.getComWrapperInstance().GPCamGetStatus();

                switch (status) {
                    // Status 2 is the only value that ends detection with success, and it returns
                    // at once without disconnecting.
                    case 2:
                        CamWrapper.getComWrapperInstance().GPCamGetStatus();
                        result.setSuccess(true);
                        result.setMessage("凌通/建荣设备连接成功");
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "LingTong/JianRong detection success");
                        return result;
                    // Statuses 3 and 10 only add a warning log; they use one retry each, exactly
                    // like any other status, and never end the loop early.
                    case 3:
                    case 10:
                        AppLog.w(
                                LogScene.DEVICE_CONNECT,
                                TAG,
                                "LingTong/JianRong detection connect failed status=" + status);
                        i++;
                        break;
                    default:
                        i++;
                        break;
                }
            }
            result.setSuccess(false);
            result.setMessage("凌通/建荣设备连接超时");
            AppLog.e(LogScene.DEVICE_CONNECT, TAG, "LingTong/JianRong detection timeout");
            AppLog.i(LogScene.DEVICE_CONNECT, TAG, "disconnect LingTong after detection timeout");
            // The disconnect runs only on the timeout path; the exception path below leaves the
            // connection in whatever state the wrapper reached.
            CamWrapper.getComWrapperInstance().GPCamDisconnect();
        } catch (Exception e) {
            // Any exception from the wrapper becomes a failed result whose message carries the
            // exception text, so the caller gets a result instead of an exception.
            result.setSuccess(false);
            result.setMessage("凌通/建荣设备检测异常: " + e.getMessage());
            AppLog.e(
                    LogScene.DEVICE_CONNECT,
                    TAG,
                    "LingTong/JianRong detection exception: " + e.getMessage());
        }
        return result;
    }

    @Override
    public void connect(AppActivity context, String targetIp, int port) {
        // Order matters: `createDirectory` fills `CamDefaultFolderName`, which the download-path
        // call reads two lines later.
        createDirectory();
        // Stores this strategy's device type through `MMKVManager`, keyed by
        // `CamWrapper.DEVICE_NAME`.
        MMKVManager.setDevType(CamWrapper.DEVICE_NAME, getDeviceType());
        CamWrapper.getComWrapperInstance().SetGPCamSetDownloadPath(CamWrapper.CamDefaultFolderName);
        startDeviceActivity(context);
    }

    private void createDirectory() {
        try {
            // Both folder paths are static fields shared with the rest of the app. If getting the
            // SD path throws, they keep their earlier values and the download path is set from
            // those.
            CamWrapper.CamDefaultFolderName =
                    CamApplication.getSDFilePath().getAbsolutePath() + "/" + CamWrapper.DEVICE_NAME;
            CamWrapper.CamDefaultFolderNameThumbnail =
                    CamWrapper.CamDefaultFolderName + "/Thumbnail";
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderName);
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderNameThumbnail);
        } catch (Exception e) {
            AppLog.e(LogScene.COMMON, TAG, "create directory failed: " + e.getMessage());
        }
    }

    private void startDeviceActivity(Context context) {
        boolean isCheckTime =
                SharedPreferenceUtil.getBooleanValue(context, "IS_CHECK_TIME", true);
        // The `IS_CHECK_TIME` preference defaults to true, so the activity receives `SetTime` = 1
        // unless the user has saved false.
        int setTime = isCheckTime ? 1 : 0;
        Intent intent = new Intent(context, GPStreamPlayActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a play activity already on the back stack has the
        // activities above it cleared and gets the intent through `onNewIntent` instead of being
        // created again.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("SetTime", setTime);
        bundle.putString("nowSsid", WifiUtils.getWifiName(context));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.LING_TONG_JIAN_RONG;
    }
}
