/*
 * Decodes a device capability string in which each character, by position, sets one field,
 * positions 0 to 9 in the order the fields are declared. Null or empty input returns all defaults,
 * and a shorter string fills only its leading fields, leaving the rest at defaults. Integer fields
 * take the character's numeric value; boolean fields are true only when the character is '1'.
 */
package tortenia.com.viidure.model;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

public class DeviceCapabilityModel {
    /**
     * [0] 支持GPS类型（0：虚拟GPS，1：真实GPS，2：无GPS不支持路线和速度，仅显示时间）
     */
    public int gpsSupportType = 0;

    /**
     * [1] 设备类型（0：运动相机，1：数字相机，默认运动相机）
     */
    public int deviceType = 0;

    /**
     * [2] 录像类型是否支持Park类录像（0：支持，1：不支持，默认支持）
     */
    public boolean isNotSupportParkingMonitor = false;

    /**
     * [3] 是否支持视频锁定（0：不支持，1：支持，默认不支持）
     */
    public boolean supportFileLock = false;

    /**
     * [4] 是否支持删除已上锁视频（0：支持，1：不支持，默认支持）
     */
    public boolean isNotSupportDeleteLockedFile = false;

    /**
     * [5] 支持抓拍模式（0：支持普通抓拍，1：支持rawcapture，2：支持设置分辨率，3：支持二期拍照）
     */
    public int captureMode = 0;

    /**
     * [6] 回放录像rtsp类型（0：不上报包头，1：上报"#SYNCTTSIFRAME#"，2：上报"#GOTO#sec#sec#"）
     */
    public int playbackRtspType = 0;

    /**
     * [7] 是否支持拍照（0：支持，1：不支持，默认支持）
     */
    public boolean isNotSupportCapture = false;

    /**
     * [8] wifi修改（0：不需要，1：需要重启wifi，2：需要重新连接）
     */
    public int wifiModifyType = 0;

    /**
     * [9] 是否支持文件拷贝（0：不支持，1：支持）
     */
    public boolean supportFileCopy = false;

    /**
     * 解析capability字符串
     * @param capability capability字符串，每个字符代表一个属性值
     * @return DeviceCapabilityModel对象
     */
    public static DeviceCapabilityModel parse(String capability) {
        // The model is built before any check so every path, including failure, returns a non-null
        // object.
        DeviceCapabilityModel model = new DeviceCapabilityModel();
        if (capability == null || capability.isEmpty()) {
            return model;
        }

        try {
            // 按照位置解析字符串，每个字符代表一个属性值
            int index = 0;

            // [0] 支持GPS类型
            if (capability.length() > index) {
                // Character.getNumericValue maps '2' to 2, a letter such as 'a' to 10, and a
                // symbol such as '-' to -1, which is what the field receives.
                model.gpsSupportType = Character.getNumericValue(capability.charAt((index++)));
            }

            // [1] 设备类型
            if (capability.length() > index) {
                model.deviceType = Character.getNumericValue(capability.charAt((index++)));
            }

            // [2] 录像类型是否支持Park类录像
            if (capability.length() > index) {
                // For the isNot* fields a '1' means the feature is absent; e.g. '001' sets
                // isNotSupportParkingMonitor to true.
                model.isNotSupportParkingMonitor = capability.charAt((index++)) == '1';
            }

            // [3] 是否支持视频锁定
            if (capability.length() > index) {
                // For supportFileLock and supportFileCopy a '1' means supported; any other
                // character, including '2', gives false.
                model.supportFileLock = capability.charAt((index++)) == '1';
            }

            // [4] 是否支持删除已上锁视频
            if (capability.length() > index) {
                model.isNotSupportDeleteLockedFile = capability.charAt((index++)) == '1';
            }

            // [5] 支持抓拍模式
            if (capability.length() > index) {
                model.captureMode = Character.getNumericValue(capability.charAt((index++)));
            }

            // [6] 回放录像rtsp类型
            if (capability.length() > index) {
                model.playbackRtspType = Character.getNumericValue(capability.charAt((index++)));
            }

            // [7] 是否支持拍照
            if (capability.length() > index) {
                model.isNotSupportCapture = capability.charAt((index++)) == '1';
            }

            // [8] wifi修改
            if (capability.length() > index) {
                model.wifiModifyType = Character.getNumericValue(capability.charAt((index++)));
            }

            // [9] 是否支持文件拷贝
            if (capability.length() > index) {
                // Characters after position 9 are ignored.
                model.supportFileCopy = capability.charAt((index++)) == '1';
            }

        } catch (Exception e) {
            // On any exception the raw string is logged and the fields parsed so far are kept in
            // the returned model.
            AppLog.e(LogScene.DEVICE_CONNECT, "DeviceCapabilityModel", "parse capability failed: " + capability, e);
        }

        return model;
    }
}
