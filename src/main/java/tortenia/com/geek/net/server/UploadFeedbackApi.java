/*
 * Chained building: fillCommonParams adds app and device identity, and each setter adds one piece
 * of the feedback and returns this. The log package is held as a File object, not as a path
 * string. The reply maps onto Response, which gives code, message and a Data carrying the feedback
 * id.
 */
package tortenia.com.geek.net.server;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.List;

import tortenia.com.geek.app.AppActivity;

/**
 * Sends a feedback (type, text, contact) with its log package and the ids of uploaded images and
 * videos to the feedback server.
 */
public final class UploadFeedbackApi extends BaseServerApi {

    private String package_name;
    private String version_name;
    private String platform;
    /**
     * Read from Build at fill time: the model name and the Android release string, such as "14".
     */
    private String device_model;
    private String os_version;
    /**
     * FeedbackSubmitManager passes "other" here when the screen gives no type.
     */
    private String issue_type;
    private String description;
    private String contact;
    private File log_file;
    /**
     * Both lists are stored by reference as given, and they stay null unless their setters are
     * called.
     */
    private List<String> image_file_ids;
    private List<String> video_file_ids;

    @Override
    public String getApi() {
        return "api/feedback/upload";
    }

    /**
     * Doesn't touch the feedback fields, so it may be called before or after the other setters.
     */
    public UploadFeedbackApi fillCommonParams(AppActivity activity) {
        package_name = activity.getPackageName();
        version_name = AppUtils.getAppVersionName();
        platform = "android";
        device_model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        return this;
    }

    public UploadFeedbackApi setIssueType(String issueType) {
        issue_type = issueType;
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
        log_file = logFile;
        return this;
    }

    public UploadFeedbackApi setImageFileIds(List<String> imageFileIds) {
        image_file_ids = imageFileIds;
        return this;
    }

    public UploadFeedbackApi setVideoFileIds(List<String> videoFileIds) {
        video_file_ids = videoFileIds;
        return this;
    }

    public static final class Response {

        private int code;
        private String message;
        private Data data;

        public int getCode() {
            return code;
        }

        /**
         * FeedbackSubmitManager passes this text to onError when isRequestSuccess rejects the
         * reply.
         */
        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }
    }

    public static final class Data {

        /**
         * FeedbackSubmitManager reads this through FeedbackManager.getFeedbackId and wraps it in
         * FeedbackData.
         */
        private String feedback_id;

        public String getFeedback_id() {
            return feedback_id;
        }
    }
}
