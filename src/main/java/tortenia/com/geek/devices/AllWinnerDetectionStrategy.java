/*
 * Probes an AllWinner camera over HTTP and, once found, sets up the shared camera state and opens
 * its stream screen. detect() blocks its caller for up to 5 seconds while an asynchronous
 * product-info request runs. The reply comes back through the static
 * CameraManager.productInfoModel and a one-shot latch. connect() returns at once and continues in
 * callbacks: it fetches media info, copies the stream URL and socket port into CamWrapper's static
 * fields, initialises the camera and enters the record page. Only then does it save the device
 * type and start AllwinnerStreamPlayActivity, and each failure along the way posts a toast and
 * hides the progress dialog.
 */
package tortenia.com.geek.devices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.allwinner.AllwinnerStreamPlayActivity;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraMediaInfoModel;
import tortenia.com.viidure.model.CameraProductInfoModel;
import tortenia.com.viidure.network.HttpRequestUtil;

import java.util.concurrent.CountDownLatch;

public class AllWinnerDetectionStrategy implements DeviceDetectionStrategy {
    private static final String TAG = "AllWinnerDetection";

    @Override
    public DetectionResult detect(String ip, int port) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "start detect AllWinner ip=" + ip + ", port=" + port);
        // Cleared first so that a product model left over from an earlier probe or device cannot
        // pass the check below; only this request's success callback sets it again.
        CameraManager.productInfoModel = null;
        DetectionResult result = new DetectionResult();
        result.setDeviceType(getDeviceType());
        
        try {
            // 使用同步机制等待HTTP请求结果
            final CountDownLatch latch = new CountDownLatch(1);
            
            // Each of the three callbacks counts the latch down once, so the wait ends early
            // however the request finishes. Only success stores a model.
            HttpRequestUtil.requestHttp(HttpRequestUtil.getProductInfo("http://" + ip + ":" + port),
                    new HttpRequestUtil.RequestCallBack<CameraProductInfoModel>() {
                        @Override
                        public void success(CameraProductInfoModel bean) {
                            CameraManager.productInfoModel = bean;
                            latch.countDown();
                        }

                        @Override
                        public void succeedButStatusNotZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String errorMsg) {
                            latch.countDown();
                        }
                    }, com.google.gson.reflect.TypeToken.getParameterized(
                            CameraProductInfoModel.class).getType());

            // 等待5秒
            if (latch.await(5, java.util.concurrent.TimeUnit.SECONDS)) {
                // 检查请求结果
                if (CameraManager.productInfoModel != null && 
                    !TextUtils.isEmpty(CameraManager.productInfoModel.model) && 
                    !"UNKNOWN".equals(CameraManager.productInfoModel.model)) {
                    // Success needs a reply whose model is non-empty and not "UNKNOWN". A non-zero
                    // status or a failed request leaves the model null and lands in the else
                    // branch below.
                    result.setSuccess(true);
                    result.setMessage("全志设备检测成功");
                    AppLog.i(LogScene.DEVICE_CONNECT, TAG, "AllWinner detection success");
                } else {
                    result.setSuccess(false);
                    result.setMessage("全志设备响应无效");
                    AppLog.w(LogScene.DEVICE_CONNECT, TAG, "AllWinner detection invalid response");
                }
            } else {
                // The wait returned false because none of the callbacks fired within 5 seconds.
                result.setSuccess(false);
                result.setMessage("全志设备检测超时");
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "AllWinner detection timeout");
            }
        } catch (Exception e) {
            // Any exception thrown while building or sending the request, or an interrupted wait,
            // becomes a failed result instead of propagating, so the caller just sees a negative
            // probe.
            result.setSuccess(false);
            result.setMessage("全志设备检测异常: " + e.getMessage());
            AppLog.e(LogScene.DEVICE_CONNECT, TAG, "AllWinner detection exception: " + e.getMessage());
        }
        
        return result;
    }

    /**
     * The progress dialog and every later dialog or toast change go through activity.post rather
     * than being called directly.
     */
    @Override
    public void connect(AppActivity activity, String ip, int port) {
        // 全志设备连接逻辑
        activity.post(() -> activity.showDialog(activity.getString(R.string.connecting)));
        HttpRequestUtil.requestHttp(HttpRequestUtil.getMediaInfo("http://" + ip + ":" + port),
                new HttpRequestUtil.RequestCallBack<CameraMediaInfoModel>() {
                    @Override
                    public void success(CameraMediaInfoModel bean) {
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "AllWinner media info success");
                        // Stream URL, socket port and media model are set before initCamera and
                        // enterMainRecordPage run, so both calls see this device's values.
                        CamWrapper.RTSP_STREAMING_URL = bean.rtsp;
                        CamWrapper.SOCKET_PORT = bean.port;
                        CameraManager.cameraMediaInfoModel = bean;
                        // 初始化一下
                        CameraManager.initCamera();
                        // Entering the record page is itself asynchronous; only its success
                        // callback hides the dialog, saves the type and opens the stream screen.
                        CameraManager.enterMainRecordPage(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int tag) {
                                activity.post(activity::hideDialog);
                                // Stores ALLWINNER against the current device name.
                                // DeviceDetectionManager has no branch for this type, so next time
                                // it falls to its default order, which already tries AllWinner
                                // first.
                                MMKVManager.setDevType(CamWrapper.DEVICE_NAME, getDeviceType());
                                startDeviceActivity(activity);
                            }

                            @Override
                            public void succeedButZero(int tag) {
                                activity.post(() -> {
                                    ToastUtils.showShort(R.string.fail);
                                    activity.hideDialog();
                                });
                            }

                            @Override
                            public void failed(String errorMsg) {
                                activity.post(() -> {
                                    ToastUtils.showShort(R.string.fail);
                                    activity.hideDialog();
                                });
                            }
                        });
                    }

                    // The media-info request answered with a non-zero status; this is handled the
                    // same way as a network failure.
                    @Override
                    public void succeedButStatusNotZero(int status) {
                        activity.post(() -> {
                            ToastUtils.showShort(R.string.fail);
                            activity.hideDialog();
                        });
                    }

                    @Override
                    public void failed(String errorMsg) {
                        activity.post(() -> {
                            ToastUtils.showShort(R.string.fail);
                            activity.hideDialog();
                        });
                    }
                }, com.google.gson.reflect.TypeToken.getParameterized(
                        CameraMediaInfoModel.class).getType());
    }

    /**
     * Opens the stream screen from the given context; called from the enterMainRecordPage success
     * callback after the type has been saved.
     */
    private void startDeviceActivity(Context context) {
        Intent intent = new Intent(context, AllwinnerStreamPlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tags every DetectionResult built here and is the value persisted after a successful connect.
     */
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.ALLWINNER;
    }
}
