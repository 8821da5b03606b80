package tortenia.com.GPCamDemo.ble;

/**
 * Byte and hex text conversions of the BLE frames.
 */
public class TypeConversion {

    /**
     * The first len bytes as upper-case hex pairs separated by spaces, e.g. "AA 55 06".
     */
    public static String bytes2HexString(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        // len must not exceed bytes.length, and a len of 0 gives "". The 0xFF mask makes byte -1
        // print as FF, not FFFFFFFF.
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
