/*
 * Sends user feedback to the update and feedback server and reports the parsed result.
 * submitFeedback first checks the required fields and the log file on the device; a failure is
 * reported through the listener's onHttpFail and nothing is sent. Once the fields pass, it fills
 * an UploadFeedbackApi with common activity parameters, the text fields, the log file and optional
 * lists of image and video file ids, then posts it through EasyHttp. The raw string response is
 * parsed with Gson into UploadFeedbackApi.Response and passed on. The helpers then read that
 * response: code 200 counts as success, and the feedback id is pulled from its data block.
 */
package tortenia.com.geek.net.server;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.geek.app.AppActivity;

import java.io.File;
import java.util.List;

public final class FeedbackManager {

    private static volatile FeedbackManager sInstance;

    private FeedbackManager() {
    }

    /**
     * Double-checked locking on the volatile field gives one shared instance, even on concurrent
     * first use.
     */
    public static FeedbackManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedbackManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedbackManager();
                }
            }
        }
        return sInstance;
    }

    public void submitFeedback(AppActivity activity,
                               String issueType,
                               String description,
                               String contact,
                               File logFile,
                               OnHttpListener<UploadFeedbackApi.Response> listener) {
        // Sends no image or video ids; only the text fields and the log file go out.
        submitFeedback(activity, issueType, description, contact, logFile, null, null, listener);
    }

    public void submitFeedback(AppActivity activity,
                               String issueType,
                               String description,
                               String contact,
                               File logFile,
                               List<String> imageFileIds,
                               List<String> videoFileIds,
                               OnHttpListener<UploadFeedbackApi.Response> listener) {
        // Validation runs before any request is built, so bad input costs no network call and the
        // caller still gets one onHttpFail.
        Throwable error = validate(issueType, description, contact, logFile);
        if (error != null) {
            // With no listener, invalid input is dropped silently.
            if (listener != null) {
                listener.onHttpFail(error);
            }
            return;
        }
        UploadFeedbackApi api = new UploadFeedbackApi()
                .fillCommonParams(activity)
                .setIssueType(issueType)
                .setDescription(description)
                .setContact(contact)
                .setLogFile(logFile)
                .setImageFileIds(imageFileIds)
                .setVideoFileIds(videoFileIds);
        // POST carries the log file along with the text fields set above.
        EasyHttp.post(activity)
                .api(api)
                .request(new OnHttpListener<String>() {
                    // The body arrives as a plain string and is parsed here, and only when a
                    // listener exists.
                    @Override
                    public void onHttpSuccess(String result) {
                        if (listener == null) {
                            return;
                        }
                        UploadFeedbackApi.Response response = GsonUtils.fromJson(result, UploadFeedbackApi.Response.class);
                        listener.onHttpSuccess(response);
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        if (listener != null) {
                            listener.onHttpFail(throwable);
                        }
                    }
                });
    }

    public boolean isRequestSuccess(UploadFeedbackApi.Response response) {
        return response != null && response.getCode() == 200;
    }

    /**
     * Returns null both for a missing response and for a response without data, so null alone does
     * not tell the caller which case happened.
     */
    public String getFeedbackId(UploadFeedbackApi.Response response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().getFeedback_id();
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, empty description and
     * null log file together report only "description is empty".
     */
    private Throwable validate(String issueType, String description, String contact, File logFile) {
        if (TextUtils.isEmpty(issueType)) {
            return new IllegalArgumentException("issue_type is empty");
        }
        if (TextUtils.isEmpty(description)) {
            return new IllegalArgumentException("description is empty");
        }
        if (TextUtils.isEmpty(contact)) {
            return new IllegalArgumentException("contact is empty");
        }
        if (logFile == null) {
            return new IllegalArgumentException("log_file is null");
        }
        // Rejects a path that is missing or that names a directory.
        if (!logFile.exists() || !logFile.isFile()) {
            return new IllegalArgumentException("log_file does not exist");
        }
        return null;
    }
}
