/*
 * Device protocol kinds; declaration order fixes each constant's ordinal.
 */
package tortenia.com.geek.devices;

public enum DeviceProtocol {
    UNKNOWN,
    LING_TONG,
    JIAN_RONG_OLD,
    ALLWINNER
}
