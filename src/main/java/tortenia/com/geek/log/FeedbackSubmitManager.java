/*
 * Work is split across two threads. submitFeedback does the file work on a ThreadPoolUtil worker:
 * copyImages turns each picked Uri into a cache file, then the packager zips those files with the
 * logs. Only after that does it switch back to the UI thread, where upload starts the request. If
 * building the package fails, no request is made and onError is called. Otherwise the server's
 * reply decides between onSuccess and onError.
 */
package tortenia.com.geek.log;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.net.server.FeedbackManager;
import tortenia.com.geek.net.server.UploadFeedbackApi;
import tortenia.com.utils.ThreadPoolUtil;

/**
 * Sends a feedback from the feedback screen: copies the picked images, packs them with the logs
 * (FeedbackLogPackager) off the main thread, then uploads the package with the text through
 * FeedbackManager. The callback runs on the main thread.
 */
public final class FeedbackSubmitManager {

    private static final String TAG = "FeedbackSubmitManager";
    /** The issue type sent when the screen gives none. */
    private static final String DEFAULT_ISSUE_TYPE = "other";
    /**
     * Subfolder of the app cache. Files are named by index, so a later submit overwrites
     * feedback_image_N.jpg for each index it reuses.
     */
    private static final String IMAGE_CACHE_DIR = "feedback_upload";

    private FeedbackSubmitManager() {
    }

    public static void submitFeedback(Activity activity, String issueType, String description, String contact,
                                      ArrayList<Uri> imageUris, SubmitCallback callback) {
        // A null or empty issueType becomes "other" before packaging, and the same value is then
        // sent in the upload.
        String type = TextUtils.isEmpty(issueType) ? DEFAULT_ISSUE_TYPE : issueType;
        // The worker reaches the cache dir and the content resolver through the application
        // context.
        Context context = activity.getApplicationContext();
        ThreadPoolUtil.getInstance().execute(() -> {
            File zip;
            try {
                List<File> images = copyImages(context, imageUris);
                zip = FeedbackLogPackager.buildFeedbackZip(context, type, description, images);
            } catch (Exception e) {
                AppLog.e(LogScene.HTTP, TAG, "build feedback package failed", e);
                activity.runOnUiThread(() -> callback.onError(e.getMessage()));
                return;
            }
            // upload runs on the main thread because it is reached through runOnUiThread, as is
            // every callback.
            activity.runOnUiThread(() -> upload(activity, type, description, contact, zip, callback));
        });
    }

    private static void upload(Activity activity, String issueType, String description, String contact,
                               File zip, SubmitCallback callback) {
        FeedbackManager manager = FeedbackManager.getInstance();
        // The activity must be an AppActivity, or this cast throws ClassCastException on the UI
        // thread.
        manager.submitFeedback((AppActivity) activity, issueType, description, contact, zip,
                new OnHttpListener<UploadFeedbackApi.Response>() {
                    @Override
                    public void onHttpSuccess(UploadFeedbackApi.Response response) {
                        // A delivered reply is not enough: isRequestSuccess decides. A rejected
                        // reply reports its own message, or null when the body is missing.
                        if (!manager.isRequestSuccess(response)) {
                            callback.onError(response == null ? null : response.getMessage());
                            return;
                        }
                        callback.onSuccess(new FeedbackData(manager.getFeedbackId(response)));
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        AppLog.e(LogScene.HTTP, TAG, "submit feedback failed", throwable);
                        callback.onError(throwable == null ? null : throwable.getMessage());
                    }
                });
    }

    /** The picked images as files the packager can read. */
    private static List<File> copyImages(Context context, List<Uri> uris) throws Exception {
        List<File> files = new ArrayList<>();
        // A null or empty list returns an empty list without creating the directory.
        if (uris == null || uris.isEmpty()) {
            return files;
        }
        File dir = new File(context.getCacheDir(), IMAGE_CACHE_DIR);
        // If the directory can't be made, the feedback goes on with no images.
        if (!dir.exists() && !dir.mkdirs()) {
            return files;
        }
        int index = 0;
        for (Uri uri : uris) {
            // index grows for every Uri, even skipped ones, so names follow list position: the
            // third Uri always becomes feedback_image_2.jpg.
            File out = new File(dir, "feedback_image_" + (index++) + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                // FeedbackOutputStream has already created the file. When the stream is null, that
                // empty file stays in the cache but is not added to the result.
                if (in == null) {
                    continue;
                }
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KiB chunks until read returns -1 at end of stream.
                while ((read = in.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            }
            // Reached only after a full copy; an IOException propagates out of copyImages instead.
            files.add(out);
        }
        return files;
    }

    /** What the server gave back for a sent feedback. */
    public static final class FeedbackData {

        private final String feedbackId;

        FeedbackData(String feedbackId) {
            this.feedbackId = feedbackId;
        }

        public String getFeedbackId() {
            return feedbackId;
        }
    }

    public interface SubmitCallback {

        void onSuccess(FeedbackData data);

        void onError(String message);
    }
}
