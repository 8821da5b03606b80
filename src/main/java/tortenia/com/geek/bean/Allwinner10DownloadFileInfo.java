/*
 * Wraps one Allwinner10FileListApi file-list entry so a multi-type list row can show it with
 * download and transcoding progress. Name, size and time are read from the wrapped entry on every
 * call. The two progress values are kept only here and start at 0 and -1.
 */
package tortenia.com.geek.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;

/**
 * 下载文件信息包装类 - 采用组合模式
 */

public class Allwinner10DownloadFileInfo implements MultiItemEntity {

    // 文件信息
    private Allwinner10FileListApi.Bean.ListBean fileInfo;
    
    // 下载进度（0-100）
    private int downloadProgress = 0;
    
    // 转码进度（-1表示未转码，0-100表示转码中）
    private int transcodingProgress = -1;
    
    /**
     * The entry is stored as given, and the name, size and time getters dereference it. A null
     * entry therefore fails on the first read.
     */
    public Allwinner10DownloadFileInfo(Allwinner10FileListApi.Bean.ListBean fileInfo) {
        this.fileInfo = fileInfo;
    }
    
    /**
     * 获取原始文件信息
     */
    public Allwinner10FileListApi.Bean.ListBean getFileInfo() {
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
     * 获取文件时间
     */
    public long getTime() {
        return fileInfo.getTime();
    }
    
    /**
     * 判断是否为视频文件
     */
    public boolean isVideo() {
        String fileName = fileInfo.getName();
        // The test is case-insensitive and works by exclusion. Any name not ending in .jpg or .png
        // counts as video, so "clip.mov" and "README" both return true. A null name returns false.
        return fileName != null && !fileName.toLowerCase().endsWith(".jpg") && !fileName.toLowerCase().endsWith(".png");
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
        // Every instance reports view type 0 to the multi-type adapter.
        return 0;
    }
}
