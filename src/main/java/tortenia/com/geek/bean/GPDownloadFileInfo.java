/*
 * Describes one file on a GP camera for a multi-type list. It holds the name, raw time string,
 * index, size and two progress values, and its setters return this for chaining.
 * getSaveNewFileName builds the local file name from the name and time. isDownloaded checks for
 * that name under CamWrapper.saveFileToDevicePath, and getSaveLocalFilePath returns a path only
 * when that check passes. DeviceUtil decides from the name whether the file is a photo or a video.
 */
package tortenia.com.geek.bean;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;

public final  class GPDownloadFileInfo  implements MultiItemEntity {
    //文件名
    private String fileName;
    //文件时间戳 - 保持为 String 类型
    private String fileTime;
    //文件索引
    private int fileIndex;
    //文件大小
    private long fileSize;
    //下载进度（0-100）
    private int downloadProgress = -1;
    
    //转码进度（-1表示未转码，0-100表示转码中）
    private int transcodingProgress = -1;

    public String getFileName() {
        return fileName;
    }

    public String getFileTime() {
        return fileTime;
    }
    
    public GPDownloadFileInfo setFileTime(String fileTime) {
        this.fileTime = fileTime;
        return this;
    }
    
    public GPDownloadFileInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public GPDownloadFileInfo setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
        return this;
    }

    public long getFileSize() {
        return fileSize;
    }

    public GPDownloadFileInfo setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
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
    public GPDownloadFileInfo setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }
    
    /**
     * 获取转码进度
     */
    public int getTranscodingProgress() {
        return transcodingProgress;
    }
    
    /**
     * 设置转码进度
     */
    public GPDownloadFileInfo setTranscodingProgress(int transcodingProgress) {
        this.transcodingProgress = transcodingProgress;
        return this;
    }
    
    public boolean isDownloaded(){
        // The check uses the derived local name, not the camera name. fileName must be set first,
        // or getSaveNewFileName fails on the null name.
        String saveFileName = getSaveNewFileName();
        String saveFilePath = CamWrapper.saveFileToDevicePath+"/"+saveFileName;
        return FileUtils.isFileExists(saveFilePath);
    }
    
    public String getSaveNewFileName() {
        String sourceFileName = getFileName();
        // The stored time string is converted by StringUtils.getDateTime before it goes into the
        // name. The raw value is never used directly.
        String timestamp = StringUtils.getDateTime(getFileTime());

        int dotIndex = sourceFileName.lastIndexOf('.');
        // The camera's extension is replaced, not kept: photos get jpg and every other file gets
        // mp4.
        String fileExtension = isPhoto() ? "jpg" : "mp4";
        
        // dotIndex > 0 strips only the last extension, and only when at least one character comes
        // before the dot. For example "MOV0001.AVI" becomes "MOV0001_" + timestamp + ".mp4". A
        // name with no dot, or a dot only at position 0, is kept whole before the suffix.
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
    
    public boolean isPhoto() {
        return DeviceUtil.isImageFile(getFileName());
    }
    
    public boolean isVideo(){
        return DeviceUtil.isVideoFile(getFileName());
    }

    @Override
    public String toString() {
        return "GPDownloadFileInfo{" +
                "fileName='" + fileName + '\'' +
                ", fileTime='" + fileTime + '\'' +
                ", fileIndex=" + fileIndex +
                ", fileSize=" + fileSize +
                ", downloadProgress=" + downloadProgress +
                ", transcodingProgress=" + transcodingProgress +
                '}';
    }

    @Override
    public int getItemType() {
        // View type 2 for the multi-type adapter.
        return 2;
    }
}
