package tortenia.com.geek.devices;

import tortenia.com.geek.app.AppActivity;

/**
 * One camera family's probe: detect() asks the device at ip:port whether it is of this family
 * (blocking, off the main thread); connect() opens the family's screen.
 */
public interface DeviceDetectionStrategy {

    DetectionResult detect(String ip, int port);

    void connect(AppActivity activity, String ip, int port);

    DeviceType getDeviceType();

    /**
     * Until a probe sets it, a result reads as failed, with a null message and no family.
     */
    class DetectionResult {

        private boolean success;
        private String message;
        /**
         * UNKNOWN by default, so a probe that never sets a type reports no family.
         */
        private DeviceType deviceType = DeviceType.UNKNOWN;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
        }
    }
}
