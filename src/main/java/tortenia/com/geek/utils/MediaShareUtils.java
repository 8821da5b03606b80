/*
 * Shares a local photo or video by turning its path into a content URI from the app's FileProvider
 * and opening the system chooser over an ACTION_SEND intent; the two public methods differ only in
 * the MIME type they pass to share.
 */
package tortenia.com.geek.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a local file to another app through the system share sheet.
 */
public final class MediaShareUtils {

    private MediaShareUtils() {
    }

    public static void shareVideo(Context context, String path) {
        share(context, path, "video/*");
    }

    public static void shareImage(Context context, String path) {
        share(context, path, "image/*");
    }

    private static void share(Context context, String path, String type) {
        // An empty or missing path returns quietly, so the chooser never opens for a file that is
        // not there.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
