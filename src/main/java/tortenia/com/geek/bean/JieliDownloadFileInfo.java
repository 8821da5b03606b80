/*
 * Wraps a FileInfo from the Jieli stream library so a list row can show it with download and
 * transcoding progress. Name, size and creation time are read from the wrapped object, and size is
 * also written back to it. The two progress values are kept only here. The downloaded check is
 * delegated to DeviceUtil.isJieliFileDownloaded with the wrapped FileInfo.
 */
package tortenia.com.geek.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jieli.stream.dv.running2.bean.FileInfo;

import tortenia.com.geek.utils.DeviceUtil;

/**
 * 杰理下载文件信息包装类 - 采用组合模式
 */

public class JieliDownloadFileInfo implements MultiItemEntity {

    // 文件信息
    private FileInfo fileInfo;
    
    // 下载进度（0-100）
    private int downloadProgress = 0;
    
    // 转码进度（-1表示未转码，0-100表示转码中）
    private int transcodingProgress = -1;
    
    public JieliDownloadFileInfo(FileInfo fileInfo) {
        // The reference is stored, not copied. Every getter and setSize work on this same FileInfo
        // object.
        this.fileInfo = fileInfo;
    }
    
    /**
     * 获取原始文件信息
     */
    public FileInfo getFileInfo() {
        return fileInfo;
    }
    
    /**
     * 获取文件名
     */
    public String getName() {
        return fileInfo.getName();
    }
    
    /**
     * 获取文件大小
     */
    public long getSize() {
        return fileInfo.getSize();
    }
    
    /**
     * 設置文件大小
     */
    public void setSize(long size) {
         // Changes the wrapped FileInfo itself, so any other code holding that object sees the new
         // size.
         fileInfo.setSize(size);
    }
    
    /**
     * 获取创建时间
     */
    public String getCreateTime() {
        return fileInfo.getCreateTime();
    }
    
    /**
     * 检查文件是否已下载
     */
    public boolean isDownloaded() {
        return DeviceUtil.isJieliFileDownloaded(fileInfo);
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
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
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
    public void setTranscodingProgress(int transcodingProgress) {
        this.transcodingProgress = transcodingProgress;
    }
    
    @Override
    public int getItemType() {
        // View type 0 for the multi-type adapter.
        return 0;
    }
}
