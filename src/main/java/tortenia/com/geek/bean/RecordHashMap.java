/*
 * Represents one camera record file as a HashMap of string keys to values, plus a selection flag
 * and a download progress held as plain fields. Typed getters check the stored value's type and
 * fall back to a default when the key is missing or the type is wrong, so reads never throw on
 * absent data. From the name and time it derives the local save name, the downloaded check and the
 * thumbnail path. It also classifies the file by extension and name prefix.
 */
package tortenia.com.geek.bean;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.utils.StringUtils;

import java.util.HashMap;

/**
 * isSelected and downloadProgress are fields, not map entries, so HashMap equals and hashCode
 * ignore them. Two instances with the same entries are equal whatever their selection or progress.
 */
public final class RecordHashMap extends HashMap<String, Object> implements MultiItemEntity {

    // 选中状态
    private boolean isSelected = false;
    /**
     * The keys are the only link between the setters and getters. A value put under one of these
     * keys directly, with a different type, reads back as the getter's default.
     */
    private final String KEY_THUMBNAIL_FILE_PATH = "ThumbnailFilePath";
    private final String KEY_FILE_NAME = "FileName";
    private final String KEY_FILE_SIZE = "FileSize";
    private final String KEY_FILE_TIME = "FileTime";
    private final String KEY_FILE_STATUS = "FileStatus";
    private final String KEY_FILE_POSITION = "FilePosition";
    private final String KEY_LAYOUT_POSITION = "LayoutPosition";
    //下载进度（0-100）
    private int downloadProgress = -1;

    public boolean isSelected() {
        return isSelected;
    }

    public RecordHashMap setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public RecordHashMap setFileName(String str) {
        put(KEY_FILE_NAME,str);
        return this;
    }

    public boolean isDownloaded(){
        // Looks for the derived name, not the camera name, under CamWrapper.saveFileToDevicePath.
        // Changing the stored name or time changes the result.
        String saveFileName = getSaveNewFileName();
        String saveFilePath = CamWrapper.saveFileToDevicePath+"/"+saveFileName;
        return FileUtils.isFileExists(saveFilePath);
    }

    public String getSaveNewFileName() {
        String sourceFileName = getFileName();
        String timestamp = StringUtils.getDateTime(getFileTime());

        // getFileName never returns null, so this cannot throw. With no name stored, dotIndex is
        // -1 and the result is just "_" + timestamp + extension.
        int dotIndex = sourceFileName.lastIndexOf('.');
        String fileExtension = isPhoto() ? "jpg" : "mp4";

        // Same rule as the GP file info: "MOV0001.AVI" becomes "MOV0001_" + timestamp + ".mp4".
        // Names whose only dot is at position 0 are kept whole.
        if (dotIndex > 0) {
            return sourceFileName.substring(0, dotIndex) + "_" + timestamp + "." + fileExtension;
        } else {
            return sourceFileName + "_" + timestamp + "." + fileExtension;
        }
    }

    public String getSaveLocalFilePath(){
        // Returns an empty string, never null, when the file is not found.
        return isDownloaded()?AppStorageHelper.getAppLocalFileSaveDirPath()+"/"+getSaveNewFileName() : "";
    }

    /**
     * 构建缩略图路径
     */
    public String buildThumbnailPath(String createTimeStr, String fileName) {
        // For example, createTimeStr "T" and fileName "MOV0001.MP4" give the thumbnail folder +
        // "/Thumbnail_T_MOV0001.jpg". The caller supplies both values, so the stored entries are
        // not read.
        int dotIndex = fileName.lastIndexOf('.');
        String baseName = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
        return CamWrapper.CamDefaultFolderNameThumbnail + "/Thumbnail_" + createTimeStr + "_" + baseName + ".jpg";
    }

    public String getThumbnailLocalFilePath(){
        int dotIndex = getFileName().lastIndexOf('.');
        String baseName = dotIndex > 0 ? getFileName().substring(0, dotIndex) : getFileName();
        // Uses the raw stored time string, not the getDateTime conversion used for save names. The
        // result matches buildThumbnailPath called with getFileTime() and getFileName().
        return CamWrapper.CamDefaultFolderNameThumbnail + "/Thumbnail_" + getFileTime() + "_" + baseName + ".jpg";
    }

    public boolean isPhoto() {
        // The test is case-sensitive: "CLIP.JPG" counts as neither a photo nor a video.
        return getFileName().endsWith(".jpg") || getFileName().endsWith(".png");
    }

    public boolean isVideo(){
        return getFileName().endsWith(".avi") || getFileName().endsWith(".mp4") || getFileName().endsWith(".mov");
    }

    public boolean isNormalVideo(){
        // The name prefixes are case-sensitive and mutually exclusive, so a video is at most one
        // of normal, lock or parking. A video with any other prefix is none of them.
        return isVideo() && getFileName().startsWith("MOV");
    }

    public boolean isLockVideo(){
        return isVideo() && getFileName().startsWith("LOCK");
    }

    public boolean isParkingVideo(){
        return isVideo() && getFileName().startsWith("PARK");
    }

    public String getFileName() {
        Object fileNameObj = get(KEY_FILE_NAME);
        // Returns "" for a missing or non-String value, which keeps the name-based checks free of
        // null handling.
        return fileNameObj instanceof String ? (String) fileNameObj : "";
    }

    public RecordHashMap setLayoutPosition(int position) {
        put(KEY_LAYOUT_POSITION,position);
        return this;
    }

    public int getLayoutPosition(){
        Object posObj = get(KEY_LAYOUT_POSITION);
        return posObj instanceof Integer ? (int) posObj : 0;
    }

    public RecordHashMap setFileSize(long size) {
        // The long is boxed to a Long. getFileSize reads only a Long, so a size stored as an
        // Integer through a direct put reads back as 0.
        put(KEY_FILE_SIZE, size);
        return this;
    }

    public long getFileSize() {
        Object fileSize = get(KEY_FILE_SIZE);
        return fileSize instanceof Long ? (long) fileSize : 0;
    }

    public RecordHashMap setFilePosition(int position) {
        put(KEY_FILE_POSITION, position);
        return this;
    }

    public int getFilePosition() {
        Object position = get(KEY_FILE_POSITION);
        return position instanceof Integer ? (int) position : 0;
    }

    public RecordHashMap setThumbnailFilePath(Object value) {
        put(KEY_THUMBNAIL_FILE_PATH, value);
        return this;
    }

    public Object getThumbnailFilePath() {
        // Returns the raw stored object, with no type check or default. It may be null or of any
        // type the caller stored.
        return get(KEY_THUMBNAIL_FILE_PATH);
    }

    public RecordHashMap setFileTime(String fileTime){
        put(KEY_FILE_TIME, fileTime);
        return this;
    }

    public String getFileTime() {
        Object obj = get(KEY_FILE_TIME);
        return obj instanceof String ? (String) obj : "";
    }

    public RecordHashMap setFileStatus(int status) {
        put(KEY_FILE_STATUS, status);
        return this;
    }

    public int getFileStatus() {
        Object status = get(KEY_FILE_STATUS);
        // With no status stored, it reports FILE_DEVICE_INIT, not 0.
        return status instanceof Integer ? (int) status : RecordFileStatus.FILE_DEVICE_INIT;
    }


    /**
     * 获取下载进度
     */
    public int getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * 设置下载进度
     */
    public RecordHashMap setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }

    @Override
    public int getItemType() {
        // View type 2 for the multi-type adapter.
        return 2;
    }
}
