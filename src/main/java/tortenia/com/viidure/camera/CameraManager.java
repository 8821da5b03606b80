/*
 * Keeps one active camera implementation, chosen from the product model, and forwards page
 * changes, settings, file, recording and storage requests to it. Many of the forwarders wrap the
 * caller's callback so they can start or stop record-status polling, or change how a result is
 * reported. initCamera must run after productInfoModel is set and before any method that
 * dereferences camera without a null check. resetActiveConnection clears the cached state. TCP
 * messages enter through onMessageReceived, are decoded by the camera and passed to every
 * registered TcpListener, and polling runs on a main-looper Handler while loopRecFlag is true.
 */
package tortenia.com.viidure.camera;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.Utils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.utils.ThreadPoolUtil;
import tortenia.com.viidure.model.CameraBatteryInfoModel;
import tortenia.com.viidure.model.CameraDeviceModel;
import tortenia.com.viidure.model.CameraFolderModel;
import tortenia.com.viidure.model.CameraLockVideoStatus;
import tortenia.com.viidure.model.CameraMediaInfoModel;
import tortenia.com.viidure.model.CameraParamValueModel;
import tortenia.com.viidure.model.CameraProductInfoModel;
import tortenia.com.viidure.model.CameraSDInfoModel;
import tortenia.com.viidure.model.CameraSettingModel;
import tortenia.com.viidure.model.CameraStorageInfoModel;
import tortenia.com.viidure.model.DeviceCapabilityModel;
import tortenia.com.viidure.utils.TcpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 摄像头控制
 */
public class CameraManager {
    /**
     * The helpers below treat null as "not loaded yet" and return defaults; resetActiveConnection
     * sets it back to null.
     */
    public static CameraMediaInfoModel cameraMediaInfoModel;//视频信息
    /**
     * initCamera reads sp and model from this, so it must be non-null before initCamera is called;
     * resetActiveConnection clears it.
     */
    public static CameraProductInfoModel productInfoModel;//设备信息
    public static List<CameraStorageInfoModel> cameraStorageInfoModels;

