// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): big-endian length fields of CTP frames.
package com.jieli.lib.dv.control.utils;

public final class BufChangeHex {
    private BufChangeHex() {
    }

    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static byte[] intToByteArray(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }
}
