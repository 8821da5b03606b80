/*
 * Keeps recorded media in app-private folders and publishes copies to the public DCIM/SUB_FOLDER
 * gallery folder, where it can later list and delete them. On Android 10 and later every publish
 * inserts a MediaStore row with IS_PENDING set to 1, writes the bytes, then clears the flag; older
 * releases copy into the public folder directly and send a media-scan broadcast. Videos become MP4
 * through RxFFmpeg, unless a MediaExtractor probe finds only H.264 video and AAC audio, in which
 * case the source is kept unchanged. getVideoSaveSourcePath repeats the decision made in
 * transVideoFile, so a caller can learn which file that call leaves to publish. A successful move
 * sets the shared AlbumTabFragment.REQUEST_UPDATE_TAG flag.
 */
package tortenia.com.geek.constant;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenririo.transcode.RxFFmpegCommandList;
import com.blankj.utilcode.util.FileUtils;

import tortenia.com.CamApplication;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.main.AlbumTabFragment;
import tortenia.com.geek.utils.DeviceUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class AppStorageHelper {

    private static final String TAG = "AppStorageHelper";
    private static final int REQUEST_CODE_STORAGE = 1234;

    /**
     * 获取应用内部存储目录私有文件夹(/data/data目录，仅本应用可访问，不受权限要求，随应用卸载一块删除)
     */
    public static File getInternalAppDir() {
        return CamApplication.getInstance().getFilesDir();
    }

    /**
     * 获取应用外部存储目录私有文件夹（/storage/emulated/0/Android/data/包名目录，仅本应用可访问，不受权限要求，随应用卸载一块删除）
     */
    public static File getExternalAppDir() {
        return CamApplication.getInstance().getExternalFilesDir(null);
    }

    /**
     * 获取app视频文件保存目录：${getExternalAppDir}/record
     */
    public static File getAppLocalFileSaveDir() {
        String localFileSavePath = CamApplication.getInstance().getExternalFilesDir(null) + "/record";
        boolean exists = FileUtils.isFileExists(CamApplication.getInstance().getExternalFilesDir(null) + "/record");
        // createOrExistsDir is only reached when the folder is missing, so the directory is
        // created on first use and every later call just returns it.
        if (!exists) {
            FileUtils.createOrExistsDir(CamApplication.getInstance().getExternalFilesDir(null) + "/record");
        }
        return new File(localFileSavePath);
    }

    /**
     * Calling this always goes through getAppLocalFileSaveDir, so the record folder is created as
     * a side effect if it does not exist yet.
     */
    public static String getAppLocalFileSaveDirPath() {
        File appLocalFileSaveDir = getAppLocalFileSaveDir();
        return appLocalFileSaveDir.getAbsolutePath();
    }

    /**
     * 获取视频缩略图文件保存目录：${getExternalAppDir}/thumb
     */
    public static String getAppLocalThumbFileSaveDirPath() {
        String localFileSavePath = getExternalAppDir().getAbsolutePath() + "/thumb";
        // Creating the folder is harmless when it already exists, so callers may use the returned
        // path for writing at once.
        FileUtils.createOrExistsDir(localFileSavePath);
        return localFileSavePath;
    }

    /**
     * app下载文件临时保存目录：${getExternalAppDir}/download_temp
     */
    public static String getAppDownloadTempPath() {
        String tempDir = getExternalAppDir().getAbsolutePath() + "/download_temp";
        // Like the thumb folder, this directory is created lazily on each lookup and lives under
        // the app's external files dir.
        FileUtils.createOrExistsDir(tempDir);
        return tempDir;
    }

    /**
     * Used in two ways: as the RELATIVE_PATH tail "DCIM/" + SUB_FOLDER for MediaStore rows on
     * Android 10+, and as a real directory under public DCIM on older releases; queries and
     * deletes add a trailing slash to match the stored form.
     */
    public final static String SUB_FOLDER = "大眼睛";

    public static String getDCIM_SavePath() {
        // Builds the public DCIM/SUB_FOLDER path and creates it; in the shown code only the
        // pre-Android-10 branch of saveVideoFileToDCIM relies on it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), SUB_FOLDER);
        String dir_absolute = dir.getAbsolutePath();
        FileUtils.createOrExistsDir(dir_absolute);
        return dir_absolute;
    }

    private static String guessMimeTypeFromExtension(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "mp4":
                return "video/mp4";
            case "ts":
            case "m2ts":
                return "video/MP2T";
            case "mov":
                return "video/quicktime";
            case "mkv":
                return "video/x-matroska";
            case "avi":
                return "video/x-msvideo";
            default:
                return "video/*";
        }
    }

    public static boolean moveFileToLocalSaveDirPath(File originalFile, String newFileName) {
        try {
            // The target keeps newFileName inside the record folder; REPLACE_EXISTING makes a
            // same-named older recording get overwritten instead of failing the move.
            File targetFile = new File(getAppLocalFileSaveDirPath(), newFileName);
            Files.move(originalFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            AppLog.i(LogScene.ALBUM, TAG, "move file success target=" + targetFile.getAbsolutePath());
            // The moved file is the copy source for the gallery, and the private copy stays in
            // place; the boolean from this publish is not checked, so true reports only that the
            // move worked.
            saveVideoImageFileToDCIM(targetFile, newFileName);
            // Set only after the move succeeds; a thrown exception skips it and returns false.
            AlbumTabFragment.REQUEST_UPDATE_TAG = true;
            return true;
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "move file exception displayName=" + newFileName, e);
            return false;
        }
    }

    /**
     * 保存一个Bitmap为JPEG文件到公共DCIM/大眼睛 => 相册可见
     *
     * @param bitmap     要保存的Bitmap
     * @param fileName   文件名
     * @return 是否保存成功
     */
    public static boolean saveBitmapToDCIM(
            Bitmap bitmap,
            String fileName) {
        try {
            // Both branches encode JPEG at quality 100 and use "image/jpeg" as the stored type,
            // whatever extension fileName carries.
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String mimeType = "image/jpeg";
            int quality = 100;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER);
                // IS_PENDING 1 keeps the new row hidden from other apps while the bytes are
                // written; it is reset to 0 only after the stream has closed.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                ContentResolver resolver = CamApplication.getInstance().getContentResolver();
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Uri itemUri = resolver.insert(collection, values);
                // insert returns null when MediaStore rejects the row; nothing has been written
                // then, so false is returned at once.
                if (itemUri == null) {
                    return false;
                }
                try (OutputStream os = resolver.openOutputStream(itemUri)) {
                    bitmap.compress(format, quality, os);
                }
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(itemUri, values, null, null);
                return true;
            } else {
                File dcimDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        SUB_FOLDER);
                // Before Android 10 the file is written straight into public storage, so the
                // folder must exist first; a same-named file there is overwritten by
                // FileOutputStream.
                if (!dcimDir.exists()) {
                    dcimDir.mkdirs();
                }
                File bitmapFile = new File(dcimDir, fileName);
                try (FileOutputStream out = new FileOutputStream(bitmapFile)) {
                    bitmap.compress(format, quality, out);
                }
                // Files written by path are not indexed on their own; the scan broadcast makes the
                // gallery pick up the new image.
                Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(bitmapFile));
                CamApplication.getInstance().sendBroadcast(mediaScan);
                return true;
            }
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "save bitmap to DCIM failed fileName=" + fileName, e);
            return false;
        }
    }

    /**
     * 将Bitmap保存到公共媒体目录下的DCIM/大眼睛文件夹中
     * <p>Android 10+ 使用 RELATIVE_PATH 与 IS_PENDING，Android 9 及以下保存后发送媒体扫描广播</p>
     *
     * @param context     上下文
     * @param bitmap      要保存的Bitmap图片
     * @param displayName 保存的文件名，例如 "photo.jpg"
     * @return 保存是否成功
     */
    public static boolean saveBitmapToDCIM(Context context, Bitmap bitmap, String displayName) {
        // Unlike the overload without a Context, both Android branches go through MediaStore
        // insert here. Below Android 10 only name and type are set, and the broadcast carries the
        // content Uri that insert returned.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 使用 RELATIVE_PATH 和 IS_PENDING
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER);
                // Only set on Android 10+, where RELATIVE_PATH and IS_PENDING exist as columns;
                // the matching clear happens in the branch after the write.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = resolver.insert(collection, values);

            if (uri == null) {
                return false;
            }

            try (OutputStream fos = resolver.openOutputStream(uri)) {
                // openOutputStream may yield null; compress is then skipped and the method goes on
                // to the finishing step.
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 可调整质量
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 更新 IS_PENDING 状态
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            } else {
                // 对于 Android 10 以下，需要刷新媒体库让图片立即可见
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }

            return true;
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "save bitmap to DCIM failed displayName=" + displayName, e);
            return false;
        }

    }

    public static boolean saveImageFileToDCIM(File fileToOutputSave, String newFileName) {
        try {
            // A missing source returns false before any MediaStore row or public file is created.
            if (!fileToOutputSave.exists()) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 1. 准备 ContentValues
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
                // The stored type is always "image/jpeg", whatever the real format or extension of
                // the copied file is.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                // 2. 插入到相册
                ContentResolver resolver = CamApplication.getInstance().getContentResolver();
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (imageUri == null) return false;

                // 3. 复制文件内容
                try (OutputStream os = resolver.openOutputStream(imageUri);
                     FileInputStream is = new FileInputStream(fileToOutputSave)) {
                    // The bytes are copied verbatim in 4096-byte chunks until read returns -1 at
                    // end of file; no decoding or re-encoding takes place.
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                }

                // 4. 更新完成
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(imageUri, values, null, null);
                return true;
            } else {
                // Android 10 以下使用旧方法
                File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), SUB_FOLDER);
                // createOrExistsDir makes sure the public folder exists before FileOutputStream
                // opens the destination inside it.
                FileUtils.createOrExistsDir(dcimDir);
                File dest = new File(dcimDir, newFileName);
                try (FileInputStream is = new FileInputStream(fileToOutputSave);
                     FileOutputStream os = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                }
                // 通知媒体库
                CamApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
                return true;
            }
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "copy image to DCIM failed displayName=" + newFileName, e);
            return false;
        }
    }

    public static boolean saveVideoImageFileToDCIM(File fileToOutputSave, String newFileName) {
        // A null file or an empty name returns false. The image-or-video choice is made from
        // newFileName, not from the source file's name, so the name the caller picks decides which
        // collection receives it.
        if (fileToOutputSave != null && !TextUtils.isEmpty(newFileName)) {
            if (DeviceUtil.isImageFile(newFileName)) {
                return saveImageFileToDCIM(fileToOutputSave, newFileName);
            } else {
                return saveVideoFileToDCIM(fileToOutputSave, newFileName);
            }
        } else {
            return false;
        }
    }

    public static boolean saveVideoFileToDCIM(File fileToOutputSave, String newFileName) {
        try {
            // A missing source returns false before any MediaStore insert.
            if (!fileToOutputSave.exists()) return false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 1. 准备 ContentValues
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, guessMimeTypeFromExtension(newFileName)); // 动态匹配类型
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                // 2. 插入到相册
                ContentResolver resolver = CamApplication.getInstance().getContentResolver();
                // Videos go into the Video collection, so they are found later by
                // listSavedVideosInDCIM and deleteSavedVideoFromDCIM, which query that same
                // collection.
                Uri videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (videoUri == null) return false;

                // 3. 复制文件内容
                try (OutputStream os = resolver.openOutputStream(videoUri);
                     FileInputStream is = new FileInputStream(fileToOutputSave)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                }

                // 4. 更新完成
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(videoUri, values, null, null);
                return true;
            } else {
                // Android 10 以下使用旧方法
                File dcimDir = new File(getDCIM_SavePath());
                FileUtils.createOrExistsDir(dcimDir);
                File dest = new File(dcimDir, newFileName);
                try (FileInputStream is = new FileInputStream(fileToOutputSave);
                     FileOutputStream os = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                }
                // 通知媒体库
                CamApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
                return true;
            }
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "copy video to DCIM failed displayName=" + newFileName, e);
            return false;
        }
    }

    /**
     * 取消视频转码
     */
    public static void cancelTranscoding() {
        // exit() stops the command RxFFmpegInvoke is running, so a transcode started by
        // transVideoFile is stopped through this method.
        RxFFmpegInvoke.getInstance().exit();
        AppLog.w(LogScene.ALBUM, TAG, "transcoding cancelled");
    }

    /**
     * The output always sits beside the input. On the direct-save path listener.onFinish runs
     * synchronously on the calling thread and no file is written; otherwise FFmpeg runs and
     * reports to listener. Callers may pass a null listener only on the direct path, because the
     * FFmpeg call gets listener unchecked.
     */
    public static void transVideoFile(String originalFile, String newFileName, RxFFmpegInvoke.IFFmpegListener listener) {
        File originalFileTemp = new File(originalFile);
        String inputSaveDir = originalFileTemp.getParent();
        // Normalizing first means "rec.ts" becomes "rec.mp4" before the path and the direct-save
        // check are computed, so both see the MP4 name.
        newFileName = normalizeMp4FileName(newFileName);
        // finalSavePath is only logged here; the real output path comes from
        // getTranscodeOutputPath, which differs from it when it would equal the input.
        String finalSavePath = inputSaveDir + File.separator + newFileName;
        String transSavePath = getTranscodeOutputPath(originalFile, newFileName);
        RxFFmpegCommandList cmds = new RxFFmpegCommandList();
        AppLog.i(LogScene.ALBUM, TAG, "transVideoFile originalFile=" + originalFile);
        AppLog.i(LogScene.ALBUM, TAG, "transVideoFile finalSavePath=" + finalSavePath);

        if (canDirectSaveAsMp4(originalFile, newFileName)) {
            AppLog.i(LogScene.ALBUM, TAG, "transVideoFile skip transcode, direct save compatible mp4");
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        AppLog.i(LogScene.ALBUM, TAG, "transVideoFile transSavePath=" + transSavePath);
        // Removing any old output first means the TS branch, which has no "-y" flag, never meets
        // an existing file at that path.
        FileUtils.delete(transSavePath);
        // The suffix test is case-sensitive, so only ".ts" and ".TS" take the copy branch; a name
        // ending ".Ts" is re-encoded.
        if (!originalFile.endsWith(".ts") && !originalFile.endsWith(".TS")) {
            // 使用 H.264 编码
            cmds.append("-y");
            cmds.append("-i");
            cmds.append(originalFile);
            // Re-encodes to H.264 with preset superfast and CRF 23, yuv420p pixels and AAC audio,
            // the same pair canDirectSaveAsMp4 accepts without transcoding.
            cmds.append("-c:v").append("libx264");
            cmds.append("-preset").append("superfast");
            cmds.append("-crf").append("23");
            cmds.append("-pix_fmt").append("yuv420p");
            cmds.append("-c:a").append("aac");
            // +faststart moves the MP4 index to the start of the file so playback can begin before
            // the whole file is read.
            cmds.append("-movflags").append("+faststart");
            cmds.add(transSavePath);
        } else {
            // 仅拷贝流（TS 转封装为 MP4）
            cmds.append("-i");
            cmds.append(originalFile);
            // "-c copy" remuxes the TS streams into MP4 unchanged, which is much faster than
            // re-encoding.
            cmds.append("-c").append("copy");
            cmds.append("-movflags").append("+faststart");
            cmds.append(transSavePath);
        }

        String[] commands = cmds.build();
        RxFFmpegInvoke.getInstance().runCommand(commands, listener);
    }

    public static String getTranscodeOutputPath(String originalFile, String newFileName) {
        File originalFileTemp = new File(originalFile);
        String inputSaveDir = originalFileTemp.getParent();
        newFileName = normalizeMp4FileName(newFileName);
        String finalSavePath = inputSaveDir + File.separator + newFileName;
        // Example: input "/r/a.ts" with name "a.ts" normalizes to "/r/a.mp4", which differs from
        // the input and is returned. Input "/r/a.mp4" with name "a.mp4" matches, so
        // "/r/a_transcoded.mp4" is returned instead, keeping FFmpeg from reading and writing one
        // file.
        if (!TextUtils.isEmpty(originalFile) && originalFile.equals(finalSavePath)) {
            return buildTranscodedTempPath(inputSaveDir, newFileName);
        }
        return finalSavePath;
    }

    public static String getVideoSaveSourcePath(String originalFile, String newFileName) {
        newFileName = normalizeMp4FileName(newFileName);
        // This mirrors the check in transVideoFile: when it passes, no output was made and the
        // original is the file to publish; otherwise it is the transcode output.
        if (canDirectSaveAsMp4(originalFile, newFileName)) {
            return originalFile;
        }
        return getTranscodeOutputPath(originalFile, newFileName);
    }

    private static boolean canDirectSaveAsMp4(String originalFile, String newFileName) {
        // Only an MP4 target name qualifies, as judged by DeviceUtil.isMP4VideoFile; empty input
        // or name sends the caller to transcoding.
        if (TextUtils.isEmpty(originalFile) || TextUtils.isEmpty(newFileName) || !DeviceUtil.isMP4VideoFile(newFileName)) {
            return false;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(originalFile);
            boolean hasVideoTrack = false;
            // Every track is checked. A video track other than AVC, or an audio track other than
            // AAC, rejects the file; other track types are ignored. Example: H.264 plus AAC gives
            // true, HEVC video gives false, and audio alone gives false because no video track was
            // seen.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (TextUtils.isEmpty(mime)) {
                    continue;
                }
                if (mime.startsWith("video/")) {
                    hasVideoTrack = true;
                    if (!MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(mime)) {
                        AppLog.w(LogScene.ALBUM, TAG, "direct save blocked by video mime=" + mime);
                        return false;
                    }
                } else if (mime.startsWith("audio/")) {
                    if (!MediaFormat.MIMETYPE_AUDIO_AAC.equalsIgnoreCase(mime)) {
                        AppLog.w(LogScene.ALBUM, TAG, "direct save blocked by audio mime=" + mime);
                        return false;
                    }
                }
            }
            return hasVideoTrack;
        } catch (Exception e) {
            // A probe error, such as an unreadable file, is logged and treated as incompatible, so
            // the file is transcoded instead.
            AppLog.e(LogScene.ALBUM, TAG, "probe mp4 compatibility failed path=" + originalFile + ", fallback to transcode", e);
            return false;
        } finally {
            try {
                // release runs on every exit path, including the early returns; an error from
                // release itself is swallowed so it cannot replace the result.
                extractor.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String buildTranscodedTempPath(String parentDir, String newFileName) {
        int dotIndex = newFileName.lastIndexOf('.');
        // Example: "clip.mp4" gives "clip_transcoded.mp4". A name without a dot, or with the dot
        // at index 0 such as ".mp4", is kept whole before the suffix, e.g. ".mp4_transcoded.mp4".
        // The result always ends in ".mp4".
        String nameWithoutExt = dotIndex > 0 ? newFileName.substring(0, dotIndex) : newFileName;
        return parentDir + File.separator + nameWithoutExt + "_transcoded.mp4";
    }

    private static String normalizeMp4FileName(String newFileName) {
        if (TextUtils.isEmpty(newFileName)) {
            return newFileName;
        }
        // A name containing ".mp4" in any case is returned unchanged; otherwise every ".ts" and
        // ".TS" is replaced, e.g. "rec.ts" gives "rec.mp4", while "rec.mov" and "rec.Ts" stay as
        // they are. Empty or null is returned as is.
        if (!newFileName.toLowerCase().contains(".mp4")) {
            return newFileName.replace(".ts", ".mp4").replace(".TS", ".mp4");
        }
        return newFileName;
    }

    public static List<Uri> listSavedImagesInDCIM(Context context) {
        List<Uri> uriList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.RELATIVE_PATH
            };
            String selection = MediaStore.Images.Media.RELATIVE_PATH + "=?";
            // MediaStore stores RELATIVE_PATH with a trailing slash, so the match value carries
            // one, while inserts pass the path without it.
            String[] selectionArgs = {Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER + "/"};
            ContentResolver resolver = context.getContentResolver();
            // Results come newest first by DATE_ADDED, and only _ID is read to build content Uris;
            // on a query error the error is logged and the rows gathered so far are returned.
            try (Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        uriList.add(uri);
                    }
                }
            } catch (Exception e) {
                AppLog.e(LogScene.ALBUM, TAG, "list saved images failed", e);
            }
        } else {
            // Android 9 及以下：直接读取 DCIM 目录下的文件
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), SUB_FOLDER);
            // Before Android 10 every regular file in the folder is listed, images or not, in the
            // order listFiles gives; a missing folder yields an empty list.
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Android 9 以下可直接使用 Uri.fromFile(file)
                            uriList.add(Uri.fromFile(file));
                        }
                    }
                }
            }
        }
        return uriList;
    }

    /**
     * 从相册 DCIM/大眼睛 目录中删除已保存的图片或视频文件
     * <p>
     * - 适配 Android 10+（Scoped Storage）
     * - 兼容 Android 9 及以下（直接删除文件）
     *
     * @param fileName 文件名
     * @return 是否删除成功
     */
    public static boolean deleteSavedVideoImageFromDCIM(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // The suffix test is case-sensitive, so a name like "a.JPG" is handled as a video and
        // looked up in the Video collection.
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
            return deleteSavedImageFromDCIM(fileName);
        } else {
            return deleteSavedVideoFromDCIM(fileName);
        }
    }

    private static boolean deleteSavedVideoFromDCIM(String fileName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+：根据相对路径 + 文件名删除
                ContentResolver resolver = CamApplication.getInstance().getContentResolver();
                Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String selection = MediaStore.Video.Media.DISPLAY_NAME + "=? AND " +
                        MediaStore.Video.Media.RELATIVE_PATH + "=?";
                String[] selectionArgs = new String[]{
                        fileName,
                        Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER + "/"
                };
                // Every row matching both name and folder is removed, so same-named duplicates are
                // all deleted; any count above zero counts as success.
                int count = resolver.delete(collection, selection, selectionArgs);
                AppLog.i(LogScene.ALBUM, TAG, "delete saved video count=" + count + ", displayName=" + fileName);
                return count > 0;
            } else {
                // Android 9 及以下：直接物理删除文件
                File file = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + SUB_FOLDER,
                        fileName
                );

                // A missing file falls through to the final false; after a successful delete the
                // scan broadcast lets the media index drop its entry.
                if (file.exists()) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        AppLog.i(LogScene.ALBUM, TAG, "delete saved video success displayName=" + fileName);
                        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                        CamApplication.getInstance().sendBroadcast(mediaScan);
                    }
                    return deleted;
                }
            }
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "delete saved video failed displayName=" + fileName, e);
        }
        return false;
    }

    private static boolean deleteSavedImageFromDCIM(String fileName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+：根据相对路径 + 文件名删除
                ContentResolver resolver = CamApplication.getInstance().getContentResolver();
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String selection = MediaStore.Images.Media.DISPLAY_NAME + "=? AND " +
                        MediaStore.Images.Media.RELATIVE_PATH + "=?";
                String[] selectionArgs = new String[]{
                        fileName,
                        Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER + "/"
                };
                // The delete and its success rule match the video path, but work on the Images
                // collection.
                int count = resolver.delete(collection, selection, selectionArgs);
                AppLog.i(LogScene.ALBUM, TAG, "delete saved image count=" + count + ", displayName=" + fileName);
                return count > 0;
            } else {
                // Android 9 及以下：直接物理删除文件
                File file = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + SUB_FOLDER,
                        fileName
                );

                // As with videos, a file that does not exist ends in the final false, and the scan
                // broadcast is sent only after a successful delete.
                if (file.exists()) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        AppLog.i(LogScene.ALBUM, TAG, "delete saved image success displayName=" + fileName);
                        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                        CamApplication.getInstance().sendBroadcast(mediaScan);
                    }
                    return deleted;
                }
            }
        } catch (Exception e) {
            AppLog.e(LogScene.ALBUM, TAG, "delete saved image failed displayName=" + fileName, e);
        }
        return false;
    }

    public static List<Uri> listSavedVideosInDCIM(Context context) {
        List<Uri> uriList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.RELATIVE_PATH
            };
            String selection = MediaStore.Video.Media.RELATIVE_PATH + "=?";
            // The trailing slash matches the stored RELATIVE_PATH form, just as in
            // listSavedImagesInDCIM.
            String[] selectionArgs = {Environment.DIRECTORY_DCIM + "/" + SUB_FOLDER + "/"};
            ContentResolver resolver = context.getContentResolver();
            // Newest first by DATE_ADDED; Uris are built against the Video collection, so images
            // in the same folder never appear here on Android 10 and later.
            try (Cursor cursor = resolver.query(collection, projection, selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        uriList.add(uri);
                    }
                }
            } catch (Exception e) {
                AppLog.e(LogScene.ALBUM, TAG, "list saved videos failed", e);
            }
        } else {
            // Android 9 及以下：直接读取 DCIM 目录下的文件
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), SUB_FOLDER);
            // Before Android 10 this lists the same folder as listSavedImagesInDCIM, so both
            // methods return every regular file there, images and videos alike.
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Android 9 以下可直接使用 Uri.fromFile(file)
                            uriList.add(Uri.fromFile(file));
                        }
                    }
                }
            }
        }
        return uriList;
    }

}
