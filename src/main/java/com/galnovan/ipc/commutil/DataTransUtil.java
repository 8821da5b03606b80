/*
 * Decodes little-endian integers from device reply bytes: the int readers join four bytes lowest
 * first, the short reader two, masking each with 0xFF so negative bytes don't sign-extend.
 */
package com.galnovan.ipc.commutil;

/** Little-endian numbers inside device replies. */
public class DataTransUtil {
    public static int byteArrayToInt_Little(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    public static int byteArrayToInt_Little(byte[] data) {
        return byteArrayToInt_Little(data, 0);
    }

    public static short byteArrayToShort_Little(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }
}
