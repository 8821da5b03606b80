/*
 * Static helpers that sort media files by extension, work out local save, temporary and thumbnail
 * paths and remote thumbnail addresses for camera file entries, and move or inspect downloaded
 * files. Name handling goes through getBaseFileName and getFileExtension. The Allwinner10 helpers
 * start from getAllwinner10FileName and then check for files under
 * CamWrapper.saveFileToDevicePath. The Jieli helpers build file names from the base name, create
 * time and camera type. The extension sets and DEBUGGABLE are filled once in static initializers,
 * so the application instance must exist before the class loads.
 */
package tortenia.com.geek.utils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;

import tortenia.com.CamApplication;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.constant.Callback;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.viidure.camera.CameraManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class DeviceUtil {

    public final static boolean DEBUGGABLE;

    static {
        // Calls CamApplication.getInstance() while the class initializes, so DeviceUtil must not
        // be touched before that instance exists; the flag is fixed for the life of the process.
        DEBUGGABLE = (CamApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // 图片和视频后缀集合（用于判断文件类型）
    private static Set<String> imageExtensions = new HashSet<>();
    private static Set<String> videoExtensions = new HashSet<>();

    static {
        // Entries are lowercase and have no dot because isImageFile and isVideoFile lowercase the
        // extension before the lookup, e.g. "CLIP.MOV" becomes "mov".
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("png");
        imageExtensions.add("gif");
        imageExtensions.add("bmp");
        imageExtensions.add("webp");

        videoExtensions.add("mp4");
        videoExtensions.add("mov");
        videoExtensions.add("avi");
        videoExtensions.add("ts");
        videoExtensions.add("mkv");
        videoExtensions.add("flv");
        videoExtensions.add("wmv");
    }

    /**
     * Strips only the last extension, and only when its dot is not the first character, then adds
     * ".jpg" under the thumbnail folder: create time "T1" and name "a.b.mp4" give
     * "/Thumbnail_T1_a.b.jpg" after the folder name, while ".mp4" is kept whole.
     */
    public static String buildLingtongThumbnailPath(String strCreateTime, String strFileName) {
        // 获取灵瞳图片名称存放方式对应的路径
        int dotIndex = strFileName.lastIndexOf('.');
        String fileNameWithoutExtension = (dotIndex > 0) ? strFileName.substring(0, dotIndex) : strFileName;
        return CamWrapper.CamDefaultFolderNameThumbnail + "/Thumbnail_" + strCreateTime + "_" + fileNameWithoutExtension + ".jpg";
    }

    /**
     * 根据文件名判断文件类型
     *
     * @param strFileName 文件名
     * @return true表示图片，false表示视频、其他文件类型或null
     */
    public static boolean isImageFile(String strFileName) {
        // Null or empty names return false before getFileExtension runs, because that method needs
        // a non-null name.
        if (strFileName == null || strFileName.isEmpty()) return false;
        String ext = getFileExtension(strFileName).toLowerCase();
        return imageExtensions.contains(ext);
    }

    /**
     * 根据文件名判断文件类型
     *
     * @param strFileName 文件名
     * @return true表示视频，false表示图片、其他文件类型或null
     */
    public static boolean isVideoFile(String strFileName) {
        // A name with no usable extension gives "", which is in neither set, so it counts as
        // neither image nor video.
        if (strFileName == null || strFileName.isEmpty()) return false;
        String ext = getFileExtension(strFileName).toLowerCase();
        return videoExtensions.contains(ext);
    }


    /**
     * 提取文件扩展名（不带点）
     *
     * @param strFileName 文件名
     * @return 扩展名，例如 "jpg"、"mp4"；如果无扩展名则返回空字符串
     */
    private static String getBaseFileName(String strFileName) {
        // Keeps the text after whichever of '/' or '\\' comes last, so both separators work. A
        // trailing separator, ".", or ".." gives "", which callers treat as a missing name; null
        // passes through as null.
        if (strFileName == null) {
            return null;
        }
        int lastSep = Math.max(strFileName.lastIndexOf('/'), strFileName.lastIndexOf('\\'));
        String base = lastSep >= 0 ? strFileName.substring(lastSep + 1) : strFileName;
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    private static String getFileExtension(String strFileName) {
        // Needs a dot that is neither first nor last: "a.jpg" gives "jpg", while ".jpg" and "a."
        // give "".
        int lastDot = strFileName.lastIndexOf('.');
        if (lastDot > 0 && lastDot < strFileName.length() - 1) {
            return strFileName.substring(lastDot + 1);
        }
        return "";
    }


    /**
     * 将视频文件转换为 .mp4 后缀
     *
     * @param srcFile 原始文件（File类型）
     * @return 新的 File 对象，文件名后缀替换为 .mp4
     */
    public static File convertToMp4(File srcFile) {
        // Only the name changes: a new File is built in the same parent directory, and nothing on
        // disk is renamed.
        String strFilePath = srcFile.getName();
        // A name that already ends in .mp4, in any case, returns the same File object.
        if (isMP4VideoFile(strFilePath)) {
            return srcFile;
        }
        // 替换常见的视频后缀为 .mp4
        String newFilePath = strFilePath
                .replaceAll("(?i)\\.ts$", ".mp4")
                .replaceAll("(?i)\\.mov$", ".mp4")
                .replaceAll("(?i)\\.avi$", ".mp4");

        // 如果没有替换成功，也强制添加 .mp4 后缀
        if (newFilePath.equals(strFilePath)) {
            // Reached when the name ended in none of .ts, .mov or .avi. The last extension is
            // swapped, so "a.mkv" becomes "a.mp4", and a name with no dot after the first
            // character gets ".mp4" added, so "clip" becomes "clip.mp4".
            int lastDot = strFilePath.lastIndexOf('.');
            newFilePath = (lastDot > 0 ? strFilePath.substring(0, lastDot) : strFilePath) + ".mp4";
        }
        // For a bare name getParent() is null, and the two-argument File constructor then uses the
        // child name alone.
        return new File(srcFile.getParent(), newFilePath);
    }


    /**
     * 将视频文件名转换为 .mp4 后缀（字符串版）
     *
     * @param srcFileName 原始文件名
     * @return 新的文件名字符串，后缀替换为 .mp4
     */

    public static String convertToMp4FileName(String srcFileName) {
        // Unlike convertToMp4, image names come back unchanged. Any other name, including "a.txt"
        // or one with no extension, ends up as .mp4, so "a.txt" becomes "a.mp4".
        if (isImageFile(srcFileName)) {
            return srcFileName;
        }
        if (isMP4VideoFile(srcFileName)) {
            return srcFileName;
        }
        // 替换常见的视频后缀为 .mp4
        String newFileName = srcFileName
                .replaceAll("(?i)\\.ts$", ".mp4")
                .replaceAll("(?i)\\.mov$", ".mp4")
                .replaceAll("(?i)\\.avi$", ".mp4");

        // 如果没有替换成功，也强制添加 .mp4 后缀
        if (newFileName.equals(srcFileName)) {
            // Same fallback as in convertToMp4: the text after the last dot that is not the first
            // character is replaced.
            int lastDot = srcFileName.lastIndexOf('.');
            newFileName = (lastDot > 0 ? srcFileName.substring(0, lastDot) : srcFileName) + ".mp4";
        }

        return newFileName;
    }


    /**
     * Returns 0 for an empty path, a missing or non-regular file, a file of 33 bytes or less, a
     * header without the marker, or any exception. Otherwise it returns the stored value, which is
     * never 0.
     */
    private static int getLingtongVideoFileTime(String strThumbnailFilePath) {
        try {
            if (TextUtils.isEmpty(strThumbnailFilePath)) {
                return 0;
            }
            File thumbnailFile = new File(strThumbnailFilePath);
            if (!thumbnailFile.exists() || !thumbnailFile.isFile()) {
                return 0;
            }
            // Only the first 33 bytes are needed: indices 25 to 28 hold the marker and 29 to 32
            // hold the four value bytes.
            int nBufLen = 33;
            int nFileLen = (int) thumbnailFile.length();
            if (nFileLen <= nBufLen) {
                return 0;
            }
            byte[] buf = new byte[nBufLen];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(thumbnailFile));
            in.read(buf, 0, nBufLen);
            in.close();

            // 偏移25处为 "TIME" 标记，其后4字节为小端序的时长
            if (buf[25] == 'T' && buf[26] == 'I' && buf[27] == 'M' && buf[28] == 'E') {
                // Builds the value little-endian, starting from the most significant byte: bytes
                // 29 to 32 of 0x3C, 0, 0, 0 give 60. Each byte is masked with 0xff so that
                // negative Java bytes do not sign-extend.
                long longSeconds = (buf[32] & 0xff);
                longSeconds = (longSeconds << 8) | (buf[31] & 0xff);
                longSeconds = (longSeconds << 8) | (buf[30] & 0xff);
                longSeconds = (longSeconds << 8) | (buf[29] & 0xff);
                // A marker that is present with value 0 is reported as 1, so a 0 from this method
                // only means the value could not be read.
                if (longSeconds == 0) {
                    longSeconds = 1;
                }
                // The cast keeps the low 32 bits, so stored values of 0x80000000 or more come out
                // negative.
                return (int) longSeconds;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Reads the file on the IO pool and posts the result to the main handler, so the callback runs
     * on the main thread. A null callback just drops the result.
     */
    public static void getLingtongVideoFileTimeAsync(final String strThumbnailFilePath, final Callback<Integer> callback) {
        ThreadUtils.getIoPool().execute(() -> {
            int nTime = getLingtongVideoFileTime(strThumbnailFilePath);
            ThreadUtils.getMainHandler().post(() -> {
                if (callback != null) {
                    callback.onResult(nTime);
                }
            });
        });
    }

    /**
     * Deletes any existing target first, tries a rename, and if the rename fails copies the bytes
     * in 8192-byte chunks and then deletes the source. Empty paths do nothing, and any exception
     * is swallowed, so the caller gets no result either way.
     */
    public static void moveFile(final String origPath, final String targetPath) {
        if (TextUtils.isEmpty(origPath) || TextUtils.isEmpty(targetPath)) {
            return;
        }
        try {
            File origFile = new File(origPath);
            File targetFile = new File(targetPath);
            File parent = targetFile.getParentFile();
            // Creates missing parent directories so the rename or the copy has somewhere to write.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // When renameTo returns false, for instance between different file systems, the bytes
            // are copied instead.
            if (!origFile.renameTo(targetFile)) {
                InputStream in = new FileInputStream(origFile);
                OutputStream out = new FileOutputStream(targetFile);
                byte[] buf = new byte[8192];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
                in.close();
                out.flush();
                out.close();
                origFile.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Case-insensitive suffix check: "A.MP4" is true, "a.mp4.tmp" is false, and null or empty is
     * false.
     */
    public static boolean isMP4VideoFile(String strFileName) {
        if (TextUtils.isEmpty(strFileName)) {
            return false;
        }
        return strFileName.toLowerCase().endsWith(".mp4");
    }

    /**
     * Prefers the base name of the name field and falls back to the base name of fpath. A name
     * that reduces to "", such as one ending in '/', also triggers the fallback.
     */
    public static String getAllwinner10FileName(Allwinner10FileListApi.Bean.ListBean fileInfo) {
        if (fileInfo == null) {
            return "";
        }
        // 优先使用name字段
        String name = getBaseFileName(fileInfo.getName());
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // 从fpath中提取文件名
        String fpath = fileInfo.getFpath();
        if (TextUtils.isEmpty(fpath)) {
            return "";
        }
        return getBaseFileName(fpath);
    }

    public static boolean isAllwinner10Downloaded(Allwinner10FileListApi.Bean.ListBean fileInfo) {
        if (fileInfo == null) {
            return false;
        }
        String fileName = getAllwinner10FileName(fileInfo);
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Images are looked up only under their listed name. Videos are looked up under the listed
        // name or the name from convertToMp4FileName, so "v.ts" is found as "v.ts" or "v.mp4".
        // Other types are looked up only under their listed name.
        if (isImageFile(fileName)) {
            return FileUtils.isFileExists(CamWrapper.saveFileToDevicePath + "/" + fileName);
        }
        if (isVideoFile(fileName)) {
            if (FileUtils.isFileExists(CamWrapper.saveFileToDevicePath + "/" + fileName)) {
                return true;
            }
            String strMp4FileName = convertToMp4FileName(fileName);
            return FileUtils.isFileExists(CamWrapper.saveFileToDevicePath + "/" + strMp4FileName);
        }

        return FileUtils.isFileExists(CamWrapper.saveFileToDevicePath + "/" + fileName);
    }

    /**
     * Returns "" when nothing is downloaded. For a video, the .mp4 file wins when it exists;
     * otherwise the listed name is returned, which isAllwinner10Downloaded has already found on
     * disk.
     */
    public static String getAllwinner10LocalSaveFilePath(Allwinner10FileListApi.Bean.ListBean fileInfo) {
        if (!isAllwinner10Downloaded(fileInfo)) {
            return "";
        }
        String strFileName = getAllwinner10FileName(fileInfo);
        if (isVideoFile(strFileName)) {
            String strMp4FileName = convertToMp4FileName(strFileName);
            if (FileUtils.isFileExists(CamWrapper.saveFileToDevicePath + "/" + strMp4FileName)) {
                return CamWrapper.saveFileToDevicePath + "/" + strMp4FileName;
            }
        }

        return CamWrapper.saveFileToDevicePath + "/" + strFileName;
    }

    /**
     * Replaces everything from the last dot onward with "_ths.jpg", so "a/b/clip.mp4" becomes
     * "a/b/clip_ths.jpg".
     */
    public static String buildAllwinner10ThumbPath(String fpath) {
        if (TextUtils.isEmpty(fpath)) {
            return "";
        }
        // 查找最后一个点号的位置（扩展名分隔符）
        int lastDotIndex = fpath.lastIndexOf('.');
        // 如果没有找到点号（如 "fdcim/normal/file"），直接在末尾添加
        if (lastDotIndex == -1) {
            return fpath + "_ths.jpg";
        }
        // 取点号之前的部分（不含点号），拼接后缀和扩展名
        String base = fpath.substring(0, lastDotIndex);
        return base + "_ths.jpg";
    }

    /**
     * Images use their own fpath as the thumbnail, and other files use the path from
     * buildAllwinner10ThumbPath. strBasePath is added in front as it is, with no separator: base
     * "B" and fpath "/v.mp4" give "B/v_ths.jpg".
     */
    public static String getAllwinner10ThumbnailUrl(Allwinner10FileListApi.Bean.ListBean fileInfo, String strBasePath) {
        if (fileInfo == null) {
            return "";
        }
        String fpath = fileInfo.getFpath();
        if (TextUtils.isEmpty(fpath)) {
            return "";
        }
        boolean isImage = DeviceUtil.isImageFile(getAllwinner10FileName(fileInfo));
        if (!isImage) {
            fpath = buildAllwinner10ThumbPath(fpath);
        }
        if (TextUtils.isEmpty(strBasePath)) {
            return fpath;
        }
        return strBasePath + fpath;
    }

    /**
     * Joins saveFileToDevicePath with the name from getSaveFileName2Jieli. A null fileInfo gives
     * the directory followed by a trailing separator.
     */
    public static String getLocalSaveFilePath2Jieli(FileInfo fileInfo) {
        String strFileName = getSaveFileName2Jieli(fileInfo);
        return CamWrapper.saveFileToDevicePath + File.separator + strFileName;
    }

    /**
     * Counterpart of getLocalSaveFilePath2Jieli under downloadTempPath that keeps the original
     * extension from the device.
     */
    public static String getTempLocalSaveFilePath2Jieli(FileInfo fileInfo) {
        String strFileName = getTempSaveFileName2Jieli(fileInfo);
        return CamWrapper.downloadTempPath + File.separator + strFileName;
    }

    public static String getJieliThumbFilePath(FileInfo fileInfo) {
        if (fileInfo == null) {
            return "";
        }
        // A null name returns "", because getBaseFileName returns null for it.
        String strFileName = getBaseFileName(fileInfo.getName());
        if (strFileName == null) {
            return "";
        }
        // Strips the last extension unless its dot is first. Name "v1.mov", time "T" and camera
        // type 1 give "/thumb_T_v1_1.jpg" under the thumbnail directory.
        int lastDotIndex = strFileName.lastIndexOf('.');
        String strFileNameWithoutExtension;
        if (lastDotIndex > 0) {  // 注意：如果 fileName 以点开头（如 ".jpg"），lastDotIndex=0，不处理
            strFileNameWithoutExtension = strFileName.substring(0, lastDotIndex);
        } else {
            // 没有点号或点号在开头，保留整个文件名（或根据需求处理）
            strFileNameWithoutExtension = strFileName;
        }
        String createTime = fileInfo.getCreateTime();
        // A null or empty create time becomes "", so the name still builds, with two underscores
        // side by side.
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        return AppStorageHelper.getAppLocalThumbFileSaveDirPath() + "/thumb_" + createTime + "_" + strFileNameWithoutExtension + "_" + fileInfo.getCameraType() + ".jpg";
    }

    public static boolean isJieliFileDownloaded(FileInfo fileInfo) {
        if (fileInfo == null) {
            return false;
        }
        // Checks only the final name from getSaveFileName2Jieli. When the name field is empty,
        // that name contains the current time, so the check cannot match an earlier download.
        return FileUtils.isFileExists(getLocalSaveFilePath2Jieli(fileInfo));
    }

    public static String getSaveFileName2Jieli(FileInfo fileInfo) {
        if (fileInfo == null) {
            return "";
        }
        String strFileName = getBaseFileName(fileInfo.getName());
        // 检查 fileName 是否为空或无效，若为空可以自动生成一个（可选，根据需求）
        if (TextUtils.isEmpty(strFileName)) {
            // An empty base name is replaced by the current epoch milliseconds, so repeated calls
            // for the same entry give different names.
            strFileName = String.valueOf(System.currentTimeMillis());
        } else {
            int lastDotIndex = strFileName.lastIndexOf('.');
            if (lastDotIndex > 0) {  // 如果 fileName 以点开头（如 ".jpg"），lastDotIndex=0，不处理
                strFileName = strFileName.substring(0, lastDotIndex);
            }
        }
        // The extension comes from isVideo, not from the device name: "A.AVI" with time "T" and
        // camera type 2 becomes "A_T_2.mp4".
        String fileType = fileInfo.isVideo() ? ".mp4" : ".jpg";
        String createTime = fileInfo.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        return strFileName + "_" + createTime + "_" + fileInfo.getCameraType() + fileType;
    }

    public static String getTempSaveFileName2Jieli(FileInfo fileInfo) {
        if (fileInfo == null) {
            return "";
        }
        String strFileNameWithoutExtension = getBaseFileName(fileInfo.getName());
        String strExtension;
        // 检查 fileName 是否为空或无效，若为空可以自动生成一个（可选，根据需求）
        if (TextUtils.isEmpty(strFileNameWithoutExtension)) {
            strFileNameWithoutExtension = String.valueOf(System.currentTimeMillis());
            strExtension = fileInfo.isVideo() ? ".mp4" : ".jpg";
        } else {
            int lastDotIndex = strFileNameWithoutExtension.lastIndexOf('.');
            if (lastDotIndex > 0) {  // 如果 fileName 以点开头（如 ".jpg"），lastDotIndex=0，不处理
                // Unlike getSaveFileName2Jieli, the original extension is kept, dot included:
                // "A.AVI" with time "T" and type 2 becomes "A_T_2.AVI". Only names without a
                // usable dot take .mp4 or .jpg from isVideo.
                strExtension = strFileNameWithoutExtension.substring(lastDotIndex);
                strFileNameWithoutExtension = strFileNameWithoutExtension.substring(0, lastDotIndex);
            } else {
                strExtension = fileInfo.isVideo() ? ".mp4" : ".jpg";
            }
        }
        String createTime = fileInfo.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        return strFileNameWithoutExtension + "_" + createTime + "_" + fileInfo.getCameraType() + strExtension;
    }

    /**
     * This is an instance method, unlike the rest of the class. It looks up the name exactly as
     * given under saveFileToDevicePath, with no .mp4 or camera-type renaming.
     */
    public boolean isDownloaded(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return FileUtils.isFileExists(CamWrapper.saveFileToDevicePath + "/" + fileName);
    }

    public static Object getJieliFileThumbnailUrl(FileInfo fileInfo) {
        if (fileInfo == null) {
            return null;
        }
        // Builds the address from the connected client's address, port 8080 and the entry path.
        String url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, fileInfo.getPath());
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Videos return a GlideUrl carrying a Range header for the fixed byte span, and images
        // return the plain String. Callers therefore need a loader that accepts either type.
        if (fileInfo.isVideo()) {
            return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Range", "bytes=512-33280").build());
        }
        return url;
    }

    public static boolean isV553Camera() {
        // Both camera checks return false while CameraManager.productInfoModel is still null.
        return CameraManager.productInfoModel != null && CameraManager.productInfoModel.isDigitalCamera();
    }

    public static boolean isGalnoVanCamera() {
        return CameraManager.productInfoModel != null && CameraManager.productInfoModel.isGalnoVanCamera();
    }

    public static void logToFile(String TAG, String msg) {
        try {
            // Forwards to AppLog under LogScene.COMMON and swallows any exception, so logging
            // never fails the caller.
            AppLog.i(LogScene.COMMON, TAG, msg);
        } catch (Exception e) {

        }
    }

}
