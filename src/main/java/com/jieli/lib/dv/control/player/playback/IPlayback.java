package com.jieli.lib.dv.control.player.playback;

import com.jieli.lib.dv.control.base.IClient;
import com.jieli.lib.dv.control.gps.OnGpsListener;
import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.player.OnBufferingListener;
import com.jieli.lib.dv.control.player.OnDownloadListener;
import com.jieli.lib.dv.control.player.OnProgressListener;

/**
 * Receiver for a playback stream from a server IP and port, as H264 or H265. Configuration entries
 * pair key[i] with value[i]. Control and toggle calls return true on success. pauseStream and
 * playStream switch reception, reported by isStreamPausing and isStreamReceiving. The download
 * duration is in seconds.
 */
public interface IPlayback extends IClient {
    /**
     * 配置
     *
     * @param key   配置项索引值
     * @param value 配置项值
     * @return true: 成功, false: 配置失败
     */
    boolean configure(int[] key, int[] value);

    /**
     * 创建回放多媒体数据接收
     *
     * @param port     端口号
     * @param svrIp 服务器IP地址
     * @param streamType 流数据类型 H264 or H265
     * @return true: 成功, false: 失败
     */
    boolean create(int port, String svrIp, int streamType);

    /**
     * 获取当前多媒体信息
     *
     * @return 当前多媒体信息
     */
    MediaInfo getCurrentMediaInfo();

    /**
     * 获取当前播放位置
     *
     * @return 当前位置
     */
    long getCurrentPosition();

    /**
     * 获取回放模式
     *
     * @return 模式值
     */
    int getStreamMode();

    /**
     * 缓存状态
     *
     * @return true: 缓存中, false: 缓存结束
     */
    boolean isBuffering();

    /**
     * 是否暂停回放接收
     *
     * @return true: 是, false: 否
     */
    boolean isStreamPausing();

    /**
     * 是否正在接收回放数据
     *
     * @return true: 正在接收, false: 停止接收
     */
    boolean isStreamReceiving();

    /**
     * 暂停回放
     *
     * @return true: 成功, false: 失败
     */
    boolean pauseStream();

    /**
     * 恢复回放
     *
     * @return true: 成功, false: 失败
     */
    boolean playStream();

    /**
     * 设置音频队列容量
     *
     * @param capacity 容量大小
     */
    void setAudioQueue(int capacity);

    /**
     * 设置流媒体文件下载时长
     *
     * @param time 下载时长（单位：s）
     */
    void setDownloadDuration(int time);

    /**
     * 设置是否静音
     *
     * @param mute true: 静音, false: 播放声音
     */
    void setMute(boolean mute);

    /**
     * 设置监听函数
     *
     * @param listener 监听函数
     */
    void setOnBufferingListener(OnBufferingListener listener);

    /**
     * 设置监听函数
     *
     * @param listener 监听函数
     */
    void setOnDownloadListener(OnDownloadListener listener);

    /**
     * 设置监听函数
     *
     * @param listener 监听函数
     */
    void setOnGpsListener(OnGpsListener listener);

    /**
     * 设置监听函数
     *
     * @param listener 监听函数
     */
    void setOnProgressListener(OnProgressListener listener);

    /**
     * 设置视频队列容量
     *
     * @param capacity 容量大小
     */
    void setVideoQueue(int capacity);

    /**
     * 开关缓存机制
     * @param enable true: 开启, false: 关闭
     * @return true: 成功, false: 失败
     */
    boolean toggleBuffering(boolean enable);
}
