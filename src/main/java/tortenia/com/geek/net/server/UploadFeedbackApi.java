package tortenia.com.geek.net.server;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.List;

/**
 * Sends one feedback report with its log file (a multipart upload, since a File field is present)
 * and the ids of images and videos uploaded before.
 */
public class UploadFeedbackApi extends BaseServerApi {

    private String package_name;
    private String version_name;
    private String platform;
    private String device_model;
    private String os_version;
    private String issue_type;
    private String description;
    private String contact;
    private File log_file;
    private List<String> image_file_ids;
    private List<String> video_file_ids;

    @Override
    public String getApi() {
        return "api/feedback/upload";
    }

    public UploadFeedbackApi fillCommonParams(Context context) {
        package_name = context.getPackageName();
        version_name = AppUtils.getAppVersionName();
        platform = "android";
        device_model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        return this;
    }

    public UploadFeedbackApi setIssueType(String issueType) {
        this.issue_type = issueType;
        return this;
    }

    public UploadFeedbackApi setDescription(String description) {
        this.description = description;
        return this;
    }

    public UploadFeedbackApi setContact(String contact) {
        this.contact = contact;
        return this;
    }

    public UploadFeedbackApi setLogFile(File logFile) {
        this.log_file = logFile;
        return this;
    }

    public UploadFeedbackApi setImageFileIds(List<String> imageFileIds) {
        this.image_file_ids = imageFileIds;
        return this;
    }

    public UploadFeedbackApi setVideoFileIds(List<String> videoFileIds) {
        this.video_file_ids = videoFileIds;
        return this;
    }

    public static class Response {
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

    public static class Data {
        private String feedback_id;

        public String getFeedback_id() {
            return feedback_id;
        }
    }
}
