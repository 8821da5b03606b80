/*
 * Extends CameraFileModel with a transcoding progress value that stays at -1 until set, so a list
 * row can show transcoding state next to download progress.
 */
package tortenia.com.geek.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.viidure.model.CameraFileModel;

/**
 * 全志下载文件信息类 - 继承方式
 */

public final class AllwinnerDownloadFileInfo extends CameraFileModel implements MultiItemEntity {
    // 转码进度（-1表示未转码，0-100表示转码中）
    private int transcodingProgress = -1;
    
    public AllwinnerDownloadFileInfo() {
        super();
    }
    
    public AllwinnerDownloadFileInfo(CameraFileModel cameraFileModel) {
        // Copies the name, size, creation time string, type and download progress from the given
        // model. transcodingProgress keeps its initial value of -1.
        this.name = cameraFileModel.name;
        this.size = cameraFileModel.size;
        this.createtimestr = cameraFileModel.getCreateTimeStr();
        this.type = cameraFileModel.type;
        this.downloadProgress = cameraFileModel.downloadProgress;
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
    public AllwinnerDownloadFileInfo setTranscodingProgress(int transcodingProgress) {
        this.transcodingProgress = transcodingProgress;
        // Returns this so the setter can be chained after construction.
        return this;
    }
}
