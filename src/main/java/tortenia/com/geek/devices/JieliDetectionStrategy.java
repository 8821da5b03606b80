package tortenia.com.geek.devices;

import android.content.Intent;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.jieli.JieliHomeActivity;
import tortenia.com.geek.utils.MMKVManager;

import java.util.concurrent.CountDownLatch;

public class JieliDetectionStrategy implements DeviceDetectionStrategy{
    private static final String TAG = "JieliDetectionStrategy";
    private static final int DETECTION_TIMEOUT = 4000;
    private DetectionResult result;
    private CountDownLatch connectionLatch;
    private boolean connectionSuccess = false;

    @Override
    public DetectionResult detect(String ip, int port) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "start detect jieli protocol: " + ip);
        result = new DetectionResult();
        result.setDeviceType(getDeviceType());
        // This is the same address as DeviceDetectionManager's JIELI_IP, so that order tries this
        // strategy first and succeeds after about 1.2 seconds.
        if("192.168.1.1".equals(ip)) {
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                // An interrupted pause is logged and the interrupt flag set again, and the success
                // result is still returned.
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "detect interrupted while waiting mock success", e);
                Thread.currentThread().interrupt();
            }
            result.setSuccess(true);
            result.setMessage("杰理设备连接成功(Mock)");
        } else {
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "detect interrupted while waiting mock failure", e);
                Thread.currentThread().interrupt();
            }
            result.setSuccess(false);
            result.setMessage("杰理设备连接失败(Mock)");
        }
        return result;
    }

    /**
     * Unlike the AllWinner path, the type is saved before the screen starts and no dialog is
     * shown.
     */
    @Override
    public void connect(AppActivity activity, String ip, int port) {
        MMKVManager.setDevType(CamWrapper.DEVICE_NAME, getDeviceType());
        activity.startActivity(new Intent(activity, JieliHomeActivity.class));
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.JIELI;
    }
}
