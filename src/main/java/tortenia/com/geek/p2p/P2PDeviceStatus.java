package tortenia.com.geek.p2p;

/**
 * P2P 设备连接状态常量
 */
public class P2PDeviceStatus {
    /** 设备断开连接 */
    public static final int DEV_DISCONNECT = 0x00;
    /** 设备连接中 */
    public static final int DEV_CONNECTING = 0x01;
    /** 设备已连接 */
    public static final int DEV_CONNECTED = 0x02;
    /** 密码错误 */
    public static final int DEV_PWD_WRONG = 0x03;
    /** 验证密码中 */
    public static final int DEV_VERIFY_PWD = 0x04;
    /** 连接超限 */
    public static final int DEV_OVER_NUMBER = 0x05;
}
