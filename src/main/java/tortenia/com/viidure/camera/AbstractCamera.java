/*
 * Defines what each camera implementation must provide: each device operation takes a
 * CameraManager.CameraCallback to report its result, while path lookups, configuration maps and
 * folder lists return their answer directly. Alongside the operations it holds shared device state
 * that implementations update and callers read: battery, device info, SD card, lock status, mode,
 * recording flag, active camera and record duration, each seeded with a default. Because most
 * methods are package-private and abstract, a concrete subclass must live in the camera package to
 * implement them.
 */
package tortenia.com.viidure.camera;

import android.util.Pair;

import tortenia.com.viidure.model.CameraBatteryInfoModel;
import tortenia.com.viidure.model.CameraDeviceModel;
import tortenia.com.viidure.model.CameraFolderModel;
import tortenia.com.viidure.model.CameraLockVideoStatus;
import tortenia.com.viidure.model.CameraSDInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractCamera {
    /**
     * All fields are final, so a config is fixed once built; its type uses the same codes as the
     * SETTING_ITEM_TYPE_* constants declared below.
     */
    public static class CameraSettingConfig {
        public final String code;     // command字段
        public final String title;    // 设备原始名称
        public final String subTitle; // 显示名称
        public final int type;        // 编辑类型（switch/options/info/action）

        public CameraSettingConfig(String code, String title, String subTitle, int type) {
            this.code = code;
            this.title = title;
            this.subTitle = subTitle;
            this.type = type;
        }
    }

    abstract void capability(CameraManager.CameraCallback callback);

    abstract void getDeviceAttr(CameraManager.CameraCallback callback);

    abstract Map<String, Pair<String,String>> getCameraConfigurations();

    abstract Map<String, Integer> getCameraConfigurationsType();
    abstract Map<String, Integer> getCameraConfigurationsSort();

    /**
     * The default returns an immutable empty map, so callers must not add to it; implementations
     * that have setting configs override this.
     */
    Map<String, CameraSettingConfig> getCameraSettingConfigMap() {
        return Collections.emptyMap();
    }


    abstract void getMediaInfo(CameraManager.CameraCallback callback);

    abstract void getAllParamItems(CameraManager.CameraCallback callback);

    abstract void getAllParamValue(CameraManager.CameraCallback callback);

    abstract void getAllAdasValue(CameraManager.CameraCallback callback);

    abstract void getAdasItems(CameraManager.CameraCallback callback);

    abstract void getProductInfo(CameraManager.CameraCallback callback);

    abstract void getBatteryInfo(CameraManager.CameraCallback callback);

    abstract void getSdInfo(CameraManager.CameraCallback callback);

    abstract void getStorageInfo(CameraManager.CameraCallback callback);

    abstract void getRecordStatus(CameraManager.CameraCallback callback);

    abstract void requestRecDuration(CameraManager.CameraCallback callback);

    abstract void requestCameraMode(CameraManager.CameraCallback callback);

    abstract void snapshot(CameraManager.CameraCallback callback);

    abstract void startRecorder(CameraManager.CameraCallback callback);

    abstract void stopRecorder(CameraManager.CameraCallback callback);

    abstract void enterPlayback(CameraManager.CameraCallback callback);

    abstract void exitPlayback(CameraManager.CameraCallback callback);

    abstract void enterRecorder(CameraManager.CameraCallback callback);

    abstract void exitRecorder(CameraManager.CameraCallback callback);

    abstract void setCameraMode(int mode, CameraManager.CameraCallback callback);

    abstract void enterSetting(CameraManager.CameraCallback callback);

    abstract void exitSetting(CameraManager.CameraCallback callback);

    abstract void switchCamera(CameraManager.CameraCallback callback);

    abstract void reset(CameraManager.CameraCallback callback);

    abstract void formatStorage(CameraManager.CameraCallback callback);

    abstract void sdFormat(CameraManager.CameraCallback callback);

    abstract void plugTfCard(CameraManager.CameraCallback callback);

    abstract void unplugTfCard(CameraManager.CameraCallback callback);

    abstract void cardFull(CameraManager.CameraCallback callback);

    abstract void setParamValue(final String name, final int value, CameraManager.CameraCallback callback);

    abstract void getLockVideoStatus(CameraManager.CameraCallback callback);

    abstract void setWifi(final String ssid, final String psw, CameraManager.CameraCallback callback);

    abstract void deleteFile(final String file, CameraManager.CameraCallback callback);

    /**
     * The file listing is delivered through the callback rather than returned, like the other
     * device operations.
     */
    abstract void getFileList(final String folder, final int page, final int type, final CameraManager.CameraCallback callback);

    /**
     * Unlike the callback-based operations, path lookups return their answer synchronously as a
     * string.
     */
    abstract String getThumbnailPath(final String file, final int type);

    abstract String getFilePath(final String file);

    /**
     * Takes a raw string and reports through a CameraManager.TcpListener rather than a
     * CameraCallback.
     */
    abstract void dealTCPInfo(String callback, CameraManager.TcpListener listener);

    abstract void setSysTime(String timestamp, CameraManager.CameraCallback callback);

    /**
     * The offset is given in seconds, so eight hours is passed as 28800.
     */
    abstract void setTimeZone(int secondsAhead, CameraManager.CameraCallback callback);

    abstract void enterMainRecordPage(CameraManager.CameraCallback callback);

    abstract void exitMainRecordPage(CameraManager.CameraCallback callback);

    abstract void enterSettingPage(CameraManager.CameraCallback callback);
    abstract void exitSettingPage(CameraManager.CameraCallback callback);
    abstract void enterFolderPage(CameraManager.CameraCallback callback);

    abstract void exitFolderPage(CameraManager.CameraCallback callback);
    /**
     * 获取配置的文件夹列表（用于UI展示，只返回配置的folder）
     * @return List of pairs where first is folder name, second is folder title
     */
    abstract List<Pair<String, String>> getConfigFolders();

    /**
     * Wrapping Arrays.asList in a new ArrayList gives each instance its own resizable list, since
     * Arrays.asList alone is fixed-size; it starts with four folders in the order loop, emr,
     * event, park.
     */
    protected List<CameraFolderModel> folderModels = new ArrayList<>(Arrays.asList(
        new CameraFolderModel("loop"),
        new CameraFolderModel("emr"),
        new CameraFolderModel("event"),
        new CameraFolderModel("park")
    ));

    // ========== 设置项类型常量 ==========
    /** 开关类型 */
    public static final int SETTING_ITEM_TYPE_SWITCH = 1;
    /** 选项类型 */
    public static final int SETTING_ITEM_TYPE_OPTIONS = 2;
    /** 操作类型 */
    public static final int SETTING_ITEM_TYPE_ACTION = 3;
    /** 信息类型（只读，用于展示） */
    public static final int SETTING_ITEM_TYPE_INFO = 4;

    /**
     * An instance field rather than a constant, so each camera object carries its own log tag and
     * may change it.
     */
    public String TAG = "czcy-camera";
    /**
     * Shared state starts from defaults until the device reports real values: full battery and not
     * charging, SD status 0 and lock status 0.
     */
    public CameraBatteryInfoModel batteryInfoModel = new CameraBatteryInfoModel();
    public CameraDeviceModel deviceModel = new CameraDeviceModel();
    public CameraSDInfoModel cameraSdInfoModel = new CameraSDInfoModel(0);
    public CameraLockVideoStatus cameraLockVideoStatus = new CameraLockVideoStatus(0);
    /// 1 photo, 2 video
    public int cameraMode = 1;
    public boolean isRecording = false;
    protected int currentCamera = 0;//0为前摄，1为后摄，-1为未实现，200-400为设置的摄像头起始id
    protected int currentRecordDuration = 0;//当前录像时长
}
