/*
 * Moves, deletes and classifies files on local storage, and registers captured media with the
 * Android media store. moveDirectory does the recursive work. It recreates the destination tree,
 * passes each plain file to moveFile and each subdirectory back to itself, then calls deleteFile
 * on the emptied source.
 */
package com.jieli.stream.dv.running2.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class FileUtil {


    /**
     * 移动文件
     *
     * @param srcPath  原始文件路径
     * @param destPath 移动文件保存路径
     */
    public static boolean moveFile(String srcPath, String destPath) {
        boolean result = false;
        File srcFile = new File(srcPath);
        // Only an existing regular file is moved; a missing path or a directory leaves result
        // false.
        if (srcFile.exists() && srcFile.isFile()) {
            File destDir = new File(destPath);
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    return false;
                }
            }
            // The file keeps its own name, e.g. moving /a/x.mp4 to /b gives /b/x.mp4.
            File destFile = new File(destPath + File.separator + srcFile.getName());
            // No copy is made, so success is whatever renameTo reports.
            result = srcFile.renameTo(destFile);
        }
        return result;
    }

    /**
     * 删除文件
     *
     * @param file 待删除的文件
     */
    public static boolean deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty directory; their results are
        // ignored, so only the delete of file itself decides the return value.
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File deleteFile : subFiles) {
                    deleteFile(deleteFile);
                }
            }
        }
        return file.delete();
    }

    public static String getMIMEType(String filePath) {
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        if (suffix.equals("apk")) return "application/vnd.android.package-archive";
        String type = suffix.equals("mp4") || suffix.equals("avi") ||
                suffix.equals("3gp") || suffix.equals("rmvb") ? "video"
                : suffix.equals("m4a") || suffix.equals("mp3") ||
                suffix.equals("mid") || suffix.equals("xmf") ||
                suffix.equals("ogg") || suffix.equals("wav") ? "audio"
                : suffix.equals("jpg") || suffix.equals("gif") ||
                suffix.equals("png") || suffix.equals("jpeg") ||
                suffix.equals("bmp") ? "image"
                : suffix.equals("txt") ? "text" : suffix.equals("log") ? "text" : "*";
        return type += "/*";
    }

    public static boolean moveDirectory(String srcPath, String destPath) {
        File srcDir = new File(srcPath);
        boolean result = false;
        if (srcDir.exists()) {
            if (srcDir.isDirectory()) {
                File destFile = new File(destPath);
                if (!destFile.exists()) {
                    if (!destFile.mkdirs()) {
                        return false;
                    }
                }
                // An empty directory skips the loop and is simply deleted.
                File[] subFiles = srcDir.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        if (subFile.isFile()) {
                            result = moveFile(subFile.getAbsolutePath(), destFile.getAbsolutePath());
                        } else if (subFile.isDirectory()) {
                            result = moveDirectory(subFile.getAbsolutePath(), destFile.getAbsolutePath() + File.separator + subFile.getName());
                        }
                        // The first failure stops the walk, leaving moved items at the destination
                        // and the rest in the source.
                        if (!result) {
                            Log.e("FileUtil", "move file failed.");
                            return false;
                        }
                    }
                }
                return deleteFile(srcDir);
            }
        }
        // Reached only when srcPath is missing or not a directory, so false.
        return result;
    }

    public static void notificationGallery(File file, Context context, boolean isVideo) {
        if (context == null) return;
        ContentValues values = new ContentValues();
        // MediaStore date columns hold seconds, hence the division.
        long time = System.currentTimeMillis() / 1000;
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The MIME type follows isVideo, not the file's contents.
        if (isVideo) {
            values.put(MediaStore.Video.Media.DESCRIPTION, file.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            context.getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            values.put(MediaStore.Images.Media.DESCRIPTION, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
