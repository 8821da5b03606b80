/*
 * Names the string topics exchanged with the camera device, one constant per command or status.
 * Only the string values are compared, and several names differ from their values, so match a
 * message by value, not by constant name. Comparisons of these strings are case-sensitive.
 */
package tortenia.com.geek.ui.jieli;

public class JieliTopic {
    public static final String APP_ACCESS = "APP_ACCESS"; //响应APP接入状态及获取序列号
    /**
     * Both projection topics are marked deprecated; they remain only for code that still refers to
     * them.
     */
    @Deprecated
    public static final String APP_SET_PROJECTION = "APP_SET_PROJECTION"; //APP上传投影补偿参数
    @Deprecated
    public static final String DEV_REQ_PROJECTION = "DEV_REQ_PROJECTION"; //获取设备投影补偿参数
    public static final String PRODUCT_INFO = "PRODUCT_INFO"; //获取机器信息
    public static final String WIFI_MODE = "WIFI_MODE"; //获取wifi模式
    public static final String WIFI_RUN_MODE = "WIFI_RUN_MODE"; //获取当前wifi运行状态
    public static final String AP_SSID_INFO = "AP_SSID_INFO"; //获取AP网络信息
    public static final String STA_SSID_INFO = "STA_SSID_INFO"; //获取STA网络信息
    public static final String APP_VIDEO_REC = "APP_VIDEO_REC"; //开始录像
    public static final String APP_TAKE_PHOTO = "APP_TAKE_PHOTO"; //拍照
    /**
     * Value is "CONNECT_STATUS", which is distinct from CONNECT_STATUS below with value
     * "ConnectStatus"; the two are not interchangeable.
     */
    public static final String APP_CONNECT_STATUS = "CONNECT_STATUS"; //监听连接APP状态
    public static final String CONNECT_STATUS = "ConnectStatus"; //监听连接APP状态
    public static final String BROWSE_MODE = "BROWSE_MODE"; //切换到浏览模式
    public static final String VIDEO_SIZE = "VIDEO_SIZE"; //获取设置视频大小
    public static final String VIDEO_LOOP = "VIDEO_LOOP"; //获取设置视频循环录像
    public static final String VIDEO_MIC = "VIDEO_MIC"; //获取设置视频录音
    public static final String LAPSE_REC = "LAPSE_REC"; //获取设置延时录像
    public static final String PHOTO_RESO = "PHOTO_RESO"; //获取设置拍照分辨率
    public static final String SELF_TIMER = "SELF_TIMER"; //获取设置拍照定时器
    public static final String PHOTO_EXP = "PHOTO_EXP"; //获取设置拍照曝光
    public static final String WHITE_BALANCE = "WHITE_BALANCE"; //获取设置白平衡
    public static final String PHOTO_QUALITY = "PHOTO_QUALITY"; //获取设置拍照质量
    /**
     * The four playback topics use the TIME_AXIS prefix in their values, although their names say
     * PLAYBACK.
     */
    public static final String PLAYBACK = "TIME_AXIS_PLAY"; //时间轴回放
    public static final String PLAYBACK_FAST_FORWARD = "TIME_AXIS_FAST_PLAY"; //进入时间轴回放快进
    public static final String PLAYBACK_CTRL = "TIME_AXIS_PLAY_CTRL"; //时间轴播放控制
    public static final String PLAYBACK_STREAM = "TIME_AXIS_PLAY_STREAM"; //时间轴播放流
    /**
     * Value is "UUID", not the constant name.
     */
    public static final String DEVICE_UUID = "UUID"; //获取设备模组uuid
    public static final String BOARD_VOICE = "BOARD_VOICE"; //获取设置喇叭音量
    /**
     * Value is "KEY_VOICE", not the constant name.
     */
    public static final String DEVICE_KEY_SOUND = "KEY_VOICE"; //获取设置设备按键音
    public static final String LANGUAGE = "LANGUAGE"; //获取系统语言
    public static final String LAST_PHOTO_NUMS = "LAST_PHOTO_NUMS"; //获取TF卡照片数量
    public static final String LAST_VIDEO_TIME = "LAST_VIDEO_TIME"; //获取TF卡录像时间
    /**
     * Value is the shortened "TF_CAP"; the card status topic below uses "SD_STATUS".
     */
    public static final String TF_CARD_CAPACITY = "TF_CAP"; //获取TF卡容量
    public static final String CYC_SAVE_VIDEO = "VIDEO_CYC_SAVEFILE"; //获取设置循环录像事件录像保护
    public static final String VIDEO_CONTENT_THUMBNAILS = "THUMBNAILS"; //请求查看多个文件缩略图
    public static final String VIDEO_CTRL = "VIDEO_CTRL";
    /**
     * OPEN_APP and EXIT_APP carry a CTP_CMD_ prefix in their values, and KEEP_ALIVE a CTP_ prefix.
     */
    public static final String OPEN_APP = "CTP_CMD_OPENAPP"; //打开或切换某个应用
    public static final String FILE_LOCK = "FILE_LOCK"; //锁定某个视频文件
    public static final String LIGHT_FRE = "LIGHT_FRE"; //获取设置光源频率

