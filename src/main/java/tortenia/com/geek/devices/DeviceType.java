package tortenia.com.geek.devices;

/**
 * 设备类型枚举
 */
public enum DeviceType {
    UNKNOWN,         // 未知设备
    /**
     * One type covers both the LingTong and JianRong devices; DeviceProtocol keeps them separate.
     */
    LING_TONG_JIAN_RONG,
    ALLWINNER,      // 全志设备
    JIAN_RONG_OLD,   // 建荣老协议设备
    JIELI,           // 杰理设备
}
