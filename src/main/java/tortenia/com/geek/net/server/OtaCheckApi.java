package tortenia.com.geek.net.server;

/**
 * Asks the update server for the firmware that follows a dashcam's current version
 * ("model_version").
 */
public final class OtaCheckApi extends BaseServerApi {

    private String current_version;

    @Override
    public String getApi() {
        return "api/ota/check";
    }

    public OtaCheckApi setCurrentVersion(String currentVersion) {
        current_version = currentVersion;
        return this;
    }

    public static final class Response {

        private int code;
        private String message;
        private Data data;

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }
    }

    public static final class Data {

        private String latest_version;
        private String current_version;
        private String download_url;
        private long file_size;
        private String md5_hash;
        private String device_type;
        private boolean has_update;

        public String getLatest_version() {
            return latest_version;
        }

        public void setLatest_version(String latest_version) {
            this.latest_version = latest_version;
        }

        public String getCurrent_version() {
            return current_version;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public long getFile_size() {
            return file_size;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public String getMd5_hash() {
            return md5_hash;
        }

        public String getDevice_type() {
            return device_type;
        }

        public boolean isHas_update() {
            return has_update;
        }

        public void setHas_update(boolean has_update) {
            this.has_update = has_update;
        }
    }
}
