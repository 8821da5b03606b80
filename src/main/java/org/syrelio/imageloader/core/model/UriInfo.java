/*
 * Mutable bean for one image request. The key indexes the caches, the url is the source, and
 * savePath is where DownloadRunnable writes. Duration is only stored here and printed by toString.
 */
package org.syrelio.imageloader.core.model;

/**
 * 一张图片的地址、缓存键、保存路径和（视频的）时长
 */
public class UriInfo {
    private String url;
    private String key;
    private String savePath;
    private int duration;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    @Override
    public String toString() {
        return "UriInfo{url='" + url + "', key='" + key + "', savePath='" + savePath + "', duration=" + duration + '}';
    }
}
