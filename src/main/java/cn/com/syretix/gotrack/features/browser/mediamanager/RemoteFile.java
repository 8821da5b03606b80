/*
 * A mutable record for one camera file. Callers fill in its names, sizes and paths; MediaManager
 * reads the web, temp and store paths and the resume flag during a download, then sets downloaded
 * and localSize.
 */
package cn.com.syretix.gotrack.features.browser.mediamanager;

/**
 * A file on the camera's card, with where it is served (thumbnail and web path) and where it is
 * kept on the phone (store path, and temp path while partly downloaded).
 */
public class RemoteFile {

    private String name;
    /**
     * Size on the camera in bytes; when it is above 0, MediaManager uses it as the progress total
     * instead of the response length.
     */
    private long size;
    private String saveFileName;
    private String storePath;
    /**
     * The partial download is written here and renamed to storePath once it is complete.
     */
    private String tempPath;
    private String thumbPath;
    private String webPath;
    /**
     * Set after a download to the length of the stored file.
     */
    private long localSize;
    private boolean video;
    private boolean downloaded;
    private boolean tempExist;
    private boolean sizeMismatch;
    /**
     * When true and the temp file exists, the next download asks only for the bytes after the temp
     * file's length.
     */
    private boolean resumeDownload;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public long getLocalSize() {
        return localSize;
    }

    public void setLocalSize(long localSize) {
        this.localSize = localSize;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setTempExist(boolean tempExist) {
        this.tempExist = tempExist;
    }

    public void setSizeMismatch(boolean sizeMismatch) {
        this.sizeMismatch = sizeMismatch;
    }

    public boolean isResumeDownload() {
        return resumeDownload;
    }

    public void setResumeDownload(boolean resumeDownload) {
        this.resumeDownload = resumeDownload;
    }
}
