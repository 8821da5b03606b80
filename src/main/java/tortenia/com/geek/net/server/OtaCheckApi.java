/*
 * The only parameter is current_version, set through a chained setter. The reply maps onto
 * Response with code, message and Data. Data has a public setter for every field, so a hand-built
 * offer can be filled in completely.
 */
package tortenia.com.geek.net.server;

/**
 * Asks the update server for the firmware that follows the camera's current version.
 */
public class OtaCheckApi extends BaseServerApi {

    /**
     * Stays null until setCurrentVersion is called.
     */
    private String current_version;

    @Override
    public String getApi() {
        return "api/ota/check";
    }

    public OtaCheckApi setCurrentVersion(String currentVersion) {
        this.current_version = currentVersion;
        return this;
    }

    public static class Response {
        private int code;
        /**
         * There is no getter, so callers can read only the code and the Data.
         */
        private String message;
        private Data data;

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * The firmware offer; the page also builds one by hand for a package found on the phone.
     */
    public static class Data {
        private String latest_version;
        private String current_version;
        private String download_url;
        /**
         * A long, so sizes above the int range still fit.
         */
        private long file_size;
        /**
         * The expected checksum of the download, kept exactly as the server or the caller gave it.
         */
        private String md5_hash;
        private String device_type;
        /**
         * Defaults to false, so a hand-built Data reports no update until setHas_update(true) is
         * called.
         */
        private boolean has_update;

        /**
         * These getters and setters only read and write the field; no value is checked or
         * converted.
         */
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

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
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

        public void setMd5_hash(String md5_hash) {
            this.md5_hash = md5_hash;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public boolean isHas_update() {
            return has_update;
        }

        public void setHas_update(boolean has_update) {
            this.has_update = has_update;
        }
    }
}
