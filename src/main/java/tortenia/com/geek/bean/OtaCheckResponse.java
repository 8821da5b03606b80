/*
 * Plain data holder for an OTA update check reply. It carries a status code and message plus an
 * OtaData body, whose public snake_case fields hold version, download, size, hash and
 * forced-upgrade details.
 */
package tortenia.com.geek.bean;

/**
 * OTA检查响应数据模型
 */
public class OtaCheckResponse {
    
    public int code;
    public String message;
    public OtaData data;
    
    public static class OtaData {
        public String description;
        public String latest_version;
        public String current_version;
        public String download_url;
        public long file_size;
        public String md5_hash;
        public boolean force_upgrade;
        public String device_type;
        public String created_at;
        public boolean has_update;
    }
}