    public static final String EXIT_APP = "CTP_CMD_EXITAPP"; //告知设备app已经退出,退出当前应用
    public static final String GRA_SEN = "GRA_SEN"; //获取设置g-sensor灵敏度
    public static final String BURST_SHOT = "BURST_SHOT"; //获取设置设备连拍
    public static final String VIDEO_DATE = "VIDEO_DATE"; //获取设置视频叠加日期
    public static final String VIDEO_THUMBNAILS_CTRL = "THUMBNAILS_CTRL"; //打开/关闭视频缩略图
    public static final String VIDEO_WDR = "VIDEO_WDR"; //获取设置视频WDR
    public static final String ANTI_TREMOR = "ANTI_TREMOR"; //获取设置防抖
    public static final String KEEP_ALIVE = "CTP_KEEP_ALIVE"; //APP保活
    public static final String KEEP_ALIVE_INTERVAL = "KEEP_ALIVE_INTERVAL"; //心跳间隔设置
    /**
     * The front and rear file-list topics use FORWARD and BEHIND in their values.
     */
    public static final String FRONT_MEDIA_FILE_LIST = "FORWARD_MEDIA_FILES_LIST"; //发送APP获取前镜头全部文件命令
    public static final String DOUBLE_VIDEO = "DOUBLE_VIDEO";
    public static final String VIDEO_PAR_CAR = "VIDEO_PAR_CAR"; //获取设置倒车影像设置
    public static final String REAR_MEDIA_FILE_LIST = "BEHIND_MEDIA_FILES_LIST"; //发送APP获取后镜头全部文件命令
    public static final String NET_OTA_SINGLE = "NET_OTA_SINGLE"; //网络升级固件
    public static final String VIDEO_INV = "VIDEO_INV"; //倒像功能
    /**
     * The rear stream opens with OPEN_PULL_RT_STREAM and closes with CLOSE_PULL_RT_STREAM, while
     * the front pair is OPEN_RT_STREAM and CLOSE_RT_STREAM.
     */
    public static final String OPEN_REAR_RTS = "OPEN_PULL_RT_STREAM"; //打开后置实时流
    public static final String CLOSE_RT_STREAM = "CLOSE_RT_STREAM"; //关闭前置实时流
    public static final String CLOSE_PULL_RT_STREAM = "CLOSE_PULL_RT_STREAM"; //关闭后置实时流命令
    public static final String COLLISION_DETECTION_VIDEO = "VIDEO_BUMPING"; //碰撞检测录像设置
    public static final String RT_TALK_CTL = "RT_TALK_CTL"; //实时流录音命令
    public static final String DEVICE_UPGRADE_SUCCESS = "DEVICE_UPGRADE_SUCCESS"; //固件升级成功
    public static final String DIGITAL_ZOOM = "DIGITAL_ZOOM"; //数码变焦
    public static final String SCREEN_PRO = "SCREEN_PRO"; //屏幕保护
    public static final String GRAVITY_SENSING_DETECTION = "GEN_CHK"; // 获取重力感应检测

    public static final String MONITOR_TIME = "MONITOR_TIME";
    public static final String TV_MODE = "TV_MODE"; //TV输出格式选择
    public static final String MOVE_CHECK = "MOVE_CHECK"; //停车监控开关
    /**
     * Value is "SD_STATUS", although the name says TF.
     */
    public static final String TF_STATUS = "SD_STATUS"; //SD卡状态
    public static final String OPEN_FRONT_RTS = "OPEN_RT_STREAM"; //打开前置实时流
    public static final String VIDEO_EXP = "VIDEO_EXP"; //拍摄曝光调节接口
    public static final String CLOSE_WIFI = "CLOSE_WIFI"; //关闭或省电模式
    public static final String NET_SCR = "NET_SCR";
    public static final String SYSTEM_DEFAULT = "SYSTEM_DEFAULT";
    public static final String MULTI_VIDEO_COVER = "MULTI_COVER_FIGURE";
    public static final String RESET = "RESET";
    public static final String PHOTO_ISO = "PHOTO_ISO"; //拍照ISO调节接口
    public static final String PHOTO_SHARPNESS = "PHOTO_SHARPNESS"; //拍照锐度调节接口
    public static final String PHOTO_CTRL = "PHOTO_CTRL";
    public static final String VIDEO_PARAM = "VIDEO_PARAM";
    public static final String PHOTO_DATE = "PHOTO_DATE"; //获取拍照上的日期参数
    public static final String AUTO_SHUTDOWN = "AUTO_SHUTDOWN"; //获取无操作自动关机时间参数

    /**
     * Value is the shortened "BAT_STATUS".
     */
    public static final String BATTERY_STATUS = "BAT_STATUS"; //获取电池状态
    public static final String FIRMWARE_UPDATE = "FIRMWARE_UPDATE"; //发送固件升级包命令
    public static final String FILES_DELETE = "FILES_DELETE"; //删除文件命令
    /**
     * Pairs with OPEN_AUDIO_RT_STREAM below; the phone-mode topics form a similar open and close
     * pair.
     */
    public static final String CLOSE_AUDIO_RT_STREAM = "CLOSE_AUDIO_RT_STREAM"; //关闭单独声音实时流命令
    public static final String CLOSE_PHONE_MODE = "CLOSE_PHONE_MODE"; //退出手机模式、关闭手机图传界面
    public static final String DATE_TIME = "DATE_TIME"; //获取系统日期时间
    /**
     * Value is just "FORMAT".
     */
    public static final String FORMAT_TF_CARD = "FORMAT"; //格式化tf卡命令
    public static final String OPEN_AUDIO_RT_STREAM = "OPEN_AUDIO_RT_STREAM"; //打开单独声音实时流
    public static final String OPEN_PHONE_MODE = "OPEN_PHONE_MODE"; //启动手机模式，进入手机图传界面
    public static final String VI_GPS_RTDATA = "VI_GPS_RTDATA";
    public static final String PULL_VIDEO_PARAM = "PULL_VIDEO_PARAM";
    public static final String PULL_VIDEO_STATUS = "PULL_VIDEO_STATUS";
    public static final String VIDEO_FINISH = "VIDEO_FINISH";
}
