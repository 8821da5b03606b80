/*
 * Integer codes for a record file's state as it moves through device connection, thumbnail
 * fetching, download and playback. The codes run from 0xA0 to 0xA7. RecordHashMap.getFileStatus
 * falls back to FILE_DEVICE_INIT when no status is stored.
 */
package tortenia.com.geek.bean;

public class RecordFileStatus {
    /**
     * 初始化
     */
    public static final int FILE_DEVICE_INIT = 0xA0;
    /**
     * 设备连接成功
     */
    public static final int FILE_DEVICE_READY = 0xA1;
    /**
     * 正在获取缩略图
     */
    public static final int FILE_GETTING_THUMBNAIL = 0xA2;
    /**
     * 已获取缩略图
     */
    public static final int FILE_GOT_THUMBNAIL = 0xA3;
    /**
     * 正在下载文件
     */
    public static final int FILE_DOWNLOAD = 0xA4;
    /**
     * 正在播放文件
     */
    public static final int FILE_PLAYING = 0xA5;
    /**
     * 文件异常
     */
    public static final int FILE_BROKEN = 0xA6;
    /**
     * 已获取缩略图结束
     */
    public static final int FILE_GOT_THUMBNAIL_END = 0xA7;
}