    /**
     * The single active device implementation. initCamera replaces it with a fresh instance and
     * resetActiveConnection sets it to null.
     */
    private static AbstractCamera camera;
    /**
     * Bound to the main looper, so the polling task runs on the main thread; initCamera or
     * startLoopKeepStream creates it on first use.
     */
    private static Handler mHandler;
    private static Runnable mGetSdInfoTask;
    /**
     * Self-rescheduling poll that runs only while the flag, the handler and the camera are all
     * present. The callback ignores every outcome, so any effect of the poll lies inside the
     * camera's getRecordStatus.
     */
    private static Runnable mGetRecordTask = new Runnable() {
        @Override
        public void run() {
            if (loopRecFlag && mHandler != null && camera != null) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "poll record status");
                camera.getRecordStatus(new CameraCallback() {
                    @Override
                    public void successed(int status) {
                    }

                    @Override
                    public void succeedButZero(int status) {

                    }

                    @Override
                    public void failed(String reason) {

                    }
                });
                // The flag is checked again after the request, so a stop that happens during the
                // getRecordStatus call ends the chain instead of posting another run.
                if (loopRecFlag) {
                    // First run is 1000 ms after startLoopKeepStream, then every 4500 ms: at 1000,
                    // 5500, 10000 ms and so on.
                    mHandler.postDelayed(mGetRecordTask, 4500);
                }
            }
        }
    };
    /**
     * Gate for the polling chain: startLoopKeepStream sets it and stopLoopGetRecValue clears it.
     * removeCallbacks alone cannot stop a run that is already executing.
     */
    private static boolean loopRecFlag = false;//是否循环获取录制状态
    /**
     * resetActiveConnection replaces this with a new instance instead of clearing it, so a
     * reference taken earlier keeps the old values.
     */
    public static DeviceCapabilityModel mDeviceCapability = new DeviceCapabilityModel();
    public static List<CameraSettingModel> settingItems = new ArrayList<>();
    /**
     * Name/value cache that getCachedCameraParamValue and updateCachedCameraParamValue search by
     * case-insensitive name; it is emptied on reset.
     */
    public static List<CameraParamValueModel> settingItemValues = new ArrayList<>();
    private static TcpClient tcpClient = new TcpClient();
    /**
     * Registration checks with contains, so the same listener is held at most once; events reach
     * listeners in registration order.
     */
    private static ArrayList<TcpListener> tcpListeners = new ArrayList<>();
    private static ArrayList<CameraStatusListener> cameraStatusListeners = new ArrayList<>();
    public static String TAG = "czcy-CameraManager";
    private boolean loopDurationFlag = false;//是否循环获取录制时长

    public static DeviceCapabilityModel getDeviceCapability() {
        return mDeviceCapability;
    }

    /**
     * Falls back to 6035 while no media info is loaded; otherwise returns the port the device
     * reported.
     */
    public static int getDevPushPort() {
        final CameraMediaInfoModel cameraMediaInfoModel = CameraManager.cameraMediaInfoModel;
        if (cameraMediaInfoModel == null) {
            return 6035;
        }
        return cameraMediaInfoModel.port;
    }

    /**
     * Only a page value of exactly 1 counts as support; 0, any other number or missing media info
     * gives false.
     */
    public static boolean isFilePaginationSupported() {
        final CameraMediaInfoModel cameraMediaInfoModel = CameraManager.cameraMediaInfoModel;
        if (null == cameraMediaInfoModel) {
            return false;
        }
        return cameraMediaInfoModel.page == 1;
    }

    /**
     * Same rule as pagination: rectime must equal 1, and missing media info gives false.
     */
    public static boolean isRecordingTimeQuerySupported() {
        final CameraMediaInfoModel cameraMediaInfoModel = CameraManager.cameraMediaInfoModel;
        if (null == cameraMediaInfoModel){
            return false;
        }
        return cameraMediaInfoModel.rectime == 1;
    }

    /**
     * Defaults to TCP when media info is missing or transport is empty; otherwise it is a
     * case-insensitive match, so "TCP" gives true and "udp" gives false.
     */
    public static boolean isRtspTransportTcp() {
        final CameraMediaInfoModel cameraMediaInfoModel = CameraManager.cameraMediaInfoModel;
        if (cameraMediaInfoModel == null) {
            return true;
        }
        return TextUtils.isEmpty(cameraMediaInfoModel.transport) || "tcp".equalsIgnoreCase(cameraMediaInfoModel.transport);
    }

    // 通过型号确定camera
    public static void initCamera() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Concatenation means only the joined text matters: sp "XT" with model "DV821" gives
        // "XTDV821".
        final String productToken = productInfoModel.sp + productInfoModel.model;
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "init camera model=" + productToken + ", host=" + CamWrapper.COMMAND_URL + ", port=" + CamWrapper.SOCKET_PORT);
        // Three listed tokens and every unrecognised token all get XTDV553Camera. Each call builds
        // a new instance, so folder lists, battery data and the mode cached in the previous camera
        // are dropped.
        switch (productToken) {
            case "AIFHCam":
                camera = new AIFHCamCamera();
                break;
            case "XMna":
                camera = new XMnaCamera();
                break;
            case "XTDV553":
            case "XTDV821":
            case "LIANTErecorder":
                camera = new XTDV553Camera();
                break;
            case "FHFHCam":
                camera = new FHFHCamCamera();
                break;
            default:
                camera = new XTDV553Camera();
                break;
        }

    }

    public static void connectTcp() {
        // No connection is attempted when the command host is empty or the port is zero or
        // negative.
        if (TextUtils.isEmpty(CamWrapper.COMMAND_URL) || CamWrapper.SOCKET_PORT <= 0) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "skip tcp connect, invalid host or port");
            return;
        }
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "connect tcp host=" + CamWrapper.COMMAND_URL + ", port=" + CamWrapper.SOCKET_PORT);
        tcpClient.connect(CamWrapper.COMMAND_URL, CamWrapper.SOCKET_PORT);
    }

    public static void closeTcp() {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "close tcp");
        tcpClient.close();
    }


    // 切换到正常录制页
    public static void enterMainRecordPage(final CameraCallback callback) {
        // Polling starts before the caller is told of success. succeedButZero is swallowed, so in
        // that case the caller gets no callback at all.
        camera.enterMainRecordPage(new CameraCallback() {
            @Override
            public void successed(int status) {
                startLoopKeepStream();
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        });
    }

    //进入回放页
    public static void enterFolderPage(final CameraCallback callback) {
        // succeedButZero is reported to the caller as failed with an empty reason.
        camera.enterFolderPage(new CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
                callback.failed("");
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        });
    }

    // 退出回放页
    public static void exitFolderPage(final CameraCallback callback) {
        camera.exitFolderPage(new CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);

            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        });
    }

    //进入设置页
    public static void enterSettingPage(final CameraCallback callback) {
        camera.enterSettingPage(new CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        });
    }

    // 退出设置页
    public static void exitSettingPage(final CameraCallback callback) {
        // As with the record page, succeedButZero is dropped without notifying the caller.
        camera.exitSettingPage(new CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);

            }
        });
    }

    //退出正常录制页
    public static void exitMainRecordPage(final CameraCallback callback) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "exit main record page");
        // Polling stops on all three outcomes. Only success and failure are forwarded;
        // succeedButZero is logged and not passed on.
        camera.exitMainRecordPage(new CameraCallback() {
            @Override
            public void successed(int status) {
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "exit main record page success status=" + status);
                stopLoopGetRecValue();
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
                stopLoopGetRecValue();
                AppLog.w(LogScene.DEVICE_CONNECT, TAG, "exit main record page succeedButZero status=" + status);
            }

            @Override
            public void failed(String reason) {
                stopLoopGetRecValue();
                callback.failed(reason);
                AppLog.e(LogScene.DEVICE_CONNECT, TAG, "exit main record page failed reason=" + reason);
            }
        });
    }

    //格式化
    public static void formatCamera(final CameraCallback callback) {
        camera.formatStorage(new CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(status);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        });
    }

    //恢复出厂设置
    public static void resetCamera(CameraCallback callback) {
        camera.reset(callback);
    }

    //切换镜头
    public static void switchCamera(CameraCallback callback) {
        camera.switchCamera(callback);
    }

    public static boolean isRearCamera() {
        // Any curcamid other than 0 counts as the rear lens, for example 1 or 2.
        return camera.deviceModel.curcamid != 0;
    }


    public static void setCameraParamValue(String settingItem, int opt, CameraCallback callBack) {
        // Sends the value to the device only; settingItemValues is not changed, which
        // updateCachedCameraParamValue does separately.
        camera.setParamValue(settingItem, opt, callBack);
    }

    public static void requestAllCameraParamValues(CameraCallback callback) {
        // Unlike most forwarders here, this one reports "Camera is null" through failed instead of
        // dereferencing a missing camera.
        if (camera != null) {
            camera.getAllParamValue(callback);
            return;
        }
        callback.failed("Camera is null");
    }

    /**
     * Linear scan with case-insensitive names that returns the first match. Null means the name
     * was empty, the cache was empty or nothing matched, so callers can tell a missing entry apart
     * from a value.
     */
    public static Integer getCachedCameraParamValue(String paramName) {
        if (TextUtils.isEmpty(paramName) || settingItemValues == null || settingItemValues.isEmpty()) {
            return null;
        }
        for (CameraParamValueModel item : settingItemValues) {
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }
            if (paramName.equalsIgnoreCase(item.name)) {
                return item.value;
            }
        }
        return null;
    }

    /**
     * Upserts the value. The first case-insensitive match is changed in place, otherwise a new
     * entry keeps the given spelling. For example, with "Volume"=2 cached, calling ("VOLUME", 5)
     * sets that entry to 5 and adds nothing.
     */
    public static void updateCachedCameraParamValue(String paramName, int value) {
        if (TextUtils.isEmpty(paramName)) {
            return;
        }
        if (settingItemValues == null) {
            settingItemValues = new ArrayList<>();
        }
        for (CameraParamValueModel item : settingItemValues) {
            // Null entries and entries without a name are skipped and never overwritten.
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }
            if (paramName.equalsIgnoreCase(item.name)) {
                item.value = value;
                return;
            }
        }
        CameraParamValueModel model = new CameraParamValueModel();
        model.name = paramName;
        model.value = value;
        settingItemValues.add(model);
    }

    // 请求文件列表
    public static void requestCameraFileList(String folder, int start, int end, CameraCallback callback) {
        // The meaning of start and end is left to the camera implementation; they are passed
        // through unchanged.
        camera.getFileList(folder, start, end, callback);
    }

    public static List<CameraFolderModel> getCameraFileList() {
        return camera.folderModels;
    }

    /**
     * Returns the first folder whose name matches case-insensitively. A null folder argument never
     * matches, because equalsIgnoreCase(null) is false.
     */
    public static CameraFolderModel getCameraFolderModel(String folder) {
        List<CameraFolderModel> cameraFileList = getCameraFileList();
        if (cameraFileList != null && !cameraFileList.isEmpty()) {
            for (CameraFolderModel model : cameraFileList) {
                if (model != null && !TextUtils.isEmpty(model.folder) && model.folder.equalsIgnoreCase(folder)) {
                    return model;
                }
            }
        }
        return null;
    }

    public static void requestCameraBatteryInfo(CameraCallback callback) {
        camera.getBatteryInfo(callback);
    }

    public static CameraBatteryInfoModel getCameraBatteryInfo() {
        return camera.batteryInfoModel;
    }

    public static CameraDeviceModel getCameraDeviceInfo() {
        if (camera != null) {
            return camera.deviceModel;
        }
        return null;
    }

    /**
     * The callback comes first here but last in the camera call. Without a camera the callback, if
     * given, gets failed("Camera is null").
     */
    public static void setCameraWifi(CameraCallback callback, String param, String value) {
        if (camera != null) {
            camera.setWifi(param, value, callback);
        } else if (callback != null) {
            callback.failed("Camera is null");
        }
    }

    public static void turnCamera2RecodeMode(CameraCallback callback) {
        // Mode 1 is recording and 0 is snapshot, the same values iscCameraRecordMode tests.
        camera.setCameraMode(1, callback);
    }

    public static void turnCamera2SnapshotMode(CameraCallback callback) {
        camera.setCameraMode(0, callback);
    }

    public static void getCameraMode(CameraCallback callback) {
        if (camera != null) {
            camera.requestCameraMode(callback);
        } else if (callback != null) {
            callback.failed("Camera is null");
        }
    }

    public static void getDeviceAttr(CameraCallback callback) {
        camera.getDeviceAttr(callback);
    }

    public static void getSdInfo(CameraCallback callback) {
        if (camera != null) {
            camera.getSdInfo(callback);
        } else if (callback != null) {
            callback.failed("Camera is null");
        }
    }

    public static void getLockVideoStatus(CameraCallback callback) {
        if (camera != null) {
            camera.getLockVideoStatus(callback);
        } else if (callback != null) {
            callback.failed("Camera is null");
        }
    }

    public static void setCameraMode(int type) {
        // Only overwrites the cached mode on the current camera; no request is sent, so it changes
        // what iscCameraRecordMode reports and nothing on the device.
        camera.cameraMode = type;
    }

    public static void cameraSnapshot(CameraCallback callback) {
        camera.snapshot(callback);
    }

    public static void startCameraRecorder(CameraCallback callback) {
        camera.startRecorder(callback);
    }

    public static void stopCameraRecorder(CameraCallback callback) {
        camera.stopRecorder(callback);
    }

    public static void requestCameraRecDuration(CameraCallback callback) {
        camera.requestRecDuration(callback);
    }

    /**
     * True only when a camera exists and its cached mode is 1.
     */
    public static boolean iscCameraRecordMode() {
        if (camera != null) {
            return camera.cameraMode == 1;
        }
        return false;
    }

    public static boolean isCameraRecording() {
        if (camera != null) {
            return camera.isRecording;
        }
        return false;
    }

    public static String getThumbnailPath(String name, int type) {
        return camera.getThumbnailPath(name, type);
    }

    public static String getThumbnailPath(String name) {
        // Uses thumbnail type 1 when the caller gives no type.
        return getThumbnailPath(name, 1);
    }

    public static String getFilePath(String name) {
        return camera.getFilePath(name);
    }

    public static CameraSDInfoModel getCameraSdInfoModel() {
        return camera.cameraSdInfoModel;
    }

    public static CameraLockVideoStatus getCameraLockVideoStatus() {
        return camera.cameraLockVideoStatus;
    }

    public static int getCameraRecDuration() {
        return camera.currentRecordDuration;
    }

    /**
     * Deletes the files one at a time in list order, with each deletion started from the previous
     * one's success callback. An empty list reports successed(0) at once. When all succeed, the
     * caller gets a single successed(0).
     */
    public static void deleteFiles(List<String> fileNames, final CameraCallback callback) {
        deleteSequentially(fileNames, 0, callback);
    }

    private static void continueDeleteSequentially(final List<String> fileNames, final int index, final CameraCallback callback) {
        deleteSequentially(fileNames, index, callback);
    }

    /**
     * Recursion goes through the callbacks: each success advances index by one until it reaches
     * the list size, which ends the chain.
     */
    private static void deleteSequentially(final List<String> fileNames, final int index, final CameraCallback callback) {
        if (index >= fileNames.size()) {
            callback.successed(0);
            return;
        }
        final String fileName = fileNames.get(index);
        camera.deleteFile(fileName, new CameraCallback() {
            @Override
            public void successed(int status) {
                AppLog.i(LogScene.ALBUM, TAG, "delete camera file success path=" + fileName);
                continueDeleteSequentially(fileNames, index + 1, callback);
            }

            @Override
            public void succeedButZero(int status) {
                // succeedButZero stops the chain: the remaining files are not attempted and the
                // caller receives that status.
                callback.succeedButZero(status);
                AppLog.w(LogScene.ALBUM, TAG, "delete camera file succeedButZero path=" + fileName + ", status=" + status);
            }

            @Override
            public void failed(String reason) {
                // 泰芯相机删除失败时继续删除下一个
                if (DeviceUtil.isGalnoVanCamera()) {
                    continueDeleteSequentially(fileNames, index + 1, callback);
                } else {
                    callback.failed(reason);
                    AppLog.e(LogScene.ALBUM, TAG, "delete camera file failed path=" + fileName + ", reason=" + reason);
                }
            }
        });

    }

    public static void deleteFile(final String fileName, final CameraCallback callback) {
        // The delete request is started from a pool thread instead of the caller's thread. A
        // success is always reported as status 0, whatever status the device returned.
        ThreadPoolUtil.getInstance().execute(() -> camera.deleteFile(fileName, new CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(0);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        }));
    }

    public static Map<String, Pair<String, String>> getCameraConfigurations() {
        return camera.getCameraConfigurations();
    }

    public static AbstractCamera.CameraSettingConfig getCameraSettingConfig(String key) {
        // Returns null without a camera, for a null key, or when the map has no entry for the key.
        if (camera == null || key == null) return null;
        Map<String, AbstractCamera.CameraSettingConfig> cameraSettingConfigMap = camera.getCameraSettingConfigMap();
        return cameraSettingConfigMap.get(key);
    }

    public static Map<String, Integer> getCameraConfigurationsSort() {
        return camera.getCameraConfigurationsSort();
    }

    public static Map<String, Integer> getCameraConfigurationsType() {
        return camera.getCameraConfigurationsType();
    }

    public static List<Pair<String, String>> getCameraConfigFolders() {
        return camera.getConfigFolders();
    }

    /**
     * Turns device option labels into localized text. Branches are tried in order and the first
     * one that matches wins, so at most one kind of word is replaced; for example "30fps" becomes
     * "30" plus the frames string and "5MIN" becomes "5" plus the minute string. value must be
     * non-null.
     */
    public static String mapParamName(String value) {
        if (value.contains("MIN")) {
            return value.replace("MIN", Utils.getApp().getString(R.string.minute));
        } else if (value.contains("hour")) {
            return value.replace("hour", Utils.getApp().getString(R.string.Hours));
        } else if (value.contains("分钟")) {
            // This branch adds a leading space, so "3分钟" becomes "3 " followed by the minute
            // string.
            return value.replace("分钟", " " + Utils.getApp().getString(R.string.minute));
        } else if (value.contains("min")) {
            return value.replace("min", Utils.getApp().getString(R.string.minute));
        } else if (value.contains("SEC")) {
            return value.replace("SEC", Utils.getApp().getString(R.string.second));
        } else if (value.contains("sec")) {
            return value.replace("sec", Utils.getApp().getString(R.string.second));
        } else if (value.contains("FPS")) {
            return value.replace("FPS", Utils.getApp().getString(R.string.frames));
        } else if (value.contains("帧")) {
            return value.replace("帧", Utils.getApp().getString(R.string.frames));
        } else if (value.contains("fps")) {
            return value.replace("fps", Utils.getApp().getString(R.string.frames));
        } else if (value.equalsIgnoreCase("off") || value.equalsIgnoreCase("关")) {
            return Utils.getApp().getString(R.string.off);
        } else if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("开")) {
            return Utils.getApp().getString(R.string.on);
        } else if (value.equalsIgnoreCase("very high")) {
            return Utils.getApp().getString(R.string.speaker_highest);
        } else if (value.contains("high")) {
            return value.replace("high", Utils.getApp().getString(R.string.node_setting_name_value_high));
        } else if (value.contains("HIGH")) {
            return value.replace("HIGH", Utils.getApp().getString(R.string.node_setting_name_value_high));
        } else if (value.contains("middle")) {
            return value.replace("middle", Utils.getApp().getString(R.string.node_setting_name_value_medium));
        } else if (value.contains("MIDDLE")) {
            return value.replace("MIDDLE", Utils.getApp().getString(R.string.node_setting_name_value_medium));
        } else if (value.contains("low")) {
            return value.replace("low", Utils.getApp().getString(R.string.node_setting_name_value_low));
        } else if (value.contains("LOW")) {
            return value.replace("LOW", Utils.getApp().getString(R.string.node_setting_name_value_low));
        } else if (value.equalsIgnoreCase("Low")) {
            return Utils.getApp().getString(R.string.speaker_low);
        } else if (value.equalsIgnoreCase("Mute")) {
            return Utils.getApp().getString(R.string.speaker_mute);
        } else if (value.equalsIgnoreCase("Medium")) {
            return Utils.getApp().getString(R.string.speaker_medium);
        } else if (value.equalsIgnoreCase("High")) {
            return Utils.getApp().getString(R.string.speaker_high);
        } else if (value.equalsIgnoreCase("Highest")) {
            return Utils.getApp().getString(R.string.speaker_highest);
        } else {
            return value;
        }
    }

    /**
     * Does nothing without a camera. Removing pending posts first means repeated calls restart a
     * single chain instead of stacking parallel ones.
     */
    static void startLoopKeepStream() {
        if (camera == null) {
            AppLog.w(LogScene.DEVICE_CONNECT, TAG, "skip startLoopKeepStream because camera is null");
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        loopRecFlag = true;
        mHandler.removeCallbacks(mGetRecordTask);
        mHandler.postDelayed(mGetRecordTask, 1000);
    }

    /**
     * Clearing the flag stops a run that is already executing from reposting; removeCallbacks
     * drops a run that is queued but not started.
     */
    static void stopLoopGetRecValue() {
        loopRecFlag = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mGetRecordTask);
        }
    }

    /**
     * Stops polling and drops the cached models and the camera. Forwarders that dereference camera
     * directly need initCamera again afterwards, which first needs a new productInfoModel. The TCP
     * client and the registered listeners are left untouched.
     */
    public static void resetActiveConnection(final String reason) {
        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "reset active connection, reason=" + reason);
        stopLoopGetRecValue();
        productInfoModel = null;
        cameraMediaInfoModel = null;
        mDeviceCapability = new DeviceCapabilityModel();
        settingItems.clear();
        settingItemValues.clear();
        cameraStorageInfoModels = null;
        camera = null;
    }

    public static void registerTcp(TcpListener listener) {
        if (!tcpListeners.contains(listener)) {
            tcpListeners.add(listener);
        }
    }

    public static void unregisterTcp(TcpListener listener) {
        tcpListeners.remove(listener);
    }

    public static void registerCameraStatus(CameraStatusListener listener) {
        if (!cameraStatusListeners.contains(listener)) {
            cameraStatusListeners.add(listener);
        }
    }

    public static void unregisterCameraStatus(CameraStatusListener listener) {
        cameraStatusListeners.remove(listener);
    }

    public static void onCameraRecUpdated(boolean oldStatus, boolean newStatus) {
        // Notifies every status listener in registration order with the old and new recording
        // state.
        cameraStatusListeners.forEach(v -> v.onCameraRecUpdated(oldStatus, newStatus));
    }

    /**
     * Messages that arrive while there is no camera are dropped after logging. Otherwise the
     * camera parses the text and reports events to an adapter that forwards each one to every
     * registered TcpListener.
     */
    public static void onMessageReceived(String message) {
        AppLog.d(LogScene.DEVICE_CONNECT, "CameraManager", "onMessageReceived: " + message);
        if (camera == null) {
            return;
        }
        camera.dealTCPInfo(message, new TcpListener() {
            @Override
            public void onCameraTFCardBeenUnPlug() {
                tcpListeners.forEach(TcpListener::onCameraTFCardBeenUnPlug);
            }

            @Override
            public void onCameraTFCardBeenPlug() {
                tcpListeners.forEach(TcpListener::onCameraTFCardBeenPlug);
            }

            @Override
            public void onCameraTFCardFull() {
                tcpListeners.forEach(TcpListener::onCameraTFCardFull);
            }

            @Override
            public void onSdStatusChanged(int status) {
                tcpListeners.forEach(l -> l.onSdStatusChanged(status));
            }

            @Override
            public void onRecordLockChanged(boolean locked) {
                tcpListeners.forEach(l -> l.onRecordLockChanged(locked));
            }

            @Override
            public void onConnectionStatusChanged(boolean connected) {
                tcpListeners.forEach(l -> l.onConnectionStatusChanged(connected));
            }

            @Override
            public void onError(String reason) {
                tcpListeners.forEach(l -> l.onError(reason));
            }
        });
    }

    public static void onConnectionStatusChanged(boolean connect) {
        // A disconnect stops polling before listeners hear of it. A reconnect does not restart
        // polling; only a successful enterMainRecordPage does.
        if (!connect)
            stopLoopGetRecValue();
        tcpListeners.forEach(l -> l.onConnectionStatusChanged(connect));
    }

    public static void onError(String value) {
        tcpListeners.forEach(l -> l.onError(value));
    }

    /**
     * Three-way result used by every forwarder. The meaning of status depends on the camera
     * implementation, except where this class substitutes 0 (deleteFiles, deleteFile).
     */
    public interface CameraCallback {
        void successed(int status);

        void succeedButZero(int status);

        void failed(String reason);
    }

    /**
     * Registered listeners receive the events decoded by dealTCPInfo as well as the direct
     * onConnectionStatusChanged and onError calls.
     */
    public interface TcpListener {

        void onCameraTFCardBeenUnPlug();

        void onCameraTFCardBeenPlug();

        void onCameraTFCardFull();

        void onSdStatusChanged(int status);

        void onRecordLockChanged(boolean lockRecord);

        void onConnectionStatusChanged(boolean connect);

        void onError(String error);

    }

    /**
     * Receives recording-state changes announced through onCameraRecUpdated.
     */
    public interface CameraStatusListener {
        void onCameraRecUpdated(boolean old, boolean update);
    }

}
