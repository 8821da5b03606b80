/*
 * Works out where files listed on a remote device are kept on the phone, hands finished downloads
 * to the system gallery, and checks which remote files are already present locally. For each
 * RemoteFile, the completePath methods first set a save name, a final path, a partial-download
 * path ending in "~", and the thumbnail and web paths. checkRemoteFile reads the save name and the
 * partial-download path from that step, so it must run after them. On Android Q and later,
 * downloads go to the app's own external folders, and the share methods copy them into a DCIM
 * subfolder through MediaStore. Older versions use Utilities folders and media-scan broadcasts.
 */
package cn.com.syretix.gotrack.features.browser.mediamanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import cn.com.syretix.gotrack.application.GoApplication;
import cn.com.syretix.gotrack.config.Config;
import cn.com.syretix.gotrack.features.common.BWCommonCallbacks;
import cn.com.syretix.gotrack.features.common.ThreadHelper;
import cn.com.syretix.gotrack.features.utilities.Utilities;

import com.blankj.utilcode.util.FileUtils;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.List;

public class MediaManagerHelper {

    private static final String TAG = "MediaManagerHelper";

    /**
     * Created eagerly when the class loads. Only getMediaFilePath and isFileExist need this
     * instance; every other member is static.
     */
    private static final MediaManagerHelper ourInstance = new MediaManagerHelper();

    public static MediaManagerHelper getInstance() {
        return ourInstance;
    }

    private MediaManagerHelper() {
    }

    /**
     * 根据远程文件信息，提取出远程文件对应的本地文件名
     */
    public static String getLocalFileNameFromRemoteFile(RemoteFile remoteFile) {
        String localFileName = null;
        //获取文件名
        String fileNameFromRemote = new File(remoteFile.getName()).getName();

        String[] splitResult = fileNameFromRemote.split("\\.(?=[^\\.]+$)");
        if (splitResult.length > 1) {
            //获取文件名
            String fileNameNoExtension = splitResult[0];
            //获取文件扩展名
            String extension = splitResult[1];
            //重新拼接成3104_10197826.mp4这样的文件名
            localFileName = fileNameNoExtension + "_" + remoteFile.getSize() + "." + extension;
            //获取文件名+文件大小
            String saveFileName = fileNameNoExtension + "_" + remoteFile.getSize();
            //设置
            remoteFile.setSaveFileName(saveFileName);
        }
        return localFileName;
    }

    /**
     * Appends "~" to the local name, so the partial file sits next to the final one. If the local
     * name is null, string concatenation gives the text "null~". The call also sets the save name
     * again, to the same value.
     */
    public static String getTempFileNameFromRemoteFile(RemoteFile remoteFile) {
        return getLocalFileNameFromRemoteFile(remoteFile) + "~";
    }

    /**
     * Marks the file as video and fills every path field. The call to
     * getLocalFileNameFromRemoteFile also stores the save name, which checkRemoteFile later uses
     * to rebuild the gallery path.
     */
    public static void completePathForRemoteVideoFile(RemoteFile remoteFile) {
        String localFileName;
        String localFilePath;
        String tempFileName;
        String tempFilePath;

        remoteFile.setVideo(true);

        localFileName = getLocalFileNameFromRemoteFile(remoteFile);
        localFilePath = getVideoSavePath(localFileName);
        remoteFile.setStorePath(localFilePath);

        XLog.i("completePathForRemoteVideoFile/localFileName:" + localFileName);
        XLog.i("completePathForRemoteVideoFile/localFilePath:" + localFilePath);

        tempFileName = getTempFileNameFromRemoteFile(remoteFile);
        tempFilePath = getVideoSavePath(tempFileName);
        remoteFile.setTempPath(tempFilePath);

        XLog.i("completePathForRemoteVideoFile/tempFileName:" + tempFileName);
        XLog.i("completePathForRemoteVideoFile/tempFilePath:" + tempFilePath);

        String thumbPath = Config.getVideoThumbPath(remoteFile.getName());
        String httpPath = Config.getVideoLivePath(remoteFile.getName());
        remoteFile.setThumbPath(thumbPath);
        remoteFile.setWebPath(httpPath);
    }

