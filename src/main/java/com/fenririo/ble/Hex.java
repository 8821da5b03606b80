package com.fenririo.ble;

/**
 * Hex text of BLE frames for the logs.
 */
public class Hex {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Two lower-case hex digits per byte, e.g. {0x0B, 0x55} gives "0b55".
     */
    public static String encodeHexStr(byte[] data) {
        // Null data throws; an empty array gives "".
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // The byte widens to a signed int, and & 0x0F drops the sign bits, e.g. 0xB5 (-75)
            // gives 'b' then '5'.
            out[j++] = DIGITS_LOWER[(data[i] >>> 4) & 0x0F];
            out[j++] = DIGITS_LOWER[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Splits the text into groups of the given size, separated by a space, e.g. ("0B55", 2) gives
     * "0B 55".
     */
    public static String printStringDivision(String text, int size) {
        StringBuilder sb = new StringBuilder();
        // size must be above 0. The last group may be shorter, e.g. ("0B5", 2) gives "0B 5".
        for (int i = 0; i < text.length(); i += size) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(text, i, Math.min(text.length(), i + size));
        }
        return sb.toString();
    }
}
