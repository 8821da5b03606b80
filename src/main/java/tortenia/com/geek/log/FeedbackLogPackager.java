/*
 * Builds one zip for a feedback report: a `metadata.json` describing the app, phone and device,
 * then the newest log files up to a size cap, then any image attachments. Logs come from
 * `AppLogManager`'s folder. The zip is written to an `export` subfolder inside that folder, and
 * each run first deletes the files already there. The public methods return null instead of
 * throwing when the SD path, the log folder or the export folder is unavailable. The `Uri`
 * variants wrap the zip through a FileProvider so other apps can read it.
 */
package tortenia.com.geek.log;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import tortenia.com.CamApplication;
import tortenia.com.geek.utils.WifiUtils;
import tortenia.com.utils.ContentCommon;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class FeedbackLogPackager {

    private static final String LOG_DIR_NAME = "app_logs";
    /**
     * The export folder sits inside the log folder, and log collection only takes regular files.
     * Because of that, the export folder itself is never added to a zip.
     */
    private static final String EXPORT_DIR = "app_logs/export";
    private static final String IMAGE_DIR_NAME = "feedback_images";
    private static final int BUFFER_SIZE = 8192;
    /**
     * The cap is 12 × 1024 × 1024 = 12,582,912 bytes of log files. Images do not count toward it.
     */
    private static final long MAX_TOTAL_LOG_BYTES = 12L * 1024L * 1024L;

    private FeedbackLogPackager() {
    }

    public static File buildFeedbackZip(Context context) throws Exception {
        return buildFeedbackZip(context, null, null, null);
    }

    public static File buildFeedbackZip(Context context, String issueType, String description) throws Exception {
        return buildFeedbackZip(context, issueType, description, null);
    }

    public static File buildFeedbackZip(Context context, String issueType, String description, List<File> imageFiles) throws Exception {
        File sdCardPath = CamApplication.getSDFilePath();
        if (sdCardPath == null) {
            return null;
        }

        File logDir = AppLogManager.getInstance(context).getLogDir();
        if (logDir == null || !logDir.exists()) {
            return null;
        }

        File exportDir = new File(sdCardPath, EXPORT_DIR);
        if (!exportDir.exists() && !exportDir.mkdirs()) {
            return null;
        }

        // Each build deletes every earlier file in the export folder first, so only the newest zip
        // is kept there.
        cleanupOldExports(exportDir);

        // The zip is named `feedback_logs_` plus a `yyyyMMdd_HHmmss` timestamp formatted in
        // `Locale.US`, which keeps the digits ASCII whatever the phone's language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timestamp = sdf.format(new Date());
        File outFile = new File(exportDir, "feedback_logs_" + timestamp + ".zip");

        // Logs are collected before the zip is opened, because the metadata needs their count,
        // total size and truncation flag.
        LogCollectionResult logCollectionResult = collectRolledLogFiles(logDir);
        AttachmentCollectionResult imageCollectionResult = collectAttachmentFiles(imageFiles);
        JSONObject metadata = buildMetadata(context, issueType, description, logCollectionResult, imageCollectionResult);

        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(outFile))) {
            addJsonEntry(zipOutputStream, "metadata.json", metadata.toString(2));

            for (File file : logCollectionResult.files) {
                // Logs go under `app_logs/` and images under `feedback_images/`. Two attachments
                // with the same file name would make a duplicate entry, which `ZipOutputStream`
                // rejects with an exception that escapes this method.
                addFileEntry(zipOutputStream, file, LOG_DIR_NAME + "/" + file.getName());
            }

            for (File file : imageCollectionResult.files) {
                addFileEntry(zipOutputStream, file, IMAGE_DIR_NAME + "/" + file.getName());
            }
        }

        // The try-with-resources block has closed the stream by this point, so the returned file
        // is complete.
        return outFile.exists() ? outFile : null;
    }

    public static Uri buildFeedbackZipUri(Context context) throws Exception {
        File zipFile = buildFeedbackZip(context);
        if (zipFile == null) {
            return null;
        }
        // The authority `package + ".fileProvider"` must match the provider declared in the
        // manifest. `getUriForFile` throws if the zip's folder is not among the provider's
        // configured paths.
        String authority = context.getPackageName() + ".fileProvider";
        return FileProvider.getUriForFile(context, authority, zipFile);
    }

    public static Uri buildFeedbackZipUri(Context context, String issueType, String description) throws Exception {
        File zipFile = buildFeedbackZip(context, issueType, description);
        if (zipFile == null) {
            return null;
        }
        String authority = context.getPackageName() + ".fileProvider";
        return FileProvider.getUriForFile(context, authority, zipFile);
    }

    private static JSONObject buildMetadata(Context context, String issueType, String description,
                                            LogCollectionResult logCollectionResult,
                                            AttachmentCollectionResult imageCollectionResult) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appVersion", AppUtils.getAppVersionName());
        body.put("packageName", context.getPackageName());
        body.put("phoneBrand", Build.BRAND);
        body.put("phoneModel", Build.MODEL);
        body.put("androidVersion", Build.VERSION.RELEASE);
        body.put("sdkInt", Build.VERSION.SDK_INT);
        body.put("locale", Locale.getDefault().toLanguageTag());
        body.put("currentWifi", WifiUtils.getWifiName(context));
        body.put("deviceName", ContentCommon.DEV_NAME);
        // The MAC is passed through `LogSanitizer.maskMac` before it goes into the report, while
        // the device name is written as it is.
        body.put("deviceMac", LogSanitizer.maskMac(ContentCommon.DEV_MAC));
        body.put("timestamp", System.currentTimeMillis());
        body.put("logFileCount", logCollectionResult.files.size());
        body.put("logTotalBytes", logCollectionResult.totalBytes);
        body.put("logSizeLimitBytes", MAX_TOTAL_LOG_BYTES);
        body.put("logTruncatedBySize", logCollectionResult.truncatedBySize);

        // Issue type and description are left out completely when null or empty, rather than
        // written as empty strings.
        if (!TextUtils.isEmpty(issueType)) {
            body.put("issueType", issueType);
        }
        if (!TextUtils.isEmpty(description)) {
            body.put("description", description);
        }

        return new JSONObject(body);
    }

    private static AttachmentCollectionResult collectAttachmentFiles(List<File> imageFiles) {
        ArrayList<File> files = new ArrayList<>();
        long totalBytes = 0L;
        if (imageFiles == null || imageFiles.isEmpty()) {
            return new AttachmentCollectionResult(files, totalBytes);
        }

        for (File imageFile : imageFiles) {
            // Null, missing and non-regular entries are skipped without error, so the zip may hold
            // fewer images than were passed in.
            if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) {
                continue;
            }
            files.add(imageFile);
            totalBytes += Math.max(imageFile.length(), 0L);
        }
        return new AttachmentCollectionResult(files, totalBytes);
    }

    private static LogCollectionResult collectRolledLogFiles(File logDir) {
        ArrayList<File> files = new ArrayList<>();
        long totalBytes = 0L;
        File[] logFiles = logDir.listFiles();
        if (logFiles == null) {
            return new LogCollectionResult(files, totalBytes, false);
        }

        // Sorting newest first means the size cap drops the oldest logs.
        Arrays.sort(logFiles, Comparator.comparingLong(File::lastModified).reversed());
        boolean truncatedBySize = false;

        for (File file : logFiles) {
            if (file == null || !file.isFile()) {
                continue;
            }
            long fileSize = Math.max(file.length(), 0L);
            // The first file is always taken, even when it is bigger than the cap on its own. For
            // each later file, going over the cap stops the whole scan, even if an older, smaller
            // file would still fit. Example with newest-first sizes of 5, 6 and 3 MiB: 5 and 6 are
            // taken, giving 11 MiB, then 11 + 3 > 12 sets truncated and stops.
            if (!files.isEmpty() && totalBytes + fileSize > MAX_TOTAL_LOG_BYTES) {
                truncatedBySize = true;
                break;
            }
            files.add(file);
            totalBytes += fileSize;
            // Hitting the cap exactly also counts as truncated. A single 20 MiB newest file is
            // taken and flagged, and no further files are read.
            if (totalBytes >= MAX_TOTAL_LOG_BYTES) {
                truncatedBySize = true;
                break;
            }
        }

        return new LogCollectionResult(files, totalBytes, truncatedBySize);
    }

    private static void addJsonEntry(ZipOutputStream zos, String entryName, String content) throws Exception {
        zos.putNextEntry(new ZipEntry(entryName));
        zos.write(content.getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    private static void addFileEntry(ZipOutputStream zos, File file, String entryName) throws Exception {
        zos.putNextEntry(new ZipEntry(entryName));
        // Copies the file in 8 KiB chunks. The input stream is closed before the entry is closed,
        // even when a read fails.
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        }
        zos.closeEntry();
    }

    private static void cleanupOldExports(File exportDir) {
        File[] files = exportDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only regular files are deleted; any subfolders in the export folder are left in
            // place.
            if (file != null && file.isFile()) {
                file.delete();
            }
        }
    }

    private static final class LogCollectionResult {
        private final ArrayList<File> files;
        private final long totalBytes;
        private final boolean truncatedBySize;

        private LogCollectionResult(ArrayList<File> files, long totalBytes, boolean truncatedBySize) {
            this.files = files;
            this.totalBytes = totalBytes;
            this.truncatedBySize = truncatedBySize;
        }
    }

    private static final class AttachmentCollectionResult {
        private final ArrayList<File> files;
        private final long totalBytes;

        private AttachmentCollectionResult(ArrayList<File> files, long totalBytes) {
            this.files = files;
            this.totalBytes = totalBytes;
        }
    }
}
