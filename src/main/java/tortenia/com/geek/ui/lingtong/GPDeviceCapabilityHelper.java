/*
 * Asks the camera for its capability setting and turns the reply into a cached
 * DeviceCapabilityModel. requestDeviceCapability sends a get-parameter for id 0x9003,
 * isCapabilityGetParameterAck recognises a reply carrying that id, parseCapabilityRawValue pulls a
 * digit string from the payload, and cacheCapability parses it and stores the model in the static
 * CameraManager.mDeviceCapability. Strings passed on are reduced to digits and right-padded with
 * '0' to at least ten characters.
 */
package tortenia.com.geek.ui.lingtong;

import android.text.TextUtils;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.DeviceCapabilityModel;

/**
 * 集中管理连接后读取设备能力值的流程。
 */
public final class GPDeviceCapabilityHelper {
    public static final int SP_CAPABILITY_SETTING_ID = 0x9003;
    private static final int CAPABILITY_MIN_LENGTH = 10;

    private GPDeviceCapabilityHelper() {
    }

    public static void requestDeviceCapability() {
        CamWrapper.getComWrapperInstance().GPCamSendGetParameter(SP_CAPABILITY_SETTING_ID);
    }

    public static boolean isCapabilityGetParameterAck(int requestType, int iCnt, byte[] value, int valLen) {
        // Only a reply with requestType 4 and iCnt 0 goes on to the id check; anything else is
        // rejected before any bytes are read.
        if (requestType != 4 || iCnt != 0) {
            return false;
        }
        return parseSettingId(value, valLen) == SP_CAPABILITY_SETTING_ID;
    }

    public static int parseSettingId(byte[] value, int valLen) {
        if (value == null || valLen < 4) {
            return -1;
        }
        // Little-endian 32-bit read of the first four bytes: 03 90 00 00 gives 0x9003. A null
        // array or fewer than four bytes gives -1.
        return (value[0] & 0xFF) + ((value[1] & 0xFF) << 8) + ((value[2] & 0xFF) << 16) + ((value[3] & 0xFF) << 24);
    }

    public static String parseCapabilityRawValue(byte[] value, int valLen) {
        String parsed = GPSettingHelper.parseTextValue(value, valLen);
        // Text without digits (such as a lone byte 0xFF decoded as U+FFFD) is not a capability text.
        if (!TextUtils.isEmpty(parsed.replaceAll("[^0-9]", ""))) {
            return normalizeCapabilityValue(parsed);
        }
        // With no digits in the text, byte 4 is used as an unsigned number, e.g. 0x07 gives "7"
        // and then "7000000000".
        if (value != null && valLen >= 5) {
            return normalizeCapabilityValue(String.valueOf(value[4] & 0xFF));
        }
        return normalizeCapabilityValue(parsed);
    }

    public static String normalizeCapabilityValue(String capability) {
        // Example: " 12a3" becomes "123", then "1230000000"; null or digit-free input becomes
        // "0000000000". Strings already ten or more digits long are kept whole.
        String normalized = capability == null ? "" : capability.trim().replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(normalized)) {
            normalized = "0";
        }

        StringBuilder builder = new StringBuilder(normalized);
        while (builder.length() < CAPABILITY_MIN_LENGTH) {
            builder.append('0');
        }
        return builder.toString();
    }

    public static DeviceCapabilityModel cacheCapability(String capability) {
        String normalized = normalizeCapabilityValue(capability);
        DeviceCapabilityModel model = DeviceCapabilityModel.parse(normalized);
        CameraManager.mDeviceCapability = model;
        AppLog.i(LogScene.DEVICE_CONNECT, "GPDeviceCapabilityHelper",
                "cache capability raw=" + capability
                        + ", normalized=" + normalized
                        + ", captureMode=" + model.captureMode
                        + ", wifiModifyType=" + model.wifiModifyType
                        + ", isNotSupportCapture=" + model.isNotSupportCapture);
        return model;
    }
}
