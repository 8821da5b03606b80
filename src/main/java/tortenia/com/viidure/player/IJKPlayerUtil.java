/*
 * Holds static option profiles that configure an IjkMediaPlayer before it prepares, each written
 * through three helpers mapped to the player, format and codec option categories. IJKPlayer.init
 * applies either the live profile or the general playback profile; in playback mode IJKPlayer.play
 * then layers the local or network profile onto the same instance, overwriting keys they share.
 * The network profile also reads CameraManager static state to choose the RTSP transport and
 * whether the stream is seekable. Values go in as strings, except a few network-profile calls that
 * use the integer overload directly.
 */
package tortenia.com.viidure.player;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.camera.CameraManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKPlayerUtil {

    /**
     * 配置IJKPlayer实时流选项
     */
    public static void setupIjkPlayerOptionsLive(IjkMediaPlayer player) {
        // A null player is ignored. The live profile forces software decoding, disables audio and
        // favours latency: no packet buffering, small probe and analyze limits, low-delay and
        // preview flags, and codec frame skipping.
        if (player == null) return;
        AppLog.d(LogScene.LIFE,"IJKPlayerUtil", "setupIjkPlayerOptionsLive");

        //      设置硬解码
        setPlayerOption(player, "mediacodec-hevc", "0"); // 关闭 HEVC硬解码
        setPlayerOption(player, "mediacodec", "0"); // 关闭 H.264硬解码，统一使用软解码
        // 网络和缓冲控制
        setPlayerOption(player, "reconnect", "5");
        setPlayerOption(player, "packet-buffering", "0"); // 关闭数据包缓冲
        // 2097152 bytes is 2 × 1024 × 1024, the 2MB noted; the playback profile uses the same cap.
        setPlayerOption(player, "max-buffer-size", "2097152"); // 2MB缓冲区

        // 协议和格式支持
        setPlayerOption(player, "protocol_whitelist", "file,udp,tcp,http,rtp");
        setPlayerOption(player, "overlay-format", "fcc-_es2");

        // 解码参数优化
        setPlayerOption(player, "framedrop", "60"); // 较大的帧丢弃阈值

        //播放控制
        setPlayerOption(player, "start-on-prepared", "1"); // 准备好后自动开始
        setPlayerOption(player, "find_stream_info", "1");

        // 音频设置
        setPlayerOption(player, "an", "1");// 禁用音频
        setPlayerOption(player, "allowed_media_types", "3");// 允许的媒体类型

        // 队列相关
        setPlayerOption(player, "infbuf", "1");
        setPlayerOption(player, "video-pictq-size", "12");// 视频帧队列大小
        setPlayerOption(player, "video-pictq-size-min", "3");// 最小帧队列
        setPlayerOption(player, "video-pictq-size-max", "6");// 最大帧队列

        // 优化项
        setPlayerOption(player, "preview", "1");// 启用预览模式优化
        setPlayerOption(player, "low_delay", "1");// 启用低延迟优化
        setPlayerOption(player, "keyframe_start", "1");// 从关键帧开始播放
        setPlayerOption(player, "send_teardown", "1");
        setPlayerOption(player, "is_sec_frame", "0");
        setPlayerOption(player, "preview_drop_firstframe", "30");// 预览模式丢弃前30帧

        // ===== Format options (avformat layer) =====
        setFormatOption(player, "formatprobesize", "102400");// 减小格式探测大小
        setFormatOption(player, "dns_cache_clear", "0");// 不清除DNS缓存
        // Live mode always requests TCP for RTSP, while the network playback profile switches to
        // UDP based on CameraManager.
        setFormatOption(player, "rtsp_transport", "tcp");// 使用TCP传输(更稳定)
        setFormatOption(player, "analyzemaxduration", "1000000");// 最大分析时长
        // stimeout is in microseconds, so 5000000 is 5 seconds, the same value the base playback
        // profile uses.
        setFormatOption(player, "stimeout", "5000000");
        setFormatOption(player, "http-detect-range-support", "0");
        // 102400 bytes is 100 × 1024, the same size given to formatprobesize above.
        setFormatOption(player, "probesize", "102400");// 再次设置探测大小
        // analyzeduration is in microseconds, so 1000000 is the one second noted;
        // analyzemaxduration above uses the same value.
        setFormatOption(player, "analyzeduration", "1000000");// 分析时长1秒
        setFormatOption(player, "flush_packets", "1");// 立即输出数据包
        setFormatOption(player, "sync", "ext");
        // nobuffer here, while the playback profiles set fflags to fastseek.
        setFormatOption(player, "fflags", "nobuffer");
        setFormatOption(player, "user_agent", "app_player");

        // ===== Codec options (avcodec layer) =====
        // 跳帧优化
        setCodecOption(player, "skip_frame", "5");
        setCodecOption(player, "skip_loop_filter", "16");// 跳过循环滤波

        setFormatOption(player, "enable_accurate_seek", "1");
    }

    /**
     * Base profile for recorded playback, applied at init before play knows whether the source is
     * local or remote: still software decoding and no packet buffering, but the latency flags are
     * off, and codec frame skipping and loop-filter skipping are disabled for picture quality.
     */
    public static void setupIjkPlayerOptionsPlayback(IjkMediaPlayer player) {
        AppLog.d(LogScene.LIFE,"IJKPlayerUtil", "setupIjkPlayerOptionsPlayback");
        if (player == null) return;
        // 解码参数 (player options)
        setPlayerOption(player, "mediacodec-hevc", "0"); // 关闭HEVC硬解码
        setPlayerOption(player, "mediacodec", "0"); // 关闭H.264硬解码，统一使用软解码
        setPlayerOption(player, "is_sec_frame", "0");

        // 网络与缓冲控制 (player options)
        setPlayerOption(player, "packet-buffering",  "0"); // 禁用本地缓冲
        setPlayerOption(player, "max-buffer-size", "2097152"); // 缓冲区大小2MB

        // 协议和格式 (player options)
        setPlayerOption(player, "protocol_whitelist", "file,udp,tcp,http,rtp"); // 增加http协议支持
        setPlayerOption(player, "overlay-format", "fcc-_es2");
        setPlayerOption(player, "framedrop", "1"); // 允许丢帧，启用IJKPlayer内置的丢帧机制
        //播放控制 (player options)
        setPlayerOption(player, "start-on-prepared", "1"); // 准备好后自动开始播放
        setPlayerOption(player, "find_stream_info", "1");
        setPlayerOption(player, "allowed_media_types", "3");// 允许的媒体类型

        // 优化项 (player options)
        setPlayerOption(player, "video-pictq-size", "12"); // 视频帧队列大小
        setPlayerOption(player, "video-pictq-size-min", "3");// 设置最小帧队列大小
        setPlayerOption(player, "video-pictq-size-max", "6");// 设置最大帧队列大小
        setPlayerOption(player, "preview", "0"); // 禁用预览模式优化（优先考虑播放质量而非延迟）
        setPlayerOption(player, "low_delay", "0");
        setPlayerOption(player, "keyframe_start", "0");// 不从关键帧开始播放
        setPlayerOption(player, "send_teardown", "1");
        setPlayerOption(player, "preview_drop_firstframe", "0"); // 禁用预览模式丢帧

        // 格式探测 (format options) - 使用FormatOption
        setFormatOption(player, "dns_cache_clear", "1");
        setFormatOption(player, "rtsp_transport", "tcp");
        // analyzemaxduration is 100 here, while analyzeduration below allows 1500000 microseconds,
        // that is 1.5 seconds.
        setFormatOption(player, "analyzemaxduration", "100");
        setFormatOption(player, "stimeout", "5000000");
        setFormatOption(player, "http-detect-range-support", "0");
        setFormatOption(player, "probesize", "51200"); // 探测大小50KB
        setFormatOption(player, "analyzeduration", "1500000");
        setFormatOption(player, "flush_packets", "1");
        setFormatOption(player, "sync", "ext");
        setFormatOption(player, "fflags", "fastseek");// 快速seek
        // reconnect is a format option here, while the live profile sets it as a player option
        // with value 5.
        setFormatOption(player, "reconnect", "1");
        setFormatOption(player, "user_agent", "app_player");

        // 解码选项 (codec options) - 关闭跳帧和跳过滤波
        setCodecOption(player, "skip_frame", "0"); // 关闭跳帧以保证画质
        setCodecOption(player, "skip_loop_filter", "0"); // 关闭跳过滤波提升画质
    }

    public static void setupIjkPlayerOptionsPlaybackLocal(IjkMediaPlayer player) {
        AppLog.d(LogScene.LIFE,"IJKPlayerUtil", "setupIjkPlayerOptionsPlaybackLocal");
        if (player == null) return;

        setPlayerOption(player, "mediacodec-hevc", "1");// 本地文件，启用硬件加速
        setPlayerOption(player, "mediacodec", "1");// 文件播放启用硬件解码

        // 缓冲控制
        setPlayerOption(player, "packet-buffering", "1");// 本地文件启用缓冲
        setPlayerOption(player, "max-buffer-size", "5242880");// 5MB缓冲区

        // 协议和格式设置
        setPlayerOption(player, "overlay-format", "fcc-_es2");// OpenGL ES渲染
        setPlayerOption(player, "framedrop", "0");// 本地文件不丢帧

        // 播放控制设置
        setPlayerOption(player, "start-on-prepared", "1");
        setPlayerOption(player, "find_stream_info", "1");

        // 队列相关
        setPlayerOption(player, "video-pictq-size", "12");
        setPlayerOption(player, "video-pictq-size-min", "3");
        setPlayerOption(player, "video-pictq-size-max", "6");

        setPlayerOption(player, "preview", "0");
        setPlayerOption(player, "low_delay", "0");
        setPlayerOption(player, "keyframe_start", "0");
        setPlayerOption(player, "preview_drop_firstframe", "0");

        // 格式探测
        setFormatOption(player, "probesize", "1048576"); // 探测大小1MB
        setFormatOption(player, "analyzeduration", "1000000"); // 1秒分析时长
        setFormatOption(player, "flush_packets", "1");// 本地文件立即刷新
        setFormatOption(player, "fflags", "fastseek");
        setFormatOption(player, "seekable", "1");// 文件播放启用seek

        // 解码加速
        setCodecOption(player, "skip_frame", "0");
        setCodecOption(player, "skip_loop_filter", "0");
    }

    /**
     * 网络回放配置，数码相机禁用seek，非TCP传输时改用UDP
     */
    public static void setupIjkPlayerOptionsPlaybackNetwork(IjkMediaPlayer player, String url){
        // Overlay for remote playback URLs, applied in play after the base playback profile; a
        // null player is ignored before anything is logged.
        if(player == null) return;
        AppLog.d(LogScene.LIFE,"IJKPlayerUtil", "setupIjkPlayerOptionsPlaybackNetwork, url=" + url);

        // These four calls use the integer setOption overload; the rest go through the string
        // helpers.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1); // 启用OpenSL ES音频输出
        // Replaces the fcc-_es2 overlay format set by the base profile.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32); // 设置渲染格式
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5); // 设置丢帧阈值
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1); // 准备好后自动开始播放

        // Analysis time drops from the base profile's 1500000 to 500000 microseconds, while
        // probesize below rises from 51200 to 524288 bytes (512 × 1024).
        setFormatOption(player, "analyzeduration", "500000"); // 设置500ms的分析时长
        setFormatOption(player, "probesize", "524288"); // 设置为512KB
        setFormatOption(player, "reconnect", "1"); // 启用重连
        setFormatOption(player, "stimeout", "3000000"); // 3秒连接超时
        setFormatOption(player, "multiple_requests", "1"); // 允许多重请求

        setPlayerOption(player, "packet-buffering", "0"); // 禁用本地缓冲
        setPlayerOption(player, "infbuf", "1"); // 使用无限缓冲区
        // 131072 = 128 × 1024, down from the base profile's 2MB cap.
        setPlayerOption(player, "max-buffer-size", "131072"); // 128KB最大缓冲区
        setPlayerOption(player, "find_stream_info", "1");
        setFormatOption(player, "fflags", "fastseek"); // 快速seek
        setFormatOption(player, "sync", "video"); // 同步到视频
        setCodecOption(player, "skip_loop_filter", "8"); // 跳过滤波
        setPlayerOption(player, "fast", "1"); // 快速解码

        // Both flags come from CameraManager static state read at play time; a null
        // productInfoModel counts as not a digital camera.
        boolean isSessionDigital = CameraManager.productInfoModel != null && CameraManager.productInfoModel.isDigitalCamera();
        boolean isTcp = CameraManager.isRtspTransportTcp();

        // The base profile already set rtsp_transport to tcp, so only the UDP case needs
        // overriding; with TCP the base value stays.
        if (!isTcp) {
            setFormatOption(player, "rtsp_transport", "udp"); // 非TCP时使用UDP传输
        }
        // Digital-camera sessions get seekable 0; other sessions get seekable 1 and HTTP range
        // detection 1, which overrides the base profile's 0.
        if (isSessionDigital) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seekable", 0); // 禁用seek
        } else {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seekable", 1); // 设置可seek
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);
        }
    }

    /**
     * 设置播放器选项 (player options) - 对应IjkMediaPlayer.OPT_CATEGORY_PLAYER
     *
     * @param player IJKPlayer实例
     * @param key    选项键
     * @param value  选项值
     */
    private static void setPlayerOption(IjkMediaPlayer player, String key, String value) {
        // No null check here; each public profile checks player before calling any helper.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, key, value);
    }

    /**
     * 设置格式上下文选项 (format options) - 对应IjkMediaPlayer.OPT_CATEGORY_FORMAT
     *
     * @param player IJKPlayer实例
     * @param key    选项键
     * @param value  选项值
     */
    private static void setFormatOption(IjkMediaPlayer player, String key, String value) {
        // Keys in this category configure the avformat layer, e.g. probesize, rtsp_transport and
        // fflags.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, key, value);
    }

    /**
     * 设置编码器选项 (codec options) - 对应IjkMediaPlayer.OPT_CATEGORY_CODEC
     *
     * @param player IJKPlayer实例
     * @param key    选项键
     * @param value  选项值
     */
    private static void setCodecOption(IjkMediaPlayer player, String key, String value) {
        // Keys here configure the avcodec layer; these profiles use it only for skip_frame and
        // skip_loop_filter.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, key, value);
    }
}
