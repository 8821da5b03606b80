/*
 * Represents one file on the camera for a multi-type list: its path, time, duration, type code and
 * size, plus UI selection and download progress. The creation time string comes from createtimestr
 * when set, otherwise it is formatted from the seconds timestamp. isDownloaded and
 * getLocalSaveFilePath derive the local copy's path from the file name under
 * CamWrapper.saveFileToDevicePath, renaming video extensions to .mp4.
 */
package tortenia.com.viidure.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.GPCamLib.CamWrapper;

public class CameraFileModel implements MultiItemEntity {
    public String name;
    /**
     * 创建时间（Unix时间戳，秒数）
     * 格式化时使用 TimeUtils.millis2String(createtime * 1000L, "yyyyMMddHHmmss")
     */
    public long createtime;
    /**
     * 创建时间字符串（yyyyMMddHHmmss格式）
     */
    protected String createtimestr;
    public int duration;//时长
    public int type; // 1:jpg, 0:ts, 2:mp4
    public double size;
    public boolean isSelected = false;
    public int downloadProgress = -1;//-1 表示未开始，1-99 表示进行中，100 表示完成

    @Override
    public int getItemType() {
        // Every file reports view type 2 to the multi-item adapter.
        return 2;
    }

    /**
     * 获取创建时间字符串
     * 优先使用 createtimestr，如果为空则由 createtime（时间戳）格式化得到
     * @return 创建时间字符串（格式：yyyyMMddHHmmss），如果都为空则返回空字符串
     */
    public String getCreateTimeStr() {
        if (!TextUtils.isEmpty(createtimestr)) {
            return createtimestr;
        }
        // Seconds are scaled to milliseconds for TimeUtils; a zero or negative timestamp, like a
        // missing string, yields an empty string.
        if (createtime > 0) {
            return TimeUtils.millis2String(createtime * 1000L, "yyyyMMddHHmmss");
        }
        return "";
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVideoType() {
        // Any code other than 1 counts as video, so an unrecognized type such as 3 is treated as
        // video.
        return this.type != 1;
    }

    public boolean isImageType() {
        return this.type == 1;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int progress) {
        this.downloadProgress = progress;
    }

    public boolean isDownloaded() {
        // A name without a slash, such as 'RO_1.ts', is never considered downloaded.
        if (TextUtils.isEmpty(name)||!name.contains("/")) return false;
        final String fileName = getFileName();
        // String.replace rewrites every occurrence, not only the suffix; e.g.
        // '/DCIM/Movie/RO_1.ts' gives 'RO_1.mp4'.
        String tmpName = fileName.replace(".ts", ".mp4");
        tmpName = tmpName.replace(".TS", ".mp4");
        tmpName = tmpName.replace(".avi", ".mp4");
        tmpName = tmpName.replace(".AVI", ".mp4");
        tmpName = tmpName.replace(".mov", ".mp4");
        tmpName = tmpName.replace(".MOV", ".mp4");
        tmpName = tmpName.replace(".AVI", ".mp4");
        final String saveFile = CamWrapper.saveFileToDevicePath+"/"+tmpName;
        return FileUtils.isFileExists(saveFile);
    }

    // Helper method to get local save file path
    @NonNull
    public String getLocalSaveFilePath() {
        final String fileName = getFileName();
        String tmpName = fileName.replace(".ts", ".mp4");
        tmpName = tmpName.replace(".TS", ".mp4");
        tmpName = tmpName.replace(".avi", ".mp4");
        tmpName = tmpName.replace(".AVI", ".mp4");
        tmpName = tmpName.replace(".mov", ".mp4");
        tmpName = tmpName.replace(".MOV", ".mp4");
        tmpName = tmpName.replace(".AVI", ".mp4");
        // Returns an empty string, never null, when no local copy exists, so callers test for
        // emptiness.
        final boolean isDownloaded = isDownloaded();
        return isDownloaded ? CamWrapper.saveFileToDevicePath+"/"+tmpName : "";
    }

    /**
     * 从完整路径中提取文件名
     * 例如：/DCIM/Movie/RO_20250911_121319_0.ts -> RO_20250911_121319_0.ts
     * @return 文件名，如果无法提取则返回空字符串
     */
    public String getFileName() {
        if (TextUtils.isEmpty(name) || !name.contains("/")) {
            return "";
        }
        // Takes the text after the last slash, so nested folders work; a name ending in '/' gives
        // an empty string.
        return name.substring(name.lastIndexOf("/") + 1);
    }
}