    /**
     * On Q and later, the result is a file inside the app-specific Movies folder. Below Q, the
     * Utilities video-folder helper decides the path.
     */
    public static String getVideoSavePath(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getExternalDirPath(Environment.DIRECTORY_MOVIES, fileName);
        } else {
            return Utilities.fullPathInVideoDir(fileName);
        }
    }

    /**
     * Same split as getVideoSavePath, using the app-specific Pictures folder on Q and later.
     */
    public static String getPhotoSavePath(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getExternalDirPath(Environment.DIRECTORY_PICTURES, fileName);
        } else {
            return Utilities.fullPathInImageDir(fileName);
        }
    }

    /**
     * 沙盒对应文件目录路径 /storage/emulated/0/Android/data/xx.xx.xx/files/Movies （ 常用于存放app生成的数据，即生成的图片、视频等 ）
     *
     * @param environmentType e.g. {  @link Environment.DIRECTORY_MOVIES}
     */
    public static String getExternalDirPath(String environmentType, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File appFilesExternalFile = GoApplication.context.getExternalFilesDir(environmentType);
            if (appFilesExternalFile == null) {
                appFilesExternalFile = GoApplication.context.getFilesDir();
            }
            String appFilesExternalPath = appFilesExternalFile.getAbsolutePath() + File.separator;
            if (TextUtils.isEmpty(fileName)) return appFilesExternalPath;
            return new File(appFilesExternalPath, fileName).getAbsolutePath();
        } else {
            // Below Q, fileName is not used. The public video folder is used for the Movies type
            // and the image folder for any other type, and the folder is created if missing.
            String path;
            if (environmentType.equals(Environment.DIRECTORY_MOVIES)) {
                path = MediaManagerHelper.getLocalVideoPath();
            } else {
                path = MediaManagerHelper.getLocalImagePath();
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return path;
        }
    }

    /**
     * Overwrites the paths of every file in the list, even files that already have paths.
     */
    public static void completePathForRemoteVideoFiles(List<RemoteFile> remoteFiles) {
        for (RemoteFile remoteFile : remoteFiles) {
            completePathForRemoteVideoFile(remoteFile);
        }
    }

    /**
     * 公用目录路径 /storage/emulated/0/DICM （ 常用于存放app生成的数据，即生成的图片、视频等 ）
     */
    public static String getLocalVideoPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + "GoPlusCam" +
                    File.separator + Environment.DIRECTORY_MOVIES + File.separator;
        } else {
            return Utilities.getVideoPath();
        }
    }

    public static String getLocalImagePath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    Environment.DIRECTORY_DCIM + File.separator + "GoPlusCam" +
                    File.separator + "Photos" + File.separator;
        } else {
            return Utilities.getImagePath();
        }
    }

    /**
     * Storage-relative form of getLocalImagePath's Q path, used as RELATIVE_PATH. This keeps
     * gallery copies in the same folder that checkRemoteFile and getMediaFilePath read.
     */
    public static String getLocalImagePathName() {
        return Environment.DIRECTORY_DCIM + File.separator + "GoPlusCam" +
                File.separator + "Photos" + File.separator;
    }

    /**
     * Storage-relative form of getLocalVideoPath's Q path, used as the MediaStore relative path
     * for shared videos.
     */
    public static String getLocalVideoPathName() {
        return Environment.DIRECTORY_DCIM + File.separator + "GoPlusCam" +
                File.separator + Environment.DIRECTORY_MOVIES + File.separator;
    }

    /**
     * 将视频分享至相册
     *
     * @param srcPath  被分享视频完整路径，本方法根据AndroidQ以下，还是AndroidQ，做了区分
     * @param fileName 分享至相册中的视频名称
     */
    public static void shareVideoToGallery(String srcPath, String fileName) {
        XLog.e("shareVideoToGallery/fileName:" + fileName);
        XLog.e("shareVideoToGallery/srcPath:" + srcPath);
        if (TextUtils.isEmpty(srcPath)) return;
        if (!fileName.contains(".mp4"))
            fileName += ".mp4";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The new MediaStore entry is placed in the DCIM folder that getLocalVideoPath points
            // to.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Video.Media.DESCRIPTION, fileName);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, getLocalVideoPathName());

            ContentResolver resolver = GoApplication.context.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // The source is copied in 1 KB chunks and then deleted, so after a successful share
            // the file exists only in the gallery folder. If no output stream is returned, the
            // source file is kept. Any exception is printed and not passed to the caller.
            try {
                File file = new File(srcPath);
                FileInputStream fileInputStream = new FileInputStream(file);
                OutputStream outputStream = resolver.openOutputStream(insertUri);
                if (outputStream != null) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteCount);
                    }
                    outputStream.flush();
                    outputStream.close();
                    fileInputStream.close();
                    // 复制到相册后删除源文件
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //略旧的分享方式
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + srcPath));
            GoApplication.context.sendBroadcast(intent);
            //再老一套的的分享方式
            FileUtils.notifySystemToScan(srcPath);
            MediaManager.mediaScan(GoApplication.context, new File(srcPath));
        }


    }

    /**
     * 将图片分享至相册
     *
     * @param srcPath  被分享图片完整路径，本方法根据AndroidQ以下，还是AndroidQ，做了区分
     * @param fileName 分享至相册中的图片名称
     */
    public static void sharePhotoToGallery(String srcPath, String fileName) {
        XLog.e("sharePhotoToGallery/fileName:" + fileName);
        XLog.e("sharePhotoToGallery/srcPath:" + srcPath);
        if (TextUtils.isEmpty(srcPath)) return;
        if (!fileName.contains(".jpg"))
            fileName += ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
            // Image rows use the same relative folder that getLocalImagePath builds, so
            // checkRemoteFile finds shared photos there.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, getLocalImagePathName());

            ContentResolver resolver = GoApplication.context.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try {
                File file = new File(srcPath);
                FileInputStream fileInputStream = new FileInputStream(file);
                OutputStream outputStream = resolver.openOutputStream(insertUri);
                if (outputStream != null) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteCount);
                    }
                    outputStream.flush();
                    outputStream.close();
                    fileInputStream.close();
                    // 复制到相册后删除源文件
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + srcPath));
            GoApplication.context.sendBroadcast(intent);
            //再老一套的的分享方式
            FileUtils.notifySystemToScan(srcPath);
        }
    }


    /**
     * 根据文件名在相册目录中查找文件，返回其完整路径，找不到时返回空字符串
     */
    public String getMediaFilePath(String fileName) {
        String external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String fileNamePrefix = "";
        String targetDirPath = "";
        // For ".jpg" names, the whole name is the search text. Otherwise the last extension is
        // removed, so "3104_10197826.mp4" matches any entry containing "3104_10197826". A non-jpg
        // name without a dot makes substring(0, -1) throw.
        if (fileName.contains(".jpg")) {
            fileNamePrefix = fileName;
            targetDirPath = "GoPlusCam" + File.separator + "Photos";
        } else {
            fileNamePrefix = fileName.substring(0, fileName.lastIndexOf('.'));
            targetDirPath = "GoPlusCam" + File.separator + "Movies";
        }

        File targetDir = new File(external, targetDirPath);

        if (targetDir.exists() && targetDir.isDirectory()) {
            File[] files = targetDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String subFileName = f.getName();
                    Log.d(TAG, "subFileName:" + subFileName);
                    if (subFileName.contains(fileNamePrefix)) {
                        return f.getAbsolutePath();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 根据文件名判断相册中是否存在该文件
     */
    public boolean isFileExist(String fileName) {
        Log.d(TAG, "isFileExist/fileName:" + fileName);
        String external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String fileNamePrefix = "";
        String targetDirPath = "";
        if (fileName.contains(".jpg")) {
            fileNamePrefix = fileName;
            targetDirPath = "GoPlusCam" + File.separator + "Photos";
        } else {
            fileNamePrefix = fileName.substring(0, fileName.lastIndexOf('.'));
            targetDirPath = "GoPlusCam" + File.separator + "Movies";
        }

        File targetDir = new File(external, targetDirPath);

        if (targetDir.exists() && targetDir.isDirectory()) {
            File[] files = targetDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    String subFileName = f.getName();
                    Log.d(TAG, "subFileName:" + subFileName);
                    if (subFileName.contains(fileNamePrefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * When there is no separator, lastIndexOf gives -1, so the substring starts at 0 and the whole
     * path is returned. A null path is caught and returned as null.
     */
    private static String getMediaName(String path) {
        try {
            return path.substring(path.lastIndexOf(File.separator) + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    /**
     * Fills the paths only when the store path is still null. If the photo version of this fill
     * ran first, the photo path is returned unchanged.
     */
    public static String getVideoLocalFilePathForRemoteFile(RemoteFile remoteFile) {
        if (remoteFile.getStorePath() == null) {
            completePathForRemoteVideoFile(remoteFile);
        }
        return remoteFile.getStorePath();
    }

    /**
     * Only a null temp path triggers the fill, which also overwrites the store path and the other
     * path fields.
     */
    public static String getVideoTempFilePathForRemoteFile(RemoteFile remoteFile) {
        if (remoteFile.getTempPath() == null) {
            completePathForRemoteVideoFile(remoteFile);
        }
        return remoteFile.getTempPath();
    }

    /**
     * Photo counterpart of completePathForRemoteVideoFile. It clears the video flag and takes its
     * paths from the Pictures-based helpers and the photo Config paths.
     */
    public static void completePathForRemotePhotoFile(RemoteFile remoteFile) {
        String localFileName;
        String localFilePath;
        String tempFileName;
        String tempFilePath;

        remoteFile.setVideo(false);

        localFileName = getLocalFileNameFromRemoteFile(remoteFile);
        localFilePath = getPhotoSavePath(localFileName);
        XLog.i("completePathForRemotePhotoFile/localFileName:" + localFileName);
        XLog.i("completePathForRemotePhotoFile/localFilePath:" + localFilePath);
        remoteFile.setStorePath(localFilePath);

        tempFileName = getTempFileNameFromRemoteFile(remoteFile);
        tempFilePath = getPhotoSavePath(tempFileName);
        XLog.i("completePathForRemotePhotoFile/tempFileName:" + tempFileName);
        XLog.i("completePathForRemotePhotoFile/tempFilePath:" + tempFilePath);
        remoteFile.setTempPath(tempFilePath);

        String thumbPath = Config.getPhotoThumbPath(remoteFile.getName());
        String httpPath = Config.getPhotoHttpPath(remoteFile.getName());
        remoteFile.setThumbPath(thumbPath);
        remoteFile.setWebPath(httpPath);
    }

    /**
     * Like the video list version, it refills every entry regardless of existing paths.
     */
    public static void completePathForRemotePhotoFiles(List<RemoteFile> remoteFiles) {
        for (RemoteFile remoteFile : remoteFiles) {
            completePathForRemotePhotoFile(remoteFile);
        }
    }

    /**
     * Lazy fill on a null store path. A file already filled as video keeps its video path.
     */
    public static String getPhotoLocalFilePathForRemoteFile(RemoteFile remoteFile) {
        if (remoteFile.getStorePath() == null) {
            completePathForRemotePhotoFile(remoteFile);
        }
        return remoteFile.getStorePath();
    }

    /**
     * Returns the existing temp path if set; otherwise it fills all photo paths first.
     */
    public static String getPhotoTempFilePathForRemoteFile(RemoteFile remoteFile) {
        if (remoteFile.getTempPath() == null) {
            completePathForRemotePhotoFile(remoteFile);
        }
        return remoteFile.getTempPath();
    }


    /**
     * Checks every file inside a runnable handed to ThreadHelper.post, then calls completion with
     * null after the loop. If a check throws, the callback is not reached.
     */
    public static void checkRemoteFiles(List<RemoteFile> remoteFiles, BWCommonCallbacks.BWCompletionCallback completion) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {

                for (RemoteFile remoteFile : remoteFiles) {
                    checkRemoteFile(remoteFile);
                }

                completion.onResult(null);

            }
        });
    }

    /**
     * Needs the save name and temp path set by a completePath method. A null temp path makes the
     * File constructor throw.
     */
    public static void checkRemoteFile(RemoteFile remoteFile) {
        XLog.i("checkRemoteFile/remoteFile:" + remoteFile.toString());
        String saveFileName = remoteFile.getSaveFileName();
        XLog.i("checkRemoteFile/saveFileName:" + saveFileName);

        String localFilePath;
        String tempFilePath;
        // On Q and later, the finished file is looked for in the public DCIM folder where the
        // share methods place it, not at the store path. The partial file is looked for at the
        // temp path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tempFilePath = remoteFile.getTempPath();
            if (remoteFile.isVideo()) {
                localFilePath = getLocalVideoPath() + saveFileName + ".mp4";
            } else {
                localFilePath = getLocalImagePath() + saveFileName + ".jpg";
            }
            File localFile = new File(localFilePath);
            File tempFile = new File(tempFilePath);

            // A finished file takes priority over a partial one. For example, remote size 10197826
            // and local length 5000000 set mismatch true. If neither file exists, no flag is
            // changed, so earlier values remain.
            if (localFile.exists()) {
                remoteFile.setDownloaded(true);

                long localFileSize = localFile.length();

                remoteFile.setLocalSize(localFileSize);

                remoteFile.setSizeMismatch(localFileSize != remoteFile.getSize());
            } else if (tempFile.exists()) {
                remoteFile.setTempExist(true);

                long tempFileSize = tempFile.length();

                remoteFile.setLocalSize(tempFileSize);

                remoteFile.setSizeMismatch(tempFileSize != remoteFile.getSize());
            }
        } else {
            // Below Q, photos are checked at their store path, while videos are checked at a path
            // rebuilt from the Utilities video folder, a separator and the save name.
            localFilePath = remoteFile.getStorePath();
            if (remoteFile.isVideo()) {
                localFilePath = Utilities.getVideoPath() + File.separator + saveFileName + ".mp4";
            }
            tempFilePath = remoteFile.getTempPath();

            XLog.i("checkRemoteFile/localFilePath:" + localFilePath);
            XLog.i("checkRemoteFile/tempFilePath:" + tempFilePath);

            File localFile = new File(localFilePath);
            File tempFile = new File(tempFilePath);

            if (localFile.exists()) {
                remoteFile.setDownloaded(true);

                long localFileSize = localFile.length();

                remoteFile.setLocalSize(localFileSize);

                remoteFile.setSizeMismatch(localFileSize != remoteFile.getSize());
            } else if (tempFile.exists()) {
                remoteFile.setDownloaded(false);

                long tempFileSize = tempFile.length();

                remoteFile.setLocalSize(tempFileSize);

                remoteFile.setSizeMismatch(tempFileSize != remoteFile.getSize());
            }
        }
    }

}
